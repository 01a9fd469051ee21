package ec.gob.sri.anexo.persistencia.dao.service.impl;

import ec.gob.sri.anexo.persistencia.dao.jdbc.impl.PersistenciaJdbcDao;
import ec.gob.sri.anexo.persistencia.dao.service.IPersistenciaDao;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;
import ec.gob.sri.anexo.persistencia.modelo.RigRegistroAnexo;

import java.sql.SQLException;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

/**
 * Sustituto del bean DAO de persistencia de la plataforma (JNDI "PersistenciaDaoLocal"): lee el anexo registrado en
 * RIG_REGISTRO_ANEXO.
 */
@Stateless
public class PersistenciaDaoImpl implements IPersistenciaDao {

    @Resource(mappedName = "java:/RigDS")
    private DataSource ds;

    @Override
    public RigRegistroAnexo consultarPorCodigoAnexo(Long codigoAnexo) {
        try {
            return new RigRegistroAnexo(new PersistenciaJdbcDao(ds).consultarArchivoAnexoPorId(codigoAnexo));
        } catch (SQLException e) {
            throw new PersistenciaRuntimeException("Error al consultar el anexo " + codigoAnexo, e);
        }
    }
}
