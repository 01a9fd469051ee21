/*
 * Writes ComprobanteRetencion rows to RIG_ATS_COMPROBANTES_RETENCION and reads one back by hash
 * and load state. It has two write paths. One hands each entity to the entity manager inherited
 * from PersistenciaDaoImpl and flushes. The other skips JPA and sends one JDBC batch through the
 * container data source. The two paths share only the injected resources, so a caller picks one
 * per list, and lookups go through a named query resolved by the entity manager.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ComprobanteRetencion;
import ec.gob.sri.anexo.ats.persistencia.dao.ComprobantesRetencionDao;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.Query;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ComprobantesRetencionDao/local")
public class ComprobantesRetencionDaoImpl extends PersistenciaDaoImpl<ComprobanteRetencion, Long> implements
        ComprobantesRetencionDao {

    private static final Logger log = Logger.getLogger(ComprobantesRetencionDaoImpl.class);

    /**
     * Container-injected pool behind the JDBC path; each call borrows its own connection and
     * returns it in the finally block.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    public ComprobantesRetencionDaoImpl() {
        // Passes the entity class so the generic base works with ComprobanteRetencion, keyed by
        // Long.
        super(ComprobanteRetencion.class);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void persistirComprobantesRetencion(List<ComprobanteRetencion> listaComprobantesRetencion) {

        // Each persist only queues an insert; the flush below makes the inserts run now, inside
        // the caller's transaction, so constraint errors surface from this call rather than at
        // commit.
        for (ComprobanteRetencion comprobanteRetencion : listaComprobantesRetencion) {
            em.persist(comprobanteRetencion);
        }
        em.flush();
    }

    public void persistirComprobantesRetencionJDBC(List<ComprobanteRetencion> listaComprobantesRetencion) {

        PreparedStatement preparedStament = null;
        Connection connection = null;
        // The ten placeholders map by position to the column list, so the setter indexes below
        // must keep the same order; for example, index 7 feeds FECHA_EMI_RETENCION.
        String insertStr = "INSERT INTO RIG_ATS_COMPROBANTES_RETENCION (CODIGO_COMPROBANTES_RETENCION,CODIGO_IRF_RENDIMIENTOS,ESTABLEC_RETENCION,PUNTO_EMI_RETENCION,SECUENCIAL_RETENCION, AUTORIZACION_RETENCION,FECHA_EMI_RETENCION,ESTADO_CARGA,HASH_REGISTRO_DETALLE,HISTORIAL_REGISTRO_ANEXO) VALUES(?,?,?,?,?,?,?,?,?,?)";

        try {
            connection = dataSource.getConnection();
            preparedStament = connection.prepareStatement(insertStr);
            ComprobanteRetencion comprobantesRetencion;

            for (Iterator<ComprobanteRetencion> iterator = listaComprobantesRetencion.iterator(); iterator.hasNext();) {
                comprobantesRetencion = iterator.next();
                preparedStament.setLong(1, comprobantesRetencion.getCodigoComprobantesRetencion());
                preparedStament.setString(2, comprobantesRetencion.getCodigoIrfRendimientos());
                preparedStament.setLong(3, comprobantesRetencion.getEstablecRetencion());
                preparedStament.setLong(4, comprobantesRetencion.getPuntoEmiRetencion());
                preparedStament.setLong(5, comprobantesRetencion.getSecuencialRetencion());
                preparedStament.setString(6, comprobantesRetencion.getAutorizacionRetencion());
                Date fecha = comprobantesRetencion.getFechaEmiRetencion();
                // JDBC needs java.sql.Date, so the millisecond value is rewrapped; a missing date
                // is bound as null instead of being converted.
                preparedStament.setDate(7, (fecha == null ? null : new java.sql.Date(fecha.getTime())));
                preparedStament.setString(8, comprobantesRetencion.getEstadoCarga());
                preparedStament.setString(9, comprobantesRetencion.getHashRegistroDetalle());
                preparedStament.setString(10, comprobantesRetencion.getHistorialRegistroAnexo());

                // Rows build up in the statement and are sent together by executeBatch in one
                // round trip.
                preparedStament.addBatch();
            }
            preparedStament.executeBatch();
            log.trace("ComprobantesRetencionDao persistidos OK");

        } catch (SQLException e) {
            log.error(e);
            // The checked SQLException is logged and rethrown unchecked with its cause kept, so
            // callers need no throws clause.
            throw new PersistenciaRuntimeException("Excepcion al persistir ComprobantesRetencionDao :", e);
        } finally {

            // The statement is closed before its connection; close failures are only logged, so
            // they cannot hide the original exception or undo a batch that already ran.
            if (preparedStament != null) {
                try {
                    preparedStament.close();
                } catch (SQLException e) {
                    log.error("Error al cerrar objeto PreparedStament::", e);
                }
            }

            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    log.error("Error en cerrar Conexion::", e);
                }
            }
        }
    }

    @Override
    public ComprobanteRetencion obtenerPorHash(String hashRendimiento, String hash, String estadoCarga) {

        Query consulta = em.createNamedQuery("ComprobanteRetencion.ObtenerPorHashEstado");
        consulta.setParameter("hashRendimiento", hashRendimiento);
        consulta.setParameter("hash", hash);
        consulta.setParameter("estadoCarga", estadoCarga);
        // getSingleResult expects exactly one matching row: it throws NoResultException when
        // nothing matches and NonUniqueResultException when several rows do.
        return (ComprobanteRetencion) consulta.getSingleResult();
    }
}
