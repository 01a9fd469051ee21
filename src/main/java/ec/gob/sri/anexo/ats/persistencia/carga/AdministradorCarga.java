/*
 * Local EJB contract for one persist step keyed by annex, header and operator codes, which
 * surfaces reflection exceptions.
 */
package ec.gob.sri.anexo.ats.persistencia.carga;

import java.lang.reflect.InvocationTargetException;

import javax.ejb.Local;

@Local
public interface AdministradorCarga
{

	/**
	 * The annex code is a boxed Long, so callers may pass null, while the header code is a
	 * primitive long.
	 */
	public void persistir( final Long codigoAnexo, final long codigoCabecera, final String codigoOperativo )
			throws IllegalAccessException, InvocationTargetException;

}
