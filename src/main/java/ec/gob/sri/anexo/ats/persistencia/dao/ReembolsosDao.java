/*
 * Local EJB contract for reimbursement entities keyed by Long, with a list-based batch save.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Reembolso;

import java.util.List;

import javax.ejb.Local;

@Local
public interface ReembolsosDao extends PersistenciaDao<Reembolso, Long> {

  void persistirReembolsos(List<Reembolso> reembolsos);

  /**
   * Takes no header code; it narrows by hash, load state and previous annex code.
   */
  public Reembolso obtenerPorHash(String hash,
                                  String estadoCarga, String codigoAnexoAnterior);

}
