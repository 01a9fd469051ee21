/*
 * Local EJB contract over the generic ATS DAO for VAT transaction sequentials keyed by String,
 * with listings and next-key retrieval.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.IvaSecuencialesTransacciones;
import ec.gob.sri.anexo.ats.persistencia.impl.IGenericDAOAts;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoSecuencialesTransaccionesDAO extends
    IGenericDAOAts<IvaSecuencialesTransacciones, String> {

  public List<IvaSecuencialesTransacciones> buscarTodasListado();

  /**
   * Filters on transaction and identification together, returning a list.
   */
  public List<IvaSecuencialesTransacciones> buscarListadoPorTransaccionIdentificacion(
      String transaccion, String identificacion);

  public String buscarPkSiguiente();
}
