/*
 * Local EJB contract for trust value entities keyed by String, with a list-based batch save and
 * one lookup.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ValorFideicomiso;

import java.util.List;

import javax.ejb.Local;

@Local
public interface ValoresFideicomisosDao extends
    PersistenciaDao<ValorFideicomiso, String> {

  void persistirValoresFideicomisos(List<ValorFideicomiso> valoresFideicomisos);

  /**
   * Scoped by the parent trust hash rather than a header code, plus the record's own hash and load
   * state.
   */
  public ValorFideicomiso obtenerPorHash(String hashFideicomiso,
                                         String hash, String estadoCarga);

}
