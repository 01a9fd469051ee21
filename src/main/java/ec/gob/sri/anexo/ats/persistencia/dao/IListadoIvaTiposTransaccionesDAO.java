/*
 * Local EJB contract over the generic ATS DAO for VAT transaction types keyed by String, adding a
 * full listing and a lookup of one type by its code.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.IvaTiposTransacciones;
import ec.gob.sri.anexo.ats.persistencia.impl.IGenericDAOAts;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoIvaTiposTransaccionesDAO extends
    IGenericDAOAts<IvaTiposTransacciones, String> {

  public List<IvaTiposTransacciones> buscarTodosListadoIvaTiposTransacciones();

  public IvaTiposTransacciones buscarListadoPorCodigo(String codigo);
}
