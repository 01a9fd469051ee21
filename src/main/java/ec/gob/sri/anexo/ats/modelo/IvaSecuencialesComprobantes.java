/*
 * Maps IVA_SECUENCIALES_COMPROBANTES to a JPA entity whose persisted columns hold its key, a state
 * by enum name, and the codes of a voucher type and a tax credit as plain strings. The related
 * objects and a state label sit in transient fields that the table never stores. Codes and objects
 * are therefore kept apart: setting an object does not change its code column, and setting a code
 * does not change the object. Named queries list all rows and compute the next key.
 */
package ec.gob.sri.anexo.ats.modelo;

import ec.gob.sri.anexo.ats.modelo.enums.EstadoEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Entity para la tabla IVA_SECUENCIALES_COMPROBANTES
 * 
 *
 */
@Entity
@Table(name = "IVA_SECUENCIALES_COMPROBANTES")
@NamedQueries({
		// The next key is the numeric maximum of the string keys plus one, so "99" and "100" give
		// 101; an empty table gives null.
		@NamedQuery(name = "IvaSecuencialesComprobantes.findAll", query = "select o from IvaSecuencialesComprobantes o"),
		@NamedQuery(name = "IvaSecuencialesComprobantes.buscarPkSiguiente", query = "select max(to_number(o.codigoSecuencCompro))+1 from IvaSecuencialesComprobantes o") })
public class IvaSecuencialesComprobantes implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "CODIGO_SECUENC_COMPRO", unique = true, nullable = false)
	private String codigoSecuencCompro;

	@Enumerated(EnumType.STRING)
	private EstadoEnum estado;

	// Holds the code as text only, with no mapped relation, so a caller resolves it to an
	// IvaTiposComprobantes separately, for instance through that entity's findByCodigo query.
	@Column(name = "CODIGO_TIPO_COMPROBANTE")
	private String codigoTipoComprobante;

	@Column(name = "CODIGO_CREDITO_TRIBUTARIO")
	private String codigoCreditoTributario;

	@Transient
	private IvaTiposComprobantes ivaTipoComprobante;

	@Transient
	private IvaCreditosTributario ivaCreditoTributario;

	@Transient
	private String estadoDescripcion;

	public IvaSecuencialesComprobantes() {
	}

	// Fills the key and the transient objects only; estado and both code columns stay null until
	// their setters are called.
	public IvaSecuencialesComprobantes(String codigoSecuencCompro, IvaTiposComprobantes ivaTipoComprobante,
			IvaCreditosTributario ivaCreditoTributario, String estadoDescripcion) {
		this.codigoSecuencCompro = codigoSecuencCompro;
		this.ivaTipoComprobante = ivaTipoComprobante;
		this.ivaCreditoTributario = ivaCreditoTributario;
		this.estadoDescripcion = estadoDescripcion;
	}

	public String getCodigoSecuencCompro() {
		return codigoSecuencCompro;
	}

	public void setCodigoSecuencCompro(String codigoSecuencCompro) {
		this.codigoSecuencCompro = codigoSecuencCompro;
	}

	public EstadoEnum getEstado() {
		return estado;
	}

	public void setEstado(EstadoEnum estado) {
		this.estado = estado;
	}

	public String getCodigoCreditoTributario() {
		return codigoCreditoTributario;
	}

	public void setCodigoCreditoTributario(String codigoCreditoTributario) {
		this.codigoCreditoTributario = codigoCreditoTributario;
	}

	public String getCodigoTipoComprobante() {
		return codigoTipoComprobante;
	}

	public void setCodigoTipoComprobante(String codigoTipoComprobante) {
		this.codigoTipoComprobante = codigoTipoComprobante;
	}

	public IvaTiposComprobantes getIvaTipoComprobante() {
		return ivaTipoComprobante;
	}

	public void setIvaTipoComprobante(IvaTiposComprobantes ivaTipoComprobante) {
		this.ivaTipoComprobante = ivaTipoComprobante;
	}

	public IvaCreditosTributario getIvaCreditoTributario() {
		return ivaCreditoTributario;
	}

	public void setIvaCreditoTributario(IvaCreditosTributario ivaCreditoTributario) {
		this.ivaCreditoTributario = ivaCreditoTributario;
	}

	public String getEstadoDescripcion() {
		return estadoDescripcion;
	}

	public void setEstadoDescripcion(String estadoDescripcion) {
		this.estadoDescripcion = estadoDescripcion;
	}
	
}
