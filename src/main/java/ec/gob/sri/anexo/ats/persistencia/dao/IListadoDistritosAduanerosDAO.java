/*
 * Local EJB contract that declares only reads of customs districts, all of them or those for a
 * description, and extends no generic DAO.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.DistritosAduaneros;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoDistritosAduanerosDAO {

  public List<DistritosAduaneros> buscarTodosListadoDistritosAduaneros();

  public List<DistritosAduaneros> buscarPorDescripcion(String descripcion);
}
