/*
 * Saves lists of Rendimiento records and looks one up by header code, hash and load state. One
 * write path hands each entity to the JPA entity manager from the generic base and flushes. The
 * other sends a single JDBC batch INSERT into IRF_RENDIMIENTOS over a connection from the injected
 * RigDS data source. The lookup runs a named JPA query that must return exactly one row.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Rendimiento;
import ec.gob.sri.anexo.ats.persistencia.dao.RendimientosDao;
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
 * Container-managed stateless bean, reachable locally as RendimientosDao/local; the generic base
 * uses a String key.
 */
@Stateless
@LocalBinding(jndiBinding = "RendimientosDao/local")
public class RendimientosDaoImpl extends PersistenciaDaoImpl<Rendimiento, String>
		implements RendimientosDao {
	
	private static final Logger log = Logger.getLogger(RendimientosDaoImpl.class);

	/**
	 * Injected by the container; the JPA methods do not use it, only the JDBC batch method does.
	 */
	@Resource(mappedName = "java:/RigDS")
	private DataSource dataSource;

	public RendimientosDaoImpl() {
		super(Rendimiento.class);
	}

	/**
	 * REQUIRED makes the persists part of the caller's transaction, or of a new one if there is
	 * none. Flushing after the loop forces the INSERTs out now, so a bad record fails inside this
	 * call rather than later at commit.
	 */
	@TransactionAttribute (TransactionAttributeType.REQUIRED)
	public void persistirRendimientos(List<Rendimiento> listaRendimientos) {
		for (Rendimiento rendimiento : listaRendimientos) {
			em.persist(rendimiento);
		}
		em.flush();
	}
	
	/**
	 * Without its own annotation this method gets the EJB default REQUIRED. Its 25 placeholders
	 * are bound by position, so their indexes must follow the column order of the INSERT text
	 * exactly.
	 */
	public void persistirRendimientosJDBC (List<Rendimiento> listaRendimientos) {
		PreparedStatement preparedStament = null;
		Connection connection = null;
		Date fecha;
		String insertStr ="INSERT INTO IRF_RENDIMIENTOS (INFORMANTE,ANIO_RENDIMIENTO,MES_RENDIMIENTO,RUC_CI_CLIENTE,TIPO_IDENTIFICACION,CODIGO_TIPO_RENDIMIENTO,"
	            + " CODIGO_PROVINCIA,CODIGO_CANTON,TOTAL_DEPOSITO,RENDIMIENTO_GENERADO,TOTAL_RETENCION,ESTADO,FECHA_CARGA,"
	            + " SECUENCIAL,ESTADO_WB,HASH_RENDIMIENTO,PORCENTAJE,CODIGO_TIPO_COMPROBA,ESTABLEC_RETENCION,PUNTO_EMI_RETENCION,"
	            + " SECUENCIAL_RETENCION,AUTORIZACION_RETENCION,FECHA_EMI_RETENCION,RUC_CI_CLIENTE_ORIGINAL,TIPO_IDENTIFICACION_ORIGINAL)"
	            + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		try {
			connection = dataSource.getConnection();			
			preparedStament = connection.prepareStatement(insertStr);
			// One pass per record: bind all 25 values, then addBatch; the statement object is
			// reused for every row.
			for (Rendimiento rendimientos : listaRendimientos) {
				preparedStament.setString(1,  rendimientos.getInformante());
                preparedStament.setInt(2,  rendimientos.getAnioRendimiento());
                preparedStament.setInt(3,  rendimientos.getMesRendimiento());
                preparedStament.setString(4,  rendimientos.getRucCiCliente());
                preparedStament.setString(5, rendimientos.getTipoIdentificacion());
                preparedStament.setString(6,  rendimientos.getCodigoTipoRendimiento());
                preparedStament.setString(7,  rendimientos.getCodigoProvincia());	            
                preparedStament.setString(8, rendimientos.getCodigoCanton());
                preparedStament.setBigDecimal(9, rendimientos.getTotalDeposito());
                preparedStament.setBigDecimal(10,  rendimientos.getRendimientoGenerado());
                preparedStament.setBigDecimal(11, rendimientos.getTotalRetencion());
                preparedStament.setString(12, rendimientos.getEstado());
                // Converts through epoch milliseconds into java.sql.Date; a null load date stays
                // null rather than failing on getTime.
                fecha = rendimientos.getFechaCarga();
                preparedStament.setDate(13, fecha == null ? null : new java.sql.Date(fecha.getTime()));
                preparedStament.setString(14, rendimientos.getSecuencial());
                preparedStament.setString(15, rendimientos.getEstadoWb());
                preparedStament.setString(16, rendimientos.getHashRendimiento());
                preparedStament.setBigDecimal(17, rendimientos.getPorcentaje());
                preparedStament.setString(18, rendimientos.getCodigoTipoComproba());
                preparedStament.setString(19, rendimientos.getEstablecRetencion());
                preparedStament.setString(20, rendimientos.getPuntoEmiRetencion());
                preparedStament.setLong(21, rendimientos.getSecuencialRetencion());
                preparedStament.setString(22, rendimientos.getAutorizacionRetencion());
                // The withholding emission date is handled the same way, so null is kept as null.
                fecha = rendimientos.getFechaEmiRetencion();
                preparedStament.setDate(23, fecha == null ? null : new java.sql.Date(fecha.getTime()));
                preparedStament.setString(24, rendimientos.getRucCiClienteOriginal());
                preparedStament.setString(25, rendimientos.getTipoIdentificacionOriginal());
	            preparedStament.addBatch();
			}
			// Runs the whole batch at once after every record has been queued.
			preparedStament.executeBatch();
            log.trace("RendimientosDao persistidos OK");
        } catch (SQLException e) {
            // The SQLException is logged, then wrapped in the unchecked
            // PersistenciaRuntimeException so callers need not declare it.
            log.error(e);
            throw new PersistenciaRuntimeException("Excepcion al persistir RendimientosDao :", e);
        } finally {
            // Cleanup runs on success and failure alike. The statement is closed before its
            // connection, and a close error is only logged, so it cannot hide the exception being
            // thrown.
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
	public Rendimiento obtenerPorHash(long codigoCabecera, String hash, String estadoCarga) {
		// Binds header code, hash and load state. getSingleResult then returns the lone match, or
		// throws NoResultException for none and NonUniqueResultException for several.
		Query consulta = em.createNamedQuery("Rendimiento.ObtenerPorHashEstado");

		consulta.setParameter("codigoCabecera", codigoCabecera);
		consulta.setParameter("hash", hash);
		consulta.setParameter("estadoCarga", estadoCarga);

		return (Rendimiento) consulta.getSingleResult();
	}
}
