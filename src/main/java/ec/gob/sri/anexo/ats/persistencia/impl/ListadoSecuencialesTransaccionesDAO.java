/*
 * Reads transaction-sequence rows and returns them as IvaSecuencialesTransacciones objects, either
 * all rows or rows filtered by transaction-type code and/or identification-type code. Both listing
 * methods run a three-table join over plain JDBC from the injected DataSource. For each returned
 * row they then resolve the transaction-type and identification-type entities through named JPA
 * queries on the inherited em. Each call opens its own connection and closes it in finally, and an
 * SQLException is logged and rethrown as PersistenciaRuntimeException. buscarPkSiguiente is
 * separate: it only runs a named JPA query.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.IvaSecuencialesTransacciones;
import ec.gob.sri.anexo.ats.modelo.IvaTiposTransacciones;
import ec.gob.sri.anexo.ats.modelo.TiposIdentificacion;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoSecuencialesTransaccionesDAO;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.persistence.Query;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ListadoSecuencialesTransaccionesDAO/local")
public class ListadoSecuencialesTransaccionesDAO extends GenericDAOAts<IvaSecuencialesTransacciones, String> implements
        IListadoSecuencialesTransaccionesDAO {

    private static final Logger LOG = Logger.getLogger(ListadoSecuencialesTransaccionesDAO.class);

    /**
     * Container-injected JDBC pool, used for the raw SQL, while the per-row entity lookups go
     * through em from GenericDAOAts.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    /**
     * Lists every sequence row whose transaction and identification codes both match a catalog
     * row, because the implicit join drops rows without a match. Rows come sorted by sequence
     * code, then transaction code.
     */
    @Override
    public List<IvaSecuencialesTransacciones> buscarTodasListado() {
        Connection connection = null;
        List<IvaSecuencialesTransacciones> resultado = new ArrayList<IvaSecuencialesTransacciones>();
        String sqlConsulta = " SELECT st.codigo_secuenc_trans, " +
                "st.codigo_tipo_transaccion, " +
                "tt.descripcion tipo_transaccion, " +
                "st.codigo_identificacion, " +
                "ti.descripcion tipo_identificacion " +
                "FROM iva_secuenciales_transacciones st, iva_tipos_transacciones tt, adm_tipos_identificacion ti " +
                "WHERE st.codigo_tipo_transaccion = tt.codigo_tipo_transaccion " +
                "AND st.codigo_identificacion = ti.codigo_identificacion ORDER BY st.codigo_secuenc_trans, st.codigo_tipo_transaccion";
        try {
            connection = dataSource.getConnection();
            ResultSet result = connection.createStatement().executeQuery(sqlConsulta);
            while (result.next()) {
                IvaTiposTransacciones resultadoIvaTiposTransacciones = new IvaTiposTransacciones();
                // Each row costs two more JPA queries, so 10 rows mean 1 JDBC query plus 20
                // lookups. Codes are upper-cased before binding.
                Query consultaTiposTransacciones = em.createNamedQuery("IvaTiposTransacciones.findByCodigo");
                // toUpperCase cannot meet a null here, since the join equalities in the WHERE
                // clause drop rows whose codes are null.
                consultaTiposTransacciones.setParameter("codigo",
                        result.getString("codigo_tipo_transaccion").toUpperCase());
                // getSingleResult throws if zero or several entities match. That runtime exception
                // is not caught by the SQLException handler, so it aborts the whole listing.
                resultadoIvaTiposTransacciones = (IvaTiposTransacciones) consultaTiposTransacciones.getSingleResult();
                TiposIdentificacion resultadoTiposIdentificacion = new TiposIdentificacion();
                Query consultaTiposIdentificacion = em.createNamedQuery("TiposIdentificacion.findByCodigo");
                consultaTiposIdentificacion.setParameter("codigo",
                        result.getString("codigo_identificacion").toUpperCase());
                resultadoTiposIdentificacion = (TiposIdentificacion) consultaTiposIdentificacion.getSingleResult();
                resultado.add(new IvaSecuencialesTransacciones(result.getString("codigo_secuenc_trans"),
                        resultadoIvaTiposTransacciones, resultadoTiposIdentificacion));
            }
        } catch (SQLException e) {
            // The checked SQLException is logged, then wrapped in an unchecked exception so
            // callers need no throws clause.
            LOG.error(e.toString());
            throw new PersistenciaRuntimeException("Excepcion al consultar los datos::", e);
        } finally {
            // A failure to close is only logged, so it neither replaces the returned list nor
            // hides the exception already thrown.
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
     * Whatever type the named query yields is turned into a String through toString.
     */
    @Override
    public String buscarPkSiguiente() {
        Query consulta = em.createNamedQuery("IvaSecuencialesTransacciones.buscarPkSiguiente");
        return consulta.getSingleResult().toString();
    }

    /**
     * Filters by either code or both, using the same join and per-row entity resolution as
     * buscarTodasListado.
     */
    @Override
    public List<IvaSecuencialesTransacciones> buscarListadoPorTransaccionIdentificacion(String codigoTipoTransaccion,
            String codigoTipoIdentificacion) {
        Connection connection = null;
        List<IvaSecuencialesTransacciones> resultado = new ArrayList<IvaSecuencialesTransacciones>();
        String condicionConsulta = "";
        // Valores ligados a los "?" de la condicion, en el mismo orden
        List<String> parametros = new ArrayList<String>();

        // Traces: ("01","R") filters on both codes; ("","R") filters on identification only;
        // ("01","") and ("","") fall to the last branch, which filters on transaction code,
        // binding "" in the latter case. A null argument counts as non-empty, because
        // "".equals(null) is false.
        if (!"".equals(codigoTipoTransaccion) && !"".equals(codigoTipoIdentificacion)) {
            condicionConsulta = " AND st.codigo_tipo_transaccion = ?"
                    + " AND st.codigo_identificacion = ?";
            parametros.add(codigoTipoTransaccion);
            parametros.add(codigoTipoIdentificacion);
        } else {
            if ("".equals(codigoTipoTransaccion) && !"".equals(codigoTipoIdentificacion)) {
                condicionConsulta = " AND st.codigo_identificacion = ?";
                parametros.add(codigoTipoIdentificacion);
            } else {
                condicionConsulta = " AND st.codigo_tipo_transaccion = ?";
                parametros.add(codigoTipoTransaccion);
            }
        }

        // Only fixed placeholder text is concatenated into the SQL, and the caller's values travel
        // through parametros. The condition sits after the join and before ORDER BY.
        String sqlConsulta = " SELECT st.codigo_secuenc_trans, " +
                "st.codigo_tipo_transaccion, " +
                "tt.descripcion tipo_transaccion, " +
                "st.codigo_identificacion, " +
                "ti.descripcion tipo_identificacion " +
                "FROM iva_secuenciales_transacciones st, iva_tipos_transacciones tt, adm_tipos_identificacion ti " +
                "WHERE st.codigo_tipo_transaccion = tt.codigo_tipo_transaccion " +
                "AND st.codigo_identificacion = ti.codigo_identificacion" + condicionConsulta
                + " ORDER BY st.codigo_secuenc_trans, st.codigo_tipo_transaccion";
        try {
            connection = dataSource.getConnection();
            PreparedStatement sentencia = connection.prepareStatement(sqlConsulta);
            // JDBC parameters are 1-based, so parametros.get(i) fills placeholder i+1. The list
            // order must match the order of "?" in condicionConsulta.
            for (int i = 0; i < parametros.size(); i++) {
                sentencia.setString(i + 1, parametros.get(i));
            }
            ResultSet result = sentencia.executeQuery();
            while (result.next()) {
                // Same per-row resolution as the full listing, with the same failure on a missing
                // or duplicate catalog code.
                IvaTiposTransacciones resultadoIvaTiposTransacciones = new IvaTiposTransacciones();
                Query consultaTiposTransacciones = em.createNamedQuery("IvaTiposTransacciones.findByCodigo");
                consultaTiposTransacciones.setParameter("codigo",
                        result.getString("codigo_tipo_transaccion").toUpperCase());
                resultadoIvaTiposTransacciones = (IvaTiposTransacciones) consultaTiposTransacciones.getSingleResult();
                TiposIdentificacion resultadoTiposIdentificacion = new TiposIdentificacion();
                Query consultaTiposIdentificacion = em.createNamedQuery("TiposIdentificacion.findByCodigo");
                consultaTiposIdentificacion.setParameter("codigo",
                        result.getString("codigo_identificacion").toUpperCase());
                resultadoTiposIdentificacion = (TiposIdentificacion) consultaTiposIdentificacion.getSingleResult();
                resultado.add(new IvaSecuencialesTransacciones(result.getString("codigo_secuenc_trans"),
                        resultadoIvaTiposTransacciones, resultadoTiposIdentificacion));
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
