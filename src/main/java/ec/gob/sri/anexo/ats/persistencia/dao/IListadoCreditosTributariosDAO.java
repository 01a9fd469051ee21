/*
 * Local EJB contract over the generic ATS DAO for tax-credit entries keyed by String, with
 * listings, a code lookup and next-key retrieval.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.IvaCreditosTributario;
import ec.gob.sri.anexo.ats.persistencia.impl.IGenericDAOAts;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoCreditosTributariosDAO extends
    IGenericDAOAts<IvaCreditosTributario, String> {

  public List<IvaCreditosTributario> buscarTodasListado();

  /**
   * Returns a list for a description, whereas the code lookup below returns a single entity.
   */
  public List<IvaCreditosTributario> buscarListadoPorDescripcion(
      String descripcion);

  public IvaCreditosTributario buscarListadoPorCodigo(String codigo);

  public String buscarPkSiguiente();

}
