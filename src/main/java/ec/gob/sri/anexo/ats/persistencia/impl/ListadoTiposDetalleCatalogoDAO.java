/*
 * Looks up DetalleCatalogo entities through named JPA queries on the em inherited from
 * GenericDAOAts: either all of them, or one by an upper-cased code.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.DetalleCatalogo;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoTiposDetalleCatalogoDAO;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.Query;

import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ListadoTiposDetalleCatalogoDAO/local")
public class ListadoTiposDetalleCatalogoDAO extends GenericDAOAts<DetalleCatalogo, Long> implements
        IListadoTiposDetalleCatalogoDAO {

    @Override
    public List<DetalleCatalogo> buscarTodosListadoTiposDetalleCatalogo() {
        Query consulta = em.createNamedQuery("DetalleCatalogo.findAll");
        return consulta.getResultList();
    }

    @Override
    public DetalleCatalogo buscarListadoPorCodigo(String codigoTipoDetalleCatalogo) {
        // The code is upper-cased before binding, and a null code throws NullPointerException.
        // getSingleResult throws when no entity or more than one entity matches.
        Query consulta = em.createNamedQuery("DetalleCatalogo.findByCodigo");
        consulta.setParameter("codigo", codigoTipoDetalleCatalogo.toUpperCase());
        return (DetalleCatalogo) consulta.getSingleResult();
    }

}
