/*
 * Maps one reimbursement voucher row attached to a purchase, with a sequence-generated key, the
 * voucher's identifying data, its tax bases and taxes, and the load bookkeeping columns. The
 * purchase is referenced through the plain string codigoIvaCompras rather than a JPA association,
 * so this class never loads it. Its one named query works like the Pago lookup: hash and state are
 * matched by equality, and history by a LIKE pattern the caller supplies.
 */
package ec.gob.sri.anexo.ats.persistencia.api.modelo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity para la tabla RIG_ATS_REEMBOLSOS: un comprobante de reembolso de una compra.
 */
@Entity
@Table(name = "RIG_ATS_REEMBOLSOS")
@NamedQueries({
        // codigoAnexoAnterior is used as a LIKE pattern, so the caller adds any % wildcards
        // itself. A history of "7-12" matches "%-12" or "%12%" but not "12". A null hash or state
        // makes the equality tests match no row.
        @NamedQuery(name = "Reembolso.ObtenerPorHashEstado", query = "select r from Reembolso r where r.hashRegistroDetalle = :hash and r.estadoCarga = :estadoCarga and r.historialRegistroAnexo like :codigoAnexoAnterior") })
public class Reembolso implements Serializable {

    private static final long serialVersionUID = 1L;

    // allocationSize 1 makes each insert read the next value from the database sequence. The
    // primitive long stays 0 until the provider assigns it when the entity is persisted.
    @Id
    @SequenceGenerator(name = "RIG_SEQ_ATS_REEMBOLSOS", sequenceName = "RIG_SEQ_ATS_REEMBOLSOS", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RIG_SEQ_ATS_REEMBOLSOS")
    @Column(name = "CODIGO_REEMBOLSOS")
    private long codigoReembolsos;

    // A plain string column that ties the voucher to its purchase. Since no association is mapped,
    // removing or rekeying the purchase does not cascade to this row.
    @Column(name = "CODIGO_IVA_COMPRAS")
    private String codigoIvaCompras;

    // tipoIdProveedor, codigoTipoComprobante, codigoEstablecimiento and codigoPuntoEmision are
    // Integer columns, so leading zeros are not kept. numeroIdentificacion and
    // autorizacionComprobante are strings and do keep them.
    @Column(name = "TIPO_ID_PROVEEDOR")
    private Integer tipoIdProveedor;

    @Column(name = "NUMERO_IDENTIFICACION")
    private String numeroIdentificacion;

    @Column(name = "CODIGO_TIPO_COMPROBANTE")
    private Integer codigoTipoComprobante;

    @Column(name = "CODIGO_ESTABLECIMIENTO")
    private Integer codigoEstablecimiento;

    @Column(name = "CODIGO_PUNTO_EMISION")
    private Integer codigoPuntoEmision;

    // A Long wrapper, so a missing sequential number reads as null; as a number it also loses
    // leading zeros, like the Integer codes above.
    @Column(name = "SECUENCIAL_COMPROBANTE")
    private Long secuencialComprobante;

    // Only the calendar date is stored, and any time of day on the Date passed in is dropped when
    // written.
    @Column(name = "FECHA_EMISION_COMPROBANTE")
    @Temporal(TemporalType.DATE)
    private Date fechaEmisionComprobante;

    @Column(name = "AUTORIZACION_COMPROBANTE")
    private String autorizacionComprobante;

    // The three bases and the ICE and IVA amounts are separate BigDecimal columns. The entity does
    // not add them up or compute a tax from a base, so each keeps exactly the value set.
    @Column(name = "BASE_TARIFA_CERO")
    private BigDecimal baseTarifaCero;

    @Column(name = "BASE_TARIFA_NO_CERO")
    private BigDecimal baseTarifaNoCero;

    @Column(name = "BASE_NO_OBJETO_IVA")
    private BigDecimal baseNoObjetoIva;

    @Column(name = "MONTO_ICE")
    private BigDecimal montoIce;

    @Column(name = "MONTO_IVA")
    private BigDecimal montoIva;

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

    public long getCodigoReembolsos() {
        return codigoReembolsos;
    }

    public void setCodigoReembolsos(long codigoReembolsos) {
        this.codigoReembolsos = codigoReembolsos;
    }

    public String getCodigoIvaCompras() {
        return codigoIvaCompras;
    }

    public void setCodigoIvaCompras(String codigoIvaCompras) {
        this.codigoIvaCompras = codigoIvaCompras;
    }

    public Integer getTipoIdProveedor() {
        return tipoIdProveedor;
    }

    public void setTipoIdProveedor(Integer tipoIdProveedor) {
        this.tipoIdProveedor = tipoIdProveedor;
    }

    public String getNumeroIdentificacion() {
        return numeroIdentificacion;
    }

    public void setNumeroIdentificacion(String numeroIdentificacion) {
        this.numeroIdentificacion = numeroIdentificacion;
    }

    public Integer getCodigoTipoComprobante() {
        return codigoTipoComprobante;
    }

    public void setCodigoTipoComprobante(Integer codigoTipoComprobante) {
        this.codigoTipoComprobante = codigoTipoComprobante;
    }

    public Integer getCodigoEstablecimiento() {
        return codigoEstablecimiento;
    }

    public void setCodigoEstablecimiento(Integer codigoEstablecimiento) {
        this.codigoEstablecimiento = codigoEstablecimiento;
    }

    public Integer getCodigoPuntoEmision() {
        return codigoPuntoEmision;
    }

    public void setCodigoPuntoEmision(Integer codigoPuntoEmision) {
        this.codigoPuntoEmision = codigoPuntoEmision;
    }

    public Long getSecuencialComprobante() {
        return secuencialComprobante;
    }

    public void setSecuencialComprobante(Long secuencialComprobante) {
        this.secuencialComprobante = secuencialComprobante;
    }

    // Returns the held Date instance rather than a copy, so changes a caller makes to it alter
    // this entity.
    public Date getFechaEmisionComprobante() {
        return fechaEmisionComprobante;
    }

    public void setFechaEmisionComprobante(Date fechaEmisionComprobante) {
        this.fechaEmisionComprobante = fechaEmisionComprobante;
    }

    public String getAutorizacionComprobante() {
        return autorizacionComprobante;
    }

    public void setAutorizacionComprobante(String autorizacionComprobante) {
        this.autorizacionComprobante = autorizacionComprobante;
    }

    public BigDecimal getBaseTarifaCero() {
        return baseTarifaCero;
    }

    public void setBaseTarifaCero(BigDecimal baseTarifaCero) {
        this.baseTarifaCero = baseTarifaCero;
    }

    public BigDecimal getBaseTarifaNoCero() {
        return baseTarifaNoCero;
    }

    public void setBaseTarifaNoCero(BigDecimal baseTarifaNoCero) {
        this.baseTarifaNoCero = baseTarifaNoCero;
    }

    public BigDecimal getBaseNoObjetoIva() {
        return baseNoObjetoIva;
    }

    public void setBaseNoObjetoIva(BigDecimal baseNoObjetoIva) {
        this.baseNoObjetoIva = baseNoObjetoIva;
    }

    public BigDecimal getMontoIce() {
        return montoIce;
    }

    public void setMontoIce(BigDecimal montoIce) {
        this.montoIce = montoIce;
    }

    public BigDecimal getMontoIva() {
        return montoIva;
    }

    public void setMontoIva(BigDecimal montoIva) {
        this.montoIva = montoIva;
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
