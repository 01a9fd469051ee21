/*
 * Lists IVA transaction vouchers by running a joined native SQL query through the
 * container-injected JDBC DataSource, then, for each result row, loading the related sequence,
 * catalogue detail, identification type and document type entities with named queries on the
 * inherited EntityManager and building an IvaComprobantesTransacciones from them. The two listing
 * methods share the same SELECT and row mapping; the filtered one only appends placeholder
 * conditions chosen by which of its three codes are non-empty. A SQLException is logged and
 * rethrown as PersistenciaRuntimeException, and the statement and connection are closed in finally
 * blocks. The next-key lookup uses a named query alone.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.DetalleCatalogo;
import ec.gob.sri.anexo.ats.modelo.IvaComprobantesTransacciones;
import ec.gob.sri.anexo.ats.modelo.IvaSecuencialesTransacciones;
import ec.gob.sri.anexo.ats.modelo.TiposDocumentos;
import ec.gob.sri.anexo.ats.modelo.TiposIdentificacion;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoComprobantesTransaccionDAO;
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
import javax.persistence.Query;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

/**
 * This class has the implementation of the methods of Comprobantes Transacciones
 * 
 */
@Stateless
@LocalBinding(jndiBinding = "ListadoComprobantesTransaccionDAO/local")
public class ListadoComprobantesTransaccionDAO extends GenericDAOAts<IvaComprobantesTransacciones, String>
        implements IListadoComprobantesTransaccionDAO {

    /**
     * Shared by both listing methods for query failures and for errors while closing JDBC
     * resources.
     */
    private static final Logger LOG = Logger.getLogger(ListadoComprobantesTransaccionDAO.class);

    /**
     * Variable que almacena el Datasource para conectarse a la base de Datos.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    /**
     * Method to search all the transaction vouchers
     * 
     * @return Regresa todos los comprobantes por transaccion
     */
    @Override
    public List<IvaComprobantesTransacciones> buscarTodasListado() {
        // Both resources start as null so the finally block can tell which of them were actually
        // opened before a failure.
        Connection connection = null;
        Statement sentencia = null;
        // Stays empty when the query matches no rows; it is only returned on success, since a
        // SQLException is rethrown instead.
        List<IvaComprobantesTransacciones> resultado = new ArrayList<IvaComprobantesTransacciones>();
        // Joins each voucher to its sequence, the sequence to its identification type, the voucher
        // to its document type, and the sequence's transaction type code to a catalogue value
        // within catalogue type 18, ordered by voucher code so the listing order is stable.
        String sqlConsulta =
                " "
                        + "SELECT ct.codigo_comprobante_transaccion, st.CODIGO_SECUENC_TRANS, dc.CODIGO_DETALLE_CATALOGO,"
                        + " dc.nombre_detalle_catalogo tipo_de_transaccion, ti.CODIGO_IDENTIFICACION,"
                        + " ti.descripcion tipo_de_identificacion, td.CODIGO, td.descripcion tipo_de_comprobante, ct.estado"
                        + " FROM iva_secuenciales_transacciones st,IVA_COMPROBANTES_TRANSACCIONES ct,"
                        + " ADM_TIPOS_IDENTIFICACION ti, ADM_TIPOS_DOCUMENTOS td, rig_detalle_catalogo dc"
                        + " where st.codigo_secuenc_trans = ct.codigo_secuenc_trans"
                        + " and ti.codigo_identificacion=st.codigo_identificacion"
                        + " and td.CODIGO=ct.codigo_tipo_comprobante" + " and dc.valor_catalogo=st.codigo_tipo_transaccion"
                        + " and dc.codigo_catalogo_tipo=18 order by ct.CODIGO_COMPROBANTE_TRANSACCION";

        try {
            connection = this.dataSource.getConnection();
            sentencia = connection.createStatement();
            // The ResultSet is not closed on its own; under JDBC it is closed when its Statement
            // is closed in the finally block.
            ResultSet result = sentencia.executeQuery(sqlConsulta);
            while (result.next()) {
                IvaSecuencialesTransacciones resultadoIvaSecuencialTransacciones = new IvaSecuencialesTransacciones();
                // Each row triggers four single-result named queries; getSingleResult throws when
                // no entity or more than one matches, and because those are not SQLExceptions they
                // escape the catch unwrapped, although the finally block still closes the
                // statement and connection.
                Query consultaIvaSecuencialesTransacciones = em.createNamedQuery("IvaSecuencialesTransacciones.findByCodigo");
                // The sequence code is upper-cased before binding, unlike the catalogue detail and
                // document codes, which are read as long and int to match those queries'
                // parameters.
                consultaIvaSecuencialesTransacciones.setParameter("codigo", result.getString("CODIGO_SECUENC_TRANS").toUpperCase());
                resultadoIvaSecuencialTransacciones = (IvaSecuencialesTransacciones)consultaIvaSecuencialesTransacciones.getSingleResult();

                DetalleCatalogo resultadoTiposTransacciones = new DetalleCatalogo();
                Query consultaTiposTransacciones = em.createNamedQuery("DetalleCatalogo.findByCodigo");
                consultaTiposTransacciones.setParameter("codigo", result.getLong("CODIGO_DETALLE_CATALOGO"));
                resultadoTiposTransacciones = (DetalleCatalogo)consultaTiposTransacciones.getSingleResult();

                TiposIdentificacion resultadoTiposIdentificacion = new TiposIdentificacion();
                Query consultaTiposIdentificacion = em.createNamedQuery("TiposIdentificacion.findByCodigo");
                // The identification code is upper-cased in the same way as the sequence code.
                consultaTiposIdentificacion.setParameter("codigo", result.getString("codigo_identificacion").toUpperCase());
                resultadoTiposIdentificacion = (TiposIdentificacion)consultaTiposIdentificacion.getSingleResult();

                TiposDocumentos resultadoTiposComprobante = new TiposDocumentos();
                Query consultaTiposComprobante = em.createNamedQuery("TiposDocumentos.findByCodigo");
                consultaTiposComprobante.setParameter("codigo", result.getInt("CODIGO"));
                resultadoTiposComprobante = (TiposDocumentos)consultaTiposComprobante.getSingleResult();

                // Constructor arguments go in the order voucher code, sequence, transaction type
                // detail, identification type, document type and state; the entities come from the
                // queries above, not from the SQL text columns.
                resultado.add(new IvaComprobantesTransacciones(result.getString("CODIGO_COMPROBANTE_TRANSACCION"),
                        resultadoIvaSecuencialTransacciones, resultadoTiposTransacciones, resultadoTiposIdentificacion,
                        resultadoTiposComprobante, result.getString("estado")));

            }
        } catch (SQLException e) {
            // Only the message text is logged here; the full exception travels as the cause of the
            // PersistenciaRuntimeException.
            LOG.error(e.toString());
            throw new PersistenciaRuntimeException("Excepcion al consultar los datos::", e); //$NON-NLS-1$

        } finally {
            // The statement is closed before its connection, and any close failure is only logged
            // so it cannot replace the original exception or the result being returned.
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
                    LOG.error("Error en la ejecucion de la consulta", e); //$NON-NLS-1$
                }
            }

        }

        return resultado;

    }

    /**
     * Method to search transaction vouchers filtered by transaction, identification and document code.
     * 
     * @param codigoTransaccion Transaction code that will be searched
     * @param codigoIdentificacion Identification code that will be searched
     * @param codigoTipoComprobante Document code that will be searched
     * @return Returns the requested transaction vouchers
     */

    @Override
    public List<IvaComprobantesTransacciones> buscarListadoPorTransaccionIdentificacionComprobante(String codigoTransaccion,
            String codigoIdentificacion, String codigoTipoComprobante) {

        // Same resource and error handling as buscarTodasListado, but with a PreparedStatement so
        // the filter values are bound rather than concatenated into the SQL.
        Connection connection = null;
        PreparedStatement consultaFiltrada = null;
        List<IvaComprobantesTransacciones> resultado = new ArrayList<IvaComprobantesTransacciones>();
        // Stays empty when all three codes are empty, because no branch below matches that case,
        // so the query then returns the same unfiltered list as buscarTodasListado. Only an exact
        // empty string counts as absent; a null code falls into the non-empty side of each test.
        String condicionConsulta = ""; //$NON-NLS-1$
        // Valores de los filtros, en el orden de los marcadores de la condicion
        List<String> parametrosConsulta = new ArrayList<String>();
        // The seven branches cover every combination with at least one non-empty code. Each adds
        // its placeholders and pushes the values in the same order, transaction, identification,
        // document, so index positions line up. Example: ("", "X", "Y") takes the second branch,
        // giving " AND ti.CODIGO_IDENTIFICACION = ? AND td.CODIGO = ?" with parameters [X, Y].
        if (!"".equals(codigoTransaccion) && !"".equals(codigoIdentificacion) && !"".equals(codigoTipoComprobante)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            condicionConsulta =
                    " AND dc.CODIGO_DETALLE_CATALOGO = ?" + " AND ti.CODIGO_IDENTIFICACION = ?"
                            + " AND td.CODIGO = ?"; //$NON-NLS-1$
            parametrosConsulta.add(codigoTransaccion);
            parametrosConsulta.add(codigoIdentificacion);
            parametrosConsulta.add(codigoTipoComprobante);
        } else if ("".equals(codigoTransaccion) && !"".equals(codigoIdentificacion) && !"".equals(codigoTipoComprobante)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            condicionConsulta =
                    " AND ti.CODIGO_IDENTIFICACION = ?" + " AND td.CODIGO = ?"; //$NON-NLS-1$
            parametrosConsulta.add(codigoIdentificacion);
            parametrosConsulta.add(codigoTipoComprobante);
        } else if ("".equals(codigoTransaccion) && "".equals(codigoIdentificacion) && !"".equals(codigoTipoComprobante)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            condicionConsulta = " AND td.CODIGO = ?"; //$NON-NLS-1$
            parametrosConsulta.add(codigoTipoComprobante);
        } else if ("".equals(codigoTransaccion) && !"".equals(codigoIdentificacion) && "".equals(codigoTipoComprobante)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            condicionConsulta = " AND ti.CODIGO_IDENTIFICACION = ?"; //$NON-NLS-1$
            parametrosConsulta.add(codigoIdentificacion);
        } else if (!"".equals(codigoTransaccion) && !"".equals(codigoIdentificacion) && "".equals(codigoTipoComprobante)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            condicionConsulta =
                    " AND dc.CODIGO_DETALLE_CATALOGO = ?" + " AND ti.CODIGO_IDENTIFICACION = ?";
            parametrosConsulta.add(codigoTransaccion);
            parametrosConsulta.add(codigoIdentificacion);
        } else if (!"".equals(codigoTransaccion) && "".equals(codigoIdentificacion) && "".equals(codigoTipoComprobante)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            condicionConsulta = " AND dc.CODIGO_DETALLE_CATALOGO = ?"; //$NON-NLS-1$
            parametrosConsulta.add(codigoTransaccion);
        } else if (!"".equals(codigoTransaccion) && "".equals(codigoIdentificacion) && !"".equals(codigoTipoComprobante)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            condicionConsulta = " AND dc.CODIGO_DETALLE_CATALOGO = ?" + " AND td.CODIGO = ?"; //$NON-NLS-1$ //$NON-NLS-2$
            parametrosConsulta.add(codigoTransaccion);
            parametrosConsulta.add(codigoTipoComprobante);
        }

        // The condition is inserted after the fixed catalogue type filter and before ORDER BY, so
        // every combination keeps the same join and ordering.
        String sqlConsulta =
                " "
                        + "SELECT ct.codigo_comprobante_transaccion, st.CODIGO_SECUENC_TRANS, dc.CODIGO_DETALLE_CATALOGO,"
                        + " dc.nombre_detalle_catalogo tipo_de_transaccion, ti.CODIGO_IDENTIFICACION,"
                        + " ti.descripcion tipo_de_identificacion, td.CODIGO, td.descripcion tipo_de_comprobante, ct.estado"
                        + " FROM iva_secuenciales_transacciones st,IVA_COMPROBANTES_TRANSACCIONES ct,"
                        + " ADM_TIPOS_IDENTIFICACION ti, ADM_TIPOS_DOCUMENTOS td, rig_detalle_catalogo dc"
                        + " where st.codigo_secuenc_trans = ct.codigo_secuenc_trans"
                        + " and ti.codigo_identificacion=st.codigo_identificacion"
                        + " and td.CODIGO=ct.codigo_tipo_comprobante" + " and dc.valor_catalogo=st.codigo_tipo_transaccion"
                        + " and dc.codigo_catalogo_tipo=18 "
                        + condicionConsulta
                        + " order by ct.CODIGO_COMPROBANTE_TRANSACCION";

        try {
            connection = this.dataSource.getConnection();
            consultaFiltrada = connection.prepareStatement(sqlConsulta);
            // JDBC parameters are 1-based, hence i + 1; every value, including the document code,
            // is bound with setString.
            for (int i = 0; i < parametrosConsulta.size(); i++) {
                consultaFiltrada.setString(i + 1, parametrosConsulta.get(i));
            }
            ResultSet result = consultaFiltrada.executeQuery();
            // The row mapping repeats the one in buscarTodasListado, so a change to the column set
            // or to the constructor must be made in both places.
            while (result.next()) {
                IvaSecuencialesTransacciones resultadoIvaSecuencialTransacciones = new IvaSecuencialesTransacciones();
                Query consultaIvaSecuencialesTransacciones = em.createNamedQuery("IvaSecuencialesTransacciones.findByCodigo");
                consultaIvaSecuencialesTransacciones.setParameter("codigo", result.getString("CODIGO_SECUENC_TRANS").toUpperCase());
                resultadoIvaSecuencialTransacciones = (IvaSecuencialesTransacciones)consultaIvaSecuencialesTransacciones.getSingleResult();

                DetalleCatalogo resultadoTiposTransacciones = new DetalleCatalogo();
                Query consultaTiposTransacciones = em.createNamedQuery("DetalleCatalogo.findByCodigo");
                consultaTiposTransacciones.setParameter("codigo", result.getLong("CODIGO_DETALLE_CATALOGO"));
                resultadoTiposTransacciones = (DetalleCatalogo)consultaTiposTransacciones.getSingleResult();

                TiposIdentificacion resultadoTiposIdentificacion = new TiposIdentificacion();
                Query consultaTiposIdentificacion = em.createNamedQuery("TiposIdentificacion.findByCodigo");
                consultaTiposIdentificacion.setParameter("codigo", result.getString("codigo_identificacion").toUpperCase());
                resultadoTiposIdentificacion = (TiposIdentificacion)consultaTiposIdentificacion.getSingleResult();

                TiposDocumentos resultadoTiposComprobante = new TiposDocumentos();
                Query consultaTiposComprobante = em.createNamedQuery("TiposDocumentos.findByCodigo");
                consultaTiposComprobante.setParameter("codigo", result.getInt("CODIGO"));
                resultadoTiposComprobante = (TiposDocumentos)consultaTiposComprobante.getSingleResult();

                resultado.add(new IvaComprobantesTransacciones(result.getString("CODIGO_COMPROBANTE_TRANSACCION"),
                        resultadoIvaSecuencialTransacciones, resultadoTiposTransacciones, resultadoTiposIdentificacion,
                        resultadoTiposComprobante, result.getString("estado")));

            }
        } catch (SQLException e) {
            // Logs the message and wraps the SQLException the same way as the unfiltered listing.
            LOG.error(e.toString());
            throw new PersistenciaRuntimeException("Excepcion al consultar los datos::", e); //$NON-NLS-1$

        } finally {
            // Closing order and logging of close errors match the unfiltered listing.
            if (consultaFiltrada != null) {
                try {
                    consultaFiltrada.close();
                } catch (SQLException e) {
                    LOG.error("Error al cerrar la sentencia", e);
                }
            }
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    LOG.error("Error en la ejecucion de la consulta", e); //$NON-NLS-1$
                }
            }

        }

        // Holds one entity per row in voucher code order, or is empty when the filter matches
        // nothing.
        return resultado;
    }

    /**
     * Method to search the next primary key.
     * 
     * @return Regresa la siguiente clave primaria
     */
    @Override
    public String buscarPkSiguiente() {
        // The named query's single value is turned into a String with toString, whatever type the
        // query yields; getSingleResult throws when the query returns no row.
        Query consulta = em.createNamedQuery("IvaComprobantesTransacciones.buscarPkSiguiente");
        return consulta.getSingleResult().toString();
    }

}
