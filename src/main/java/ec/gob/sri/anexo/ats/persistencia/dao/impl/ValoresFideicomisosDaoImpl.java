/*
 * Saves and finds ValorFideicomiso records. One write path persists entities through the inherited
 * entity manager in a container transaction and flushes at the end. The other binds every list
 * element into a batched INSERT into IVA_VALOR_FIDEICOMISOS on a connection from the injected data
 * source, closing the statement and then the connection whatever the outcome. Lookup goes through
 * a named query on fideicomiso hash, record hash and load state, and must find exactly one row.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ValorFideicomiso;
import ec.gob.sri.anexo.ats.persistencia.dao.ValoresFideicomisosDao;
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
 * Implementacion del Dao de la entidad ValorFideicomiso
 */
@Stateless
@LocalBinding(jndiBinding = "ValoresFideicomisosDao/local")
public class ValoresFideicomisosDaoImpl extends PersistenciaDaoImpl<ValorFideicomiso, String>
        implements ValoresFideicomisosDao {

    private static final Logger log = Logger.getLogger(ValoresFideicomisosDaoImpl.class);

    /**
     * Obtained from java:/RigDS. Only the JDBC method below reads it.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    public ValoresFideicomisosDaoImpl() {
        super(ValorFideicomiso.class);
    }

    /**
     *
     * Método para persistir listaValoresFideicomiso en la BDD
     *
     * @param listaValoresFideicomiso
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void persistirValoresFideicomisos(List<ValorFideicomiso> listaValoresFideicomiso) {

        // REQUIRED means this loop joins the caller's transaction, or a new one the container
        // starts, so all persists commit or roll back together.
        for (ValorFideicomiso valorFideicomiso : listaValoresFideicomiso) {
            em.persist(valorFideicomiso);
        }

        // Forces the INSERTs to run before returning, so database errors are raised to the caller
        // of this method.
        em.flush();
    }

    /**
     * Runs as a single JDBC batch with one executeBatch for the whole list. SQLException is logged
     * and rethrown wrapped in PersistenciaRuntimeException, with the original as its cause.
     */
    public void persistirValoresFideicomisosJDBC(List<ValorFideicomiso> listaValoresFideicomisos) {

        PreparedStatement preparedStament = null;
        Connection connection = null;
        // The 17 columns match placeholders 1 to 17 in order. For example, FECHA_CARGA is 13th and
        // is bound at index 13, so the column list, the placeholders and the indexes must change
        // together.
        String insertStr = "INSERT INTO IVA_VALOR_FIDEICOMISOS "
                + "(HASH_VALOR_FIDEICOMISO,HASH_FIDEICOMISOS,CODIGO_TIPO_FIDEICOMISO,TOTAL_FIDEICOMISO, "
                + "VALOR_INDIVIDUAL,PORCENTAJE_RETENCION,VALOR_RETENCION,ESTADO,CODIGO_OPERATIVO, "
                + "PERIODO,INFORMANTE,ANIO,FECHA_CARGA,SECUENCIAL,ESTADO_CARGA, "
                + "HASH_REGISTRO_DETALLE,HISTORIAL_REGISTRO_ANEXO) "
                + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
            connection = dataSource.getConnection();
            preparedStament = connection.prepareStatement(insertStr);
            Date fecha;
            for (ValorFideicomiso valoresFideicomisos : listaValoresFideicomisos) {
                preparedStament.setString(1, valoresFideicomisos.getHashValorFideicomiso());
                preparedStament.setString(2, valoresFideicomisos.getHashFideicomisos());
                preparedStament.setLong(3, valoresFideicomisos.getCodigoTipoFideicomiso());
                preparedStament.setBigDecimal(4, valoresFideicomisos.getTotalFideicomiso());
                preparedStament.setBigDecimal(5, valoresFideicomisos.getValorIndividual());
                preparedStament.setBigDecimal(6, valoresFideicomisos.getPorcentajeRetencion());
                preparedStament.setBigDecimal(7, valoresFideicomisos.getValorRetencion());
                preparedStament.setString(8, valoresFideicomisos.getEstado());
                preparedStament.setString(9, valoresFideicomisos.getCodigoOperativo());
                preparedStament.setInt(10, valoresFideicomisos.getPeriodo());
                preparedStament.setString(11, valoresFideicomisos.getInformante());
                preparedStament.setInt(12, valoresFideicomisos.getAnio());
                fecha = valoresFideicomisos.getFechaCarga();
                // A null load date is passed through as null. Otherwise the millisecond value
                // becomes a java.sql.Date.
                preparedStament.setDate(13, fecha == null ? null : new java.sql.Date(fecha.getTime()));
                preparedStament.setString(14, valoresFideicomisos.getSecuencial());
                preparedStament.setString(15, valoresFideicomisos.getEstadoCarga());
                preparedStament.setString(16, valoresFideicomisos.getHashRegistroDetalle());
                preparedStament.setString(17, valoresFideicomisos.getHistorialRegistroAnexo());
                // Queues this parameter set. The same statement is rebound for the next element.
                preparedStament.addBatch();
            }
            // Sends every queued row in one round trip. With an empty list, nothing has been
            // queued.
            preparedStament.executeBatch();
            log.trace("ValorFideicomisos persistidos OK");
        } catch (SQLException e) {
            log.error(e);
            throw new PersistenciaRuntimeException("Excepcion al persistir ValorFideicomisos :", e);
        } finally {
            // Each close sits in its own try, so a failure closing the statement is only logged
            // and does not stop the connection from closing.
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
     * Obtiene un objeto ValorFideicomiso por hash de fideicomiso, hash y estado de carga
     *
     * @param hashFideicomiso
     * @param hash
     * @param estadoCarga
     * @return
     */
    @Override
    public ValorFideicomiso obtenerPorHash(String hashFideicomiso, String hash, String estadoCarga) {
        // The three values bind by name to the query's hashFideicomiso, hash and estadoCarga
        // parameters. getSingleResult throws NoResultException or NonUniqueResultException unless
        // exactly one row matches.
        Query consulta = em.createNamedQuery("ValorFideicomiso.ObtenerPorHashEstado");
        consulta.setParameter("hashFideicomiso", hashFideicomiso);
        consulta.setParameter("hash", hash);
        consulta.setParameter("estadoCarga", estadoCarga);
        return (ValorFideicomiso) consulta.getSingleResult();
    }

}
