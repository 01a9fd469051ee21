/*
 * Local EJB contract listing receipt year types, all of them or those for a description, without
 * the generic DAO base.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.TiposAnioComprobante;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoTiposAniosComprobantesDAO {

  public List<TiposAnioComprobante> buscarTodosListadoTiposAniosComprobantesS();

  public List<TiposAnioComprobante> buscarPorDescripcion(String descripcion);
}
