/*
 * Maps IVA_TIPOS_TRANSACCIONES to a JPA entity with a string code and a description, listed sorted
 * by description or fetched by code.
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
 * Entity para la tabla IVA_TIPOS_TRANSACCIONES
 * 
 *
 */
@Entity
@Table(name = "IVA_TIPOS_TRANSACCIONES")
@NamedQueries({
		// findByCodigo upper-cases the stored code but not the parameter, so callers must pass
		// upper case: a stored "t1" matches "T1" and never "t1".
		@NamedQuery(name = "IvaTiposTransacciones.findAll", query = "select o from IvaTiposTransacciones o order by o.descripcion"),
		@NamedQuery(name = "IvaTiposTransacciones.findByCodigo", query = "select o from IvaTiposTransacciones o where upper(o.codigoTipoTransaccion)=:codigo") })
public class IvaTiposTransacciones implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "CODIGO_TIPO_TRANSACCION")
	private String codigoTipoTransaccion;

	private String descripcion;

	public IvaTiposTransacciones() {
	}

	// Builds a detached instance without loading from the table, such as the one
	// IvaSecuencialesTransacciones carries in its transient field.
	public IvaTiposTransacciones(String codigoTipoTransaccion, String descripcion) {
		this.codigoTipoTransaccion = codigoTipoTransaccion;
		this.descripcion = descripcion;
	}

	public String getCodigoTipoTransaccion() {
		return codigoTipoTransaccion;
	}

	public void setCodigoTipoTransaccion(String codigoTipoTransaccion) {
		this.codigoTipoTransaccion = codigoTipoTransaccion;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
}
