/*
 * Maps one card-settlement recap row, keyed by a caller-supplied hash string, holding the gross,
 * commission and net amounts, the VAT and withholding figures, the data of a related receipt, and
 * the load bookkeeping columns. It declares no association to other entities: the header it
 * belongs to is the plain Long codigoCabecera, and the single named query uses that value with the
 * detail hash and load state to find a header's row. Every getter and setter passes values
 * straight through with no validation or derived calculation, so the stored figures are only as
 * consistent as the code that fills them.
 */
package ec.gob.sri.anexo.ats.persistencia.api.modelo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity para la tabla ITC_RECAPS: un recap de tarjetas de crédito (detalleRecap).
 */
@Entity
@Table(name = "ITC_RECAPS")
@NamedQueries({
        // All three parameters must be bound, and codigoCabecera is compared as a number, so the
        // caller binds a Long. A null in any parameter matches no row, because a JPQL equality
        // with null is never true. Unlike the Pago and Reembolso lookups, this one does not filter
        // on historialRegistroAnexo.
        @NamedQuery(name = "Recap.ObtenerPorHashEstado", query = "select r from Recap r where r.codigoCabecera = :codigoCabecera and r.hashRegistroDetalle = :hash and r.estadoCarga = :estadoCarga") })
public class Recap implements Serializable {

    private static final long serialVersionUID = 1L;

    // No generator is declared, so this string key must be set before persist. It is a different
    // column from hashRegistroDetalle, and the named query filters on that column, not on this
    // key.
    @Id
    @Column(name = "HASH_RECAPS")
    private String hashRecaps;

    @Column(name = "INFORMANTE")
    private String informante;

    @Column(name = "CODIGO_TARJETA")
    private String codigoTarjeta;

    @Column(name = "NUMERO_RECAP")
    private String numeroRecap;

    @Column(name = "RUC_ESTABLECIMIENTO")
    private String rucEstablecimiento;

    // TemporalType.DATE stores only the calendar date, so any time of day on the Date is dropped
    // when written and comes back as midnight.
    @Column(name = "FECHA_EMISION")
    @Temporal(TemporalType.DATE)
    private Date fechaEmision;

    @Column(name = "FECHA_PAGO")
    @Temporal(TemporalType.DATE)
    private Date fechaPago;

    // Gross, commission and net paid are separate columns, and nothing here derives one from
    // another. For a gross of 100.00 and a commission of 3.00, the entity does not compute 97.00
    // as the net; it keeps whatever value was passed to setValorNetoPagado.
    @Column(name = "VALOR_BRUTO")
    private BigDecimal valorBruto;

    @Column(name = "COMISION")
    private BigDecimal comision;

    @Column(name = "VALOR_NETO_PAGADO")
    private BigDecimal valorNetoPagado;

    // The three VAT withholding amounts and the two source withholding amounts are independent
    // BigDecimal columns, each null when unset, and no total across them is kept on the entity.
    @Column(name = "RETENCION_IVA30")
    private BigDecimal retencionIva30;

    @Column(name = "RETENCION_IVA70")
    private BigDecimal retencionIva70;

    @Column(name = "RETENCION_IVA100")
    private BigDecimal retencionIva100;

    @Column(name = "RETENCION_FUENTE1")
    private BigDecimal retencionFuente1;

    @Column(name = "RETENCION_FUENTE01")
    private BigDecimal retencionFuente01;

    // A different column from estadoCarga below. The named query filters only on estadoCarga, so
    // changing estado does not change which row that lookup returns.
    @Column(name = "ESTADO")
    private String estado;

    // anio, mes and periodo are nullable Integer columns, each set on its own; no range check is
    // made here, and nothing ties periodo to the other two.
    @Column(name = "ANIO")
    private Integer anio;

    @Column(name = "MES")
    private Integer mes;

    @Column(name = "FECHA_CARGA")
    @Temporal(TemporalType.DATE)
    private Date fechaCarga;

    // Kept as a String, while secuencialRe further down is a Long, so leading zeros survive in
    // this field but not in secuencialRe.
    @Column(name = "SECUENCIAL")
    private String secuencial;

