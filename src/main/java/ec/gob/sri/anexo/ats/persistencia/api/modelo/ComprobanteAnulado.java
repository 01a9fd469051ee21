/*
 * Maps one row of IVA_COMPROBANTES_ANULADOS to a JPA entity that holds a range of annulled
 * vouchers between a start and an end sequence number. Each row is keyed by a hash string that the
 * caller assigns, and it sits under a header through a plain Long column. The single named query
 * finds the rows of one header that came from one source record and are in a given load state.
 * Apart from that query, the class only stores fields and exposes them through getters and
 * setters.
 */
package ec.gob.sri.anexo.ats.persistencia.api.modelo;

import java.io.Serializable;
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
 * Entity para la tabla IVA_COMPROBANTES_ANULADOS: un rango de comprobantes anulados (detalleAnulados).
 */
@Entity
@Table(name = "IVA_COMPROBANTES_ANULADOS")
@NamedQueries({
        // All three parameters (codigoCabecera, hash, estadoCarga) must be bound. Each one is an
        // equality test, so a null binding matches no row. Nothing in the mapping makes hash plus
        // state unique within a header, so the result can hold more than one row.
        @NamedQuery(name = "ComprobanteAnulado.ObtenerPorHashEstado", query = "select c from ComprobanteAnulado c where c.codigoCabecera = :codigoCabecera and c.hashRegistroDetalle = :hash and c.estadoCarga = :estadoCarga") })
public class ComprobanteAnulado implements Serializable {

    // Fixed serialization version. Changing it makes instances serialized under the old value fail
    // to deserialize.
    private static final long serialVersionUID = 1L;

    // Primary key with no generator, so the hash must be set before persist. Two instances with
    // the same hash refer to the same row.
    @Id
    @Column(name = "HASH_COMPROBANTE")
    private String hashComprobante;

    @Column(name = "INFORMANTE")
    private String informante;

    // The DATE temporal type keeps only the calendar date. Any time of day carried by the Date is
    // dropped when the row is written.
    @Column(name = "FECHA_CARGA")
    @Temporal(TemporalType.DATE)
    private Date fechaCarga;

    @Column(name = "CODIGO_OPERATIVO")
    private String codigoOperativo;

    // Nullable Integer wrapper; a null value is written as SQL NULL rather than 0.
    @Column(name = "PERIODO")
    private Integer periodo;

    // Also a nullable Integer, independent of periodo; the entity checks no combination of year
    // and period.
    @Column(name = "ANIO")
    private Integer anio;

    @Column(name = "CODIGO_TIPO_COMPROBA")
    private String codigoTipoComproba;

    @Column(name = "NUMERO_ESTABLECIMIENTO")
    private String numeroEstablecimiento;

    @Column(name = "NUMERO_PUNTO_EMISION")
    private String numeroPuntoEmision;

    // Lower bound of the annulled range as a nullable Long. No ordering against secuencialFin is
    // enforced in this class, and any leading zeros in the source text are not kept.
    @Column(name = "SECUENCIAL_INICIO")
    private Long secuencialInicio;

    // Upper bound of the range, read together with secuencialInicio. For example, 15 to 20
    // describes six sequence numbers, counted inclusively by whoever reads it.
    @Column(name = "SECUENCIAL_FIN")
    private Long secuencialFin;

    @Column(name = "NUMERO_AUTORIZACION")
    private String numeroAutorizacion;

    @Column(name = "FECHA_ANULACION")
    @Temporal(TemporalType.DATE)
    private Date fechaAnulacion;

    // A String column separate from the Long range bounds; this class does not relate it to them.
    @Column(name = "SECUENCIAL")
    private String secuencial;

    @Column(name = "ESTADO")
    private String estado;

    // Header key stored as a plain column, not as a relationship. Loading this row does not load
    // any header entity, and the named query compares this value directly.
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

    public String getHashComprobante() {
        return hashComprobante;
    }

    public void setHashComprobante(String hashComprobante) {
        this.hashComprobante = hashComprobante;
    }

    public String getInformante() {
        return informante;
    }

    public void setInformante(String informante) {
        this.informante = informante;
    }

    // Returns the stored Date instance itself, so mutating the returned object changes this
    // entity's field.
    public Date getFechaCarga() {
        return fechaCarga;
    }

    public void setFechaCarga(Date fechaCarga) {
        this.fechaCarga = fechaCarga;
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

    public Integer getAnio() {
        return anio;
    }

    public void setAnio(Integer anio) {
        this.anio = anio;
    }

    public String getCodigoTipoComproba() {
        return codigoTipoComproba;
    }

    public void setCodigoTipoComproba(String codigoTipoComproba) {
        this.codigoTipoComproba = codigoTipoComproba;
    }

    public String getNumeroEstablecimiento() {
        return numeroEstablecimiento;
    }

    public void setNumeroEstablecimiento(String numeroEstablecimiento) {
        this.numeroEstablecimiento = numeroEstablecimiento;
    }

    public String getNumeroPuntoEmision() {
        return numeroPuntoEmision;
    }

    public void setNumeroPuntoEmision(String numeroPuntoEmision) {
        this.numeroPuntoEmision = numeroPuntoEmision;
    }

    public Long getSecuencialInicio() {
        return secuencialInicio;
    }

    public void setSecuencialInicio(Long secuencialInicio) {
        this.secuencialInicio = secuencialInicio;
    }

    public Long getSecuencialFin() {
        return secuencialFin;
    }

    public void setSecuencialFin(Long secuencialFin) {
        this.secuencialFin = secuencialFin;
    }

    public String getNumeroAutorizacion() {
        return numeroAutorizacion;
    }

    public void setNumeroAutorizacion(String numeroAutorizacion) {
        this.numeroAutorizacion = numeroAutorizacion;
    }

    public Date getFechaAnulacion() {
        return fechaAnulacion;
    }

    public void setFechaAnulacion(Date fechaAnulacion) {
        this.fechaAnulacion = fechaAnulacion;
    }

    public String getSecuencial() {
        return secuencial;
    }

    public void setSecuencial(String secuencial) {
        this.secuencial = secuencial;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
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

    // The named query filters on this value. After a change, the row is found only by lookups that
    // pass the new state.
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

    // Replaces the whole string, because the entity does no joining. Adding an annex code means
    // building the complete new value before calling this.
    public void setHistorialRegistroAnexo(String historialRegistroAnexo) {
        this.historialRegistroAnexo = historialRegistroAnexo;
    }
}
