package ec.gob.sri.anexo.ats.modelo;

import java.io.Serializable;

/**
 * Fila del listado de regimenes aduaneros (vista CAE_VIW_REGIMENES)
 * 
 *
 */
public class Regimenes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;

	private String nombre;

	public Regimenes(String codigo, String nombre) {
		this.codigo = codigo;
		this.nombre = nombre;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getNombre() {
		return nombre;
	}

}
