/*
 * Same three-string signature as IResumenTalonRetencion, but the method has a different name.
 */
package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

public interface IResumenTalonSeccion {

  public String crearCadenaTalonSeccion(String cabeceraTabla, String pieTabla, String plantillaFila);
}
