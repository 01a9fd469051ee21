/*
 * Maps a row of IVA_FIDEICOMISOS: one trust record with beneficiary and trust identifiers, year,
 * period and load date, keyed by a hash the caller assigns. It carries a header code, a load
 * state, a source-record hash and an annex history, like the other entities in this package. The
 * named query selects by header code, hash and load state.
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
 * Entity para la tabla IVA_FIDEICOMISOS: un fideicomiso (detalleFideicomisos).
 */
@Entity
@Table(name = "IVA_FIDEICOMISOS")
@NamedQueries({
        // All three parameters need binding, and each is an equality test, so a null binding
        // matches nothing. Several rows can match, because nothing here makes hash and state
        // unique per header.
        @NamedQuery(name = "Fideicomiso.ObtenerPorHashEstado", query = "select f from Fideicomiso f where f.codigoCabecera = :codigoCabecera and f.hashRegistroDetalle = :hash and f.estadoCarga = :estadoCarga") })
public class Fideicomiso implements Serializable {

    // Fixed serialization version. Changing it makes instances serialized with the old value
    // unreadable.
    private static final long serialVersionUID = 1L;

    // No generator is declared, so the hash must be set before persist, and equal hashes refer to
    // the same row.
    @Id
    @Column(name = "HASH_FIDEICOMISO")
    private String hashFideicomiso;

    @Column(name = "CODIGO_SECUENC_TRANS")
    private String codigoSecuencTrans;

    // Both identifiers are Strings, so leading zeros are kept and no format is enforced.
    @Column(name = "ID_BENEFICIARIO")
    private String idBeneficiario;

    @Column(name = "RUC_FIDEICOMISO")
    private String rucFideicomiso;

    @Column(name = "INFORMANTE")
    private String informante;

    // Year and period are nullable Integers, so an unset value is stored as SQL NULL rather than
    // 0.
    @Column(name = "ANIO")
    private Integer anio;

    // The DATE temporal type stores only the calendar date of the load; any time of day is
    // dropped.
    @Column(name = "FECHA_CARGA")
    @Temporal(TemporalType.DATE)
    private Date fechaCarga;

    @Column(name = "CODIGO_OPERATIVO")
    private String codigoOperativo;

    @Column(name = "SECUENCIAL")
    private String secuencial;

    @Column(name = "PERIODO")
    private Integer periodo;

    @Column(name = "ESTADO")
    private String estado;

    // Header key held as a plain column. The named query compares it directly, and no header
    // entity is loaded with the row.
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

    public String getHashFideicomiso() {
        return hashFideicomiso;
    }

    public void setHashFideicomiso(String hashFideicomiso) {
        this.hashFideicomiso = hashFideicomiso;
    }

    public String getCodigoSecuencTrans() {
        return codigoSecuencTrans;
    }

    public void setCodigoSecuencTrans(String codigoSecuencTrans) {
        this.codigoSecuencTrans = codigoSecuencTrans;
    }

    public String getIdBeneficiario() {
        return idBeneficiario;
    }

    public void setIdBeneficiario(String idBeneficiario) {
        this.idBeneficiario = idBeneficiario;
    }

    public String getRucFideicomiso() {
        return rucFideicomiso;
    }

    public void setRucFideicomiso(String rucFideicomiso) {
        this.rucFideicomiso = rucFideicomiso;
    }

    public String getInformante() {
        return informante;
    }

    public void setInformante(String informante) {
        this.informante = informante;
    }

    public Integer getAnio() {
        return anio;
    }

    public void setAnio(Integer anio) {
        this.anio = anio;
    }

    // Returns the stored Date instance itself, so mutating it alters this entity's field.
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

    public String getSecuencial() {
        return secuencial;
    }

    public void setSecuencial(String secuencial) {
        this.secuencial = secuencial;
    }

    public Integer getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Integer periodo) {
        this.periodo = periodo;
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

    // The named query filters on this value; a changed state means the row is found only by
    // lookups for the new state.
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

    // Replaces the full history string, because the entity does not append codes itself.
    public void setHistorialRegistroAnexo(String historialRegistroAnexo) {
        this.historialRegistroAnexo = historialRegistroAnexo;
    }
}
