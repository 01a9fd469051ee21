package ec.gob.sri.anexo.ats.persistencia.impl;

import java.io.Serializable;
import java.util.List;

/**
 * Define las operaciones básicas por los diferentes llamados al EJB. de los procesos de creación, actualización,
 * consulta, eliminación.
 * 
 * 
 */
public interface IGenericDAOAts<T, ID extends Serializable> {

    /**
     * Metodo encargado de crear un nuevo bean de persistencia.
     * 
     * @param entity entidad a registrar.
     * @return T acciones realizadas en la base de datos de la nueva entidad creada y recuperacion de datos de
     *         relaccion.
     */
    public T create(T entity);

    /**
     * Metodo encargado de hacer una consulta por la llave primaria.
     * 
     * @param id identificado del bean
     * @return el objeto encontrado o vacio.
     */
    public T findById(ID id);

    /**
     * Metodo encargado de consultar todas las entidades.
     * 
     * @param aClass tipo de la clase de la entidad a recuperar
     * @return listado de objetos entidades.
     */
    public List<T> findAll(Class<T> aClass);

    /**
     * Metodo para eliminar un registro.
     * 
     * @param entity entidad a eliminar.
     */
    public void delete(T entity);

    /**
     * Metodo encargado de actulizar un bean de persistencia.
     * 
     * @param entity entidad ha actualizar.
     * @return un objeto de la entidad.
     */
    public T update(T entity);
}
