/*
 * Stores and looks up Pago rows for a stateless EJB. It either persists each entity through the
 * inherited JPA entity manager and flushes, or batches all of them into one JDBC INSERT into
 * RIG_ATS_PAGOS on a connection from the RigDS data source. The lookup fetches one payment by hash
 * and load state, passing the previous annex code with a leading percent sign.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Pago;
import ec.gob.sri.anexo.ats.persistencia.dao.PagosDao;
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
@LocalBinding(jndiBinding = "PagosDao/local")
public class PagosDaoImpl extends PersistenciaDaoImpl<Pago, Long> implements
		PagosDao {

	private static final Logger log = Logger.getLogger(PagosDaoImpl.class);

    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;
	
	public PagosDaoImpl() {
		super(Pago.class);
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRED)
	public void persistirPagos(List<Pago> listaPagos) {
		for (Pago pago : listaPagos) {
			em.persist(pago);
		}

		// Flushing runs the INSERTs now, so failures surface during this REQUIRED transaction call
		// rather than at commit.
		em.flush();
	}

	public void persistirPagosJDBC(List<Pago> listaPagos) {
		PreparedStatement preparedStatement = null;
		Connection connection = null;
		
		// CODIGO_PAGOS takes RIG_SEQ_ATS_PAGOS.NEXTVAL in the SQL itself, so only nine
		// placeholders remain and parameter 1 is ORIGEN_PAGO, not the key. The generated keys are
		// never read back into the entities.
		final String insertStr = 
		"INSERT INTO RIG_ATS_PAGOS "
		+ "(CODIGO_PAGOS, ORIGEN_PAGO, CODIGO_ORIGEN, TIPO_DESTINO_PAGO, PAIS_PAGO,"
		+ " DOBLE_TRIBUTACION,  SUJETO_RETENCION, ESTADO_CARGA, HASH_REGISTRO_DETALLE, HISTORIAL_REGISTRO_ANEXO) " 
		+ "VALUES(RIG_SEQ_ATS_PAGOS.NEXTVAL,?,?,?,?,?,?,?,?,?)";
		
		try {
			connection = dataSource.getConnection();
			preparedStatement = connection.prepareStatement(insertStr);
			
			for (Pago pagos : listaPagos) {
				preparedStatement.setLong  (1, pagos.getOrigenPago());
				preparedStatement.setString(2, pagos.getCodigoOrigen());
				preparedStatement.setInt   (3, pagos.getTipoDestinoPago());
				preparedStatement.setString(4, pagos.getPaisPago());
				preparedStatement.setString(5, pagos.getDobleTributacion());
				preparedStatement.setString(6, pagos.getSujetoRetencion());
				preparedStatement.setString(7, pagos.getEstadoCarga());
				preparedStatement.setString(8, pagos.getHashRegistroDetalle());
				preparedStatement.setString(9, pagos.getHistorialRegistroAnexo());

				preparedStatement.addBatch();
			}

			// All queued rows are sent together. Any SQLException, including one from a failed
			// batch, is logged and wrapped below.
			preparedStatement.executeBatch();

			log.trace("PagosDao persistidos OK");

		} catch (SQLException e) {
			log.error(e);
			throw new PersistenciaRuntimeException(
					"Excepcion al persistir los pagos :", e);
		} finally {
			// The statement is closed before the connection. Close errors are only logged, so the
			// original exception is not masked.
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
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
	public Pago obtenerPorHash(String hash, String estadoCarga,
			String codigoAnexoAnterior) {

		Query consulta = em
				.createNamedQuery("Pago.ObtenerPorHashEstado");
		consulta.setParameter("hash", hash);
		consulta.setParameter("estadoCarga", estadoCarga);
		// The format %%%s yields a literal percent sign followed by the value: for example, 45
		// becomes %45, the form of a LIKE pattern for values ending in 45. A null code becomes
		// %null.
		consulta.setParameter("codigoAnexoAnterior", String.format("%%%s", codigoAnexoAnterior));

		// This throws NoResultException when nothing matches and NonUniqueResultException when
		// several rows match.
		return (Pago) consulta.getSingleResult();
	}
}
