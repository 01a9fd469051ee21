/*
 * Local EJB contract over the generic ATS DAO for VAT receipt types keyed by String, adding a full
 * listing and a lookup of one type by its code.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.IvaTiposComprobantes;
import ec.gob.sri.anexo.ats.persistencia.impl.IGenericDAOAts;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoIvaTiposComprobantesDAO extends
    IGenericDAOAts<IvaTiposComprobantes, String> {

  public List<IvaTiposComprobantes> buscarTodosListadoIvaTiposComprobantes();

  public IvaTiposComprobantes buscarListadoPorCodigo(String codigo);

}
