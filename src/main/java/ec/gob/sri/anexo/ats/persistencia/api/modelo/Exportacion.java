/*
 * Maps a row of IVA_EXPORTACIONES holding one export. The row carries a customs reference split
 * into five parts, a transport document, client identifier, name and subject type, two BigDecimal
 * FOB amounts, and the type, series, sequence and authorization of a related voucher. Rows are
 * keyed by a hash the caller assigns and grouped under a header through a plain Long column. The
 * named query selects by that header code, the source-record hash and the load state. Apart from
 * the query, the class stores fields behind getters and setters.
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
 * Entity para la tabla IVA_EXPORTACIONES: una exportación (detalleExportaciones).
 */
@Entity
@Table(name = "IVA_EXPORTACIONES")
@NamedQueries({
        // All three parameters must be bound, and each is an equality test, so a null binding
        // returns no rows. Hash and state are not unique per header in the mapping, so the result
        // is a list that may hold several exports.
        @NamedQuery(name = "Exportacion.ObtenerPorHashEstado", query = "select e from Exportacion e where e.codigoCabecera = :codigoCabecera and e.hashRegistroDetalle = :hash and e.estadoCarga = :estadoCarga") })
public class Exportacion implements Serializable {

    // Fixed serialization version; altering it breaks deserialization of instances written before.
    private static final long serialVersionUID = 1L;

    // Primary key without a generator: the hash must be set before persist. A second instance with
    // the same hash addresses the same row.
    @Id
    @Column(name = "HASH_EXPORTACIONES")
    private String hashExportaciones;

    // Kept as a String, so leading zeros in the identifier are preserved.
    @Column(name = "RUC_CONTRIB_INFORMAN")
    private String rucContribInforman;

    // The period is text here, unlike the Integer periodo columns in other entities of this
    // package.
    @Column(name = "CODIGO_PERIODO_INFOR")
    private String codigoPeriodoInfor;

    // Spelled codigoSecuenTransa and mapped to CODIGO_SECUEN_TRANSA, differently from the
    // CODIGO_SECUENC_TRANS field elsewhere. JPQL must use this exact field name.
    @Column(name = "CODIGO_SECUEN_TRANSA")
    private String codigoSecuenTransa;

    // One of three DATE columns in this entity (with fechaEmiComprobant and fechaRegistro). Each
    // keeps only the calendar date.
    @Column(name = "FECHA_COMPROBANTE")
    @Temporal(TemporalType.DATE)
    private Date fechaComprobante;

    // First of two type-code columns. CODIGO_TIPO_COMPRO2 below is separate, and the two are never
    // synchronized by this class.
    @Column(name = "CODIGO_TIPO_COMPROBA")
    private String codigoTipoComproba;

    @Column(name = "NUMERO_COMPROBANTE")
    private String numeroComprobante;

    // Stored as text, with no format check in the entity.
    @Column(name = "NUMERO_REFRENDO_COMP")
    private String numeroRefrendoComp;

    @Column(name = "CONVENIO_INTERNACION")
    private String convenioInternacion;

    @Column(name = "TRANSAC_DEREC_DEVOLU")
    private String transacDerecDevolu;

    // A different column from fechaComprobante; setting one does not set the other.
    @Column(name = "FECHA_EMI_COMPROBANT")
    @Temporal(TemporalType.DATE)
    private Date fechaEmiComprobant;

    // Second type code, grouped with the series, sequence and authorization fields that follow.
    @Column(name = "CODIGO_TIPO_COMPRO2")
    private String codigoTipoCompro2;

    @Column(name = "NUMERO_SER_COMPROBAN")
    private String numeroSerComproban;

    @Column(name = "NUMERO_SEC_COMPROBAN")
    private String numeroSecComproban;

    @Column(name = "NUMERO_AUT_COMPROBAN")
    private String numeroAutComproban;

    // BigDecimal keeps the exact decimal value. Compare values with compareTo rather than equals,
    // because equals also compares scale: 10.5 and 10.50 are not equal under equals.
    @Column(name = "VALOR_FOB_DOLARES")
    private BigDecimal valorFobDolares;

