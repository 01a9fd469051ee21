package ec.gob.sri.anexo.ats.persistencia.impl;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * 
 * Clase genérica que define las operaciones básicas de acceso a datos.
 * 
 * 
 */
@SuppressWarnings("unchecked")
public class GenericDAOAts<T, ID extends Serializable> implements IGenericDAOAts<T, ID> {

    /**
     * Entity Manager
     */
    @PersistenceContext(unitName = "anexosAts")
    public EntityManager em;

    private final Class<T> entityClass;

    /**
     * Constructor default. Obtiene la clase de la entidad desde el tipo generico declarado por la subclase.
     */
    public GenericDAOAts() {
        // Works only when the runtime class directly extends GenericDAOAts with concrete type
        // arguments. For example, ListadoCreditosTributariosDAO yields IvaCreditosTributario. A
        // raw subclass, or a subclass of such a subclass, fails here with ClassCastException.
        ParameterizedType genericSuperclass = (ParameterizedType)getClass().getGenericSuperclass();
        this.entityClass = (Class<T>)genericSuperclass.getActualTypeArguments()[0];
    }

    /**
     * Permite realizar un consulta para recuperar todas las entidades.
     * 
     * @param entityClass clase de la entidad a establecer la consulta.
     * @return List con las entidades encontradas.
     * @see ec.gob.sri.anexo.dao.service.IGenericDAO#findAll(Class)
     */
    public List<T> findAll(Class<T> entityClass) {
        // Loads every row of the entity in one list, with no paging.
        Query query =
        this.em.createQuery("SELECT e from " + this.entityClass.getName() + " e");
        return query.getResultList();
    }

    /**
     * 
     * Permite realizar una consulta de búsqueda por su llave primeria.
     * 
     * @param id clave primeria.
     * @return la entidad encontrada o null.
     * @see ec.gob.sri.anexo.dao.service.IGenericDAO#findById(Serializable)
     */
    public T findById(ID id) {
        return this.em.find(this.entityClass, id);
    }

    /**
     * 
     * Permite eliminar un registro.
     * 
     * @param entity objeto a ser eliminado.
     * @see ec.gob.sri.anexo.dao.service.IGenericDAO#delete(Object)
     */
    public void delete(T entity) {
        // remove accepts only managed instances, so a detached entity is merged first and the
        // managed copy is removed.
        this.em.remove(this.em.merge(entity));
    }

    /**
     * 
     * Permite actualizar un registro.
     * 
     * @param entity objeto a ser actualizado.
     * @see ec.gob.sri.anexo.dao.service.IGenericDAO#update(Object)
     */
    public T update(T entity) {
        // Callers must use the returned managed copy. The argument itself stays detached.
        return this.em.merge(entity);
    }

    /**
     * 
     * Permite la creación de un nuevo registro.
     * 
     * @param entity objeto a ser persistido.
     * @see ec.gob.sri.anexo.dao.service.IGenericDAO#create(Object)
     */
    public T create(T entity) {
        // The passed instance itself becomes managed, but the insert may wait until the next flush
        // or commit.
        this.em.persist(entity);
        return entity;
    }

}
