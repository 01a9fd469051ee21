/*
 * Local EJB contract for sale entities keyed by String, with a list-based batch save.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Venta;

import java.util.List;

import javax.ejb.Local;

@Local
public interface VentasDao extends PersistenciaDao<Venta, String> {

  void persistirVentas(List<Venta> ventas);

  /**
   * Single-result lookup by header code, content hash and load state.
   */
  public Venta obtenerPorHash(long codigoCabecera,
                              String hash, String estadoCarga);

}
