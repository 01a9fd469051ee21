/*
 * Stores and looks up voided-voucher rows of an annex. persistirComprobantesAnulados persists
 * ComprobanteAnulado entities through the inherited entity manager in a container transaction.
 * persistirComprobantesAnuladosJDBC batches 19-column inserts into IVA_COMPROBANTES_ANULADOS over
 * a pooled connection. obtenerPorHash finds one row by header code, hash and load state.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ComprobanteAnulado;
import ec.gob.sri.anexo.ats.persistencia.dao.ComprobantesAnuladosDao;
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
 * Local stateless bean bound as ComprobantesAnuladosDao/local; the base DAO is typed to
 * ComprobanteAnulado entities keyed by String.
 */
@Stateless
@LocalBinding(jndiBinding = "ComprobantesAnuladosDao/local")
public class ComprobantesAnuladosDaoImpl extends PersistenciaDaoImpl<ComprobanteAnulado, String> implements
        ComprobantesAnuladosDao {

    private static final Logger log = Logger.getLogger(ComprobantesAnuladosDaoImpl.class);

    
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;
    
    public ComprobantesAnuladosDaoImpl() {
        super(ComprobanteAnulado.class);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void persistirComprobantesAnulados(List<ComprobanteAnulado> listaComprobantesAnulados) {
        for (ComprobanteAnulado comprobanteAnulado : listaComprobantesAnulados) {
            em.persist(comprobanteAnulado);
        }
        em.flush();
    }

    public void persistirComprobantesAnuladosJDBC(List<ComprobanteAnulado> listaComprobantesAnulados) {
        PreparedStatement preparedStament = null;
        Connection connection = null;
        // Nineteen columns and nineteen placeholders; each setter index in the loop must match its
        // column's position in this list.
        String insertStr = "INSERT INTO " +
                "IVA_COMPROBANTES_ANULADOS " +
                "(HASH_COMPROBANTE,INFORMANTE,FECHA_CARGA,CODIGO_OPERATIVO,PERIODO," +
                "ANIO,CODIGO_TIPO_COMPROBA,NUMERO_ESTABLECIMIENTO, NUMERO_PUNTO_EMISION," +
                "SECUENCIAL_INICIO,SECUENCIAL_FIN,NUMERO_AUTORIZACION,FECHA_ANULACION,SECUENCIAL," +
                "ESTADO, CODIGO_RIG_ATS_CABECERA," +
                "ESTADO_CARGA,HASH_REGISTRO_DETALLE,HISTORIAL_REGISTRO_ANEXO)" +
                " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
            connection = dataSource.getConnection();
        	// One prepared statement is reused for the whole list, with a full set of parameters
        	// bound per voided voucher.
        	preparedStament = connection.prepareStatement(insertStr);
        	
        	for ( ComprobanteAnulado comprobantesAnulados:listaComprobantesAnulados) {
        		preparedStament.setString(1, comprobantesAnulados.getHashComprobante());
            	preparedStament.setString(2, comprobantesAnulados.getInformante());
            	
            	// Dates are converted to java.sql.Date from their millisecond value, and a null
            	// date is passed as null instead of being dereferenced.
            	Date fecha = comprobantesAnulados.getFechaCarga();
            	preparedStament.setDate(3, fecha == null ? null :
            							new java.sql.Date(fecha.getTime()));
            	
            	preparedStament.setString(4, comprobantesAnulados.getCodigoOperativo());
            	preparedStament.setInt(5, comprobantesAnulados.getPeriodo());
            	
            	preparedStament.setInt(6, comprobantesAnulados.getAnio());
            	preparedStament.setString(7, comprobantesAnulados.getCodigoTipoComproba());
            	
            	preparedStament.setString(8, comprobantesAnulados.getNumeroEstablecimiento());
            	preparedStament.setString(9, comprobantesAnulados.getNumeroPuntoEmision());
            	
            	// The start and end sequence numbers at 10 and 11 are bound as longs, while the
            	// single secuencial at 14 is bound as a string.
            	preparedStament.setLong(10, comprobantesAnulados.getSecuencialInicio());
            	preparedStament.setLong(11, comprobantesAnulados.getSecuencialFin());
            	
            	preparedStament.setString(12, comprobantesAnulados.getNumeroAutorizacion());
            	fecha = comprobantesAnulados.getFechaAnulacion();
            	preparedStament.setDate(13, fecha == null ? null :
            							new java.sql.Date(fecha.getTime()));
            	
            	preparedStament.setString(14, comprobantesAnulados.getSecuencial());
            	preparedStament.setString(15, comprobantesAnulados.getEstado());
            	
            	// Index 16 ties each row to its header through CODIGO_RIG_ATS_CABECERA.
            	preparedStament.setLong(16, comprobantesAnulados.getCodigoCabecera());
            	preparedStament.setString(17, comprobantesAnulados.getEstadoCarga());
            	
            	preparedStament.setString(18, comprobantesAnulados.getHashRegistroDetalle());
            	preparedStament.setString(19, comprobantesAnulados.getHistorialRegistroAnexo());
            	
            	// Rows are only queued here; nothing reaches the database until executeBatch,
            	// which sends all of them in one call.
            	preparedStament.addBatch();
            }
        	
        	preparedStament.executeBatch();
            log.trace("ComprobantesAnuladosDao persistidos OK");
        } catch (SQLException e) {
            // SQL errors are logged and rethrown unchecked as PersistenciaRuntimeException.
            log.error(e);
            throw new PersistenciaRuntimeException("Excepcion al persistir ComprobantesAnuladosDao :",e);
        } finally {
            // The statement is closed before the connection, each inside its own try, so close
            // errors are only logged and never replace the original exception.
            if (preparedStament != null) {
                try {
                	preparedStament.close();
                } catch (SQLException e) {
                    log.error("Error al cerrar objeto PreparedStament::",e);
                }
            }
            if (connection != null) {
                try {
                	connection.close();
                } catch (SQLException e) {
                    log.error("Error en cerrar Conexion::",e);
                }
            }
        }
    	
    	
    }
    @Override
	public ComprobanteAnulado obtenerPorHash(long codigoCabecera, String hash, String estadoCarga) {
		// The match is by header code, hash and load state together, so a hash is only looked up
		// within one header and one state.
		Query consulta = em.createNamedQuery("ComprobanteAnulado.ObtenerPorHashEstado");
		consulta.setParameter("codigoCabecera", codigoCabecera);
		consulta.setParameter("hash", hash);
		consulta.setParameter("estadoCarga", estadoCarga);
		// getSingleResult throws when there is no match or more than one match, so callers never
		// receive null.
		return (ComprobanteAnulado) consulta.getSingleResult();
	}
}
