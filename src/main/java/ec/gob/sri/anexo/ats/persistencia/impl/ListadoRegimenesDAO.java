/*
 * Reads customs regimes from the CAE_VIW_REGIMENES view through JDBC on the java:/RigDS data
 * source. It can return all of them or only those whose name contains a given text, ignoring case.
 * Each row becomes a Regimenes built from its code and name, in CODIGO_REGIMEN order. A
 * SQLException is logged and rethrown as PersistenciaRuntimeException, and the connection is
 * closed in finally, where a close failure is only logged.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.Regimenes;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoRegimenesDAO;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ListadoRegimenesDAO/local")
public class ListadoRegimenesDAO implements IListadoRegimenesDAO {

    private static final Logger LOG = Logger.getLogger(ListadoRegimenesDAO.class);

    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    /**
     * Returns an empty list, never null, when the view has no rows.
     */
    @Override
    public List<Regimenes> buscarTodosListadoRegimenes() {
        Connection connection = null;
        List<Regimenes> resultado = new ArrayList<Regimenes>();
        String sqlConsulta = " SELECT CODIGO_REGIMEN,NOMBRE_REGIMEN,IMPORTACION,EXPORTACION FROM CAE_VIW_REGIMENES  ORDER BY CODIGO_REGIMEN";
        try {
            connection = dataSource.getConnection();
            ResultSet result = connection.createStatement().executeQuery(sqlConsulta);
            while (result.next()) {
                resultado.add(new Regimenes(result.getString(1),//codigo
                        result.getString(2) // nombre
                ));
            }
        } catch (SQLException e) {
            LOG.error(e.toString());
            throw new PersistenciaRuntimeException("Excepcion al consultar los datos::", e);
        } finally {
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
     * descripcion "carga" becomes "%CARGA%" and is compared with UPPER(NOMBRE_REGIMEN), so names
     * such as "Carga Libre" and "DESCARGA" both match; a null descripcion throws
     * NullPointerException before a connection is taken.
     */
    @Override
    public List<Regimenes> buscarPorDescripcion(String descripcion) {
        Connection connection = null;
        List<Regimenes> resultado = new ArrayList<Regimenes>();
        String sqlConsulta = new StringBuilder()
                .append(" SELECT CODIGO_REGIMEN,NOMBRE_REGIMEN,IMPORTACION,EXPORTACION FROM CAE_VIW_REGIMENES  WHERE UPPER(NOMBRE_REGIMEN) like  ?")
                .append(" ORDER BY CODIGO_REGIMEN")
                .toString();
        String patron = "%" + descripcion.toUpperCase() + "%";
        try {
            connection = dataSource.getConnection();
            PreparedStatement sentencia = connection.prepareStatement(sqlConsulta);
            // The pattern is bound as the only parameter, so quotes inside descripcion stay part
            // of the searched text rather than the SQL.
            sentencia.setString(1, patron);
            ResultSet result = sentencia.executeQuery();
            while (result.next()) {
                resultado.add(new Regimenes(result.getString(1),//codigo
                        result.getString(2) // nombre
                ));
            }
        } catch (SQLException e) {
            LOG.error(e.toString());
            throw new PersistenciaRuntimeException("Excepcion al consultar los datos::", e);
        } finally {
            // A close failure is only logged, so it neither replaces the returned list nor masks a
            // PersistenciaRuntimeException already propagating.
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
