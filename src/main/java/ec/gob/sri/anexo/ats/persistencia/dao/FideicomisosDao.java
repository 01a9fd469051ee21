/*
 * Local EJB contract for trust entities keyed by String, with a list-based batch save.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Fideicomiso;

import java.util.List;

import javax.ejb.Local;

@Local
public interface FideicomisosDao extends PersistenciaDao<Fideicomiso, String> {

  void persistirFideicomisos(List<Fideicomiso> fideicomisos);

  /**
   * Single-result lookup by header code, content hash and load state; ValoresFideicomisosDao
   * scopes its lookup by a trust hash instead.
   */
  public Fideicomiso obtenerPorHash(long codigoCabecera,
                                    String hash, String estadoCarga);

}
