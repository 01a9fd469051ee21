package ec.gob.sri.anexo.prepersistencia.service.impl;

import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;
import ec.gob.sri.anexo.prepersistencia.service.IPrePersistenciaService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

/**
 * Sustituto del bean de prepersistencia de la plataforma (JNDI "PrePersistenciaServiceLocal"): lee la tabla de
 * campos clave RIG_CLAVES_ANEXO.
 */
@Stateless
public class PrePersistenciaServiceImpl implements IPrePersistenciaService {

    private static final String SQL_CLAVES = "SELECT RUTA_DETALLE, NOMBRE_CAMPO, ORDEN_CAMPO FROM RIG_CLAVES_ANEXO "
        + "WHERE CODIGO_OPERATIVO = ? ORDER BY RUTA_DETALLE, ORDEN_CAMPO";

    @Resource(mappedName = "java:/RigDS")
    private DataSource ds;

    @Override
    public Map<String, Map<String, String>> obtenerTablaClavesAnexo(String codigoOperativo) {
        Map<String, Map<String, String>> tabla = new HashMap<String, Map<String, String>>();
        try (Connection conexion = ds.getConnection(); PreparedStatement sentencia = conexion.prepareStatement(SQL_CLAVES)) {
            sentencia.setString(1, codigoOperativo);
            try (ResultSet resultado = sentencia.executeQuery()) {
                while (resultado.next()) {
                    String ruta = resultado.getString(1);
                    if (!tabla.containsKey(ruta)) {
                        tabla.put(ruta, new LinkedHashMap<String, String>());
                    }
                    tabla.get(ruta).put(resultado.getString(2), resultado.getString(3));
                }
            }
        } catch (SQLException e) {
            throw new PersistenciaRuntimeException("Error al leer la tabla de claves del anexo " + codigoOperativo, e);
        }
        return tabla;
    }
}
