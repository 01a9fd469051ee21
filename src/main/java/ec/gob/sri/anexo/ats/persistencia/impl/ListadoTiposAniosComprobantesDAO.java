/*
 * Lists document-type/year rows, each with its validity date and the description of its document
 * type, from a plain JDBC join on the injected DataSource. One method returns every row and the
 * other keeps rows whose description contains a given text, ignoring case. Both open a connection
 * per call, close it in finally, and wrap an SQLException in PersistenciaRuntimeException after
 * logging it.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.TiposAnioComprobante;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoTiposAniosComprobantesDAO;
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
@LocalBinding(jndiBinding = "ListadoTiposAniosComprobantesDAO/local")
public class ListadoTiposAniosComprobantesDAO implements IListadoTiposAniosComprobantesDAO {

    private static final Logger LOG = Logger.getLogger(ListadoTiposAniosComprobantesDAO.class);

    /**
     * Same container pool as the other listing DAOs; each method takes and releases its own
     * connection.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    @Override
    public List<TiposAnioComprobante> buscarTodosListadoTiposAniosComprobantesS() {
        Connection connection = null;
        List<TiposAnioComprobante> resultado = new ArrayList<TiposAnioComprobante>();
        // Year rows without a matching document type are dropped by the join. Results are sorted
        // by year code ascending.
        String sqlConsulta = "SELECT tda.codigo_tipo_documento_anio, tda.fecha_validez_documento, td.descripcion "
                + "FROM adm_tipos_documentos td, adm_tipos_documentos_anio tda "
                + "WHERE td.codigo = tda.codigo_tipo_documento "
                + "ORDER BY tda.codigo_tipo_documento_anio ASC";
        try {
            connection = dataSource.getConnection();
            ResultSet result = connection.createStatement().executeQuery(sqlConsulta);
            while (result.next()) {
                // getDate returns a java.sql.Date, so any time of day stored in the validity
                // column is not carried into the object.
                resultado.add(new TiposAnioComprobante(result.getString("codigo_tipo_documento_anio"), result
                        .getDate("fecha_validez_documento"), result.getString("descripcion")));
            }
        } catch (SQLException e) {
            LOG.error(e.toString());
            throw new PersistenciaRuntimeException("Excepcion al consultar los datos::", e);
        } finally {
            // Closing errors are only logged, so they never override the result or the exception
            // being thrown.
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
     * Case-insensitive substring search on the document-type description, returning the same row
     * shape as the full listing.
     */
    @Override
    public List<TiposAnioComprobante> buscarPorDescripcion(String descripcion) {

        Connection connection = null;
        List<TiposAnioComprobante> resultado = new ArrayList<TiposAnioComprobante>();
        String sqlConsulta = new StringBuilder()
                .append("SELECT tda.codigo_tipo_documento_anio, tda.fecha_validez_documento, td.descripcion ")
                .append("FROM adm_tipos_documentos td, adm_tipos_documentos_anio tda ")
                .append("WHERE td.codigo = tda.codigo_tipo_documento AND upper(td.descripcion) like  ?")
                .append(" ORDER BY tda.codigo_tipo_documento_anio ASC")
                .toString();
        // For example "fact" becomes "%FACT%", which is compared against upper(td.descripcion).
        // Any % or _ typed by the caller also acts as a LIKE wildcard. A null descripcion throws
        // NullPointerException here, before any connection is taken.
        String patron = "%" + descripcion.toUpperCase() + "%";
        try {
            connection = dataSource.getConnection();
            PreparedStatement sentencia = connection.prepareStatement(sqlConsulta);
            // The pattern is bound as a parameter rather than concatenated into the SQL.
            sentencia.setString(1, patron);
            ResultSet result = sentencia.executeQuery();
            while (result.next()) {
                resultado.add(new TiposAnioComprobante(result.getString("codigo_tipo_documento_anio"), result
                        .getDate("fecha_validez_documento"), result.getString("descripcion")));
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
}
