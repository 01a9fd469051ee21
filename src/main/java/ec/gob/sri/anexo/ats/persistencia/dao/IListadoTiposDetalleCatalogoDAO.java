/*
 * Local EJB contract over the generic ATS DAO for catalogue detail entities keyed by Long.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.DetalleCatalogo;
import ec.gob.sri.anexo.ats.persistencia.impl.IGenericDAOAts;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoTiposDetalleCatalogoDAO extends
    IGenericDAOAts<DetalleCatalogo, Long> {
  public List<DetalleCatalogo> buscarTodosListadoTiposDetalleCatalogo();

  /**
   * Looks up by a String code, separate from the Long primary key.
   */
  public DetalleCatalogo buscarListadoPorCodigo(String codigo);
}
