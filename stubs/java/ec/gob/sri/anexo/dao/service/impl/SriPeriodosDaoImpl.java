package ec.gob.sri.anexo.dao.service.impl;

import ec.gob.sri.anexo.dao.service.ISriPeriodosDAO;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;
import ec.gob.sri.anexo.validacion.modelo.SriPeriodos;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

/**
 * Sustituto del bean de periodos de la plataforma (JNDI "SriPeriodosDaoLocal"): lee la tabla SRI_PERIODOS.
 */
@Stateless
public class SriPeriodosDaoImpl implements ISriPeriodosDAO {

    private static final String SQL_PERIODO = "SELECT CODIGO_PERIODO, ANIO, FECHA_FINAL FROM SRI_PERIODOS "
        + "WHERE CODIGO_OPERATIVO = ? AND MES = ? AND ANIO = ?";

    @Resource(mappedName = "java:/RigDS")
    private DataSource ds;

    @Override
    public SriPeriodos verificarPeriodoExiste(String codigoOperativo, Integer mes, Integer anio) {
        try (Connection conexion = ds.getConnection(); PreparedStatement sentencia = conexion.prepareStatement(SQL_PERIODO)) {
            sentencia.setString(1, codigoOperativo);
            sentencia.setInt(2, mes);
            sentencia.setInt(3, anio);
            try (ResultSet resultado = sentencia.executeQuery()) {
                return resultado.next()
                    ? new SriPeriodos(resultado.getInt(1), resultado.getInt(2), resultado.getDate(3)) : null;
            }
        } catch (SQLException e) {
            throw new PersistenciaRuntimeException("Error al consultar el periodo " + mes + "/" + anio, e);
        }
    }
}
