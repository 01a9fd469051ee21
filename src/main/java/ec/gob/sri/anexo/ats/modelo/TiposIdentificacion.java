/*
 * Maps ADM_TIPOS_IDENTIFICACION to a JPA entity with a code, an optional abbreviation and a
 * required description. It is listed by description or fetched by code.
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
 * Entity para la tabla ADM_TIPOS_IDENTIFICACION
 * 
 *
 */
@Entity
@Table(name = "ADM_TIPOS_IDENTIFICACION")
@NamedQueries({
		// findByCodigo compares the upper-cased stored code with the parameter as given, so the
		// parameter must be upper case to match.
		@NamedQuery(name = "TiposIdentificacion.findAll", query = "select o from TiposIdentificacion o order by o.descripcion"),
		@NamedQuery(name = "TiposIdentificacion.findByCodigo", query = "select o from TiposIdentificacion o where upper(o.codigoIdentificacion)=:codigo") })
public class TiposIdentificacion implements Serializable {

	private static final long serialVersionUID = 1L;

	// Only the implicit default constructor exists, and JPA relies on it to instantiate loaded
	// rows; adding another constructor means also declaring a no-argument one, as the other
	// entities here do.
	@Id
	@Column(name = "CODIGO_IDENTIFICACION", nullable = false)
	private String codigoIdentificacion;

	@Column(name = "ABREVIACION")
	private String abreviacion;

	@Column(name = "DESCRIPCION", nullable = false)
	private String descripcion;

	public String getCodigoIdentificacion() {
		return codigoIdentificacion;
	}

	public void setCodigoIdentificacion(String codigoIdentificacion) {
		this.codigoIdentificacion = codigoIdentificacion;
	}

	public String getAbreviacion() {
		return abreviacion;
	}

	public void setAbreviacion(String abreviacion) {
		this.abreviacion = abreviacion;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
}
