/*
 * Maps one row of AIR_RETENCIONES_OTROS, a passive JPA entity for a source withholding. It carries
 * the retained party, base and withheld amounts, period fields and dividend data. Its origin is
 * recorded as a hash in hashOrigen, not as a header code. The entity is only private mapped fields
 * plus getter and setter pairs. The provider fills the fields, and callers set and read them with
 * no validation or derived values. The named query finds rows by origin hash, source record hash
 * and load state.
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
 * Entity para la tabla AIR_RETENCIONES_OTROS: una retención en la fuente (detalleAir, detalleAirRen) de una
 * compra, de un recap o de un rendimiento.
 */
@Entity
@Table(name = "AIR_RETENCIONES_OTROS")
@NamedQueries({
        // The parameter named codigoOrigen is compared with hashOrigen, so callers bind the
        // origin's hash under that name, and hash binds to hashRegistroDetalle. No unique
        // constraint is declared over these columns, so the result is a list that may be empty or
        // hold several rows.
        @NamedQuery(name = "RetencionOtro.ObtenerPorHashEstado", query = "select r from RetencionOtro r where r.hashOrigen = :codigoOrigen and r.hashRegistroDetalle = :hash and r.estadoCarga = :estadoCarga") })
public class RetencionOtro implements Serializable {

    // An explicit serial version stops Java serialization from computing one from the class shape.
    // Changing a field's type still breaks reading previously serialized copies.
    private static final long serialVersionUID = 1L;

    // The String key has no @GeneratedValue, so hashOtros must be set by the caller before
    // persisting. Two instances sharing that value are one entity to the provider.
    @Id
    @Column(name = "HASH_OTROS")
    private String hashOtros;

    @Column(name = "INFORMANTE")
    private String informante;

    // Month and year of the withholding are kept as Strings, while periodo and anio further down
    // are Integers in separate columns that nothing here keeps in step. As text they sort
    // lexically, so "10" comes before "9".
    @Column(name = "MES_RETENCION")
    private String mesRetencion;

    // Amounts are BigDecimal for exact decimals. Use compareTo rather than equals, since equals
    // also compares scale: 5.0 and 5.00 are not equal under equals.
    @Column(name = "VALOR_RETENIDO")
    private BigDecimal valorRetenido;

    @Column(name = "BASE_IMPONIBLE")
    private BigDecimal baseImponible;

    @Column(name = "RUC_CED_PAS_RETENIDO")
    private String rucCedPasRetenido;

    // A boxed Long, so a NULL column reads back as null, and unboxing it throws
    // NullPointerException.
    @Column(name = "NUMERO_RETENCIONES")
    private Long numeroRetenciones;

    @Column(name = "ANIO_RETENCION")
    private String anioRetencion;

    @Column(name = "CODIGO_TIPO_RETENCION")
    private String codigoTipoRetencion;

    @Column(name = "CODIGO_TIPO_IDENTIFICACION")
    private String codigoTipoIdentificacion;

    @Column(name = "ESTADO")
    private String estado;

    @Column(name = "SECUENCIAL")
    private String secuencial;

    @Column(name = "ESTADO_WB")
    private String estadoWb;

    // The origin is a plain hash String, not a mapped relationship. Reading a retention loads no
    // parent record, and the named query filters on the value directly.
    @Column(name = "HASH_ORIGEN")
    private String hashOrigen;

    @Column(name = "ORIGEN_RETENCION")
    private String origenRetencion;

    @Column(name = "PORCENTAJE")
    private BigDecimal porcentaje;

    // TemporalType.DATE stores only the day, so any time of day set on this Date is lost on the
    // round trip through the database.
    @Column(name = "FECHA_CARGA")
    @Temporal(TemporalType.DATE)
    private Date fechaCarga;

    @Column(name = "PERIODO")
    private Integer periodo;

    @Column(name = "ANIO")
    private Integer anio;

    @Column(name = "CODIGO_OPERATIVO")
    private String codigoOperativo;

    // Also day-only. This class holds years in three forms: anioRetencion as String, anio as
    // Integer and anioUtilidadesDividendo as Long. Comparing them needs explicit conversion.
    @Column(name = "FECHA_PAGO_DIVIDENDO")
    @Temporal(TemporalType.DATE)
    private Date fechaPagoDividendo;

