/*
 * Maps one row of IVA_VALOR_FIDEICOMISOS, a single value of a trust. It holds a type code, total
 * and individual amounts, withholding percentage and withheld value, plus period data. It is a
 * passive JPA entity, with private mapped fields that the provider fills and getter and setter
 * pairs with no logic. The named query locates values by parent trust hash, source annex record
 * hash and load state.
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
 * Entity para la tabla IVA_VALOR_FIDEICOMISOS: un valor de un fideicomiso (detallefValor).
 */
@Entity
@Table(name = "IVA_VALOR_FIDEICOMISOS")
@NamedQueries({
        // Parameter hashFideicomiso binds to hashFideicomisos, and hash binds to
        // hashRegistroDetalle. The primary key hashValorFideicomiso takes no part, so every value
        // of one trust that shares a source record and state comes back in the returned list.
        @NamedQuery(name = "ValorFideicomiso.ObtenerPorHashEstado", query = "select v from ValorFideicomiso v where v.hashFideicomisos = :hashFideicomiso and v.hashRegistroDetalle = :hash and v.estadoCarga = :estadoCarga") })
public class ValorFideicomiso implements Serializable {

    private static final long serialVersionUID = 1L;

    // The String key has no @GeneratedValue, so the caller must assign hashValorFideicomiso before
    // persisting. A repeated value refers to the same entity.
    @Id
    @Column(name = "HASH_VALOR_FIDEICOMISO")
    private String hashValorFideicomiso;

    // A plain String pointing to the parent trust, not a mapped relationship. Loading a value
    // loads no parent, and nothing here checks that the parent exists.
    @Column(name = "HASH_FIDEICOMISOS")
    private String hashFideicomisos;

    @Column(name = "CODIGO_TIPO_FIDEICOMISO")
    private Long codigoTipoFideicomiso;

    // The four amounts are stored independently. No code here derives valorRetencion from
    // valorIndividual and porcentajeRetencion or checks them against totalFideicomiso, so the
    // values the caller sets are kept as given.
    @Column(name = "TOTAL_FIDEICOMISO")
    private BigDecimal totalFideicomiso;

    @Column(name = "VALOR_INDIVIDUAL")
    private BigDecimal valorIndividual;

    @Column(name = "PORCENTAJE_RETENCION")
    private BigDecimal porcentajeRetencion;

    @Column(name = "VALOR_RETENCION")
    private BigDecimal valorRetencion;

    @Column(name = "ESTADO")
    private String estado;

    @Column(name = "CODIGO_OPERATIVO")
    private String codigoOperativo;

    // Period and year are boxed Integers, so NULL columns come back as null. Unboxing one throws
    // NullPointerException.
    @Column(name = "PERIODO")
    private Integer periodo;

    @Column(name = "INFORMANTE")
    private String informante;

    @Column(name = "ANIO")
    private Integer anio;

    // TemporalType.DATE keeps only the calendar day. A time such as 09:45 set on this Date is gone
    // after reloading.
    @Column(name = "FECHA_CARGA")
    @Temporal(TemporalType.DATE)
    private Date fechaCarga;

    @Column(name = "SECUENCIAL")
    private String secuencial;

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

    public String getHashValorFideicomiso() {
        return hashValorFideicomiso;
    }

    public void setHashValorFideicomiso(String hashValorFideicomiso) {
        this.hashValorFideicomiso = hashValorFideicomiso;
    }

    public String getHashFideicomisos() {
        return hashFideicomisos;
    }

    public void setHashFideicomisos(String hashFideicomisos) {
        this.hashFideicomisos = hashFideicomisos;
    }

    public Long getCodigoTipoFideicomiso() {
        return codigoTipoFideicomiso;
    }

    public void setCodigoTipoFideicomiso(Long codigoTipoFideicomiso) {
        this.codigoTipoFideicomiso = codigoTipoFideicomiso;
    }

    public BigDecimal getTotalFideicomiso() {
        return totalFideicomiso;
    }

    public void setTotalFideicomiso(BigDecimal totalFideicomiso) {
        this.totalFideicomiso = totalFideicomiso;
    }

    public BigDecimal getValorIndividual() {
        return valorIndividual;
    }

    public void setValorIndividual(BigDecimal valorIndividual) {
        this.valorIndividual = valorIndividual;
    }

    public BigDecimal getPorcentajeRetencion() {
        return porcentajeRetencion;
    }

    public void setPorcentajeRetencion(BigDecimal porcentajeRetencion) {
        this.porcentajeRetencion = porcentajeRetencion;
    }

    public BigDecimal getValorRetencion() {
        return valorRetencion;
    }

    public void setValorRetencion(BigDecimal valorRetencion) {
        this.valorRetencion = valorRetencion;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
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

    // Returns the stored Date instance, not a copy, so changes made through it alter this entity.
    public Date getFechaCarga() {
        return fechaCarga;
    }

    public void setFechaCarga(Date fechaCarga) {
        this.fechaCarga = fechaCarga;
    }

    public String getSecuencial() {
        return secuencial;
    }

    public void setSecuencial(String secuencial) {
        this.secuencial = secuencial;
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
