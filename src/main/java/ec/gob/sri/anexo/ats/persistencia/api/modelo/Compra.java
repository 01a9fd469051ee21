/*
 * JPA entity for one row of IVA_COMPRAS, a purchase line from the detail section of an ATS annex.
 * A row points to its header through codigoCabecera, which is compared with the generated key of
 * an AtsCabecera, and to its source annex entry through hashRegistroDetalle. The named query
 * combines those two columns with estadoCarga, so a caller can fetch the rows that match a given
 * header, source hash and load state. Apart from the mapping, the class is a plain bean: each
 * mapped field has a getter and a setter that store or return the value as given, with no checks,
 * conversion or defaults.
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
 * Entity para la tabla IVA_COMPRAS: una compra del anexo (detalleCompras).
 */
@Entity
@Table(name = "IVA_COMPRAS")
@NamedQueries({
        // All three parameters are compared with =, so a null argument matches no row. The query
        // returns a list because nothing here makes the combination of header, hash and state
        // unique.
        @NamedQuery(name = "Compra.ObtenerPorHashEstado", query = "select c from Compra c where c.codigoCabecera = :codigoCabecera and c.hashRegistroDetalle = :hash and c.estadoCarga = :estadoCarga") })
public class Compra implements Serializable {

    private static final long serialVersionUID = 1L;

    // The primary key is a String with no generator, so the caller must fill it in before persist.
    // A second purchase with the same value clashes with the existing key instead of creating a
    // new row.
    @Id
    @Column(name = "HASH_COMPRAS")
    private String hashCompras;

    @Column(name = "RUC_CONTRIB_INFORMAN")
    private String rucContribInforman;

    @Column(name = "CODIGO_PERIODO_INFOR")
    private String codigoPeriodoInfor;

    @Column(name = "CODIGO_SECUENC_TRANS")
    private String codigoSecuencTrans;

    @Column(name = "NUMERO_DOCUMENTO")
    private String numeroDocumento;

    // With TemporalType.DATE only the calendar date is stored. Any time of day on the Date is
    // dropped on write, and the value reads back at midnight.
    @Column(name = "FECHA_EMISION_COMPRO")
    @Temporal(TemporalType.DATE)
    private Date fechaEmisionCompro;

    // Same DATE mapping as the emission date above: only year, month and day are kept.
    @Column(name = "FECHA_REGISTRO_CONTA")
    @Temporal(TemporalType.DATE)
    private Date fechaRegistroConta;

    @Column(name = "NUMERO_SERIE_COMPROB")
    private String numeroSerieComprob;

    // Unlike the Long retention sequentials below, this sequential is a String, so leading zeros
    // such as in 000045 are kept exactly as given.
    @Column(name = "NUMERO_SECUENC_COMPR")
    private String numeroSecuencCompr;

    @Column(name = "NUMERO_AUTOR_COMPRO")
    private String numeroAutorCompro;

    @Column(name = "IDENTI_CREDITO_TRIBU")
    private String identiCreditoTribu;

    // Amounts are BigDecimal, so compare them with compareTo rather than equals. BigDecimal.equals
    // also compares scale, so 2.0 and 2.00 are not equal under equals, but compareTo returns 0 for
    // them.
    @Column(name = "BASE_IMPONIBLE_GRABA")
    private BigDecimal baseImponibleGraba;

    // The Integer wrapper lets a missing code map to SQL NULL instead of reading back as 0, as a
    // primitive int would.
    @Column(name = "CODIGO_PORCENTAJ_IVA")
    private Integer codigoPorcentajIva;

    @Column(name = "BASE_IMPONIBLE_TARI0")
    private BigDecimal baseImponibleTari0;

    @Column(name = "MONTO_IVA")
    private BigDecimal montoIva;

    @Column(name = "MONTO_ICE")
    private BigDecimal montoIce;

    @Column(name = "MONTO_IVA_1")
    private BigDecimal montoIva1;

