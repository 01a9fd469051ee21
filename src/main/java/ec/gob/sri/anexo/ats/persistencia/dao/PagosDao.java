/*
 * Local EJB contract for payment entities keyed by Long, with a list-based batch save.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Pago;

import java.util.List;

import javax.ejb.Local;

@Local
public interface PagosDao extends PersistenciaDao<Pago, Long> {

  void persistirPagos(List<Pago> pagos);

  /**
   * Takes no header code; it narrows by hash, load state and previous annex code.
   */
  public Pago obtenerPorHash(String hash,
                             String estadoCarga, String codigoAnexoAnterior);

}
