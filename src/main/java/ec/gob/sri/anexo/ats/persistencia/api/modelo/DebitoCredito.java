/*
 * Maps a row of IVA_DEBITOS_CREDITOS: a debit or credit note with its own type, dates, series and
 * sequence. It also records the type, emission date, series, sequence and authorization of the
 * voucher it modifies. The key is a hash string assigned by the caller. Two plain columns, an
 * Integer and a String, hold origin values, and no JPA relationship ties the row to any purchase
 * or sale entity. Besides these, the class carries the load state, source-record hash and annex
 * history shared with the other entities here, and has only getters and setters.
 */
package ec.gob.sri.anexo.ats.persistencia.api.modelo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity para la tabla IVA_DEBITOS_CREDITOS: la nota de débito o de crédito de una compra o de una venta.
 */
@Entity
@Table(name = "IVA_DEBITOS_CREDITOS")
public class DebitoCredito implements Serializable {

    /**
     * Fixed serialization version. Changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key with no generator: the hash must be set before persist, and equal hashes address
     * the same row.
     */
    @Id
    @Column(name = "HASH_DEBITOS_CREDITOS")
    private String hashDebitosCreditos;

    /**
     * Kept as a String, so any leading zeros in the identifier survive.
     */
    @Column(name = "RUC_CONTRIB_INFORMAN")
    private String rucContribInforman;

    /**
     * The period is a String here, unlike the Integer periodo columns of the other entities in
     * this package. Comparisons against it are textual.
     */
    @Column(name = "CODIGO_PERIODO_INFOR")
    private String codigoPeriodoInfor;

    /**
     * Maps CODIGO_SECUENC_TRANS. Queries must use this field name, since Exportacion spells its
     * similar field differently.
     */
    @Column(name = "CODIGO_SECUENC_TRANS")
    private String codigoSecuencTrans;

    @Column(name = "NUMERO_DOCUMENTO")
    private String numeroDocumento;

    /**
     * Type code of the note itself. The type of the modified voucher is held separately in
     * codigoTipCompModi.
     */
    @Column(name = "CODIGO_TIPO_COMPROBA")
    private String codigoTipoComproba;

    /**
     * Emission and accounting-registration dates are both DATE columns, so any time of day is
     * dropped when written.
     */
    @Column(name = "FECHA_EMISION_COMPRO")
    @Temporal(TemporalType.DATE)
    private Date fechaEmisionCompro;

    @Column(name = "FECHA_REGISTRO_CONTA")
    @Temporal(TemporalType.DATE)
    private Date fechaRegistroConta;

    /**
     * Series and sequence are Strings, so a value such as 001 keeps its leading zeros.
     */
    @Column(name = "NUMERO_SERIE_COMPROB")
    private String numeroSerieComprob;

    @Column(name = "NUMERO_SECUENC_COMPR")
    private String numeroSecuencCompr;

    /**
     * The next five fields describe the voucher that this note modifies, not the note itself. Keep
     * them distinct from the note's own type, date, series and sequence above.
     */
    @Column(name = "CODIGO_TIP_COMP_MODI")
    private String codigoTipCompModi;

    /**
     * Emission date of the modified voucher; a DATE column, so only the calendar date is stored.
     */
    @Column(name = "FECHA_EMI_COMP_MODIF")
    @Temporal(TemporalType.DATE)
    private Date fechaEmiCompModif;

    @Column(name = "NUMERO_SER_COMP_MODI")
    private String numeroSerCompModi;

    @Column(name = "NUMERO_SEC_COMP_MODI")
    private String numeroSecCompModi;

    /**
     * Authorization of the modified voucher. This entity has no authorization column for the note
     * itself.
     */
    @Column(name = "NUMERO_AUT_COMP_MODI")
    private String numeroAutCompModi;

    /**
     * General state column, separate from and not updated together with estadoCarga.
     */
    @Column(name = "ESTADO")
    private String estado;

    @Column(name = "SECUENCIAL")
    private String secuencial;

    /**
     * Nullable Integer; a missing origin is stored as SQL NULL, not 0.
     */
    @Column(name = "ORIGEN_DEBITO_CREDITO")
    private Integer origenDebitoCredito;

    /**
     * String companion to origenDebitoCredito; the class does not check that the two agree.
     */
    @Column(name = "CODIGO_ORIGEN")
    private String codigoOrigen;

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

    public String getHashDebitosCreditos() {
        return hashDebitosCreditos;
    }

    public void setHashDebitosCreditos(String hashDebitosCreditos) {
        this.hashDebitosCreditos = hashDebitosCreditos;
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

    public Date getFechaEmisionCompro() {
        // Returns the stored Date instance, so mutating it changes this entity's field.
        return fechaEmisionCompro;
    }

    public void setFechaEmisionCompro(Date fechaEmisionCompro) {
        this.fechaEmisionCompro = fechaEmisionCompro;
    }

    public Date getFechaRegistroConta() {
        return fechaRegistroConta;
    }

    public void setFechaRegistroConta(Date fechaRegistroConta) {
        this.fechaRegistroConta = fechaRegistroConta;
    }

    public String getNumeroSerieComprob() {
        return numeroSerieComprob;
    }

    public void setNumeroSerieComprob(String numeroSerieComprob) {
        this.numeroSerieComprob = numeroSerieComprob;
    }

    public String getNumeroSecuencCompr() {
        return numeroSecuencCompr;
    }

    public void setNumeroSecuencCompr(String numeroSecuencCompr) {
        this.numeroSecuencCompr = numeroSecuencCompr;
    }

    public String getCodigoTipCompModi() {
        return codigoTipCompModi;
    }

    public void setCodigoTipCompModi(String codigoTipCompModi) {
        this.codigoTipCompModi = codigoTipCompModi;
    }

    public Date getFechaEmiCompModif() {
        return fechaEmiCompModif;
    }

    /**
     * Keeps the caller's Date reference, so later changes the caller makes to that object also
     * change this field.
     */
    public void setFechaEmiCompModif(Date fechaEmiCompModif) {
        this.fechaEmiCompModif = fechaEmiCompModif;
    }

    public String getNumeroSerCompModi() {
        return numeroSerCompModi;
    }

    public void setNumeroSerCompModi(String numeroSerCompModi) {
        this.numeroSerCompModi = numeroSerCompModi;
    }

    public String getNumeroSecCompModi() {
        return numeroSecCompModi;
    }

    public void setNumeroSecCompModi(String numeroSecCompModi) {
        this.numeroSecCompModi = numeroSecCompModi;
    }

    public String getNumeroAutCompModi() {
        return numeroAutCompModi;
    }

    public void setNumeroAutCompModi(String numeroAutCompModi) {
        this.numeroAutCompModi = numeroAutCompModi;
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

    public Integer getOrigenDebitoCredito() {
        return origenDebitoCredito;
    }

    public void setOrigenDebitoCredito(Integer origenDebitoCredito) {
        this.origenDebitoCredito = origenDebitoCredito;
    }

    public String getCodigoOrigen() {
        return codigoOrigen;
    }

    public void setCodigoOrigen(String codigoOrigen) {
        this.codigoOrigen = codigoOrigen;
    }

    public String getEstadoCarga() {
        return estadoCarga;
    }

    /**
     * Sets the load state directly; this class has no transition rules between states.
     */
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

    /**
     * Replaces the whole history value; building the hyphen-separated list is left to the caller.
     */
    public void setHistorialRegistroAnexo(String historialRegistroAnexo) {
        this.historialRegistroAnexo = historialRegistroAnexo;
    }
}
