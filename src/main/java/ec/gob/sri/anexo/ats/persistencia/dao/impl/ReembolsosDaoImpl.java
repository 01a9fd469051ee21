/*
 * Stores batches of Reembolso records, either through the inherited JPA entity manager or through
 * one batched JDBC INSERT into RIG_ATS_REEMBOLSOS, and fetches a single record by hash, load state
 * and an earlier annex code. The JDBC path writes CODIGO_REEMBOLSOS from each entity's
 * getCodigoReembolsos, so that value must be set before the call. Both write paths and the lookup
 * are independent, so no call order is required.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Reembolso;
import ec.gob.sri.anexo.ats.persistencia.dao.ReembolsosDao;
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
 * Stateless session bean bound locally as ReembolsosDao/local; the generic base is typed with a
 * Long key.
 */
@Stateless
@LocalBinding(jndiBinding = "ReembolsosDao/local")
public class ReembolsosDaoImpl extends PersistenciaDaoImpl<Reembolso, Long>
		implements ReembolsosDao {
	
	private static final Logger log = Logger.getLogger(ReembolsosDaoImpl.class);

	@Resource(mappedName = "java:/RigDS")
	private DataSource dataSource;
	
	public ReembolsosDaoImpl() {
		super(Reembolso.class);		
	}

	/**
	 * Queues each entity with persist inside the caller's transaction, or a new one, then flushes
	 * so that insert errors appear here and not at commit.
	 */
	@TransactionAttribute (TransactionAttributeType.REQUIRED)
	public void persistirReembolsos (List<Reembolso> listaReembolsos) {
		for (Reembolso reembolso:listaReembolsos){
			em.persist(reembolso);
		}
		em.flush();
	}

	/**
	 * Binds 18 parameters per record in the order of the column list, adds each record to one
	 * batch and runs it once. SQL errors are logged and rethrown as PersistenciaRuntimeException;
	 * the statement and the connection are closed in finally either way.
	 */
	public void persistirReembolsosJDBC (List<Reembolso> listaReembolsos) {
		PreparedStatement preparedStament = null;
		Connection connection = null;
		Date fecha;
		String insertStr ="INSERT INTO RIG_ATS_REEMBOLSOS (CODIGO_REEMBOLSOS,CODIGO_IVA_COMPRAS,TIPO_ID_PROVEEDOR,NUMERO_IDENTIFICACION,CODIGO_TIPO_COMPROBANTE,"
	            + "CODIGO_ESTABLECIMIENTO,CODIGO_PUNTO_EMISION,SECUENCIAL_COMPROBANTE,FECHA_EMISION_COMPROBANTE,AUTORIZACION_COMPROBANTE,BASE_TARIFA_CERO,"
	            + "BASE_TARIFA_NO_CERO,BASE_NO_OBJETO_IVA,MONTO_ICE,MONTO_IVA,ESTADO_CARGA,HASH_REGISTRO_DETALLE,HISTORIAL_REGISTRO_ANEXO)"
	            + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		try {
			connection = dataSource.getConnection();			
			preparedStament = connection.prepareStatement(insertStr);
			for (Reembolso reembolsos : listaReembolsos) {
	            preparedStament.setLong(1,  reembolsos.getCodigoReembolsos());
	            preparedStament.setString(2,  reembolsos.getCodigoIvaCompras());
	            preparedStament.setInt(3,  reembolsos.getTipoIdProveedor());
	            preparedStament.setString(4,  reembolsos.getNumeroIdentificacion());
	            preparedStament.setInt(5, reembolsos.getCodigoTipoComprobante());
	            preparedStament.setInt(6,  reembolsos.getCodigoEstablecimiento());
	            preparedStament.setInt(7,  reembolsos.getCodigoPuntoEmision());	            
	            preparedStament.setLong(8, reembolsos.getSecuencialComprobante());
	            // A null emission date is passed as null instead of being converted, because
	            // calling getTime on null would throw.
	            fecha = reembolsos.getFechaEmisionComprobante();
	            preparedStament.setDate(9,  fecha == null ? null : new java.sql.Date(fecha.getTime()));
	            preparedStament.setString(10, reembolsos.getAutorizacionComprobante());
	            preparedStament.setBigDecimal(11, reembolsos.getBaseTarifaCero());
	            preparedStament.setBigDecimal(12, reembolsos.getBaseTarifaNoCero());
	            preparedStament.setBigDecimal(13, reembolsos.getBaseNoObjetoIva());
	            preparedStament.setBigDecimal(14, reembolsos.getMontoIce());
	            preparedStament.setBigDecimal(15, reembolsos.getMontoIva());
	            preparedStament.setString(16, reembolsos.getEstadoCarga());
	            preparedStament.setString(17, reembolsos.getHashRegistroDetalle());
	            preparedStament.setString(18, reembolsos.getHistorialRegistroAnexo());
	            preparedStament.addBatch();
			}
			preparedStament.executeBatch();
            log.trace("ReembolsosDao persistidos OK");
        } catch (SQLException e) {
            log.error(e);
            throw new PersistenciaRuntimeException("Excepcion al persistir los reembolsos :", e);
        } finally {
            // Closing the statement and the connection in separate try blocks means one failed
            // close does not skip the other.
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
	 * {@inheritDoc}
	 */
	@Override
	public Reembolso obtenerPorHash(String hash, String estadoCarga, String codigoAnexoAnterior) {
		Query consulta = em.createNamedQuery("Reembolso.ObtenerPorHashEstado");

		consulta.setParameter("hash", hash);
		consulta.setParameter("estadoCarga", estadoCarga);
		// String.format with %% emits a literal percent sign before the value, so "001" becomes
		// "%001". A null code is formatted as the text null, giving "%null".
		consulta.setParameter("codigoAnexoAnterior", String.format("%%%s", codigoAnexoAnterior));

		// Throws NoResultException when nothing matches and NonUniqueResultException when more
		// than one row does.
		return (Reembolso) consulta.getSingleResult();
	}
}
