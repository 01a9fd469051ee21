/*
 * Maps IVA_SECUENCIALES_TRANSACCIONES to a JPA entity storing a string key plus identification and
 * transaction-type codes as plain strings. Transient fields carry the matching
 * IvaTiposTransacciones and TiposIdentificacion objects. These are never persisted and stay null
 * on loaded rows until set. Named queries list rows, look one up by code and compute the next key.
 */
package ec.gob.sri.anexo.ats.modelo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Entity para la tabla IVA_SECUENCIALES_TRANSACCIONES
 * 
 *
 */
@Entity
@Table(name = "IVA_SECUENCIALES_TRANSACCIONES")
@NamedQueries({
		// findByCodigo compares the upper-cased key, so the parameter must already be upper case.
		// buscarPkSiguiente takes the numeric maximum of the string keys plus one, so "9" and "10"
		// give 11, and it yields null on an empty table.
		@NamedQuery(name = "IvaSecuencialesTransacciones.findAll", query = "select o from IvaSecuencialesTransacciones o"),
		@NamedQuery(name = "IvaSecuencialesTransacciones.findByCodigo", query = "select o from IvaSecuencialesTransacciones o where upper(o.codigoSecuencTrans)=:codigo"),
		@NamedQuery(name = "IvaSecuencialesTransacciones.buscarPkSiguiente", query = "select max(to_number(o.codigoSecuencTrans))+1 from IvaSecuencialesTransacciones o") })
public class IvaSecuencialesTransacciones implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "CODIGO_SECUENC_TRANS")
	private String codigoSecuencTrans;

	// No relation is mapped, so this entity does not check these codes against their lookup
	// tables; the caller must keep them consistent with the transient objects.
	@Column(name = "CODIGO_IDENTIFICACION")
	private String codigoIdentificacion;

	@Column(name = "CODIGO_TIPO_TRANSACCION")
	private String codigoTipoTransaccion;

	@Transient
	private IvaTiposTransacciones ivaTipoTransaccion;

	@Transient
	private TiposIdentificacion tipoIdentificacion;

	public IvaSecuencialesTransacciones() {
	}

	public IvaSecuencialesTransacciones(String codigoSecuencTrans, IvaTiposTransacciones ivaTipoTransaccion,
			TiposIdentificacion tipoIdentificacion) {
		this.codigoSecuencTrans = codigoSecuencTrans;
		this.ivaTipoTransaccion = ivaTipoTransaccion;
		this.tipoIdentificacion = tipoIdentificacion;
	}
	
	public String getCodigoSecuencTrans() {
		return codigoSecuencTrans;
	}

	public void setCodigoSecuencTrans(String codigoSecuencTrans) {
		this.codigoSecuencTrans = codigoSecuencTrans;
	}

	public String getCodigoIdentificacion() {
		return codigoIdentificacion;
	}

	public void setCodigoIdentificacion(String codigoIdentificacion) {
		this.codigoIdentificacion = codigoIdentificacion;
	}

	public String getCodigoTipoTransaccion() {
		return codigoTipoTransaccion;
	}

	public void setCodigoTipoTransaccion(String codigoTipoTransaccion) {
		this.codigoTipoTransaccion = codigoTipoTransaccion;
	}

	public IvaTiposTransacciones getIvaTipoTransaccion() {
		return ivaTipoTransaccion;
	}

	public void setIvaTipoTransaccion(IvaTiposTransacciones ivaTipoTransaccion) {
		this.ivaTipoTransaccion = ivaTipoTransaccion;
	}

	public TiposIdentificacion getTipoIdentificacion() {
		return tipoIdentificacion;
	}

	public void setTipoIdentificacion(TiposIdentificacion tipoIdentificacion) {
		this.tipoIdentificacion = tipoIdentificacion;
	}
	
}
