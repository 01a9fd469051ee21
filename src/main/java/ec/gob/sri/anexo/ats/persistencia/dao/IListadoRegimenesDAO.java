/*
 * Local EJB contract listing regimes, either all of them or those for a given description.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.Regimenes;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoRegimenesDAO {

  public List<Regimenes> buscarTodosListadoRegimenes();

  public List<Regimenes> buscarPorDescripcion(String descripcion);
}
