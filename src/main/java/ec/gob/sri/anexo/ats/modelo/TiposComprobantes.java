package ec.gob.sri.anexo.ats.modelo;

import java.io.Serializable;

/**
 * Fila del listado de tipos de comprobantes (tabla ADM_TIPOS_DOCUMENTOS) usados en las transacciones
 * 
 *
 */
public class TiposComprobantes implements Serializable {

	private static final long serialVersionUID = 1L;

	private int codigo;

	private String descripcion;

	public TiposComprobantes(int codigo, String descripcion) {
		this.codigo = codigo;
		this.descripcion = descripcion;
	}

	public int getCodigo() {
		return codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}

}
