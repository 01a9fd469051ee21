/*
 * JPA entity for one row of RIG_ATS_VENTAS_ESTABLECIMIENTO. Each row holds the sales total of one
 * establishment under an ATS header (codigoCabecera), along with the load state, the detail hash
 * and the annex history that recharges use to track a record across annexes. Its primary key comes
 * from a database sequence. The single named query finds the rows of a header whose detail hash
 * and load state match the given values.
 */
package ec.gob.sri.anexo.ats.persistencia.api.modelo;

import java.io.Serializable;
import java.math.BigDecimal;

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
 * Entity para la tabla RIG_ATS_VENTAS_ESTABLECIMIENTO: las ventas de un establecimiento (ventaEst).
 */
@Entity
@Table(name = "RIG_ATS_VENTAS_ESTABLECIMIENTO")
@NamedQueries({
        // All three parameters are compared with =, so a caller must bind codigoCabecera, hash and
        // estadoCarga. For example, estadoCarga = 'CDEF' returns only the current version of a
        // record, not the ones marked SUS or ELIM.
        @NamedQuery(name = "VentaEstablecimiento.ObtenerPorHashEstado", query = "select v from VentaEstablecimiento v where v.codigoCabecera = :codigoCabecera and v.hashRegistroDetalle = :hash and v.estadoCarga = :estadoCarga") })
public class VentaEstablecimiento implements Serializable {

    private static final long serialVersionUID = 1L;

    // With allocationSize 1, each insert takes the next sequence value directly with no cached
    // block, so ids match the sequence one to one.
    @Id
    @SequenceGenerator(name = "RIG_SEQ_ATS_VENTAS_ESTAB", sequenceName = "RIG_SEQ_ATS_VENTAS_ESTAB", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RIG_SEQ_ATS_VENTAS_ESTAB")
    @Column(name = "CODIGO_VENTAS_ESTABLECIMIENTO")
    private long codigoVentasEstablecimiento;

    // The header code is stored as a plain Long column, not a JPA relationship, so nothing links
    // or cascades to the header entity.
    @Column(name = "CODIGO_RIG_ATS_CABECERA")
    private Long codigoCabecera;

    @Column(name = "CODIGO_ESTABLECIMIENTO")
    private Long codigoEstablecimiento;

    // BigDecimal keeps the exact decimal amount of the column; compare values with compareTo,
    // because equals also compares scale (100.0 vs 100.00).
    @Column(name = "TOTAL_VENTAS")
    private BigDecimal totalVentas;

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

    // Because the field is a primitive long, it reads 0 until the persistence provider assigns a
    // sequence value on persist.
    public long getCodigoVentasEstablecimiento() {
        return codigoVentasEstablecimiento;
    }

    public void setCodigoVentasEstablecimiento(long codigoVentasEstablecimiento) {
        this.codigoVentasEstablecimiento = codigoVentasEstablecimiento;
    }

    public Long getCodigoCabecera() {
        return codigoCabecera;
    }

    public void setCodigoCabecera(Long codigoCabecera) {
        this.codigoCabecera = codigoCabecera;
    }

    public Long getCodigoEstablecimiento() {
        return codigoEstablecimiento;
    }

    public void setCodigoEstablecimiento(Long codigoEstablecimiento) {
        this.codigoEstablecimiento = codigoEstablecimiento;
    }

    public BigDecimal getTotalVentas() {
        return totalVentas;
    }

    public void setTotalVentas(BigDecimal totalVentas) {
        this.totalVentas = totalVentas;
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
