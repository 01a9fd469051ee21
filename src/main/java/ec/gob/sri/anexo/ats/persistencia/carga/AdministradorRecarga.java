/*
 * Local EJB contract for a reload persist step that takes the current and previous annex and
 * header codes plus an operator code.
 */
package ec.gob.sri.anexo.ats.persistencia.carga;

import java.lang.reflect.InvocationTargetException;

import javax.ejb.Local;

@Local
public interface AdministradorRecarga
{

	public void persistirRecarga( final long codigoAnexo, final long codigoAnexoAnterior, final long codigoCabecera, final long codigoCabeceraAnterior, final String codigoOperativo )
			throws IllegalAccessException, InvocationTargetException;

}
