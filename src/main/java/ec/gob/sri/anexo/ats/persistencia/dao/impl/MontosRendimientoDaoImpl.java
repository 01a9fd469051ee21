/*
 * Stores and looks up MontoRendimiento rows for a stateless EJB. Writes either go through the
 * inherited JPA entity manager, with one persist per entity followed by a flush, or are bound into
 * one JDBC batch INSERT into RIG_ATS_MONTOS_RENDIMIENTO over a connection from the RigDS data
 * source. In the JDBC path, each row's CODIGO_COMPROBANTES_RETENCION is read from its attached
 * retention voucher object, so that object must already carry its code. Two overloaded lookups
 * fetch a single row by hash and load state. One is scoped by a rendimiento hash and type, the
 * other by the numeric voucher code.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.MontoRendimiento;
import ec.gob.sri.anexo.ats.persistencia.dao.MontosRendimientoDao;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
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
@LocalBinding(jndiBinding = "MontosRendimientoDao/local")
public class MontosRendimientoDaoImpl extends PersistenciaDaoImpl<MontoRendimiento, Long>
        implements MontosRendimientoDao {

    private static final Logger log = Logger
            .getLogger(MontosRendimientoDaoImpl.class);

    /**
     * Only the JDBC batch path uses this data source; the JPA methods rely on em.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    public MontosRendimientoDaoImpl() {
        super(MontoRendimiento.class);
    }

    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void persistirMontosRendimiento(List<MontoRendimiento> listaMontosRendimiento) {
        for (MontoRendimiento montoRendimiento : listaMontosRendimiento) {
            em.persist(montoRendimiento);
        }

        // Flushing makes the queued INSERTs execute before the method returns, so errors appear
        // here instead of at commit of the REQUIRED transaction.
        em.flush();
    }

    public void persistirMontosRendimientoJDBC(
            List<MontoRendimiento> listaMontosRendimientos) {
        PreparedStatement preparedStament = null;
        Connection connection = null;

        // There are nine positional placeholders in column order. Parameter 2 is
        // CODIGO_COMPROBANTES_RETENCION, and parameters 5 and 6 are the two BigDecimal amounts.
        final String insertStr = 
        		"INSERT INTO RIG_ATS_MONTOS_RENDIMIENTO "
                + "(CODIGO_MONTOS_RENDIMIENTO,CODIGO_COMPROBANTES_RETENCION,CODIGO_IRF_RENDIMIENTOS,TIPO_RENDIMIENTO,TOTAL_DEPOSITO, "
                + "RENDIMIENTO_GENERADO,ESTADO_CARGA,HASH_REGISTRO_DETALLE,HISTORIAL_REGISTRO_ANEXO) " 
                + "VALUES(?,?,?,?,?,?,?,?,?)";
        
        try {
            connection = dataSource.getConnection();
            preparedStament = connection.prepareStatement(insertStr);

            for (MontoRendimiento montosRendimiento : listaMontosRendimientos) {
            	
            	
            	preparedStament.setString(1, montosRendimiento.getCodigoMontosRendimiento());
                // The voucher code is read through the related entity. A row whose comprobante is
                // null throws NullPointerException, which bypasses the SQLException handler but
                // still runs the finally block that closes the statement and the connection.
                preparedStament.setLong(2, montosRendimiento.getComprobanteRetencion()
                                               .getCodigoComprobantesRetencion());
                preparedStament.setString(3, montosRendimiento.getCodigoIrfRendimientos());
                preparedStament.setString(4, montosRendimiento.getTipoRendimiento());
                preparedStament.setBigDecimal(5, montosRendimiento.getTotalDeposito());
                preparedStament.setBigDecimal(6, montosRendimiento.getRendimientoGenerado());
                preparedStament.setString(7, montosRendimiento.getEstadoCarga());
                preparedStament.setString(8, montosRendimiento.getHashRegistroDetalle());
                preparedStament.setString(9, montosRendimiento.getHistorialRegistroAnexo());
                
                preparedStament.addBatch();
            }            
            
            // The queued rows are sent together here. Any failing row raises a SQLException, which
            // is logged and wrapped below.
            preparedStament.executeBatch();
            
            log.trace("MontosRendimientoDao persistidos OK");
        } catch (SQLException e) {
            log.error(e);
            throw new PersistenciaRuntimeException(
                    "Excepcion al persistir MontosRendimientoDao :", e);
        } finally {
            // The statement is closed before the connection. Close errors are only logged, so they
            // never hide an exception thrown from the try block.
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
     * This overload is keyed by rendimiento hash and type. getSingleResult throws
     * NoResultException on no match and NonUniqueResultException on several matches.
     */
    @Override
    public MontoRendimiento obtenerPorHash(String hashRendimiento, 
			String hash, String estadoCarga, String tipoRendimiento) {
		
		Query consulta = em.createNamedQuery("MontoRendimiento.ObtenerPorRendimientoHashEstado");
		consulta.setParameter("hashRendimiento", hashRendimiento);
		consulta.setParameter("hash", hash);
		consulta.setParameter("estadoCarga", estadoCarga);
		consulta.setParameter("tipoRendimiento", tipoRendimiento);
		
		return (MontoRendimiento) consulta.getSingleResult();
	}

	/**
	 * This overload is keyed by the numeric voucher code, which is bound to the named query
	 * parameter codigoComprobante, together with the row hash and load state. The same
	 * single-result rules apply.
	 */
	@Override
	public MontoRendimiento obtenerPorHash(long codigoComprobanteRetencion,
			String hash, String estadoCarga) {
		
		Query consulta = em.createNamedQuery("MontoRendimiento.ObtenerPorComprobanteHashEstado");
		consulta.setParameter("codigoComprobante", codigoComprobanteRetencion);
		consulta.setParameter("hash", hash);
		consulta.setParameter("estadoCarga", estadoCarga);
		
		return (MontoRendimiento) consulta.getSingleResult();
	}
}
