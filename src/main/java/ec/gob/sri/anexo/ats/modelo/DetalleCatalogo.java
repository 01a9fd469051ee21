/*
 * Maps rows of RIG_DETALLE_CATALOGO to a plain JPA entity keyed by a numeric code, with two named
 * queries: one lists entries and one looks up a single entry.
 */
package ec.gob.sri.anexo.ats.modelo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Entity para la tabla RIG_DETALLE_CATALOGO
 * 
 *
 */
@Entity
@Table(name = "RIG_DETALLE_CATALOGO")
@NamedQueries({
		// findAll returns only the rows whose catalog type column equals 18, sorted by name;
		// findByCodigo casts its parameter to long so it compares against the numeric key.
		@NamedQuery(name = "DetalleCatalogo.findAll", query = "select o from DetalleCatalogo o where o.codigoCatalogoTipo=18 order by o.nombreDetalleCatalogo"),
		@NamedQuery(name = "DetalleCatalogo.findByCodigo", query = "select o from DetalleCatalogo o where o.codigoDetalleCatalogo=cast(:codigo as long)")})
public class DetalleCatalogo implements Serializable {
	 
	private static final long serialVersionUID = 1L;
 	// Primitive long fields start at 0 on a new instance rather than null, so an unset key or type
 	// reads as 0.
 	@Id
	@Column(name="CODIGO_DETALLE_CATALOGO")
	private long codigoDetalleCatalogo;
	
	@Column(name="NOMBRE_DETALLE_CATALOGO")
	private String nombreDetalleCatalogo ;
	
	@Column(name="CODIGO_CATALOGO_TIPO")
	private long codigoCatalogoTipo;

	public long getCodigoDetalleCatalogo() {
		return codigoDetalleCatalogo;
	}

	public void setCodigoDetalleCatalogo(long codigoDetalleCatalogo) {
		this.codigoDetalleCatalogo = codigoDetalleCatalogo;
	}

	public String getNombreDetalleCatalogo() {
		return nombreDetalleCatalogo;
	}

	public void setNombreDetalleCatalogo(String nombreDetalleCatalogo) {
		this.nombreDetalleCatalogo = nombreDetalleCatalogo;
	}

	public long getCodigoCatalogoTipo() {
		return codigoCatalogoTipo;
	}

	public void setCodigoCatalogoTipo(long codigoCatalogoTipo) {
		this.codigoCatalogoTipo = codigoCatalogoTipo;
	}
	
}
