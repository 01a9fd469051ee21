/*
 * Maps one row of IVA_VENTAS, the sales figures of one annex detail. It holds informant and period
 * identifiers, voucher dates, taxable bases, VAT and ICE amounts, monthly document counts and the
 * amounts withheld. It is a passive JPA entity. The provider fills its private fields, and callers
 * use getter and setter pairs that neither validate nor compute anything. A row belongs to a
 * header through codigoCabecera and traces back to its annex record through hashRegistroDetalle.
 * The named query combines both with estadoCarga to select the rows of one record in one load
 * state.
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
 * Entity para la tabla IVA_VENTAS: una venta del anexo por cliente y tipo de comprobante (detalleVentas).
 */
@Entity
@Table(name = "IVA_VENTAS")
@NamedQueries({
        // The parameters are named codigoCabecera, hash and estadoCarga, and each must be bound by
        // that name. The hash parameter matches hashRegistroDetalle, not the primary key
        // hashVentas. No unique constraint is declared over these columns, so the query yields a
        // list that can be empty or hold several rows.
        @NamedQuery(name = "Venta.ObtenerPorHashEstado", query = "select v from Venta v where v.codigoCabecera = :codigoCabecera and v.hashRegistroDetalle = :hash and v.estadoCarga = :estadoCarga") })
public class Venta implements Serializable {

    // An explicit serial version stops Java serialization from computing one from the class shape.
    // Changing a field's type still breaks previously serialized copies.
    private static final long serialVersionUID = 1L;

    // The String key has no @GeneratedValue, so hashVentas must be set before persisting. Two
    // instances with the same value are one entity to the provider.
    @Id
    @Column(name = "HASH_VENTAS")
    private String hashVentas;

    @Column(name = "RUC_CONTRIB_INFORMAN")
    private String rucContribInforman;

    // The period code is text and is separate from the Integer anio and periodo columns near the
    // end. Nothing in this class keeps them consistent, so callers that set one must set the
    // others.
    @Column(name = "CODIGO_PERIODO_INFOR")
    private String codigoPeriodoInfor;

    @Column(name = "CODIGO_SECUENC_TRANS")
    private String codigoSecuencTrans;

    @Column(name = "NUMERO_DOCUMENTO")
    private String numeroDocumento;

    @Column(name = "CODIGO_TIPO_COMPROBA")
    private String codigoTipoComproba;

    // Both voucher dates use TemporalType.DATE, so only the day is stored. Two Dates on the same
    // day but at different hours are equal after a reload.
    @Column(name = "FECHA_EMISION_COMPRO")
    @Temporal(TemporalType.DATE)
    private Date fechaEmisionCompro;

    @Column(name = "FECHA_REGISTRO_CONTA")
    @Temporal(TemporalType.DATE)
    private Date fechaRegistroConta;

    @Column(name = "IDENTI_CREDITO_TRIBU")
    private String identiCreditoTribu;

    // The taxable bases and montoIva are stored side by side without derivation. Setting
    // baseImponibleGraba does not update montoIva, and nothing here checks that one matches the
    // other.
    @Column(name = "BASE_IMPONIBLE_GRABA")
    private BigDecimal baseImponibleGraba;

    @Column(name = "CODIGO_PORCENTAJ_IVA")
    private Long codigoPorcentajIva;

    @Column(name = "BASE_IMPONIBLE_TARI0")
    private BigDecimal baseImponibleTari0;

    // Amounts are BigDecimal for exact decimal values. Compare them with compareTo, since equals
    // also compares scale and treats 12.5 and 12.50 as different.
    @Column(name = "MONTO_IVA")
    private BigDecimal montoIva;

    @Column(name = "MONTO_ICE")
    private BigDecimal montoIce;

    @Column(name = "TRANS_DERECHO_DEVOLU")
    private String transDerechoDevolu;

    // The three monthly counts are Strings, not numbers. They sort lexically, so "12" comes before
    // "9", and they must be parsed before any arithmetic.
    @Column(name = "CANT_COMP_VEN_EM_MES")
    private String cantCompVenEmMes;

    @Column(name = "CANT_NOT_DEB_EMI_MES")
    private String cantNotDebEmiMes;

    @Column(name = "CANT_NOT_CRE_EMI_MES")
    private String cantNotCreEmiMes;

    @Column(name = "ESTADO")
    private String estado;

    @Column(name = "MARCA_CGA")
    private String marcaCga;

    @Column(name = "IVA_PRESUNTIVO")
    private String ivaPresuntivo;

    // The ICE base, percentage and montoIce are independent fields. No code here multiplies
    // baseImponibleIce by porcentajeIce, so the stored amount is whatever the caller set.
    @Column(name = "BASE_IMPONIBLE_ICE")
    private BigDecimal baseImponibleIce;

