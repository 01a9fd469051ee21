/*
 * Local EJB contract for ATS header entities keyed by Long, adding a single-header save and a
 * lookup by annex code.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.AtsCabecera;

import javax.ejb.Local;

@Local
public interface CabeceraDao extends PersistenciaDao<AtsCabecera, Long> {

  public void persistirCabecera(AtsCabecera cabecera);

  public AtsCabecera obtenerPorCodigoAnexo(long codigoAnexo);

}
