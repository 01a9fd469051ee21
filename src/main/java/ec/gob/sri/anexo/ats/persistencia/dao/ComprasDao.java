/*
 * Local EJB contract for purchase entities keyed by String, adding batch persistence of a list and
 * a single-result lookup.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Compra;

import java.util.List;

import javax.ejb.Local;

@Local
public interface ComprasDao extends PersistenciaDao<Compra, String> {

  void persistirCompras(List<Compra> compras);

  /**
   * Matches on header code, content hash and load state together.
   */
  public Compra obtenerPorHash(long codigoCabecera,
                               String hash, String estadoCarga);

}
