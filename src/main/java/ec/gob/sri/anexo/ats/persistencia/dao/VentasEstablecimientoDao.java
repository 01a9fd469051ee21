/*
 * Local EJB contract for per-establishment sale entities keyed by Long, with a list-based batch
 * save and one lookup.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.VentaEstablecimiento;

import java.util.List;

import javax.ejb.Local;

@Local
public interface VentasEstablecimientoDao extends
    PersistenciaDao<VentaEstablecimiento, Long> {

  void persistirVentasEstablecimiento(
      List<VentaEstablecimiento> ventasEstablecimiento);

  /**
   * Returns one entity matching header code, content hash and load state together, not a list.
   */
  public VentaEstablecimiento obtenerPorHash(long codigoCabecera,
                                             String hash, String estadoCarga);

}