    @Column(name = "CODIGO_SECUENC_TRANS")
    private String codigoSecuencTrans;

    @Column(name = "CODIGO_TIPO_COMPROBA")
    private Integer codigoTipoComproba;

    @Column(name = "CONSUMO_CERO")
    private BigDecimal consumoCero;

    @Column(name = "MONTO_IVA")
    private BigDecimal montoIva;

    @Column(name = "CONSUMO_GRAVADO")
    private BigDecimal consumoGravado;

    @Column(name = "TOTAL_CONSUMO")
    private BigDecimal totalConsumo;

    // A Long wrapper, so an unknown voucher count reads as null rather than 0.
    @Column(name = "NUMERO_VOUCHERS")
    private Long numeroVouchers;

    // The fields ending in Re (establishment, emission point, sequential, authorization and the
    // emission date further down) are separate columns, and nothing checks that they are filled
    // together.
    @Column(name = "ESTABLECIMIENTO_RE")
    private String establecimientoRe;

    @Column(name = "PUNTO_EMISION_RE")
    private String puntoEmisionRe;

    @Column(name = "SECUENCIAL_RE")
    private Long secuencialRe;

    @Column(name = "AUTORIZACION_RE")
    private String autorizacionRe;

    @Column(name = "FECHA_REGISTRO")
    @Temporal(TemporalType.DATE)
    private Date fechaRegistro;

    @Column(name = "FECHA_EMISION_RE")
    @Temporal(TemporalType.DATE)
    private Date fechaEmisionRe;

    // The goods block and the services block each store monto, por and valor as three columns. All
    // three are stored as given, and this class does not compute any of them from the others.
    @Column(name = "MONTO_IVA_BIENES")
    private BigDecimal montoIvaBienes;

    @Column(name = "POR_IVA_BIENES")
    private BigDecimal porIvaBienes;

    @Column(name = "VALOR_IVA_BIENES")
    private BigDecimal valorIvaBienes;

    @Column(name = "MONTO_IVA_SERVICIOS")
    private BigDecimal montoIvaServicios;

    @Column(name = "POR_IVA_SERVICIOS")
    private BigDecimal porIvaServicios;

    @Column(name = "VALOR_IVA_SERVICIOS")
    private BigDecimal valorIvaServicios;

    @Column(name = "VALOR_RETENCION_SERVICIO100")
    private BigDecimal valorRetencionServicio100;

    @Column(name = "CODIGO_OPERATIVO")
    private String codigoOperativo;

    @Column(name = "PERIODO")
    private Integer periodo;

    // Holds the header key as a plain Long rather than a JPA relationship, so the provider never
    // resolves it to an entity and loading a recap never loads its header. The named query filters
    // on this field.
    @Column(name = "CODIGO_RIG_ATS_CABECERA")
    private Long codigoCabecera;

    /**
     * Estado de carga del registro: CDEF (vigente), SUS (sustituido por una recarga) o ELIM (eliminado por una recarga).
     */
    @Column(name = "ESTADO_CARGA")
    private String estadoCarga;

    /**
     * Hash del registro del anexo del que proviene.
     */
    @Column(name = "HASH_REGISTRO_DETALLE")
    private String hashRegistroDetalle;

    /**
     * Códigos de los anexos que contienen el registro, separados por guiones.
     */
    @Column(name = "HISTORIAL_REGISTRO_ANEXO")
    private String historialRegistroAnexo;

    public String getHashRecaps() {
        return hashRecaps;
    }

    public void setHashRecaps(String hashRecaps) {
        this.hashRecaps = hashRecaps;
    }

    public String getInformante() {
        return informante;
    }

    public void setInformante(String informante) {
        this.informante = informante;
    }

    public String getCodigoTarjeta() {
        return codigoTarjeta;
    }

    public void setCodigoTarjeta(String codigoTarjeta) {
        this.codigoTarjeta = codigoTarjeta;
    }

    public String getNumeroRecap() {
        return numeroRecap;
    }

