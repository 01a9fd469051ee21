/*
 * Local EJB contract for withholding-receipt entities keyed by Long, with a list-based batch save
 * and a single-result lookup.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ComprobanteRetencion;

import java.util.List;

import javax.ejb.Local;

@Local
public interface ComprobantesRetencionDao extends
    PersistenciaDao<ComprobanteRetencion, Long> {

  void persistirComprobantesRetencion(
      List<ComprobanteRetencion> comprobantesRetencion);

  /**
   * Unlike the header-scoped lookups in ComprasDao and VentasDao, this one is scoped by a parent
   * hash string instead of a numeric header code.
   */
  public ComprobanteRetencion obtenerPorHash(String hashRendimiento,
                                             String hash, String estadoCarga);

}
