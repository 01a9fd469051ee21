/*
 * Local EJB contract for yield entities keyed by String, with a list-based batch save and one
 * lookup.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Rendimiento;

import java.util.List;

import javax.ejb.Local;

@Local
public interface RendimientosDao extends PersistenciaDao<Rendimiento, String> {

  void persistirRendimientos(List<Rendimiento> rendimientos);

  /**
   * Single-result lookup by header code, content hash and load state.
   */
  public Rendimiento obtenerPorHash(long codigoCabecera,
                                    String hash, String estadoCarga);

}
