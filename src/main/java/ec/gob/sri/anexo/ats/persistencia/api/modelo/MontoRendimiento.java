/*
 * Maps one stored amount row of a financial yield, linked to a withholding receipt, and offers two
 * named lookups that find rows by their source-record hash and load state. Both queries need every
 * named parameter bound, and a JPQL equality against a null parameter is never true, so a null
 * hash or state gives an empty result rather than all rows. The entity holds plain values with no
 * checks, so callers set the key, state, hash and history before persisting.
 */
package ec.gob.sri.anexo.ats.persistencia.api.modelo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Entity para la tabla RIG_ATS_MONTOS_RENDIMIENTO: un monto de un rendimiento financiero: ahorro de persona
 * natural (ahorroPN), cuenta exenta (ctaExenta) o retención (detalleAirRen).
 */
@Entity
@Table(name = "RIG_ATS_MONTOS_RENDIMIENTO")
@NamedQueries({
        // Compares codigoIrfRendimientos with the parameter named hashRendimiento, together with
        // the detail hash, the load state and the yield type, and all four must be bound. The
        // second query reaches the receipt code through the comprobanteRetencion association,
        // which acts as an inner join, so rows with a null receipt link never match it; it also
        // does not filter on tipoRendimiento.
        @NamedQuery(name = "MontoRendimiento.ObtenerPorRendimientoHashEstado", query = "select m from MontoRendimiento m where m.codigoIrfRendimientos = :hashRendimiento and m.hashRegistroDetalle = :hash and m.estadoCarga = :estadoCarga and m.tipoRendimiento = :tipoRendimiento"),
        @NamedQuery(name = "MontoRendimiento.ObtenerPorComprobanteHashEstado", query = "select m from MontoRendimiento m where m.comprobanteRetencion.codigoComprobantesRetencion = :codigoComprobante and m.hashRegistroDetalle = :hash and m.estadoCarga = :estadoCarga") })
public class MontoRendimiento implements Serializable {

    private static final long serialVersionUID = 1L;

    // No generated value is declared, so the caller must assign this string key before persist,
    // and two rows given the same key clash on the primary key.
    @Id
    @Column(name = "CODIGO_MONTOS_RENDIMIENTO")
    private String codigoMontosRendimiento;

    // Stored as a foreign-key column and, by the JPA default for many-to-one, loaded eagerly with
    // the amount. No cascade is declared, so the receipt must already be managed or be persisted
    // on its own.
    @ManyToOne
    @JoinColumn(name = "CODIGO_COMPROBANTES_RETENCION")
    private ComprobanteRetencion comprobanteRetencion;

    // A plain string column rather than an association, so the link it holds stays consistent only
    // through the code that sets it.
    @Column(name = "CODIGO_IRF_RENDIMIENTOS")
    private String codigoIrfRendimientos;

    @Column(name = "TIPO_RENDIMIENTO")
    private String tipoRendimiento;

    // BigDecimal keeps the exact decimal value read from the column, and this class does no
    // rounding.
    @Column(name = "TOTAL_DEPOSITO")
    private BigDecimal totalDeposito;

    @Column(name = "RENDIMIENTO_GENERADO")
    private BigDecimal rendimientoGenerado;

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

    public String getCodigoMontosRendimiento() {
        return codigoMontosRendimiento;
    }

    public void setCodigoMontosRendimiento(String codigoMontosRendimiento) {
        this.codigoMontosRendimiento = codigoMontosRendimiento;
    }

    public ComprobanteRetencion getComprobanteRetencion() {
        return comprobanteRetencion;
    }

    public void setComprobanteRetencion(ComprobanteRetencion comprobanteRetencion) {
        this.comprobanteRetencion = comprobanteRetencion;
    }

    public String getCodigoIrfRendimientos() {
        return codigoIrfRendimientos;
    }

    public void setCodigoIrfRendimientos(String codigoIrfRendimientos) {
        this.codigoIrfRendimientos = codigoIrfRendimientos;
    }

    public String getTipoRendimiento() {
        return tipoRendimiento;
    }

    public void setTipoRendimiento(String tipoRendimiento) {
        this.tipoRendimiento = tipoRendimiento;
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
