/*
 * Local EJB contract for export entities keyed by String, adding batch persistence and a lookup of
 * one export by header code, content hash and load state.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Exportacion;

import java.util.List;

import javax.ejb.Local;

@Local
public interface ExportacionesDao extends PersistenciaDao<Exportacion, String> {

  void persistirExportaciones(List<Exportacion> exportaciones);

  public Exportacion obtenerPorHash(long codigoCabecera,
                                    String hash, String estadoCarga);
}
