/*
 * Maps one payment row, keyed by a database sequence, that holds where a payment goes and its tax
 * flags, plus one lookup by source hash, load state and annex history. The row carries no JPA
 * association: origenPago and codigoOrigen are plain columns, so any link to another row is kept
 * only by the calling code and loading a payment never loads anything else.
 */
package ec.gob.sri.anexo.ats.persistencia.api.modelo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * Entity para la tabla RIG_ATS_PAGOS: el pago (pagoExterior) de una compra, de un recap o de un valor de
 * fideicomiso.
 */
@Entity
@Table(name = "RIG_ATS_PAGOS")
@NamedQueries({
        // The history column is compared with LIKE, so the value bound to codigoAnexoAnterior must
        // carry its own % wildcards; without them it matches only a history equal to that exact
        // text. For example, a history of "10-25" is matched by "%25%" but not by "25". A null
        // hash or state matches no row.
        @NamedQuery(name = "Pago.ObtenerPorHashEstado", query = "select p from Pago p where p.hashRegistroDetalle = :hash and p.estadoCarga = :estadoCarga and p.historialRegistroAnexo like :codigoAnexoAnterior") })
public class Pago implements Serializable {

    private static final long serialVersionUID = 1L;

    // With allocationSize 1, each insert draws one value from the database sequence and no block
    // of ids is cached in memory. As a primitive long, the field reads 0 until the provider
    // assigns the id when the entity is persisted.
    @Id
    @SequenceGenerator(name = "RIG_SEQ_ATS_PAGOS", sequenceName = "RIG_SEQ_ATS_PAGOS", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RIG_SEQ_ATS_PAGOS")
    @Column(name = "CODIGO_PAGOS")
    private long codigoPagos;

    // An Integer wrapper rather than int, so a missing column value stays null instead of becoming
    // 0.
    @Column(name = "ORIGEN_PAGO")
    private Integer origenPago;

    @Column(name = "CODIGO_ORIGEN")
    private String codigoOrigen;

    @Column(name = "TIPO_DESTINO_PAGO")
    private Integer tipoDestinoPago;

    @Column(name = "PAIS_PAGO")
    private String paisPago;

    // Stored as given; nothing in this class limits these string flags to a fixed set of values.
    @Column(name = "DOBLE_TRIBUTACION")
    private String dobleTributacion;

    @Column(name = "SUJETO_RETENCION")
    private String sujetoRetencion;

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

    public long getCodigoPagos() {
        return codigoPagos;
    }

    public void setCodigoPagos(long codigoPagos) {
        this.codigoPagos = codigoPagos;
    }

    public Integer getOrigenPago() {
        return origenPago;
    }

    public void setOrigenPago(Integer origenPago) {
        this.origenPago = origenPago;
    }

    public String getCodigoOrigen() {
        return codigoOrigen;
    }

    public void setCodigoOrigen(String codigoOrigen) {
        this.codigoOrigen = codigoOrigen;
    }

    public Integer getTipoDestinoPago() {
        return tipoDestinoPago;
    }

    public void setTipoDestinoPago(Integer tipoDestinoPago) {
        this.tipoDestinoPago = tipoDestinoPago;
    }

    public String getPaisPago() {
        return paisPago;
    }

    public void setPaisPago(String paisPago) {
        this.paisPago = paisPago;
    }

    public String getDobleTributacion() {
        return dobleTributacion;
    }

    public void setDobleTributacion(String dobleTributacion) {
        this.dobleTributacion = dobleTributacion;
    }

    public String getSujetoRetencion() {
        return sujetoRetencion;
    }

    public void setSujetoRetencion(String sujetoRetencion) {
        this.sujetoRetencion = sujetoRetencion;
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
