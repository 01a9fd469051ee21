package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.IvaCreditosTributario;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoCreditosTributariosDAO;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.Query;

import org.jboss.ejb3.annotation.LocalBinding;

/**
 * This class has the implementation of the methods for Tax Credit Concepts.
 *
 */
@Stateless
@LocalBinding(jndiBinding = "ListadoCreditosTributariosDAO/local")
public class ListadoCreditosTributariosDAO extends GenericDAOAts<IvaCreditosTributario, String>
        implements IListadoCreditosTributariosDAO {

    /**
     * Method to search all the tax credit concepts.
     *
     * @return Regresa todos los creditos tributarios
     */
    @Override
    public List<IvaCreditosTributario> buscarTodasListado() {

        Query consulta = em.createNamedQuery("IvaCreditosTributario.findAll"); //$NON-NLS-1$
        return consulta.getResultList();
    }

    /**
     * Method to search tax credits filtered by description.
     *
     * @param descripcion Descripcion por la cual se va a buscar.
     * @return Regresa los creditos tributarios buscados.
     */
    @Override
    public List<IvaCreditosTributario> buscarListadoPorDescripcion(String descripcion) {

        Query consulta = em.createNamedQuery("IvaCreditosTributario.buscarPorDescripcion"); //$NON-NLS-1$
        // Wraps the upper-cased text in % so it matches anywhere, e.g. "iva" becomes "%IVA%". An
        // empty description gives "%%", which matches every non-null description. A null
        // description throws NullPointerException.
        consulta.setParameter("descripcion", "%" + descripcion.toUpperCase() + "%"); //$NON-NLS-1$
        return consulta.getResultList();
    }

    /**
     * Method to search the next tax credit primary key.
     *
     * @return Regresa el proximo codigo del credito tributario buscado.
     */
    @Override
    public String buscarPkSiguiente() {

        Query consulta = em.createNamedQuery("IvaCreditosTributario.buscarPkSiguiente"); //$NON-NLS-1$
        // The value computed by the named query is returned as text, whatever type the query
        // yields.
        return consulta.getSingleResult().toString();
    }

    /**
     * Method to search a tax credit by code.
     *
     * @param codigoCreditoTributario Codigo por el cual se busca el credito tributario.
     * @return Regresa el credito tributario.
     */
    @Override
    public IvaCreditosTributario buscarListadoPorCodigo(String codigoCreditoTributario) {

        Query consulta = em.createNamedQuery("IvaCreditosTributario.findByCodigo"); //$NON-NLS-1$
        // Codes are upper-cased before lookup. getSingleResult throws NoResultException when the
        // code is absent, rather than returning null.
        consulta.setParameter("codigo", codigoCreditoTributario.toUpperCase()); //$NON-NLS-1$
        return (IvaCreditosTributario)consulta.getSingleResult();
    }
}
