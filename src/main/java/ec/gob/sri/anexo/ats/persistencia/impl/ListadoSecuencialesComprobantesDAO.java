/*
 * Lists IvaSecuencialesComprobantes records over JDBC on java:/RigDS by joining
 * iva_secuenciales_comprobantes with iva_tipos_comprobantes and iva_creditos_tributarios. Results
 * can be filtered by credit description text or by voucher type code, and one method returns the
 * next primary key. For each joined row, the related IvaTiposComprobantes and
 * IvaCreditosTributario entities are loaded through the inherited em with named queries, so each
 * listing method combines one JDBC query with two JPA lookups per row. Results come ordered by
 * type code, then credit code; a SQLException becomes PersistenciaRuntimeException and the
 * connection is closed in finally.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.IvaCreditosTributario;
import ec.gob.sri.anexo.ats.modelo.IvaSecuencialesComprobantes;
import ec.gob.sri.anexo.ats.modelo.IvaTiposComprobantes;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoSecuencialesComprobantesDAO;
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

/**
 * Extends GenericDAOAts for its em while also holding its own JDBC data source, and the listing
 * methods use both within the same call.
 */
@Stateless
@LocalBinding(jndiBinding = "ListadoSecuencialesComprobantesDAO/local")
public class ListadoSecuencialesComprobantesDAO extends GenericDAOAts<IvaSecuencialesComprobantes, String> implements IListadoSecuencialesComprobantesDAO {

    private static final Logger LOG = Logger.getLogger(ListadoSecuencialesComprobantesDAO.class);

