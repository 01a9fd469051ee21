/*
 * Serves TiposIdentificacion entities through named JPA queries on the inherited em: all of them,
 * or one by its upper-cased code. The same lookup is used per row by
 * ListadoSecuencialesTransaccionesDAO.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.TiposIdentificacion;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoTiposIdentificacionDAO;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.Query;

import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ListadoTiposIdentificacionDAO/local")
public class ListadoTiposIdentificacionDAO extends GenericDAOAts<TiposIdentificacion, String> implements
        IListadoTiposIdentificacionDAO {

    @Override
    public List<TiposIdentificacion> buscarTodosListadoTiposIdentificacion() {
        Query consulta = em.createNamedQuery("TiposIdentificacion.findAll");
        return consulta.getResultList();
    }

    @Override
    public TiposIdentificacion buscarListadoPorCodigo(String codigoTipoIdentificacion) {
        // A null argument fails at toUpperCase. getSingleResult throws when zero or several
        // entities match the code, so callers must handle those runtime exceptions.
        Query consulta = em.createNamedQuery("TiposIdentificacion.findByCodigo");
        consulta.setParameter("codigo", codigoTipoIdentificacion.toUpperCase());
        return (TiposIdentificacion) consulta.getSingleResult();
    }

}
