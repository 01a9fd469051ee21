/*
 * Looks up IvaTiposTransacciones entities through the inherited em, using the named queries
 * IvaTiposTransacciones.findAll and IvaTiposTransacciones.findByCodigo.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.IvaTiposTransacciones;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoIvaTiposTransaccionesDAO;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.Query;

import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ListadoIvaTiposTransaccionesDAO/local")
public class ListadoIvaTiposTransaccionesDAO extends GenericDAOAts<IvaTiposTransacciones, String> implements IListadoIvaTiposTransaccionesDAO {
    
    @Override
    public List<IvaTiposTransacciones> buscarTodosListadoIvaTiposTransacciones() {
        Query consulta = em.createNamedQuery("IvaTiposTransacciones.findAll");
        return consulta.getResultList();
    }

    /**
     * The code is upper-cased before binding, so "b2" is searched as "B2"; a null code throws
     * NullPointerException, and getSingleResult throws NoResultException when nothing matches and
     * NonUniqueResultException when several rows do.
     */
    @Override
    public IvaTiposTransacciones buscarListadoPorCodigo(String codigoTipoTransaccion) {
        Query consulta = em.createNamedQuery("IvaTiposTransacciones.findByCodigo");
        consulta.setParameter("codigo", codigoTipoTransaccion.toUpperCase());
        return (IvaTiposTransacciones) consulta.getSingleResult();
    }
}
