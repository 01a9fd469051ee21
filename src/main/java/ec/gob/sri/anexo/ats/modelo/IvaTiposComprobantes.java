/*
 * Maps IVA_TIPOS_COMPROBANTES to a JPA entity with a string code and a description. It serves as a
 * lookup list sorted by description or fetched by code.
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
 * Entity para la tabla IVA_TIPOS_COMPROBANTES
 * 
 *
 */
@Entity
@Table(name = "IVA_TIPOS_COMPROBANTES")
@NamedQueries({
		// findByCodigo applies upper() to the stored code only, so a lower-case parameter never
		// matches, while "A1" matches a stored "a1".
		@NamedQuery(name = "IvaTiposComprobantes.findAll", query = "select o from IvaTiposComprobantes o order by o.descripcion"),
		@NamedQuery(name = "IvaTiposComprobantes.findByCodigo", query = "select o from IvaTiposComprobantes o where upper(o.codigoTipoComprobante)=:codigo") })
public class IvaTiposComprobantes implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "CODIGO_TIPO_COMPROBANTE")
	private String codigoTipoComprobante;

	private String descripcion;

	public IvaTiposComprobantes() {
	}

	// Builds an instance without touching the database, for example to attach to
	// IvaSecuencialesComprobantes as its transient voucher type.
	public IvaTiposComprobantes(String codigoTipoComprobante, String descripcion) {
		this.codigoTipoComprobante = codigoTipoComprobante;
		this.descripcion = descripcion;
	}

	public String getCodigoTipoComprobante() {
		return codigoTipoComprobante;
	}

	public void setCodigoTipoComprobante(String codigoTipoComprobante) {
		this.codigoTipoComprobante = codigoTipoComprobante;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	
}