    @Column(name = "CODIGO_PORC_RET_IVA1")
    private Integer codigoPorcRetIva1;

    @Column(name = "MONTO_RETENCION_IVA1")
    private BigDecimal montoRetencionIva1;

    @Column(name = "MONTO_IVA2")
    private BigDecimal montoIva2;

    @Column(name = "CODIGO_PORC_RET_IVA2")
    private Integer codigoPorcRetIva2;

    @Column(name = "MONTO_RETENCION_IVA2")
    private BigDecimal montoRetencionIva2;

    @Column(name = "TRANS_DERECHO_DEVOLU")
    private String transDerechoDevolu;

    // This is one of three separate state columns (ESTADO, ESTADO_WB and ESTADO_CARGA). Only
    // estadoCarga is used by the named query, and this column is mapped independently of it.
    @Column(name = "ESTADO")
    private String estado;

    @Column(name = "MARCA_CGA")
    private String marcaCga;

    @Column(name = "CODIGO_TIPO_COMPROBA")
    private Integer codigoTipoComproba;

    @Column(name = "SECUENCIAL")
    private String secuencial;

    // DATE mapping: the time of day is not stored.
    @Column(name = "FECHA_CADUCIDAD")
    @Temporal(TemporalType.DATE)
    private Date fechaCaducidad;

    @Column(name = "BASE_IMPONIBLE_ICE")
    private BigDecimal baseImponibleIce;

    @Column(name = "PORCENTAJE_ICE")
    private BigDecimal porcentajeIce;

    @Column(name = "ESTABLEC_RETENCION")
    private String establecRetencion;

    @Column(name = "PUNTO_EMI_RETENCION")
    private String puntoEmiRetencion;

    // Held as a Long, so leading zeros are lost: a sequential written as 000123 reads back as 123.
    // The establishment and emission point next to it are Strings and keep theirs.
    @Column(name = "SECUENCIAL_RETENCION")
    private Long secuencialRetencion;

    @Column(name = "AUTORIZACION_RETENCION")
    private String autorizacionRetencion;

    // Also a Long, so any leading zeros in the modified document's number are not kept.
    @Column(name = "DOCUMENTO_MODIFICADO")
    private Long documentoModificado;

    // DATE mapping: only the calendar date is stored.
    @Column(name = "FECHA_EMIS_MODIFICADO")
    @Temporal(TemporalType.DATE)
    private Date fechaEmisModificado;

    @Column(name = "ESTABLEC_MODIFICADO")
    private String establecModificado;

    @Column(name = "PUNTO_EMI_MODIFICADO")
    private String puntoEmiModificado;

    @Column(name = "AUTORIZACION_MODIFICAD")
    private String autorizacionModificad;

    @Column(name = "NUMERO_CONTRATO_PP")
    private String numeroContratoPp;

    @Column(name = "MONTO_TITULO_ONEROSO")
    private BigDecimal montoTituloOneroso;

    @Column(name = "MONTO_TITULO_GRATUITO")
    private BigDecimal montoTituloGratuito;

    // A Long like the other sequentials: 000077 becomes 77.
    @Column(name = "SECUENCIAL_MODIFICADO")
    private Long secuencialModificado;

    @Column(name = "ESTADO_WB")
    private String estadoWb;

    // DATE mapping: the time of the retention emission is dropped.
    @Column(name = "FECHA_EMI_RETENCION")
    @Temporal(TemporalType.DATE)
    private Date fechaEmiRetencion;

    // A second retention group: establishment, emission point, sequential, authorization and date,
    // with the same types as the first group, each stored in its own column ending in _2.
    @Column(name = "ESTABLEC_RETENCION_2")
    private String establecRetencion2;

    @Column(name = "PUNTO_EMI_RETENCION_2")
    private String puntoEmiRetencion2;

    // A Long like secuencialRetencion, so leading zeros are dropped here too.
    @Column(name = "SECUENCIAL_RETENCION_2")
    private Long secuencialRetencion2;