    @Column(name = "PORCENTAJE_ICE")
    private BigDecimal porcentajeIce;

    // The goods and services VAT amounts are not summed into montoIva by this class. Each of the
    // three fields keeps its own value.
    @Column(name = "MONTO_IVA_BIENES")
    private BigDecimal montoIvaBienes;

    @Column(name = "MONTO_IVA_SERVICIOS")
    private BigDecimal montoIvaServicios;

    @Column(name = "SECUENCIAL")
    private String secuencial;

    @Column(name = "ESTADO_WB")
    private String estadoWb;

    @Column(name = "RETENCION_PRESUNTIVA")
    private String retencionPresuntiva;

    // Each withholding percentage sits beside its withheld value, but the value is not computed
    // from the percentage here. For example, a 30 percent rate and a value of 0 are stored exactly
    // as set.
    @Column(name = "POR_RET_BIENES")
    private BigDecimal porRetBienes;

    @Column(name = "VALOR_RET_BIENES")
    private BigDecimal valorRetBienes;

    @Column(name = "POR_RET_SERVICIOS")
    private BigDecimal porRetServicios;

    @Column(name = "VALOR_RET_SERVICIOS")
    private BigDecimal valorRetServicios;

    @Column(name = "BASE_NO_GRAVA_IVA")
    private BigDecimal baseNoGravaIva;

    // The totals withheld for income tax and VAT are separate from the goods and services amounts
    // above, and nothing here sums those into these totals.
    @Column(name = "VALOR_RET_RENTA")
    private BigDecimal valorRetRenta;

    @Column(name = "VALOR_RET_IVA")
    private BigDecimal valorRetIva;

    // Boxed Integers, so NULL columns read back as null, and unboxing them throws
    // NullPointerException.
    @Column(name = "ANIO")
    private Integer anio;

    @Column(name = "PERIODO")
    private Integer periodo;

    // The header is a plain Long, not a mapped relationship. Reading a sale loads no header, and
    // the named query compares the number directly.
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

    public String getHashVentas() {
        return hashVentas;
    }

    public void setHashVentas(String hashVentas) {
        this.hashVentas = hashVentas;
    }

    public String getRucContribInforman() {
        return rucContribInforman;
    }

    public void setRucContribInforman(String rucContribInforman) {
        this.rucContribInforman = rucContribInforman;
    }

    public String getCodigoPeriodoInfor() {
        return codigoPeriodoInfor;
    }

    public void setCodigoPeriodoInfor(String codigoPeriodoInfor) {
        this.codigoPeriodoInfor = codigoPeriodoInfor;
    }

    public String getCodigoSecuencTrans() {
        return codigoSecuencTrans;
    }

