package ec.gob.sri.anexo.ats.modelo.enums;

/**
 * Estados de los registros de catalogo; el nombre de cada constante es el valor guardado en la columna ESTADO de
 * IVA_COMPROBANTES_TRANSACCIONES, IVA_SECUENCIALES_COMPROBANTES e IVA_CREDITOS_TRIBUTARIOS.
 * 
 *
 */
public enum EstadoEnum {

	/**
	 * Registro vigente.
	 */
	ACTIVO,

	/**
	 * Registro dado de baja.
	 */
	INACTIVO
}