    @Column(name = "AUTORIZACION_RETENCION_2")
    private String autorizacionRetencion2;

    // DATE mapping: only the date part is stored.
    @Column(name = "FECHA_EMI_RETENCION_2")
    @Temporal(TemporalType.DATE)
    private Date fechaEmiRetencion2;

    @Column(name = "BASE_NO_GRAVA_IVA")
    private BigDecimal baseNoGravaIva;

    @Column(name = "VALOR_RETENCION_SERVICIO100")
    private BigDecimal valorRetencionServicio100;

    @Column(name = "ANIO")
    private Integer anio;

    @Column(name = "CODIGO_OPERATIVO")
    private String codigoOperativo;

    // DATE mapping: the load time of day is not kept, only the day.
    @Column(name = "FECHA_CARGA")
    @Temporal(TemporalType.DATE)
    private Date fechaCarga;

    @Column(name = "INFORMANTE")
    private String informante;

    @Column(name = "PERIODO")
    private Integer periodo;

    @Column(name = "TIPO_PROVEEDOR")
    private Integer tipoProveedor;

    @Column(name = "PARTE_RELACIONADA")
    private String parteRelacionada;

    @Column(name = "FORMAS_PAGO")
    private String formasPago;

    // A plain Long column, not a JPA relationship. No AtsCabecera is loaded with the purchase,
    // nothing cascades between them, and the value matches a header only as far as the caller sets
    // it to that header's codigoCabecera.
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

    public String getHashCompras() {
        return hashCompras;
    }

