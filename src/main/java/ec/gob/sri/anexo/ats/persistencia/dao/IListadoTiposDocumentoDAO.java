/*
 * Local EJB contract over the generic ATS DAO for document types keyed by Integer.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.TiposDocumentos;
import ec.gob.sri.anexo.ats.persistencia.impl.IGenericDAOAts;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoTiposDocumentoDAO extends IGenericDAOAts<TiposDocumentos, Integer> {
  public List<TiposDocumentos> buscarTodosListadoTiposDocumento();

  /**
   * The code argument is a String even though the entity key is Integer.
   */
  public TiposDocumentos buscarListadoPorCodigo(String codigo);
}