    /**
     * Same JNDI data source as the other JDBC DAOs here; it serves the joined SELECTs, while em
     * serves the per-row entity lookups and buscarPkSiguiente.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    /**
     * For a join returning n rows this issues one JDBC query plus 2n named queries, for example 21
     * queries for 10 rows; an empty join gives an empty list, never null.
     */
    @Override
    public List<IvaSecuencialesComprobantes> buscarTodasListado() {
        Connection connection = null;
        List<IvaSecuencialesComprobantes> resultado = new ArrayList<IvaSecuencialesComprobantes>();
        // The inner join keeps only sequences whose type code and credit code both exist in their
        // own tables.
        String sqlConsulta = " SELECT sc.codigo_secuenc_compro, sc.codigo_tipo_comprobante, tc.descripcion tipo_comprobante, sc.codigo_credito_tributario, ct.descripcion credito_tributario, sc.estado FROM iva_secuenciales_comprobantes sc, iva_tipos_comprobantes tc, iva_creditos_tributarios ct WHERE  sc.codigo_tipo_comprobante = tc.codigo_tipo_comprobante AND sc.codigo_credito_tributario = ct.codigo_credito_tributario ORDER BY sc.codigo_tipo_comprobante, sc.codigo_credito_tributario";
        try {
            connection = dataSource.getConnection();
            ResultSet result = connection.createStatement().executeQuery(sqlConsulta);
            while (result.next()) {
                IvaTiposComprobantes resultadoIvaTiposComprobantes = new IvaTiposComprobantes();
                // The type entity is reloaded through JPA from the code read by column label,
                // upper-cased first, so a stored "a1" is looked up as "A1".
                Query consultaTiposComprobantes = em.createNamedQuery("IvaTiposComprobantes.findByCodigo");
                consultaTiposComprobantes.setParameter("codigo", result.getString("codigo_tipo_comprobante").toUpperCase());
                // getSingleResult throws NoResultException or NonUniqueResultException, which are
                // not SQLException, so they leave the method unwrapped while the finally block
                // still closes the connection.
                resultadoIvaTiposComprobantes = (IvaTiposComprobantes) consultaTiposComprobantes.getSingleResult();
                IvaCreditosTributario resultadoIvaCreditosTributarios = new IvaCreditosTributario();
                Query consultaCreditosTributarios = em.createNamedQuery("IvaCreditosTributario.findByCodigo");
                consultaCreditosTributarios.setParameter("codigo", result.getString("codigo_credito_tributario").toUpperCase());
                resultadoIvaCreditosTributarios = (IvaCreditosTributario) consultaCreditosTributarios.getSingleResult();
                // Columns are read by label, so reordering the SELECT list does not change the
                // mapping; the entity receives the sequence code, the two loaded entities and the
                // estado text.
                resultado.add(new IvaSecuencialesComprobantes(result.getString("codigo_secuenc_compro"),//codigo
                        resultadoIvaTiposComprobantes,
                        resultadoIvaCreditosTributarios,
                        result.getString("estado")));
            }
        } catch (SQLException e) {
            LOG.error(e.toString());
            throw new PersistenciaRuntimeException("Excepcion al consultar los datos::", e);
        } finally {
            // A failed close is only logged, so it does not replace the list or an exception
            // already in flight.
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
     * Filters on the credit description, not its code: "renta" becomes "%RENTA%" and is compared
     * with UPPER(ct.descripcion); a null argument throws NullPointerException before connecting.
     * Each matching row is then completed by the same two JPA lookups as buscarTodasListado.
     */
    @Override
    public List<IvaSecuencialesComprobantes> buscarListadoPorCreditoTributario(String creditoTributario) {
        Connection connection = null;
        List<IvaSecuencialesComprobantes> resultado = new ArrayList<IvaSecuencialesComprobantes>();
        String sqlConsulta = new StringBuilder()
                .append(" SELECT sc.codigo_secuenc_compro, sc.codigo_tipo_comprobante, tc.descripcion tipo_comprobante, sc.codigo_credito_tributario, ct.descripcion credito_tributario, sc.estado FROM iva_secuenciales_comprobantes sc, iva_tipos_comprobantes tc, iva_creditos_tributarios ct WHERE  sc.codigo_tipo_comprobante = tc.codigo_tipo_comprobante AND sc.codigo_credito_tributario = ct.codigo_credito_tributario AND UPPER(ct.descripcion) LIKE ?")
                .append(" ORDER BY sc.codigo_tipo_comprobante, sc.codigo_credito_tributario")
                .toString();
        String patron = "%" + creditoTributario.toUpperCase() + "%";
        try {
            connection = dataSource.getConnection();
            PreparedStatement sentencia = connection.prepareStatement(sqlConsulta);
            // Binding the pattern as a parameter keeps the caller's text out of the SQL string.
            sentencia.setString(1, patron);
            ResultSet result = sentencia.executeQuery();
            while (result.next()) {
                IvaTiposComprobantes resultadoIvaTiposComprobantes = new IvaTiposComprobantes();
                Query consultaTiposComprobantes = em.createNamedQuery("IvaTiposComprobantes.findByCodigo");
                consultaTiposComprobantes.setParameter("codigo", result.getString("codigo_tipo_comprobante").toUpperCase());
                resultadoIvaTiposComprobantes = (IvaTiposComprobantes) consultaTiposComprobantes.getSingleResult();
                IvaCreditosTributario resultadoIvaCreditosTributarios = new IvaCreditosTributario();
                Query consultaCreditosTributarios = em.createNamedQuery("IvaCreditosTributario.findByCodigo");
                consultaCreditosTributarios.setParameter("codigo", result.getString("codigo_credito_tributario").toUpperCase());
                resultadoIvaCreditosTributarios = (IvaCreditosTributario) consultaCreditosTributarios.getSingleResult();
                resultado.add(new IvaSecuencialesComprobantes(result.getString("codigo_secuenc_compro"),//codigo
                        resultadoIvaTiposComprobantes,
                        resultadoIvaCreditosTributarios,
                        result.getString("estado")));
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
     * Selects the sequences of one voucher type code by exact equality. Unlike the lookups below,
     * the code is bound as given without upper-casing, and a null code matches no row because an
     * SQL comparison with NULL is never true.
     */
    @Override
    public List<IvaSecuencialesComprobantes> buscarListadoPorTipoComprobante(String codigoTipoComprobante) {
        Connection connection = null;
        List<IvaSecuencialesComprobantes> resultado = new ArrayList<IvaSecuencialesComprobantes>();
        String sqlConsulta = new StringBuilder()
                .append(" SELECT sc.codigo_secuenc_compro, sc.codigo_tipo_comprobante, tc.descripcion tipo_comprobante, sc.codigo_credito_tributario, ct.descripcion credito_tributario, sc.estado FROM iva_secuenciales_comprobantes sc, iva_tipos_comprobantes tc, iva_creditos_tributarios ct WHERE  sc.codigo_tipo_comprobante = tc.codigo_tipo_comprobante AND sc.codigo_credito_tributario = ct.codigo_credito_tributario AND sc.codigo_tipo_comprobante = ?")
                .append(" ORDER BY sc.codigo_tipo_comprobante, sc.codigo_credito_tributario")
                .toString();
        try {
            connection = dataSource.getConnection();
            PreparedStatement sentencia = connection.prepareStatement(sqlConsulta);
            sentencia.setString(1, codigoTipoComprobante);
            ResultSet result = sentencia.executeQuery();
            while (result.next()) {
                IvaTiposComprobantes resultadoIvaTiposComprobantes = new IvaTiposComprobantes();
                Query consultaTiposComprobantes = em.createNamedQuery("IvaTiposComprobantes.findByCodigo");
                // The type lookup uses the code read from each row, upper-cased, so three rows of
                // type "a1" run the same lookup three times with "A1".
                consultaTiposComprobantes.setParameter("codigo", result.getString("codigo_tipo_comprobante").toUpperCase());
                resultadoIvaTiposComprobantes = (IvaTiposComprobantes) consultaTiposComprobantes.getSingleResult();
                IvaCreditosTributario resultadoIvaCreditosTributarios = new IvaCreditosTributario();
                Query consultaCreditosTributarios = em.createNamedQuery("IvaCreditosTributario.findByCodigo");
                consultaCreditosTributarios.setParameter("codigo", result.getString("codigo_credito_tributario").toUpperCase());
                resultadoIvaCreditosTributarios = (IvaCreditosTributario) consultaCreditosTributarios.getSingleResult();
                resultado.add(new IvaSecuencialesComprobantes(result.getString("codigo_secuenc_compro"),//codigo
                        resultadoIvaTiposComprobantes,
                        resultadoIvaCreditosTributarios,
                        result.getString("estado")));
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
     * Runs the named query IvaSecuencialesComprobantes.buscarPkSiguiente and returns its single
     * value as text via toString, so a numeric result such as 15 comes back as "15"; an empty
     * result throws NoResultException.
     */
    @Override
    public String buscarPkSiguiente() {
        Query consulta = em.createNamedQuery("IvaSecuencialesComprobantes.buscarPkSiguiente");
        return consulta.getSingleResult().toString();
    }
}