    // The id has no generator, so this setter is the only way a purchase gets its key. JPA does
    // not support changing the id of a managed entity, so call it only before persist.
    public void setHashCompras(String hashCompras) {
        this.hashCompras = hashCompras;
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

    // Returns the entity's own mutable Date, not a copy, so calling setTime on the result changes
    // the entity's value as well.
    public Date getFechaEmisionCompro() {
        return fechaEmisionCompro;
    }

    // Stores the caller's Date object itself, so later changes the caller makes to that object
    // appear in the entity.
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

    public String getNumeroAutorCompro() {
        return numeroAutorCompro;
    }

    public void setNumeroAutorCompro(String numeroAutorCompro) {
        this.numeroAutorCompro = numeroAutorCompro;
    }

    public String getIdentiCreditoTribu() {
        return identiCreditoTribu;
    }

    public void setIdentiCreditoTribu(String identiCreditoTribu) {
        this.identiCreditoTribu = identiCreditoTribu;
    }

    // Returns the stored BigDecimal. BigDecimal is immutable, so callers cannot alter the entity's
    // amount through it.
    public BigDecimal getBaseImponibleGraba() {
        return baseImponibleGraba;
    }

    public void setBaseImponibleGraba(BigDecimal baseImponibleGraba) {
        this.baseImponibleGraba = baseImponibleGraba;
    }

    public Integer getCodigoPorcentajIva() {
        return codigoPorcentajIva;
    }

    public void setCodigoPorcentajIva(Integer codigoPorcentajIva) {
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

    public BigDecimal getMontoIva1() {
        return montoIva1;
    }

    public void setMontoIva1(BigDecimal montoIva1) {
        this.montoIva1 = montoIva1;
    }

    public Integer getCodigoPorcRetIva1() {
        return codigoPorcRetIva1;
    }

    public void setCodigoPorcRetIva1(Integer codigoPorcRetIva1) {
        this.codigoPorcRetIva1 = codigoPorcRetIva1;
    }

    public BigDecimal getMontoRetencionIva1() {
        return montoRetencionIva1;
    }

    public void setMontoRetencionIva1(BigDecimal montoRetencionIva1) {
        this.montoRetencionIva1 = montoRetencionIva1;
    }

    public BigDecimal getMontoIva2() {
        return montoIva2;
    }

    public void setMontoIva2(BigDecimal montoIva2) {
        this.montoIva2 = montoIva2;
    }

    public Integer getCodigoPorcRetIva2() {
        return codigoPorcRetIva2;
    }

    public void setCodigoPorcRetIva2(Integer codigoPorcRetIva2) {
        this.codigoPorcRetIva2 = codigoPorcRetIva2;
    }

    public BigDecimal getMontoRetencionIva2() {
        return montoRetencionIva2;
    }

    public void setMontoRetencionIva2(BigDecimal montoRetencionIva2) {
        this.montoRetencionIva2 = montoRetencionIva2;
    }

    public String getTransDerechoDevolu() {
        return transDerechoDevolu;
    }

    public void setTransDerechoDevolu(String transDerechoDevolu) {
        this.transDerechoDevolu = transDerechoDevolu;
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

    public Integer getCodigoTipoComproba() {
        return codigoTipoComproba;
    }

    public void setCodigoTipoComproba(Integer codigoTipoComproba) {
        this.codigoTipoComproba = codigoTipoComproba;
    }

    public String getSecuencial() {
        return secuencial;
    }

    public void setSecuencial(String secuencial) {
        this.secuencial = secuencial;
    }

    public Date getFechaCaducidad() {
        return fechaCaducidad;
    }

    public void setFechaCaducidad(Date fechaCaducidad) {
        this.fechaCaducidad = fechaCaducidad;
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

    public Long getDocumentoModificado() {
        return documentoModificado;
    }

    public void setDocumentoModificado(Long documentoModificado) {
        this.documentoModificado = documentoModificado;
    }

    public Date getFechaEmisModificado() {
        return fechaEmisModificado;
    }

    public void setFechaEmisModificado(Date fechaEmisModificado) {
        this.fechaEmisModificado = fechaEmisModificado;
    }

    public String getEstablecModificado() {
        return establecModificado;
    }

    public void setEstablecModificado(String establecModificado) {
        this.establecModificado = establecModificado;
    }

    public String getPuntoEmiModificado() {
        return puntoEmiModificado;
    }

    public void setPuntoEmiModificado(String puntoEmiModificado) {
        this.puntoEmiModificado = puntoEmiModificado;
    }

    public String getAutorizacionModificad() {
        return autorizacionModificad;
    }

    public void setAutorizacionModificad(String autorizacionModificad) {
        this.autorizacionModificad = autorizacionModificad;
    }

    public String getNumeroContratoPp() {
        return numeroContratoPp;
    }

    public void setNumeroContratoPp(String numeroContratoPp) {
        this.numeroContratoPp = numeroContratoPp;
    }

    public BigDecimal getMontoTituloOneroso() {
        return montoTituloOneroso;
    }

    public void setMontoTituloOneroso(BigDecimal montoTituloOneroso) {
        this.montoTituloOneroso = montoTituloOneroso;
    }

    public BigDecimal getMontoTituloGratuito() {
        return montoTituloGratuito;
    }

    public void setMontoTituloGratuito(BigDecimal montoTituloGratuito) {
        this.montoTituloGratuito = montoTituloGratuito;
    }

    public Long getSecuencialModificado() {
        return secuencialModificado;
    }

    public void setSecuencialModificado(Long secuencialModificado) {
        this.secuencialModificado = secuencialModificado;
    }

    public String getEstadoWb() {
        return estadoWb;
    }

    public void setEstadoWb(String estadoWb) {
        this.estadoWb = estadoWb;
    }

    public Date getFechaEmiRetencion() {
        return fechaEmiRetencion;
    }

    public void setFechaEmiRetencion(Date fechaEmiRetencion) {
        this.fechaEmiRetencion = fechaEmiRetencion;
    }

    public String getEstablecRetencion2() {
        return establecRetencion2;
    }

    public void setEstablecRetencion2(String establecRetencion2) {
        this.establecRetencion2 = establecRetencion2;
    }

    public String getPuntoEmiRetencion2() {
        return puntoEmiRetencion2;
    }

    public void setPuntoEmiRetencion2(String puntoEmiRetencion2) {
        this.puntoEmiRetencion2 = puntoEmiRetencion2;
    }

    public Long getSecuencialRetencion2() {
        return secuencialRetencion2;
    }

    public void setSecuencialRetencion2(Long secuencialRetencion2) {
        this.secuencialRetencion2 = secuencialRetencion2;
    }

    public String getAutorizacionRetencion2() {
        return autorizacionRetencion2;
    }

    public void setAutorizacionRetencion2(String autorizacionRetencion2) {
        this.autorizacionRetencion2 = autorizacionRetencion2;
    }

    public Date getFechaEmiRetencion2() {
        return fechaEmiRetencion2;
    }

    public void setFechaEmiRetencion2(Date fechaEmiRetencion2) {
        this.fechaEmiRetencion2 = fechaEmiRetencion2;
    }

    public BigDecimal getBaseNoGravaIva() {
        return baseNoGravaIva;
    }

    public void setBaseNoGravaIva(BigDecimal baseNoGravaIva) {
        this.baseNoGravaIva = baseNoGravaIva;
    }

    public BigDecimal getValorRetencionServicio100() {
        return valorRetencionServicio100;
    }

    public void setValorRetencionServicio100(BigDecimal valorRetencionServicio100) {
        this.valorRetencionServicio100 = valorRetencionServicio100;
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

    public Date getFechaCarga() {
        return fechaCarga;
    }

    public void setFechaCarga(Date fechaCarga) {
        this.fechaCarga = fechaCarga;
    }

    public String getInformante() {
        return informante;
    }

    public void setInformante(String informante) {
        this.informante = informante;
    }

    public Integer getPeriodo() {
        return periodo;
    }

    public void setPeriodo(Integer periodo) {
        this.periodo = periodo;
    }

    public Integer getTipoProveedor() {
        return tipoProveedor;
    }

    public void setTipoProveedor(Integer tipoProveedor) {
        this.tipoProveedor = tipoProveedor;
    }

    public String getParteRelacionada() {
        return parteRelacionada;
    }

    public void setParteRelacionada(String parteRelacionada) {
        this.parteRelacionada = parteRelacionada;
    }

    public String getFormasPago() {
        return formasPago;
    }

    public void setFormasPago(String formasPago) {
        this.formasPago = formasPago;
    }

    // Returns null when no header was set. Such a row can never be found through
    // ObtenerPorHashEstado, since = against null matches nothing.
    public Long getCodigoCabecera() {
        return codigoCabecera;
    }

    // Takes a Long wrapper while AtsCabecera.getCodigoCabecera returns a primitive long, which is
    // autoboxed when passed here. If read before the header is persisted, that value is 0 and
    // points to no real header.
    public void setCodigoCabecera(Long codigoCabecera) {
        this.codigoCabecera = codigoCabecera;
    }

    public String getEstadoCarga() {
        return estadoCarga;
    }

    // Stores the text verbatim with no enum mapping. ObtenerPorHashEstado matches it exactly, so a
    // different case or extra spaces hide the row from that query.
    public void setEstadoCarga(String estadoCarga) {
        this.estadoCarga = estadoCarga;
    }

    public String getHashRegistroDetalle() {
        return hashRegistroDetalle;
    }

    // Together with codigoCabecera and estadoCarga, this hash selects rows in
    // ObtenerPorHashEstado. If it is left null, the row is never returned by that query.
    public void setHashRegistroDetalle(String hashRegistroDetalle) {
        this.hashRegistroDetalle = hashRegistroDetalle;
    }

    public String getHistorialRegistroAnexo() {
        return historialRegistroAnexo;
    }

    // Replaces the whole string, and there is no append helper. Adding one annex code means
    // writing back the longer value, for example 10-25 becoming 10-25-31 in the hyphen-separated
    // form described on the field.
    public void setHistorialRegistroAnexo(String historialRegistroAnexo) {
        this.historialRegistroAnexo = historialRegistroAnexo;
    }
}
