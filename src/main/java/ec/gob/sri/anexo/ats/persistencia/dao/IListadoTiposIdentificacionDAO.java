/*
 * Local EJB contract over the generic ATS DAO for identification types keyed by String, adding a
 * full listing and a single-result lookup by code.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.TiposIdentificacion;
import ec.gob.sri.anexo.ats.persistencia.impl.IGenericDAOAts;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoTiposIdentificacionDAO extends
    IGenericDAOAts<TiposIdentificacion, String> {

  public List<TiposIdentificacion> buscarTodosListadoTiposIdentificacion();

  public TiposIdentificacion buscarListadoPorCodigo(String codigo);
}
