package ec.gob.sri.anexo.ats.persistencia.carga;

import java.lang.reflect.InvocationTargetException;

import javax.ejb.Local;

@Local
public interface AdministradorRecarga
{

	public void persistirRecarga( final long criterioAsignacion, final long idAnexo, final long idDetalle, final long idEntidad, final String contribuyente )
			throws IllegalAccessException, InvocationTargetException;

}
