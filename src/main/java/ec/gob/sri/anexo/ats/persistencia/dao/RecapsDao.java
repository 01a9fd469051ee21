/*
 * Local EJB contract for recap entities keyed by String, with a list-based batch save.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Recap;

import java.util.List;

import javax.ejb.Local;

@Local
public interface RecapsDao extends PersistenciaDao<Recap, String> {

  void persistirRecaps(List<Recap> recaps);

  /**
   * Single-result lookup by header code, content hash and load state.
   */
  public Recap obtenerPorHash(long codigoCabecera,
                              String hash, String estadoCarga);

}
