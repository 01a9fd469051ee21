/*
 * Local EJB contract over the generic ATS DAO for VAT receipt sequentials keyed by String, with a
 * full listing, two filters and next-key retrieval.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.IvaSecuencialesComprobantes;
import ec.gob.sri.anexo.ats.persistencia.impl.IGenericDAOAts;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoSecuencialesComprobantesDAO extends
    IGenericDAOAts<IvaSecuencialesComprobantes, String> {

  public List<IvaSecuencialesComprobantes> buscarTodasListado();

  /**
   * The two filters are independent, one by receipt type and one by tax-credit code; neither
   * combines both.
   */
  public List<IvaSecuencialesComprobantes> buscarListadoPorTipoComprobante(
      String tipoComprobante);

  public List<IvaSecuencialesComprobantes> buscarListadoPorCreditoTributario(
      String creditoTrib);

  public String buscarPkSiguiente();

}
