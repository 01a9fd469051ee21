/*
 * Returns TiposDocumentos entities through named JPA queries on the inherited em: the full list,
 * or a single entity found by its upper-cased code.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.TiposDocumentos;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoTiposDocumentoDAO;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.Query;

import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ListadoTiposDocumentoDAO/local")
public class ListadoTiposDocumentoDAO extends GenericDAOAts<TiposDocumentos, Integer> implements
        IListadoTiposDocumentoDAO {

    @Override
    public List<TiposDocumentos> buscarTodosListadoTiposDocumento() {
        Query consulta = em.createNamedQuery("TiposDocumentos.findAll");
        return consulta.getResultList();
    }

    @Override
    public TiposDocumentos buscarListadoPorCodigo(String codigoTipoDocumento) {
        // The lookup takes a String code even though the generic key type is Integer. A null code
        // fails at toUpperCase, and getSingleResult throws unless exactly one entity matches.
        Query consulta = em.createNamedQuery("TiposDocumentos.findByCodigo");
        consulta.setParameter("codigo", codigoTipoDocumento.toUpperCase());
        return (TiposDocumentos) consulta.getSingleResult();
    }

}