    @Column(name = "MONTO_IR_PAGADO_DIVIDENDO")
    private BigDecimal montoIrPagadoDividendo;

    @Column(name = "ANIO_UTILIDADES_DIVIDENDO")
    private Long anioUtilidadesDividendo;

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

    public String getHashOtros() {
        return hashOtros;
    }

    public void setHashOtros(String hashOtros) {
        this.hashOtros = hashOtros;
    }

    public String getInformante() {
        return informante;
    }

    public void setInformante(String informante) {
        this.informante = informante;
    }

    public String getMesRetencion() {
        return mesRetencion;
    }

    public void setMesRetencion(String mesRetencion) {
        this.mesRetencion = mesRetencion;
    }

    public BigDecimal getValorRetenido() {
        return valorRetenido;
    }

    public void setValorRetenido(BigDecimal valorRetenido) {
        this.valorRetenido = valorRetenido;
    }

    public BigDecimal getBaseImponible() {
        return baseImponible;
    }

    public void setBaseImponible(BigDecimal baseImponible) {
        this.baseImponible = baseImponible;
    }

    public String getRucCedPasRetenido() {
        return rucCedPasRetenido;
    }

    public void setRucCedPasRetenido(String rucCedPasRetenido) {
        this.rucCedPasRetenido = rucCedPasRetenido;
    }

    public Long getNumeroRetenciones() {
        return numeroRetenciones;
    }

    public void setNumeroRetenciones(Long numeroRetenciones) {
        this.numeroRetenciones = numeroRetenciones;
    }

    public String getAnioRetencion() {
        return anioRetencion;
    }

    public void setAnioRetencion(String anioRetencion) {
        this.anioRetencion = anioRetencion;
    }

    public String getCodigoTipoRetencion() {
        return codigoTipoRetencion;
    }

    public void setCodigoTipoRetencion(String codigoTipoRetencion) {
        this.codigoTipoRetencion = codigoTipoRetencion;
    }

    public String getCodigoTipoIdentificacion() {
        return codigoTipoIdentificacion;
    }

    public void setCodigoTipoIdentificacion(String codigoTipoIdentificacion) {
        this.codigoTipoIdentificacion = codigoTipoIdentificacion;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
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

    public String getHashOrigen() {
        return hashOrigen;
    }

    public void setHashOrigen(String hashOrigen) {
        this.hashOrigen = hashOrigen;
    }

    public String getOrigenRetencion() {
        return origenRetencion;
    }

    public void setOrigenRetencion(String origenRetencion) {
        this.origenRetencion = origenRetencion;
    }

    public BigDecimal getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(BigDecimal porcentaje) {
        this.porcentaje = porcentaje;
    }

    // Returns the stored Date itself rather than a copy, so mutating the returned object changes
    // this entity's value too.
    public Date getFechaCarga() {
        return fechaCarga;
    }

    public void setFechaCarga(Date fechaCarga) {
        this.fechaCarga = fechaCarga;
    }

    public Integer getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Integer periodo) {
        this.periodo = periodo;
    }

    public Integer getAnio() {
        return anio;
    }

    public void setAnio(Integer anio) {
        this.anio = anio;
    }

    public String getCodigoOperativo() {
        return codigoOperativo;
    }

    public void setCodigoOperativo(String codigoOperativo) {
        this.codigoOperativo = codigoOperativo;
    }

    public Date getFechaPagoDividendo() {
        return fechaPagoDividendo;
    }

    public void setFechaPagoDividendo(Date fechaPagoDividendo) {
        this.fechaPagoDividendo = fechaPagoDividendo;
    }

    public BigDecimal getMontoIrPagadoDividendo() {
        return montoIrPagadoDividendo;
    }

    public void setMontoIrPagadoDividendo(BigDecimal montoIrPagadoDividendo) {
        this.montoIrPagadoDividendo = montoIrPagadoDividendo;
    }

    public Long getAnioUtilidadesDividendo() {
        return anioUtilidadesDividendo;
    }

    public void setAnioUtilidadesDividendo(Long anioUtilidadesDividendo) {
        this.anioUtilidadesDividendo = anioUtilidadesDividendo;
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
