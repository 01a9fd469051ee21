/*
 * Local EJB contract declaring a single call that lists every delivery-term record.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.PlazosEntrega;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoPlazoEntregaDAO {

  public List<PlazosEntrega> buscarTodosListadoPlazoEntrega();
}