    // First of two free state columns (ESTADO and ESTADO_WB), both distinct from estadoCarga,
    // which the named query uses.
    @Column(name = "ESTADO")
    private String estado;

    @Column(name = "MARCA_CGA")
    private String marcaCga;

    // Second BigDecimal amount. No relation to valorFobDolares, such as a sum, is computed or
    // checked here.
    @Column(name = "MONTO_TOTAL_FOB")
    private BigDecimal montoTotalFob;

    // Nullable Integer; null is written as SQL NULL rather than 0.
    @Column(name = "EXPORTACION_DE")
    private Integer exportacionDe;

    @Column(name = "FECHA_REGISTRO")
    @Temporal(TemporalType.DATE)
    private Date fechaRegistro;

    @Column(name = "SECUENCIAL")
    private String secuencial;

    // Independent of estado and estadoCarga; each is set on its own.
    @Column(name = "ESTADO_WB")
    private String estadoWb;

    // The five REF_ columns hold the parts of one reference as separate Strings. Joining or
    // validating them is not done here.
    @Column(name = "REF_DIST_ADUANERO")
    private String refDistAduanero;

    // A String, unlike the Integer anio fields in other entities, so a value such as 05 keeps its
    // leading zero and no numeric check applies.
    @Column(name = "REF_ANIO")
    private String refAnio;

    @Column(name = "REF_REGIMEN")
    private String refRegimen;

    @Column(name = "REF_CORRELATIVO")
    private String refCorrelativo;

    @Column(name = "REF_VERIFICADOR")
    private String refVerificador;

    @Column(name = "DOC_TRANSPORTE")
    private String docTransporte;

    // Client identifier and name are plain Strings with no format constraints in the mapping.
    @Column(name = "ID_FISCAL_CLI")
    private String idFiscalCli;

    @Column(name = "RAZON_SOCIAL_CLI")
    private String razonSocialCli;

    // Nullable Integer, stored as SQL NULL when unset.
    @Column(name = "TIPO_SUJETO")
    private Integer tipoSujeto;

    // Header key as a plain Long column, not a relationship. No header entity is loaded with the
    // export, and the named query compares this value directly.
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

    public String getHashExportaciones() {
        return hashExportaciones;
    }

