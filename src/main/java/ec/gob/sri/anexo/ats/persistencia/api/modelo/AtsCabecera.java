/*
 * JPA entity for one row of RIG_ATS_CABECERA, the header of a received ATS annex: informant id,
 * year, month, number of establishments and their total sales. Its sequence-generated key is the
 * number that Compra rows hold in their CODIGO_RIG_ATS_CABECERA column. The named query finds
 * headers by the annex registration code.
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
 * Entity para la tabla RIG_ATS_CABECERA: la cabecera del anexo ATS recibido: informante, período y total de
 * ventas de sus establecimientos.
 */
@Entity
@Table(name = "RIG_ATS_CABECERA")
@NamedQueries({
        // The :codAnexo parameter is compared with = against codigoRigRegistroAnexo. Nothing in
        // this mapping makes that column unique, so the query can return zero, one or several
        // headers.
        @NamedQuery(name = "AtsCabecera.ObtenerPorCodigoAnexo", query = "select c from AtsCabecera c where c.codigoRigRegistroAnexo = :codAnexo") })
public class AtsCabecera implements Serializable {

    private static final long serialVersionUID = 1L;

    // allocationSize 1 makes the provider take one sequence value for each new header. The field
    // is a primitive long, so it reads 0 until the provider assigns that value during persistence.
    @Id
    @SequenceGenerator(name = "RIG_SEQ_ATS_CABECERA", sequenceName = "RIG_SEQ_ATS_CABECERA", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "RIG_SEQ_ATS_CABECERA")
    @Column(name = "CODIGO_RIG_ATS_CABECERA")
    private long codigoCabecera;

    // A Long wrapper, so a header without an annex code maps to SQL NULL. Such a header is never
    // returned by ObtenerPorCodigoAnexo.
    @Column(name = "CODIGO_RIG_REGISTRO_ANEXO")
    private Long codigoRigRegistroAnexo;

    @Column(name = "ID_INFORMANTE")
    private String idInformante;

    @Column(name = "ANIO")
    private Integer anio;

    @Column(name = "MES")
    private Integer mes;

    @Column(name = "NUM_ESTABLECIMIENTOS_RUC")
    private Integer numEstablecimientosRuc;

    // Kept as BigDecimal so the sales total keeps exact decimal digits.
    @Column(name = "TOTAL_VENTAS_ESTABLEC")
    private BigDecimal totalVentasEstablec;

    public long getCodigoCabecera() {
        return codigoCabecera;
    }

    public void setCodigoCabecera(long codigoCabecera) {
        this.codigoCabecera = codigoCabecera;
    }

    public Long getCodigoRigRegistroAnexo() {
        return codigoRigRegistroAnexo;
    }

    public void setCodigoRigRegistroAnexo(Long codigoRigRegistroAnexo) {
        this.codigoRigRegistroAnexo = codigoRigRegistroAnexo;
    }

    public String getIdInformante() {
        return idInformante;
    }

    public void setIdInformante(String idInformante) {
        this.idInformante = idInformante;
    }

    public Integer getAnio() {
        return anio;
    }

    public void setAnio(Integer anio) {
        this.anio = anio;
    }

    public Integer getMes() {
        return mes;
    }

    public void setMes(Integer mes) {
        this.mes = mes;
    }

    public Integer getNumEstablecimientosRuc() {
        return numEstablecimientosRuc;
    }

    public void setNumEstablecimientosRuc(Integer numEstablecimientosRuc) {
        this.numEstablecimientosRuc = numEstablecimientosRuc;
    }

    public BigDecimal getTotalVentasEstablec() {
        return totalVentasEstablec;
    }

    public void setTotalVentasEstablec(BigDecimal totalVentasEstablec) {
        this.totalVentasEstablec = totalVentasEstablec;
    }
}
