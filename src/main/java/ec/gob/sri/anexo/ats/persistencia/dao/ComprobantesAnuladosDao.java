/*
 * Local EJB contract for voided-receipt entities keyed by String, extending the shared persistence
 * DAO with a list-based batch save.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ComprobanteAnulado;

import java.util.List;

import javax.ejb.Local;

@Local
public interface ComprobantesAnuladosDao extends
    PersistenciaDao<ComprobanteAnulado, String> {

  void persistirComprobantesAnulados(
      List<ComprobanteAnulado> comprobantesAnulados);

  /**
   * Returns one entity for the given header code, content hash and load state, so callers get an
   * object rather than a list.
   */
  public ComprobanteAnulado obtenerPorHash(long codigoCabecera,
                                           String hash, String estadoCarga);

}
