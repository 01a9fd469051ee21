package ec.gob.sri.anexo.persistencia.dao.service;

import ec.gob.sri.anexo.persistencia.modelo.RigRegistroAnexo;

import javax.ejb.Local;

/**
 * Sustituto del DAO de persistencia de la plataforma de anexos (no incluido).
 */
@Local
public interface IPersistenciaDao {

    /**
     * @param codigoAnexo código del anexo registrado.
     * @return el registro del anexo con su archivo.
     */
    RigRegistroAnexo consultarPorCodigoAnexo(Long codigoAnexo);
}