    public void setCodigoSecuencTrans(String codigoSecuencTrans) {
        this.codigoSecuencTrans = codigoSecuencTrans;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public String getCodigoTipoComproba() {
        return codigoTipoComproba;
    }

    public void setCodigoTipoComproba(String codigoTipoComproba) {
        this.codigoTipoComproba = codigoTipoComproba;
    }

    // Returns the stored Date instance, not a copy, so mutating it changes this entity's value.
    public Date getFechaEmisionCompro() {
        return fechaEmisionCompro;
    }

    public void setFechaEmisionCompro(Date fechaEmisionCompro) {
        this.fechaEmisionCompro = fechaEmisionCompro;
    }

    // Returns the same Date object the entity holds. A caller that changes it changes the
    // record-date field as well.
    public Date getFechaRegistroConta() {
        return fechaRegistroConta;
    }

    public void setFechaRegistroConta(Date fechaRegistroConta) {
        this.fechaRegistroConta = fechaRegistroConta;
    }

    public String getIdentiCreditoTribu() {
        return identiCreditoTribu;
    }

    public void setIdentiCreditoTribu(String identiCreditoTribu) {
        this.identiCreditoTribu = identiCreditoTribu;
    }

    public BigDecimal getBaseImponibleGraba() {
        return baseImponibleGraba;
    }

    public void setBaseImponibleGraba(BigDecimal baseImponibleGraba) {
        this.baseImponibleGraba = baseImponibleGraba;
    }

    public Long getCodigoPorcentajIva() {
        return codigoPorcentajIva;
    }

    public void setCodigoPorcentajIva(Long codigoPorcentajIva) {
        this.codigoPorcentajIva = codigoPorcentajIva;
    }

    public BigDecimal getBaseImponibleTari0() {
        return baseImponibleTari0;
    }

    public void setBaseImponibleTari0(BigDecimal baseImponibleTari0) {
        this.baseImponibleTari0 = baseImponibleTari0;
    }

    public BigDecimal getMontoIva() {
        return montoIva;
    }

    public void setMontoIva(BigDecimal montoIva) {
        this.montoIva = montoIva;
    }

    public BigDecimal getMontoIce() {
        return montoIce;
    }

    public void setMontoIce(BigDecimal montoIce) {
        this.montoIce = montoIce;
    }

    public String getTransDerechoDevolu() {
        return transDerechoDevolu;
    }

    public void setTransDerechoDevolu(String transDerechoDevolu) {
        this.transDerechoDevolu = transDerechoDevolu;
    }

    public String getCantCompVenEmMes() {
        return cantCompVenEmMes;
    }

    public void setCantCompVenEmMes(String cantCompVenEmMes) {
        this.cantCompVenEmMes = cantCompVenEmMes;
    }

    public String getCantNotDebEmiMes() {
        return cantNotDebEmiMes;
    }

    public void setCantNotDebEmiMes(String cantNotDebEmiMes) {
        this.cantNotDebEmiMes = cantNotDebEmiMes;
    }

    public String getCantNotCreEmiMes() {
        return cantNotCreEmiMes;
    }

    public void setCantNotCreEmiMes(String cantNotCreEmiMes) {
        this.cantNotCreEmiMes = cantNotCreEmiMes;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getMarcaCga() {
        return marcaCga;
    }

    public void setMarcaCga(String marcaCga) {
        this.marcaCga = marcaCga;
    }

    public String getIvaPresuntivo() {
        return ivaPresuntivo;
    }

    public void setIvaPresuntivo(String ivaPresuntivo) {
        this.ivaPresuntivo = ivaPresuntivo;
    }

    public BigDecimal getBaseImponibleIce() {
        return baseImponibleIce;
    }

    public void setBaseImponibleIce(BigDecimal baseImponibleIce) {
        this.baseImponibleIce = baseImponibleIce;
    }

    public BigDecimal getPorcentajeIce() {
        return porcentajeIce;
    }

    public void setPorcentajeIce(BigDecimal porcentajeIce) {
        this.porcentajeIce = porcentajeIce;
    }

    public BigDecimal getMontoIvaBienes() {
        return montoIvaBienes;
    }

    public void setMontoIvaBienes(BigDecimal montoIvaBienes) {
        this.montoIvaBienes = montoIvaBienes;
    }

    public BigDecimal getMontoIvaServicios() {
        return montoIvaServicios;
    }

    public void setMontoIvaServicios(BigDecimal montoIvaServicios) {
        this.montoIvaServicios = montoIvaServicios;
    }

    public String getSecuencial() {
        return secuencial;
    }

    public void setSecuencial(String secuencial) {
        this.secuencial = secuencial;
    }

    public String getEstadoWb() {
        return estadoWb;
    }

    public void setEstadoWb(String estadoWb) {
        this.estadoWb = estadoWb;
    }

    public String getRetencionPresuntiva() {
        return retencionPresuntiva;
    }

    public void setRetencionPresuntiva(String retencionPresuntiva) {
        this.retencionPresuntiva = retencionPresuntiva;
    }

    public BigDecimal getPorRetBienes() {
        return porRetBienes;
    }

    public void setPorRetBienes(BigDecimal porRetBienes) {
        this.porRetBienes = porRetBienes;
    }

    public BigDecimal getValorRetBienes() {
        return valorRetBienes;
    }

    public void setValorRetBienes(BigDecimal valorRetBienes) {
        this.valorRetBienes = valorRetBienes;
    }

    public BigDecimal getPorRetServicios() {
        return porRetServicios;
    }

    public void setPorRetServicios(BigDecimal porRetServicios) {
        this.porRetServicios = porRetServicios;
    }

    public BigDecimal getValorRetServicios() {
        return valorRetServicios;
    }

    public void setValorRetServicios(BigDecimal valorRetServicios) {
        this.valorRetServicios = valorRetServicios;
    }

    public BigDecimal getBaseNoGravaIva() {
        return baseNoGravaIva;
    }

    public void setBaseNoGravaIva(BigDecimal baseNoGravaIva) {
        this.baseNoGravaIva = baseNoGravaIva;
    }

    public BigDecimal getValorRetRenta() {
        return valorRetRenta;
    }

    public void setValorRetRenta(BigDecimal valorRetRenta) {
        this.valorRetRenta = valorRetRenta;
    }

    public BigDecimal getValorRetIva() {
        return valorRetIva;
    }

    public void setValorRetIva(BigDecimal valorRetIva) {
        this.valorRetIva = valorRetIva;
    }

    public Integer getAnio() {
        return anio;
    }

    public void setAnio(Integer anio) {
        this.anio = anio;
    }

    public Integer getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Integer periodo) {
        this.periodo = periodo;
    }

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
