/*
 * Maps one row of IRF_RENDIMIENTOS to a passive JPA entity holding a financial yield: its period,
 * the client's identification, location codes, deposit, yield and withholding amounts, and the
 * data of the withholding voucher. There is no behaviour beyond the mapping. The persistence
 * provider reads and writes the private fields, and callers work through the getter and setter
 * pairs, none of which validate or derive anything. The named query links a row to its header
 * through codigoCabecera and to its source annex record through hashRegistroDetalle, and filters
 * on estadoCarga. Those three fields are what a lookup of the row for a given source record relies
 * on.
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
 * Entity para la tabla IRF_RENDIMIENTOS: un rendimiento financiero (detalleRendFinancieros).
 */
@Entity
@Table(name = "IRF_RENDIMIENTOS")
@NamedQueries({
        // The JPQL parameters are named codigoCabecera, hash and estadoCarga, and all three must
        // be bound by those names before the query runs. The hash parameter is compared with
        // hashRegistroDetalle, not with the primary key hashRendimiento. No unique constraint is
        // declared over these columns, so the result is a list that can be empty or hold several
        // rows, for example the same detail hash loaded twice under one header in the same state.
        @NamedQuery(name = "Rendimiento.ObtenerPorHashEstado", query = "select r from Rendimiento r where r.codigoCabecera = :codigoCabecera and r.hashRegistroDetalle = :hash and r.estadoCarga = :estadoCarga") })
public class Rendimiento implements Serializable {

    // An explicit serial version means Java serialization does not compute one from the class
    // shape. Changing a field's type still breaks reading copies serialized before the change.
    private static final long serialVersionUID = 1L;

    // The String primary key has no @GeneratedValue, so the provider creates no value. The caller
    // must set hashRendimiento before persisting, and two instances with the same hash are the
    // same entity to the provider.
    @Id
    @Column(name = "HASH_RENDIMIENTO")
    private String hashRendimiento;

    @Column(name = "INFORMANTE")
    private String informante;

    // Year and month are boxed Integers, so a NULL column reads back as null. Unboxing one, in
    // arithmetic or a comparison with an int, then throws NullPointerException.
    @Column(name = "ANIO_RENDIMIENTO")
    private Integer anioRendimiento;

    @Column(name = "MES_RENDIMIENTO")
    private Integer mesRendimiento;

    @Column(name = "RUC_CI_CLIENTE")
    private String rucCiCliente;

    @Column(name = "TIPO_IDENTIFICACION")
    private String tipoIdentificacion;

    @Column(name = "CODIGO_TIPO_RENDIMIENTO")
    private String codigoTipoRendimiento;

    @Column(name = "CODIGO_PROVINCIA")
    private String codigoProvincia;

    @Column(name = "CODIGO_CANTON")
    private String codigoCanton;

    // Amounts are BigDecimal so decimal digits stay exact. Compare them with compareTo, because
    // equals also compares scale and treats 10.0 and 10.00 as different.
    @Column(name = "TOTAL_DEPOSITO")
    private BigDecimal totalDeposito;

    @Column(name = "RENDIMIENTO_GENERADO")
    private BigDecimal rendimientoGenerado;

    @Column(name = "TOTAL_RETENCION")
    private BigDecimal totalRetencion;

    @Column(name = "ESTADO")
    private String estado;

    // TemporalType.DATE keeps only the calendar day. A Date set to 15:30 on some day is written as
    // that day and comes back at midnight.
    @Column(name = "FECHA_CARGA")
    @Temporal(TemporalType.DATE)
    private Date fechaCarga;

    @Column(name = "SECUENCIAL")
    private String secuencial;

    @Column(name = "ESTADO_WB")
    private String estadoWb;

    @Column(name = "PORCENTAJE")
    private BigDecimal porcentaje;

    @Column(name = "CODIGO_TIPO_COMPROBA")
    private String codigoTipoComproba;

    @Column(name = "ESTABLEC_RETENCION")
    private String establecRetencion;

    @Column(name = "PUNTO_EMI_RETENCION")
    private String puntoEmiRetencion;

    // The withholding sequence is a Long while secuencial above is a String. Moving a value
    // between them needs an explicit conversion.
    @Column(name = "SECUENCIAL_RETENCION")
    private Long secuencialRetencion;

    @Column(name = "AUTORIZACION_RETENCION")
    private String autorizacionRetencion;

    @Column(name = "FECHA_EMI_RETENCION")
    @Temporal(TemporalType.DATE)
    private Date fechaEmiRetencion;

    // These original identification columns are stored independently of rucCiCliente and
    // tipoIdentificacion. Nothing in this class copies one pair into the other, so callers set
    // each pair themselves.
    @Column(name = "RUC_CI_CLIENTE_ORIGINAL")
    private String rucCiClienteOriginal;

