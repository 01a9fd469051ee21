/*
 * Saves and finds RetencionOtro records. The JPA path persists each entity through the inherited
 * entity manager inside a container transaction and then flushes. The JDBC path skips the entity
 * manager and sends the whole list as one batched INSERT into AIR_RETENCIONES_OTROS, over a
 * connection from the injected data source. The lookup runs a named query on origin hash, record
 * hash and load state, and expects exactly one match.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.RetencionOtro;
import ec.gob.sri.anexo.ats.persistencia.dao.RetencionesOtroDao;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.Query;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

/**
 * Implementacion del Dao de la entidad RetencionOtro
 */
@Stateless
@LocalBinding(jndiBinding = "RetencionesOtroDao/local")
public class RetencionesOtroDaoImpl extends PersistenciaDaoImpl<RetencionOtro, String> implements RetencionesOtroDao {

    private static final Logger log = Logger.getLogger(RetencionesOtroDaoImpl.class);

    /**
     * The container injects this from the JNDI name java:/RigDS. Only the JDBC method uses it; the
     * other methods go through the entity manager.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    public RetencionesOtroDaoImpl() {
        super(RetencionOtro.class);
    }

    /**
     *
     * Método para persistir listaRetenciones en la BDD
     *
     * @param listaRetenciones
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void persistirRetenciones(List<RetencionOtro> listaRetenciones) {

        // Entities are passed to persist in list order. An empty list goes straight to the flush.
        for (RetencionOtro retencion : listaRetenciones) {
            em.persist(retencion);
        }
        // Flushing runs the pending INSERTs now, so constraint or mapping errors are raised inside
        // this call rather than later at commit.
        em.flush();
    }

    /**
     * Prepares one statement, queues one parameter set per element and sends them all with a
     * single executeBatch. Any SQLException is wrapped in the unchecked
     * PersistenciaRuntimeException.
     */
    public void persistirRetencionesJDBC(List<RetencionOtro> listaRetenciones) {

        PreparedStatement preparedStament = null;
        Connection connection = null;
        // The column order fixes the bind indexes below. For example, FECHA_CARGA is the 17th of
        // the 26 columns and is bound at index 17. Adding or moving a column means changing this
        // list, the placeholders and every later index.
        String insertStr = "INSERT INTO AIR_RETENCIONES_OTROS "
                + "(INFORMANTE,MES_RETENCION,VALOR_RETENIDO,BASE_IMPONIBLE,"
                + "RUC_CED_PAS_RETENIDO,NUMERO_RETENCIONES, ANIO_RETENCION,"
                + "CODIGO_TIPO_RETENCION,"
                + "CODIGO_TIPO_IDENTIFICACION,ESTADO,HASH_OTROS,SECUENCIAL, ESTADO_WB,"
                + "HASH_ORIGEN,ORIGEN_RETENCION,PORCENTAJE,FECHA_CARGA,PERIODO,ANIO,CODIGO_OPERATIVO, "
                + "FECHA_PAGO_DIVIDENDO,MONTO_IR_PAGADO_DIVIDENDO,ANIO_UTILIDADES_DIVIDENDO,ESTADO_CARGA, "
                + "HASH_REGISTRO_DETALLE,HISTORIAL_REGISTRO_ANEXO) "
                + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
            connection = dataSource.getConnection();
            preparedStament = connection.prepareStatement(insertStr);
            Date fecha;
            for (RetencionOtro retenciones : listaRetenciones) {
                preparedStament.setString(1, retenciones.getInformante());
                preparedStament.setString(2, retenciones.getMesRetencion());
                preparedStament.setBigDecimal(3, retenciones.getValorRetenido());
                preparedStament.setBigDecimal(4, retenciones.getBaseImponible());
                preparedStament.setString(5, retenciones.getRucCedPasRetenido());
                preparedStament.setLong(6, retenciones.getNumeroRetenciones());
                preparedStament.setString(7, retenciones.getAnioRetencion());
                preparedStament.setString(8, retenciones.getCodigoTipoRetencion());
                preparedStament.setString(9, retenciones.getCodigoTipoIdentificacion());
                preparedStament.setString(10, retenciones.getEstado());
                preparedStament.setString(11, retenciones.getHashOtros());
                preparedStament.setString(12, retenciones.getSecuencial());
                preparedStament.setString(13, retenciones.getEstadoWb());
                preparedStament.setString(14, retenciones.getHashOrigen());
                preparedStament.setString(15, retenciones.getOrigenRetencion());
                preparedStament.setBigDecimal(16, retenciones.getPorcentaje());
                fecha = retenciones.getFechaCarga();
                // Converts the java.util.Date to a java.sql.Date through its millisecond value. A
                // null date stays null instead of being dereferenced.
                preparedStament.setDate(17, fecha == null ? null : new java.sql.Date(fecha.getTime()));
                preparedStament.setInt(18, retenciones.getPeriodo());
                preparedStament.setInt(19, retenciones.getAnio());
                preparedStament.setString(20, retenciones.getCodigoOperativo());
                fecha = retenciones.getFechaPagoDividendo();
                preparedStament.setDate(21, fecha == null ? null : new java.sql.Date(fecha.getTime()));
                preparedStament.setBigDecimal(22, retenciones.getMontoIrPagadoDividendo());
                preparedStament.setLong(23, retenciones.getAnioUtilidadesDividendo());
                preparedStament.setString(24, retenciones.getEstadoCarga());
                preparedStament.setString(25, retenciones.getHashRegistroDetalle());
                preparedStament.setString(26, retenciones.getHistorialRegistroAnexo());
                // This only queues the row; nothing reaches the database until executeBatch.
                preparedStament.addBatch();
            }
            preparedStament.executeBatch();
            log.trace("Retenciones persistidas OK");
        } catch (SQLException e) {
            log.error(e);
            // The original SQLException is kept as the cause of the wrapper.
            throw new PersistenciaRuntimeException("Excepcion al persistir las retenciones :", e);
        } finally {
            // The statement is closed before its connection, and each close has its own try. A
            // failed statement close is only logged and the connection still closes. Close errors
            // never replace an exception already thrown.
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

    /**
     * Obtiene un objeto Tipo retencion por Hash origen y hash
     * @param hashOrigen
     * @param hash
     * @param estadoCarga
     * @return
     */
    @Override
    public RetencionOtro obtenerPorHash(String hashOrigen, String hash, String estadoCarga) {
        // hashOrigen is bound to the query parameter named codigoOrigen. getSingleResult throws
        // NoResultException when no row matches and NonUniqueResultException when several do.
        Query consulta = em.createNamedQuery("RetencionOtro.ObtenerPorHashEstado");
        consulta.setParameter("codigoOrigen", hashOrigen);
        consulta.setParameter("hash", hash);
        consulta.setParameter("estadoCarga", estadoCarga);
        return (RetencionOtro) consulta.getSingleResult();
    }

}
