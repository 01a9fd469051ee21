package ec.gob.sri.anexo.ats.persistencia.api.dao;

import java.io.Serializable;

/**
 * Operaciones de escritura comunes a los DAO de las entidades del anexo ATS.
 * 
 * @param <T> tipo de la entidad.
 * @param <K> tipo de la clave primaria de la entidad.
 */
public interface PersistenciaDao<T, K extends Serializable> {

    /**
     * Almacena una entidad nueva.
     * 
     * @param entidad entidad a persistir.
     */
    void persistir(T entidad);

    /**
     * Actualiza una entidad existente.
     * 
     * @param entidad entidad con los nuevos valores.
     * @return la entidad administrada con los valores actualizados.
     */
    T actualizar(T entidad);

}
