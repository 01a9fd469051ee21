/*
 * Declares one method that takes table header, footer and row template strings and returns a
 * string.
 */
package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

public interface IResumenTalonRetencion {

  public String crearCadenaTalonRetencionSeccion(String cabeceraTabla, String pieTabla, String plantillaFila);
}
