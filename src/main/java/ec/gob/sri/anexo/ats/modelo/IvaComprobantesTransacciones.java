/*
 * Maps IVA_COMPROBANTES_TRANSACCIONES to a JPA entity with a string key, two code columns and a
 * state stored by enum name. Its other fields are transient: they are never written to or read
 * from the table. They only carry related objects and a state label alongside the row, filled
 * through the six-argument constructor or the setters. The named queries list all rows and compute
 * the next key.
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
 * Entity para la tabla IVA_COMPROBANTES_TRANSACCIONES
 * 
 *
 */
@Entity
@Table(name = "IVA_COMPROBANTES_TRANSACCIONES")
@NamedQueries({
		// buscarPkSiguiente converts each string key to a number before taking the maximum, so
		// keys "9" and "10" yield 11 rather than being compared as text; on an empty table the
		// maximum is null, and so is the sum.
		@NamedQuery(name = "IvaComprobantesTransacciones.findAll", query = "select o from IvaComprobantesTransacciones o"),
		@NamedQuery(name = "IvaComprobantesTransacciones.buscarPkSiguiente", query = "select max(to_number(o.codigoComprobanteTransaccion))+1 from IvaComprobantesTransacciones o") })
public class IvaComprobantesTransacciones implements Serializable {
	 
	private static final long serialVersionUID = 1L;
 	@Id
	@Column(name="CODIGO_COMPROBANTE_TRANSACCION")
	private String codigoComprobanteTransaccion;
	
	@Column(name = "CODIGO_TIPO_COMPROBANTE")
	private Integer codigoTipoComprobante;
	
	@Column(name = "CODIGO_SECUENC_TRANS")
	private String codigoSecuencTrans;
	
	// The state column stores the enum constant's name, so renaming a constant leaves rows holding
	// the old name unable to map back to it; the column name defaults to the field name.
	@Enumerated(EnumType.STRING)
	private EstadoEnum estado;
	
	// The fields from here on are transient and not persisted, so a row loaded from the database
	// has them all null until a caller sets them.
	@Transient
	private IvaSecuencialesTransacciones ivaSecuencialTransaccion;
	
	@Transient
	private DetalleCatalogo tipoTransaccion;
	
	@Transient
	private TiposIdentificacion tipoIdentificacion;
	
	@Transient
	private TiposDocumentos tipoDocumento;
	
	@Transient
	private String estadoDescripcion;
	
	public IvaComprobantesTransacciones() {}
	
	// Sets only the key and the transient fields; codigoTipoComprobante, codigoSecuencTrans and
	// estado stay null and must be set through their setters before persisting if those columns
	// need values.
	public IvaComprobantesTransacciones(String codigoComprobanteTransaccion, IvaSecuencialesTransacciones ivaSecuencialTransaccion,
			 DetalleCatalogo tipoTransaccion, TiposIdentificacion tipoIdentificacion,
			 TiposDocumentos tipoDocumento, String estadoDescripcion) {
		this.codigoComprobanteTransaccion = codigoComprobanteTransaccion;
		this.ivaSecuencialTransaccion= ivaSecuencialTransaccion;
	    this.tipoTransaccion = tipoTransaccion;
	    this.tipoIdentificacion = tipoIdentificacion;
	    this.tipoDocumento= tipoDocumento;
	    this.estadoDescripcion = estadoDescripcion;
	 }

	public String getCodigoComprobanteTransaccion() {
		return codigoComprobanteTransaccion;
	}

	public void setCodigoComprobanteTransaccion(String codigoComprobanteTransaccion) {
		this.codigoComprobanteTransaccion= codigoComprobanteTransaccion;
	}

	public Integer getCodigoTipoComprobante() {
		return codigoTipoComprobante;
	}

	public void setCodigoTipoComprobante(Integer codigoTipoComprobante) {
		this.codigoTipoComprobante = codigoTipoComprobante;
	}

	public EstadoEnum getEstado() {
		return estado;
	}

	public void setEstado(EstadoEnum estado) {
		this.estado = estado;
	}

	public String getCodigoSecuencTrans() {
		return codigoSecuencTrans;
	}

	public void setCodigoSecuencTrans(String codigoSecuencTrans) {
		this.codigoSecuencTrans = codigoSecuencTrans;
	}

	public DetalleCatalogo getTipoTransaccion() {
		return tipoTransaccion;
	}

	public void setTipoTransaccion(DetalleCatalogo tipoTransaccion) {
		this.tipoTransaccion = tipoTransaccion;
	}

	public TiposIdentificacion getTipoIdentificacion() {
		return tipoIdentificacion;
	}

	public void setTipoIdentificacion(TiposIdentificacion tipoIdentificacion) {
		this.tipoIdentificacion = tipoIdentificacion;
	}

	public TiposDocumentos getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TiposDocumentos tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public String getEstadoDescripcion() {
		return estadoDescripcion;
	}

	public void setEstadoDescripcion(String estadoDescripcion) {
		this.estadoDescripcion = estadoDescripcion;
	}

	public IvaSecuencialesTransacciones getIvaSecuencialTransaccion() {
		return ivaSecuencialTransaccion;
	}

	public void setIvaSecuencialTransaccion(IvaSecuencialesTransacciones ivaSecuencialTransaccion) {
		this.ivaSecuencialTransaccion = ivaSecuencialTransaccion;
	}


	
}
