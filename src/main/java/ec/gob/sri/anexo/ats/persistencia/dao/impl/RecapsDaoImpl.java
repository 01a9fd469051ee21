/*
 * Writes batches of Recap records to the database and reads one back. persistirRecaps goes through
 * the JPA entity manager inherited from the generic base class, while persistirRecapsJDBC bypasses
 * it and sends one batched INSERT into ITC_RECAPS over a raw connection from the injected data
 * source. obtenerPorHash fetches a single Recap by header code, hash and load state through a
 * named JPA query. The bean is stateless, so it keeps nothing between calls beyond the injected
 * data source and the static logger.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Recap;
import ec.gob.sri.anexo.ats.persistencia.dao.RecapsDao;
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
 * Runs as a container-managed stateless session bean, published for local lookup under
 * RecapsDao/local; the generic base is typed with a String key.
 */
@Stateless
@LocalBinding(jndiBinding = "RecapsDao/local")
public class RecapsDaoImpl extends PersistenciaDaoImpl<Recap, String>
		implements RecapsDao {
	
	private static final Logger log = Logger.getLogger(RecapsDaoImpl.class);

	/**
	 * The container injects this from the JNDI name java:/RigDS; only the JDBC insert path uses
	 * it.
	 */
	@Resource(mappedName = "java:/RigDS")
	private DataSource dataSource;
	
	public RecapsDaoImpl() {
		super(Recap.class);		
	}

	/**
	 * Joins the caller's transaction, or starts one if none exists. Each entity is queued with
	 * persist, then flush sends the pending INSERTs at once, so constraint or mapping errors
	 * surface inside this method rather than at commit. An empty list persists nothing and the
	 * flush has no work.
	 */
	@TransactionAttribute (TransactionAttributeType.REQUIRED)
	public void persistirRecaps (List<Recap> listaRecaps) {
		for (Recap recap:listaRecaps){
			em.persist(recap);
		}
		em.flush();
	}
	
	/**
	 * Has no transaction attribute of its own, so the EJB default REQUIRED applies. Each Recap
	 * becomes one row of a single batch. A SQLException is logged and rethrown wrapped in the
	 * unchecked PersistenciaRuntimeException, and the finally block still closes the statement and
	 * the connection.
	 */
	public void persistirRecapsJDBC (List<Recap> listaRecaps) {
		PreparedStatement preparedStament = null;
		Connection connection = null;
		Date fecha;
		// The 46 column names must stay in the same order as the 46 placeholders and the parameter
		// indexes bound below, so adding a column means changing all three together.
		String insertStr ="INSERT INTO ITC_RECAPS (INFORMANTE,CODIGO_TARJETA,NUMERO_RECAP,RUC_ESTABLECIMIENTO,FECHA_EMISION,FECHA_PAGO,"
	            + " VALOR_BRUTO,COMISION,VALOR_NETO_PAGADO,RETENCION_IVA30,RETENCION_IVA70,RETENCION_IVA100,RETENCION_FUENTE1,RETENCION_FUENTE01,"
	            + " ESTADO,ANIO,MES,FECHA_CARGA,SECUENCIAL,CODIGO_SECUENC_TRANS,CODIGO_TIPO_COMPROBA,CONSUMO_CERO,MONTO_IVA,CONSUMO_GRAVADO,"
	            + " TOTAL_CONSUMO,NUMERO_VOUCHERS,ESTABLECIMIENTO_RE,PUNTO_EMISION_RE,SECUENCIAL_RE,AUTORIZACION_RE,FECHA_REGISTRO,FECHA_EMISION_RE,"
	            + " HASH_RECAPS,MONTO_IVA_BIENES,POR_IVA_BIENES,VALOR_IVA_BIENES,MONTO_IVA_SERVICIOS,POR_IVA_SERVICIOS,VALOR_IVA_SERVICIOS,"
	            + " VALOR_RETENCION_SERVICIO100,CODIGO_OPERATIVO,PERIODO,CODIGO_RIG_ATS_CABECERA,ESTADO_CARGA,HASH_REGISTRO_DETALLE,HISTORIAL_REGISTRO_ANEXO)"
	            + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		try {
			connection = dataSource.getConnection();			
			preparedStament = connection.prepareStatement(insertStr);
			for (Recap recaps : listaRecaps) {
	            preparedStament.setString(1,  recaps.getInformante());
	            preparedStament.setString(2,  recaps.getCodigoTarjeta());
	            preparedStament.setString(3,  recaps.getNumeroRecap());
	            preparedStament.setString(4,  recaps.getRucEstablecimiento());
	            // Each java.util.Date is turned into a java.sql.Date through its epoch
	            // milliseconds. A null date is bound as null instead, because calling getTime on
	            // it would throw.
	            fecha = recaps.getFechaEmision();
	            preparedStament.setDate(5,  fecha == null ? null : new java.sql.Date(fecha.getTime()));
	            fecha = recaps.getFechaPago();
	            preparedStament.setDate(6,  fecha == null ? null : new java.sql.Date(fecha.getTime()));
	            preparedStament.setBigDecimal(7, recaps.getValorBruto());
	            preparedStament.setBigDecimal(8, recaps.getComision());
	            preparedStament.setBigDecimal(9, recaps.getValorNetoPagado());
	            preparedStament.setBigDecimal(10, recaps.getRetencionIva30());
	            preparedStament.setBigDecimal(11, recaps.getRetencionIva70());
	            preparedStament.setBigDecimal(12, recaps.getRetencionIva100());
	            preparedStament.setBigDecimal(13, recaps.getRetencionFuente1());
	            preparedStament.setBigDecimal(14, recaps.getRetencionFuente01());
	            preparedStament.setString(15, recaps.getEstado());
	            preparedStament.setInt(16, recaps.getAnio());
	            preparedStament.setInt(17, recaps.getMes());
	            fecha = recaps.getFechaCarga();
	            preparedStament.setDate(18,  fecha == null ? null : new java.sql.Date(fecha.getTime()));
	            preparedStament.setString(19, recaps.getSecuencial());
	            preparedStament.setString(20, recaps.getCodigoSecuencTrans());
	            preparedStament.setInt(21, recaps.getCodigoTipoComproba());
	            preparedStament.setBigDecimal(22, recaps.getConsumoCero());
	            preparedStament.setBigDecimal(23, recaps.getMontoIva());
	            preparedStament.setBigDecimal(24, recaps.getConsumoGravado());
	            preparedStament.setBigDecimal(25, recaps.getTotalConsumo());
	            preparedStament.setLong(26, recaps.getNumeroVouchers());
	            preparedStament.setString(27, recaps.getEstablecimientoRe());
	            preparedStament.setString(28, recaps.getPuntoEmisionRe());
	            preparedStament.setLong(29, recaps.getSecuencialRe());
	            preparedStament.setString(30, recaps.getAutorizacionRe());
	            fecha = recaps.getFechaRegistro();
	            preparedStament.setDate(31,  fecha == null ? null : new java.sql.Date(fecha.getTime()));
	            fecha = recaps.getFechaEmisionRe();
	            preparedStament.setDate(32,  fecha == null ? null : new java.sql.Date(fecha.getTime()));
	            preparedStament.setString(33, recaps.getHashRecaps());
	            preparedStament.setBigDecimal(34, recaps.getMontoIvaBienes());
	            preparedStament.setBigDecimal(35, recaps.getPorIvaBienes());
	            preparedStament.setBigDecimal(36, recaps.getValorIvaBienes());
	            preparedStament.setBigDecimal(37, recaps.getMontoIvaServicios());
	            preparedStament.setBigDecimal(38, recaps.getPorIvaServicios());
	            preparedStament.setBigDecimal(39, recaps.getValorIvaServicios());
	            preparedStament.setBigDecimal(40, recaps.getValorRetencionServicio100());
	            preparedStament.setString(41, recaps.getCodigoOperativo());
	            preparedStament.setInt(42, recaps.getPeriodo());
	            preparedStament.setLong(43, recaps.getCodigoCabecera());
	            preparedStament.setString(44, recaps.getEstadoCarga());
	            preparedStament.setString(45, recaps.getHashRegistroDetalle());
	            preparedStament.setString(46, recaps.getHistorialRegistroAnexo());
	            // Queues the current parameter values as one row; the same prepared statement is
	            // then rebound for the next Recap.
	            preparedStament.addBatch();
			}
			// Sends every queued row in one round trip rather than one statement per record.
			preparedStament.executeBatch();
            log.trace("RecapsDao persistidos OK");
        } catch (SQLException e) {
            log.error(e);
            throw new PersistenciaRuntimeException("Excepcion al persistir RecapsDao :", e);
        } finally {
            // Each close has its own try, so a failing statement close still lets the connection
            // close. Close errors are only logged, so they never replace an exception already on
            // its way out of the method.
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
	public Recap obtenerPorHash(long codigoCabecera, String hash, String estadoCarga) {
		// Binds header code, hash and load state to the named query. getSingleResult needs exactly
		// one match: none throws NoResultException and more than one throws
		// NonUniqueResultException.
		Query consulta = em.createNamedQuery("Recap.ObtenerPorHashEstado");

		consulta.setParameter("codigoCabecera", codigoCabecera);
		consulta.setParameter("hash", hash);
		consulta.setParameter("estadoCarga", estadoCarga);

		return (Recap) consulta.getSingleResult();
	}
}
