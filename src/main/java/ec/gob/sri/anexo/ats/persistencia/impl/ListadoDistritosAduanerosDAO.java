/*
 * Reads customs districts from the CAE_VIW_DISTRITOS_ADUANEROS view through plain JDBC on the
 * container-injected java:/RigDS data source. It can return all of them or only those whose name
 * contains a text, ignoring case. Both methods open a connection, run one query, and map each
 * row's code and name into a DistritosAduaneros in code order. They then close the statement and
 * the connection in finally; a SQLException is logged and rethrown as
 * PersistenciaRuntimeException.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.DistritosAduaneros;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoDistritosAduanerosDAO;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

/**
 * Stateless bean bound locally as ListadoDistritosAduanerosDAO/local; it keeps no per-call state
 * because every method opens and closes its own connection.
 */
@Stateless
@LocalBinding(jndiBinding = "ListadoDistritosAduanerosDAO/local")
public class ListadoDistritosAduanerosDAO implements IListadoDistritosAduanerosDAO {

    private static final Logger LOG = Logger.getLogger(ListadoDistritosAduanerosDAO.class);

    /**
     * Injected by the container from the JNDI name java:/RigDS, the same name used by
     * ListadoRegimenesDAO, ListadoPlazoEntregaDAO and ListadoSecuencialesComprobantesDAO, so all
     * of them read one database.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    /**
     * Returns an empty list, never null, when the view has no rows; ordering by
     * CODIGO_DISTRITO_ADUANERO keeps the list order stable between calls.
     */
    @Override
    public List<DistritosAduaneros> buscarTodosListadoDistritosAduaneros() {
        Connection connection = null;
        Statement sentencia = null;
        List<DistritosAduaneros> resultado = new ArrayList<DistritosAduaneros>();
        String sqlConsulta = " SELECT CODIGO_DISTRITO_ADUANERO, NOMBRE_DISTRITO_ADUANERO FROM CAE_VIW_DISTRITOS_ADUANEROS ORDER BY CODIGO_DISTRITO_ADUANERO";
        try {
            connection = dataSource.getConnection();
            sentencia = connection.createStatement();
            ResultSet result = sentencia.executeQuery(sqlConsulta);
            while (result.next()) {
                resultado.add(new DistritosAduaneros(result.getString(1),//codigo
                        result.getString(2) // nombre
                ));
            }
        } catch (SQLException e) {
            LOG.error(e.toString());
            throw new PersistenciaRuntimeException("Excepcion al consultar los datos::", e);
        } finally {
            if (sentencia != null) {
                try {
                    sentencia.close();
                } catch (SQLException e) {
                    LOG.error("Error al cerrar la sentencia", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    LOG.error("Error en la ejecucion de la consulta", e);
                }
            }
        }
        return resultado;
    }

    /**
     * Matches names that contain descripcion in any case: "quito" becomes the pattern "%QUITO%"
     * and is compared with UPPER(NOMBRE_DISTRITO_ADUANERO); a null descripcion throws
     * NullPointerException at toUpperCase, before any connection is opened.
     */
    @Override
    public List<DistritosAduaneros> buscarPorDescripcion(String descripcion) {
        Connection connection = null;
        PreparedStatement sentencia = null;
        List<DistritosAduaneros> resultado = new ArrayList<DistritosAduaneros>();
        String sqlConsulta = new StringBuilder()
                .append(" SELECT CODIGO_DISTRITO_ADUANERO, NOMBRE_DISTRITO_ADUANERO FROM CAE_VIW_DISTRITOS_ADUANEROS WHERE UPPER(NOMBRE_DISTRITO_ADUANERO) like ?")
                .append(" ORDER BY CODIGO_DISTRITO_ADUANERO")
                .toString();
        String patron = "%" + descripcion.toUpperCase() + "%";
        try {
            connection = dataSource.getConnection();
            sentencia = connection.prepareStatement(sqlConsulta);
            // The pattern is bound as the single parameter instead of being written into the SQL
            // text.
            sentencia.setString(1, patron);
            ResultSet result = sentencia.executeQuery();
            while (result.next()) {
                resultado.add(new DistritosAduaneros(result.getString(1),//codigo
                        result.getString(2) // nombre
                ));
            }
        } catch (SQLException e) {
            LOG.error(e.toString());
            throw new PersistenciaRuntimeException("Excepcion al consultar los datos::", e);
        } finally {
            if (sentencia != null) {
                try {
                    sentencia.close();
                } catch (SQLException e) {
                    LOG.error("Error al cerrar la sentencia", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    LOG.error("Error en la ejecucion de la consulta", e);
                }
            }
        }
        return resultado;
    }
}
