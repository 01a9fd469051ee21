/*
 * Local EJB contract listing receipt types, all of them or those for a description; it declares no
 * key type or generic base.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.TiposComprobantes;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoTiposComprobantesDAO {

  public List<TiposComprobantes> buscarTodosListadoTiposComprobantes();

  public List<TiposComprobantes> buscarPorDescripcion(String descripcion);
}
