/*
 * Lists active document types that appear at least once in IVA_COMPROBANTES_TRANSACCIONES, either
 * all of them or those whose description contains a given text, ignoring case. Both methods use
 * plain JDBC on the injected DataSource. Only code and description go into each TiposComprobantes.
 * In finally the statement is closed and then the connection, each in its own try, and an
 * SQLException is logged and wrapped in PersistenciaRuntimeException.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.TiposComprobantes;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoTiposComprobantesDAO;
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

@Stateless
@LocalBinding(jndiBinding = "ListadoTiposComprobantesDAO/local")
public class ListadoTiposComprobantesDAO implements IListadoTiposComprobantesDAO {

    private static final Logger LOG = Logger.getLogger(ListadoTiposComprobantesDAO.class);

    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    /**
     * The inner join limits the list to types used by at least one transaction. The outer join to
     * ADM_TIPOS_DOCUMENTOS_ANIO keeps types that have no year row, with a null date.
     */
    @Override
    public List<TiposComprobantes> buscarTodosListadoTiposComprobantes() {
        Connection connection = null;
        Statement sentencia = null;
        List<TiposComprobantes> resultado = new ArrayList<TiposComprobantes>();
        // DISTINCT covers all four selected columns. A code with two different validity dates
        // therefore yields two entries with the same code and description, while duplicates from
        // the transaction join collapse.
        String sqlConsulta = " select distinct td.codigo,td.descripcion, td.activo,tda.fecha_validez_documento  from ADM_TIPOS_DOCUMENTOS td inner join IVA_COMPROBANTES_TRANSACCIONES ct on td.codigo=ct.codigo_tipo_comprobante left outer join ADM_TIPOS_DOCUMENTOS_ANIO tda on td.codigo=tda.codigo_tipo_documento  where td.activo='S'  order by td.codigo";
        try {
            connection = dataSource.getConnection();
            sentencia = connection.createStatement();
            ResultSet result = sentencia.executeQuery(sqlConsulta);
            while (result.next()) {
                // Columns are read by position, so reordering the select list changes what goes
                // into the code and description.
                resultado.add(new TiposComprobantes(result.getInt(1), result.getString(2)));
            }
        } catch (SQLException e) {
            LOG.error(e.toString());
            throw new PersistenciaRuntimeException("Excepcion al consultar los datos::", e);
        } finally {
            // The statement is closed first and the connection second. Separate try blocks mean a
            // failure closing the statement does not skip closing the connection.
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
     * Same query as the full listing plus a description filter.
     */
    @Override
    public List<TiposComprobantes> buscarPorDescripcion(String descripcion) {

        Connection connection = null;
        PreparedStatement sentencia = null;
        List<TiposComprobantes> resultado = new ArrayList<TiposComprobantes>();
        String sqlConsulta = new StringBuilder()
                .append(" select distinct td.codigo,td.descripcion, td.activo,tda.fecha_validez_documento  from ADM_TIPOS_DOCUMENTOS td inner join IVA_COMPROBANTES_TRANSACCIONES ct on td.codigo=ct.codigo_tipo_comprobante left outer join ADM_TIPOS_DOCUMENTOS_ANIO tda on td.codigo=tda.codigo_tipo_documento  where td.activo='S'  and upper(td.descripcion) like  ?")
                .append(" order by td.codigo").toString();
        // "rec" becomes "%REC%", matched against upper(td.descripcion). Caller-supplied % or _ act
        // as wildcards, and a null descripcion throws NullPointerException before connecting.
        String patron = "%" + descripcion.toUpperCase() + "%";
        try {
            connection = dataSource.getConnection();
            sentencia = connection.prepareStatement(sqlConsulta);
            sentencia.setString(1, patron);
            ResultSet result = sentencia.executeQuery();
            while (result.next()) {
                resultado.add(new TiposComprobantes(result.getInt(1), result.getString(2)));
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
