package ec.gob.sri.anexo.ats.modelo;

import java.io.Serializable;
import java.util.Date;

/**
 * Fila del listado de tipos de comprobantes por fecha de validez (tablas ADM_TIPOS_DOCUMENTOS_ANIO y ADM_TIPOS_DOCUMENTOS)
 * 
 *
 */
public class TiposAnioComprobante implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigoTipoDocumentoAnio;

	private Date fechaValidezDocumento;

	private String descripcion;

	public TiposAnioComprobante(String codigoTipoDocumentoAnio, Date fechaValidezDocumento, String descripcion) {
		this.codigoTipoDocumentoAnio = codigoTipoDocumentoAnio;
		this.fechaValidezDocumento = fechaValidezDocumento;
		this.descripcion = descripcion;
	}

	public String getCodigoTipoDocumentoAnio() {
		return codigoTipoDocumentoAnio;
	}

	public Date getFechaValidezDocumento() {
		return fechaValidezDocumento;
	}

	public String getDescripcion() {
		return descripcion;
	}

}