    public void setHashExportaciones(String hashExportaciones) {
        this.hashExportaciones = hashExportaciones;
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

    public String getCodigoSecuenTransa() {
        return codigoSecuenTransa;
    }

    public void setCodigoSecuenTransa(String codigoSecuenTransa) {
        this.codigoSecuenTransa = codigoSecuenTransa;
    }

    public Date getFechaComprobante() {
        return fechaComprobante;
    }

    public void setFechaComprobante(Date fechaComprobante) {
        this.fechaComprobante = fechaComprobante;
    }

    public String getCodigoTipoComproba() {
        return codigoTipoComproba;
    }

    public void setCodigoTipoComproba(String codigoTipoComproba) {
        this.codigoTipoComproba = codigoTipoComproba;
    }

    public String getNumeroComprobante() {
        return numeroComprobante;
    }

    public void setNumeroComprobante(String numeroComprobante) {
        this.numeroComprobante = numeroComprobante;
    }

    public String getNumeroRefrendoComp() {
        return numeroRefrendoComp;
    }

    public void setNumeroRefrendoComp(String numeroRefrendoComp) {
        this.numeroRefrendoComp = numeroRefrendoComp;
    }

    public String getConvenioInternacion() {
        return convenioInternacion;
    }

    public void setConvenioInternacion(String convenioInternacion) {
        this.convenioInternacion = convenioInternacion;
    }

    public String getTransacDerecDevolu() {
        return transacDerecDevolu;
    }

    public void setTransacDerecDevolu(String transacDerecDevolu) {
        this.transacDerecDevolu = transacDerecDevolu;
    }

    public Date getFechaEmiComprobant() {
        return fechaEmiComprobant;
    }

    public void setFechaEmiComprobant(Date fechaEmiComprobant) {
        this.fechaEmiComprobant = fechaEmiComprobant;
    }

    public String getCodigoTipoCompro2() {
        return codigoTipoCompro2;
    }

    public void setCodigoTipoCompro2(String codigoTipoCompro2) {
        this.codigoTipoCompro2 = codigoTipoCompro2;
    }

    public String getNumeroSerComproban() {
        return numeroSerComproban;
    }

    public void setNumeroSerComproban(String numeroSerComproban) {
        this.numeroSerComproban = numeroSerComproban;
    }

    public String getNumeroSecComproban() {
        return numeroSecComproban;
    }

    public void setNumeroSecComproban(String numeroSecComproban) {
        this.numeroSecComproban = numeroSecComproban;
    }

    public String getNumeroAutComproban() {
        return numeroAutComproban;
    }

    public void setNumeroAutComproban(String numeroAutComproban) {
        this.numeroAutComproban = numeroAutComproban;
    }

    // BigDecimal is immutable, so returning the stored instance gives the caller no way to change
    // the entity through it.
    public BigDecimal getValorFobDolares() {
        return valorFobDolares;
    }

    public void setValorFobDolares(BigDecimal valorFobDolares) {
        this.valorFobDolares = valorFobDolares;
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

    public BigDecimal getMontoTotalFob() {
        return montoTotalFob;
    }

    public void setMontoTotalFob(BigDecimal montoTotalFob) {
        this.montoTotalFob = montoTotalFob;
    }

    public Integer getExportacionDe() {
        return exportacionDe;
    }

    public void setExportacionDe(Integer exportacionDe) {
        this.exportacionDe = exportacionDe;
    }

    public Date getFechaRegistro() {
        return fechaRegistro;
    }

    public void setFechaRegistro(Date fechaRegistro) {
        this.fechaRegistro = fechaRegistro;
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

    public String getRefDistAduanero() {
        return refDistAduanero;
    }

    public void setRefDistAduanero(String refDistAduanero) {
        this.refDistAduanero = refDistAduanero;
    }

    public String getRefAnio() {
        return refAnio;
    }

    public void setRefAnio(String refAnio) {
        this.refAnio = refAnio;
    }

    public String getRefRegimen() {
        return refRegimen;
    }

    public void setRefRegimen(String refRegimen) {
        this.refRegimen = refRegimen;
    }

    public String getRefCorrelativo() {
        return refCorrelativo;
    }

    public void setRefCorrelativo(String refCorrelativo) {
        this.refCorrelativo = refCorrelativo;
    }

    public String getRefVerificador() {
        return refVerificador;
    }

    public void setRefVerificador(String refVerificador) {
        this.refVerificador = refVerificador;
    }

    public String getDocTransporte() {
        return docTransporte;
    }

    public void setDocTransporte(String docTransporte) {
        this.docTransporte = docTransporte;
    }

    public String getIdFiscalCli() {
        return idFiscalCli;
    }

    public void setIdFiscalCli(String idFiscalCli) {
        this.idFiscalCli = idFiscalCli;
    }

    public String getRazonSocialCli() {
        return razonSocialCli;
    }

    public void setRazonSocialCli(String razonSocialCli) {
        this.razonSocialCli = razonSocialCli;
    }

    public Integer getTipoSujeto() {
        return tipoSujeto;
    }

    public void setTipoSujeto(Integer tipoSujeto) {
        this.tipoSujeto = tipoSujeto;
    }

    public Long getCodigoCabecera() {
        return codigoCabecera;
    }

    // Changing this value moves the export to another header as far as the named query is
    // concerned.
    public void setCodigoCabecera(Long codigoCabecera) {
        this.codigoCabecera = codigoCabecera;
    }

    public String getEstadoCarga() {
        return estadoCarga;
    }

    // The named query matches on this value, so after a change the export is found only under the
    // new state.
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

    // Overwrites the whole history string; the caller must build the full hyphen-separated value.
    public void setHistorialRegistroAnexo(String historialRegistroAnexo) {
        this.historialRegistroAnexo = historialRegistroAnexo;
    }
}