    @Column(name = "TIPO_IDENTIFICACION_ORIGINAL")
    private String tipoIdentificacionOriginal;

    // The header is held as a plain Long rather than a mapped relationship. Loading this entity
    // therefore loads no header object, and the named query compares the number directly.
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

    public String getHashRendimiento() {
        return hashRendimiento;
    }

    public void setHashRendimiento(String hashRendimiento) {
        this.hashRendimiento = hashRendimiento;
    }

    public String getInformante() {
        return informante;
    }

    public void setInformante(String informante) {
        this.informante = informante;
    }

    public Integer getAnioRendimiento() {
        return anioRendimiento;
    }

    public void setAnioRendimiento(Integer anioRendimiento) {
        this.anioRendimiento = anioRendimiento;
    }

    public Integer getMesRendimiento() {
        return mesRendimiento;
    }

    public void setMesRendimiento(Integer mesRendimiento) {
        this.mesRendimiento = mesRendimiento;
    }

    public String getRucCiCliente() {
        return rucCiCliente;
    }

    public void setRucCiCliente(String rucCiCliente) {
        this.rucCiCliente = rucCiCliente;
    }

    public String getTipoIdentificacion() {
        return tipoIdentificacion;
    }

    public void setTipoIdentificacion(String tipoIdentificacion) {
        this.tipoIdentificacion = tipoIdentificacion;
    }

    public String getCodigoTipoRendimiento() {
        return codigoTipoRendimiento;
    }

    public void setCodigoTipoRendimiento(String codigoTipoRendimiento) {
        this.codigoTipoRendimiento = codigoTipoRendimiento;
    }

    public String getCodigoProvincia() {
        return codigoProvincia;
    }

    public void setCodigoProvincia(String codigoProvincia) {
        this.codigoProvincia = codigoProvincia;
    }

    public String getCodigoCanton() {
        return codigoCanton;
    }

    public void setCodigoCanton(String codigoCanton) {
        this.codigoCanton = codigoCanton;
    }

    public BigDecimal getTotalDeposito() {
        return totalDeposito;
    }

    public void setTotalDeposito(BigDecimal totalDeposito) {
        this.totalDeposito = totalDeposito;
    }

    public BigDecimal getRendimientoGenerado() {
        return rendimientoGenerado;
    }

    public void setRendimientoGenerado(BigDecimal rendimientoGenerado) {
        this.rendimientoGenerado = rendimientoGenerado;
    }

    public BigDecimal getTotalRetencion() {
        return totalRetencion;
    }

    public void setTotalRetencion(BigDecimal totalRetencion) {
        this.totalRetencion = totalRetencion;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    // Returns the stored Date instance itself, not a copy, so a caller that mutates it also
    // changes this entity's value.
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

    public String getEstadoWb() {
        return estadoWb;
    }

    public void setEstadoWb(String estadoWb) {
        this.estadoWb = estadoWb;
    }

    public BigDecimal getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(BigDecimal porcentaje) {
        this.porcentaje = porcentaje;
    }

    public String getCodigoTipoComproba() {
        return codigoTipoComproba;
    }

    public void setCodigoTipoComproba(String codigoTipoComproba) {
        this.codigoTipoComproba = codigoTipoComproba;
    }

    public String getEstablecRetencion() {
        return establecRetencion;
    }

    public void setEstablecRetencion(String establecRetencion) {
        this.establecRetencion = establecRetencion;
    }

    public String getPuntoEmiRetencion() {
        return puntoEmiRetencion;
    }

    public void setPuntoEmiRetencion(String puntoEmiRetencion) {
        this.puntoEmiRetencion = puntoEmiRetencion;
    }

    public Long getSecuencialRetencion() {
        return secuencialRetencion;
    }

    public void setSecuencialRetencion(Long secuencialRetencion) {
        this.secuencialRetencion = secuencialRetencion;
    }

    public String getAutorizacionRetencion() {
        return autorizacionRetencion;
    }

    public void setAutorizacionRetencion(String autorizacionRetencion) {
        this.autorizacionRetencion = autorizacionRetencion;
    }

    public Date getFechaEmiRetencion() {
        return fechaEmiRetencion;
    }

    public void setFechaEmiRetencion(Date fechaEmiRetencion) {
        this.fechaEmiRetencion = fechaEmiRetencion;
    }

    public String getRucCiClienteOriginal() {
        return rucCiClienteOriginal;
    }

    public void setRucCiClienteOriginal(String rucCiClienteOriginal) {
        this.rucCiClienteOriginal = rucCiClienteOriginal;
    }

    public String getTipoIdentificacionOriginal() {
        return tipoIdentificacionOriginal;
    }

    public void setTipoIdentificacionOriginal(String tipoIdentificacionOriginal) {
        this.tipoIdentificacionOriginal = tipoIdentificacionOriginal;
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
