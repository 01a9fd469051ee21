/*
 * Local EJB contract for debit and credit entities keyed by String; it adds only a batch save and
 * declares no hash lookup.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.DebitoCredito;

import java.util.List;

import javax.ejb.Local;

@Local
public interface DebitosCreditosDao extends PersistenciaDao<DebitoCredito, String> {

  void persistirDebitosCreditos(List<DebitoCredito> debitosCreditos);

}
