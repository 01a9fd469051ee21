/*
 * Maps each row of the document-types table to a JPA entity keyed by an integer code, with a
 * required description and an optional activo text column, all read and written through plain
 * getters and setters.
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
 * Entity para la tabla ADM_TIPOS_DOCUMENTOS
 * 
 *
 */
@Entity
@Table(name = "ADM_TIPOS_DOCUMENTOS")
@NamedQueries({
		// findAll returns rows ordered by descripcion; findByCodigo casts the :codigo parameter to
		// integer before comparing it with the integer primary key.
		@NamedQuery(name = "TiposDocumentos.findAll", query = "select o from TiposDocumentos o order by o.descripcion"),
		@NamedQuery(name = "TiposDocumentos.findByCodigo", query = "select o from TiposDocumentos o where o.codigo=cast(:codigo as integer)") })
public class TiposDocumentos implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "CODIGO", nullable = false)
	private Integer codigo;

	@Column(name = "DESCRIPCION", nullable = false)
	private String descripcion;

	@Column(name = "ACTIVO")
	private String activo;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getActivo() {
		return activo;
	}

	public void setActivo(String activo) {
		this.activo = activo;
	}

}
