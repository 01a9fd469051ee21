/*
 * Local EJB contract for other-withholding entities keyed by String, with a list-based batch save
 * and one lookup.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.RetencionOtro;

import java.util.List;

import javax.ejb.Local;

@Local
public interface RetencionesOtroDao extends
    PersistenciaDao<RetencionOtro, String> {

  void persistirRetenciones(List<RetencionOtro> retenciones);

  /**
   * Scoped by an origin hash string rather than a numeric header code.
   */
  public RetencionOtro obtenerPorHash(String hashOrigen,
                                      String hash, String estadoCarga);

}