    public void setNumeroRecap(String numeroRecap) {
        this.numeroRecap = numeroRecap;
    }

    public String getRucEstablecimiento() {
        return rucEstablecimiento;
    }

    public void setRucEstablecimiento(String rucEstablecimiento) {
        this.rucEstablecimiento = rucEstablecimiento;
    }

    // Returns the stored Date instance itself, and the setter below keeps the instance it is
    // passed, so changing that Date later also changes this entity's state.
    public Date getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(Date fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public Date getFechaPago() {
        return fechaPago;
    }

    public void setFechaPago(Date fechaPago) {
        this.fechaPago = fechaPago;
    }

    public BigDecimal getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(BigDecimal valorBruto) {
        this.valorBruto = valorBruto;
    }

    public BigDecimal getComision() {
        return comision;
    }

    public void setComision(BigDecimal comision) {
        this.comision = comision;
    }

    public BigDecimal getValorNetoPagado() {
        return valorNetoPagado;
    }

    public void setValorNetoPagado(BigDecimal valorNetoPagado) {
        this.valorNetoPagado = valorNetoPagado;
    }

    public BigDecimal getRetencionIva30() {
        return retencionIva30;
    }

    public void setRetencionIva30(BigDecimal retencionIva30) {
        this.retencionIva30 = retencionIva30;
    }

    public BigDecimal getRetencionIva70() {
        return retencionIva70;
    }

    public void setRetencionIva70(BigDecimal retencionIva70) {
        this.retencionIva70 = retencionIva70;
    }

    public BigDecimal getRetencionIva100() {
        return retencionIva100;
    }

    public void setRetencionIva100(BigDecimal retencionIva100) {
        this.retencionIva100 = retencionIva100;
    }

    public BigDecimal getRetencionFuente1() {
        return retencionFuente1;
    }

    public void setRetencionFuente1(BigDecimal retencionFuente1) {
        this.retencionFuente1 = retencionFuente1;
    }

    public BigDecimal getRetencionFuente01() {
        return retencionFuente01;
    }

    public void setRetencionFuente01(BigDecimal retencionFuente01) {
        this.retencionFuente01 = retencionFuente01;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public Integer getAnio() {
        return anio;
    }

    public void setAnio(Integer anio) {
        this.anio = anio;
    }

    public Integer getMes() {
        return mes;
    }

    public void setMes(Integer mes) {
        this.mes = mes;
    }

    public Date getFechaCarga() {
        return fechaCarga;
    }

    public void setFechaCarga(Date fechaCarga) {
        this.fechaCarga = fechaCarga;
    }

    public String getSecuencial() {
        return secuencial;
    }

    public void setSecuencial(String secuencial) {
        this.secuencial = secuencial;
    }

    public String getCodigoSecuencTrans() {
        return codigoSecuencTrans;
    }

    public void setCodigoSecuencTrans(String codigoSecuencTrans) {
        this.codigoSecuencTrans = codigoSecuencTrans;
    }

    public Integer getCodigoTipoComproba() {
        return codigoTipoComproba;
    }

    public void setCodigoTipoComproba(Integer codigoTipoComproba) {
        this.codigoTipoComproba = codigoTipoComproba;
    }

    public BigDecimal getConsumoCero() {
        return consumoCero;
    }

    public void setConsumoCero(BigDecimal consumoCero) {
        this.consumoCero = consumoCero;
    }

    public BigDecimal getMontoIva() {
        return montoIva;
    }

    public void setMontoIva(BigDecimal montoIva) {
        this.montoIva = montoIva;
    }

    public BigDecimal getConsumoGravado() {
        return consumoGravado;
    }

    public void setConsumoGravado(BigDecimal consumoGravado) {
        this.consumoGravado = consumoGravado;
    }

    public BigDecimal getTotalConsumo() {
        return totalConsumo;
    }

    public void setTotalConsumo(BigDecimal totalConsumo) {
        this.totalConsumo = totalConsumo;
    }

    public Long getNumeroVouchers() {
        return numeroVouchers;
    }

    public void setNumeroVouchers(Long numeroVouchers) {
        this.numeroVouchers = numeroVouchers;
    }

    public String getEstablecimientoRe() {
        return establecimientoRe;
    }

    public void setEstablecimientoRe(String establecimientoRe) {
        this.establecimientoRe = establecimientoRe;
    }

    public String getPuntoEmisionRe() {
        return puntoEmisionRe;
    }

    public void setPuntoEmisionRe(String puntoEmisionRe) {
        this.puntoEmisionRe = puntoEmisionRe;
    }

    public Long getSecuencialRe() {
        return secuencialRe;
    }

    public void setSecuencialRe(Long secuencialRe) {
        this.secuencialRe = secuencialRe;
    }

    public String getAutorizacionRe() {
        return autorizacionRe;
    }

    public void setAutorizacionRe(String autorizacionRe) {
        this.autorizacionRe = autorizacionRe;
    }

    public Date getFechaRegistro() {
        return fechaRegistro;
    }

    public void setFechaRegistro(Date fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
    }

    public Date getFechaEmisionRe() {
        return fechaEmisionRe;
    }

    public void setFechaEmisionRe(Date fechaEmisionRe) {
        this.fechaEmisionRe = fechaEmisionRe;
    }

    public BigDecimal getMontoIvaBienes() {
        return montoIvaBienes;
    }

    public void setMontoIvaBienes(BigDecimal montoIvaBienes) {
        this.montoIvaBienes = montoIvaBienes;
    }

    public BigDecimal getPorIvaBienes() {
        return porIvaBienes;
    }

    public void setPorIvaBienes(BigDecimal porIvaBienes) {
        this.porIvaBienes = porIvaBienes;
    }

    public BigDecimal getValorIvaBienes() {
        return valorIvaBienes;
    }

    public void setValorIvaBienes(BigDecimal valorIvaBienes) {
        this.valorIvaBienes = valorIvaBienes;
    }

    public BigDecimal getMontoIvaServicios() {
        return montoIvaServicios;
    }

    public void setMontoIvaServicios(BigDecimal montoIvaServicios) {
        this.montoIvaServicios = montoIvaServicios;
    }

    public BigDecimal getPorIvaServicios() {
        return porIvaServicios;
    }

    public void setPorIvaServicios(BigDecimal porIvaServicios) {
        this.porIvaServicios = porIvaServicios;
    }

    public BigDecimal getValorIvaServicios() {
        return valorIvaServicios;
    }

    public void setValorIvaServicios(BigDecimal valorIvaServicios) {
        this.valorIvaServicios = valorIvaServicios;
    }

    public BigDecimal getValorRetencionServicio100() {
        return valorRetencionServicio100;
    }

    public void setValorRetencionServicio100(BigDecimal valorRetencionServicio100) {
        this.valorRetencionServicio100 = valorRetencionServicio100;
    }

    public String getCodigoOperativo() {
        return codigoOperativo;
    }

    public void setCodigoOperativo(String codigoOperativo) {
        this.codigoOperativo = codigoOperativo;
    }

    public Integer getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Integer periodo) {
        this.periodo = periodo;
    }

    // Returns the header key the named query filters on. Setting a different value moves the recap
    // under another header for later lookups.
    public Long getCodigoCabecera() {
        return codigoCabecera;
    }

    public void setCodigoCabecera(Long codigoCabecera) {
        this.codigoCabecera = codigoCabecera;
    }

    public String getEstadoCarga() {
        return estadoCarga;
    }

    public void setEstadoCarga(String estadoCarga) {
        this.estadoCarga = estadoCarga;
    }

    public String getHashRegistroDetalle() {
        return hashRegistroDetalle;
    }

    public void setHashRegistroDetalle(String hashRegistroDetalle) {
        this.hashRegistroDetalle = hashRegistroDetalle;
    }

    public String getHistorialRegistroAnexo() {
        return historialRegistroAnexo;
    }

    public void setHistorialRegistroAnexo(String historialRegistroAnexo) {
        this.historialRegistroAnexo = historialRegistroAnexo;
    }
}
