/*
 * Looks up IvaTiposComprobantes entities through the inherited em, using the named queries
 * IvaTiposComprobantes.findAll and IvaTiposComprobantes.findByCodigo.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.IvaTiposComprobantes;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoIvaTiposComprobantesDAO;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.Query;

import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ListadoIvaTiposComprobantesDAO/local")
public class ListadoIvaTiposComprobantesDAO extends GenericDAOAts<IvaTiposComprobantes, String> implements IListadoIvaTiposComprobantesDAO {
    
    @Override
    public List<IvaTiposComprobantes> buscarTodosListadoIvaTiposComprobantes() {
        Query consulta = em.createNamedQuery("IvaTiposComprobantes.findAll");
        return consulta.getResultList();
    }
    
    /**
     * The code is upper-cased before binding, so "a1" is searched as "A1"; a null code throws
     * NullPointerException, and getSingleResult throws NoResultException when nothing matches and
     * NonUniqueResultException when several rows do.
     */
    @Override
    public IvaTiposComprobantes buscarListadoPorCodigo(String codigoTipoComprobante) {
        Query consulta = em.createNamedQuery("IvaTiposComprobantes.findByCodigo");
        consulta.setParameter("codigo", codigoTipoComprobante.toUpperCase());
        return (IvaTiposComprobantes) consulta.getSingleResult();
    }
}
