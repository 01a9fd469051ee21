package ec.gob.sri.anexo.ats.persistencia.api.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;

import java.io.Serializable;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Implementación base de los DAO de las entidades del anexo ATS, sobre la unidad de persistencia anexosAts.
 * 
 * @param <T> tipo de la entidad.
 * @param <K> tipo de la clave primaria de la entidad.
 */
public abstract class PersistenciaDaoImpl<T, K extends Serializable> implements PersistenciaDao<T, K> {

    /**
     * Entity manager de la unidad de persistencia del anexo ATS.
     */
    @PersistenceContext(unitName = "anexosAts")
    protected EntityManager em;

    /**
     * Clase de la entidad que administra el DAO.
     */
    protected final Class<T> claseEntidad;

    /**
     * @param claseEntidad clase de la entidad que administra el DAO.
     */
    protected PersistenciaDaoImpl(Class<T> claseEntidad) {
        this.claseEntidad = claseEntidad;
    }

    @Override
    public void persistir(T entidad) {
        // persist needs an active transaction for this container-managed context. The object
        // passed in becomes the managed instance.
        em.persist(entidad);
    }

    @Override
    public T actualizar(T entidad) {
        // merge copies the state onto a managed instance and returns it. The argument stays
        // detached, so callers must use the return value.
        return em.merge(entidad);
    }

}
