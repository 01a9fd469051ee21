/*
 * Local EJB contract for yield-amount entities keyed by Long, with a list-based batch save and two
 * overloaded single-result lookups.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.MontoRendimiento;

import java.util.List;

import javax.ejb.Local;

@Local
public interface MontosRendimientoDao extends
    PersistenciaDao<MontoRendimiento, Long> {

  void persistirMontosRendimiento(List<MontoRendimiento> montosRendimiento);

  /**
   * Scoped by the parent yield hash and further narrowed by yield type.
   */
  public MontoRendimiento obtenerPorHash(String hashRendimiento,
                                         String hash, String estadoCarga, String tipoRendimiento);

  /**
   * Overload scoped by the numeric withholding-receipt code instead, with no yield-type filter.
   */
  MontoRendimiento obtenerPorHash(long codigoComprobanteRetencion,
                                  String hash, String estadoCarga);

}
