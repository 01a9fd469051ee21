/*
 * Maps a row of RIG_ATS_COMPROBANTES_RETENCION: a withholding voucher with establishment, emission
 * point, sequence number, authorization and emission date, keyed by a database sequence. It is the
 * inverse side of a one-to-many link to MontoRendimiento. Its named query selects vouchers by the
 * CODIGO_IRF_RENDIMIENTOS value, the source-record hash and the load state.
 */
package ec.gob.sri.anexo.ats.persistencia.api.modelo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity para la tabla RIG_ATS_COMPROBANTES_RETENCION: un comprobante de retención de un rendimiento financiero
 * (detRet).
 */
@Entity
@Table(name = "RIG_ATS_COMPROBANTES_RETENCION")
@NamedQueries({
        // The parameter named hashRendimiento is compared with the codigoIrfRendimientos field, so
        // callers must bind that name. All three tests are equalities, so null bindings match
        // nothing, and more than one row may come back.
        @NamedQuery(name = "ComprobanteRetencion.ObtenerPorHashEstado", query = "select c from ComprobanteRetencion c where c.codigoIrfRendimientos = :hashRendimiento and c.hashRegistroDetalle = :hash and c.estadoCarga = :estadoCarga") })
public class ComprobanteRetencion implements Serializable {

    // Fixed serialization version for this Serializable entity. Changing it breaks reading
    // instances serialized earlier.
    private static final long serialVersionUID = 1L;

    // Key drawn from RIG_SEQ_ATS_COMPROBANTES_RET with allocationSize 1, so each insert fetches
    // exactly one sequence value and no block of keys is held in memory. Being a primitive long,
    // it reads 0 until the provider assigns it at persist.
    @Id
    @SequenceGenerator(name = "RIG_SEQ_ATS_COMPROBANTES_RET", sequenceName = "RIG_SEQ_ATS_COMPROBANTES_RET", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RIG_SEQ_ATS_COMPROBANTES_RET")
    @Column(name = "CODIGO_COMPROBANTES_RETENCION")
    private long codigoComprobantesRetencion;

    // A String column, even though its name reads as a code. The named query matches it against
    // the hashRendimiento parameter.
    @Column(name = "CODIGO_IRF_RENDIMIENTOS")
    private String codigoIrfRendimientos;

    // Establishment, emission point and sequence are nullable Long columns. Leading zeros in their
    // source text are not kept, so 001 is stored as 1.
    @Column(name = "ESTABLEC_RETENCION")
    private Long establecRetencion;

    @Column(name = "PUNTO_EMI_RETENCION")
    private Long puntoEmiRetencion;

    @Column(name = "SECUENCIAL_RETENCION")
    private Long secuencialRetencion;

    @Column(name = "AUTORIZACION_RETENCION")
    private String autorizacionRetencion;

    // The DATE temporal type drops any time of day when the value is written.
    @Column(name = "FECHA_EMI_RETENCION")
    @Temporal(TemporalType.DATE)
    private Date fechaEmiRetencion;

    // Inverse side of the association: MontoRendimiento's comprobanteRetencion field owns the
    // foreign key. Adding to or replacing this list alone writes nothing, so each amount's own
    // reference must be set. No fetch type is given, so the JPA default for one-to-many, which is
    // lazy, applies.
    @OneToMany(mappedBy = "comprobanteRetencion")
    private List<MontoRendimiento> montosRendimiento;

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

    public long getCodigoComprobantesRetencion() {
        return codigoComprobantesRetencion;
    }

    public void setCodigoComprobantesRetencion(long codigoComprobantesRetencion) {
        this.codigoComprobantesRetencion = codigoComprobantesRetencion;
    }

    public String getCodigoIrfRendimientos() {
        return codigoIrfRendimientos;
    }

    public void setCodigoIrfRendimientos(String codigoIrfRendimientos) {
        this.codigoIrfRendimientos = codigoIrfRendimientos;
    }

    public Long getEstablecRetencion() {
        return establecRetencion;
    }

    public void setEstablecRetencion(Long establecRetencion) {
        this.establecRetencion = establecRetencion;
    }

    public Long getPuntoEmiRetencion() {
        return puntoEmiRetencion;
    }

    public void setPuntoEmiRetencion(Long puntoEmiRetencion) {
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

    public List<MontoRendimiento> getMontosRendimiento() {
        return montosRendimiento;
    }

    // Stores the caller's list reference as is, so later changes to that list show through this
    // getter too.
    public void setMontosRendimiento(List<MontoRendimiento> montosRendimiento) {
        this.montosRendimiento = montosRendimiento;
    }

    public String getEstadoCarga() {
        return estadoCarga;
    }

    // The named query filters on this value, so a voucher is found only by lookups that pass its
    // current state.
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

    // Overwrites the whole history string; the entity appends nothing itself.
    public void setHistorialRegistroAnexo(String historialRegistroAnexo) {
        this.historialRegistroAnexo = historialRegistroAnexo;
    }
}
