/*
 * Inserts DebitoCredito records into IVA_DEBITOS_CREDITOS as one JDBC batch over a connection from
 * the container data source, while the generic base is typed with a String key. Each call borrows
 * a connection and binds twenty-two positional parameters per record. It sends the batch only when
 * the list has rows, then releases the statement and connection in the finally block. SQL failures
 * come out as PersistenciaRuntimeException.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.DebitoCredito;
import ec.gob.sri.anexo.ats.persistencia.dao.DebitosCreditosDao;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="DebitosCreditosDao/local")
public class DebitosCreditosDaoImpl extends PersistenciaDaoImpl<DebitoCredito, String> implements DebitosCreditosDao {
	
	private static final Logger log = Logger.getLogger(DebitosCreditosDaoImpl.class);	

	/**
	 * Pooled source that the batch insert borrows a fresh connection from on every call.
	 */
	@Resource(mappedName="java:/RigDS")
	private DataSource dataSource;

	public DebitosCreditosDaoImpl() {
		super(DebitoCredito.class);
	}

	@Override
	public void persistirDebitosCreditos(List<DebitoCredito> listaDebitosCreditos) {
		
		PreparedStatement preparedStament = null;
		Connection connection = null;
		// Placeholder positions follow this column list; for example, index 18 is
		// ORIGEN_DEBITO_CREDITO, bound with setInt, and index 22 is HISTORIAL_REGISTRO_ANEXO.
		String insertStr = "INSERT INTO IVA_DEBITOS_CREDITOS (RUC_CONTRIB_INFORMAN,CODIGO_PERIODO_INFOR,CODIGO_SECUENC_TRANS,NUMERO_DOCUMENTO,CODIGO_TIPO_COMPROBA, FECHA_EMISION_COMPRO,FECHA_REGISTRO_CONTA,NUMERO_SERIE_COMPROB,NUMERO_SECUENC_COMPR,CODIGO_TIP_COMP_MODI, FECHA_EMI_COMP_MODIF,NUMERO_SER_COMP_MODI,NUMERO_SEC_COMP_MODI,NUMERO_AUT_COMP_MODI,ESTADO, SECUENCIAL,HASH_DEBITOS_CREDITOS,ORIGEN_DEBITO_CREDITO,CODIGO_ORIGEN,ESTADO_CARGA,HASH_REGISTRO_DETALLE,HISTORIAL_REGISTRO_ANEXO) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        try
        {				
			connection = dataSource.getConnection();
			preparedStament = connection.prepareStatement(insertStr);
			DebitoCredito debitoCredito;

			for(Iterator<DebitoCredito> iterator = listaDebitosCreditos.iterator();iterator.hasNext(); )
			{
				debitoCredito = iterator.next();
				preparedStament.setString(1,debitoCredito.getRucContribInforman());
				preparedStament.setString(2,debitoCredito.getCodigoPeriodoInfor());
				preparedStament.setString(3,debitoCredito.getCodigoSecuencTrans());
				preparedStament.setString(4,debitoCredito.getNumeroDocumento());
				preparedStament.setString(5,debitoCredito.getCodigoTipoComproba());
		            // One Date variable is reused for the three date columns 6, 7 and 11; each
		            // date is converted to java.sql.Date from its milliseconds, or bound as null
		            // when absent.
		            Date fecha = debitoCredito.getFechaEmisionCompro();
		        preparedStament.setDate(6, (fecha == null ? null : new java.sql.Date(fecha.getTime())));
		        fecha = debitoCredito.getFechaRegistroConta();
		        preparedStament.setDate(7, (fecha == null ? null : new java.sql.Date(fecha.getTime())));
				preparedStament.setString(8,debitoCredito.getNumeroSerieComprob());
				preparedStament.setString(9,debitoCredito.getNumeroSecuencCompr());
				preparedStament.setString(10,debitoCredito.getCodigoTipCompModi());
		            fecha = debitoCredito.getFechaEmiCompModif();
		        preparedStament.setDate(11, (fecha == null ? null : new java.sql.Date(fecha.getTime())));
				preparedStament.setString(12,debitoCredito.getNumeroSerCompModi());
				preparedStament.setString(13,debitoCredito.getNumeroSecCompModi());
				preparedStament.setString(14,debitoCredito.getNumeroAutCompModi());
				preparedStament.setString(15,debitoCredito.getEstado());
				preparedStament.setString(16,debitoCredito.getSecuencial());
				preparedStament.setString(17,debitoCredito.getHashDebitosCreditos());
				// The only int-typed column in the row; all other non-date values are bound as
				// strings.
				preparedStament.setInt(18,debitoCredito.getOrigenDebitoCredito());
				preparedStament.setString(19,debitoCredito.getCodigoOrigen());
				preparedStament.setString(20,debitoCredito.getEstadoCarga());
				preparedStament.setString(21,debitoCredito.getHashRegistroDetalle());
				preparedStament.setString(22,debitoCredito.getHistorialRegistroAnexo());
				
				// Adds the current bindings as one row of the batch; the next pass overwrites all
				// 22 parameters, so no value carries over between rows.
				preparedStament.addBatch();
			}
			if (!listaDebitosCreditos.isEmpty()) { // HSQLDB, a diferencia de Oracle, rechaza un lote vacio
				preparedStament.executeBatch();
			}
			log.trace("DebitoCredito persistidos OK");	
			
		}
		catch(SQLException e) {	
			log.error(e);
			// The failure is logged first, then wrapped with its cause in an unchecked exception.
			throw new PersistenciaRuntimeException("Excepcion al persistir DebitoCredito :", e);			
		}
		finally{
			
			// Closing runs whether the insert succeeded or failed; errors while closing are logged
			// and swallowed, so they never replace an exception already being thrown.
			if(preparedStament != null){
				try {
					preparedStament.close();
				} catch (SQLException e) {
					log.error("Error al cerrar objeto PreparedStament::",e);
				}
			}

			if(connection != null){
				try {
					connection.close();
				} catch (SQLException e) {
					log.error("Error en cerrar Conexion::",e);
				}
			}
		}
	}

}
