/*
 * Local EJB contract over the generic ATS DAO for VAT receipt-per-transaction listings keyed by
 * String, adding a full listing, a filtered listing and next-key retrieval.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.modelo.IvaComprobantesTransacciones;
import ec.gob.sri.anexo.ats.persistencia.impl.IGenericDAOAts;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IListadoComprobantesTransaccionDAO extends
    IGenericDAOAts<IvaComprobantesTransacciones, String> {

  public List<IvaComprobantesTransacciones> buscarTodasListado();

  /**
   * Filters by all three codes at once: transaction, identification and receipt type.
   */
  public List<IvaComprobantesTransacciones> buscarListadoPorTransaccionIdentificacionComprobante(
      String codigoTransaccion, String identificacion,
      String tipoComprobante);

  /**
   * Returns the next primary key as a String, matching the entity's key type.
   */
  public String buscarPkSiguiente();
}
