/*
 * Stores and looks up Fideicomiso rows for a stateless EJB. There are two write paths for the same
 * list. One persists each entity through the inherited JPA entity manager and then flushes. The
 * other binds every entity to one JDBC INSERT into IVA_FIDEICOMISOS and sends them as a single
 * batch on a connection from the RigDS data source. The JDBC path writes the key
 * CODIGO_SECUENC_TRANS from each entity, so it must be set before the call. The read path runs a
 * named query keyed by header code, row hash and load state, and it expects exactly one match.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Fideicomiso;
import ec.gob.sri.anexo.ats.persistencia.dao.FideicomisosDao;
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

@Stateless
@LocalBinding(jndiBinding = "FideicomisosDao/local")
public class FideicomisosDaoImpl extends PersistenciaDaoImpl<Fideicomiso, String>
        implements FideicomisosDao {

    private static final Logger log = Logger
            .getLogger(FideicomisosDaoImpl.class);

    /**
     * The container injects this from the RigDS JNDI name. Only the JDBC batch path uses it; the
     * JPA paths go through em instead.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    public FideicomisosDaoImpl() {
        super(Fideicomiso.class);
    }

    @Override
    @TransactionAttribute(value = TransactionAttributeType.REQUIRED)
    public void persistirFideicomisos(List<Fideicomiso> listaFideicomisos) {
        for (Fideicomiso fideicomiso : listaFideicomisos) {
            em.persist(fideicomiso);
        }

        // Flushing runs the queued INSERTs now, so constraint or mapping errors surface inside
        // this call rather than at commit. The REQUIRED attribute puts every row in the caller's
        // transaction, or in a new one if there is none.
        em.flush();
    }

    public void persistirFideicomisosJDBC(
            List<Fideicomiso> listaFideicomisos) {
        PreparedStatement preparedStament = null;
        Connection connection = null;

        // There are fifteen placeholders, bound by position in the loop below. Their order must
        // match the column list exactly: for example, parameter 6 is ANIO and parameter 12 is
        // CODIGO_RIG_ATS_CABECERA.
        final String insertStr = 
        		"INSERT INTO IVA_FIDEICOMISOS "
                + "(CODIGO_SECUENC_TRANS,ID_BENEFICIARIO,RUC_FIDEICOMISO,HASH_FIDEICOMISO,INFORMANTE,ANIO, "
                + "FECHA_CARGA,CODIGO_OPERATIVO,SECUENCIAL,PERIODO,ESTADO,CODIGO_RIG_ATS_CABECERA, "
                + "ESTADO_CARGA,HASH_REGISTRO_DETALLE,HISTORIAL_REGISTRO_ANEXO) " 
                + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        
        try {
            connection = dataSource.getConnection();
            preparedStament = connection.prepareStatement(insertStr);

            for (Fideicomiso fideicomisos : listaFideicomisos) {
            	
                preparedStament.setString(1, fideicomisos.getCodigoSecuencTrans());
                preparedStament.setString(2, fideicomisos.getIdBeneficiario());
                preparedStament.setString(3, fideicomisos.getRucFideicomiso());
                preparedStament.setString(4, fideicomisos.getHashFideicomiso());
                preparedStament.setString(5, fideicomisos.getInformante());
                preparedStament.setInt   (6, fideicomisos.getAnio());

                Date fecha = fideicomisos.getFechaCarga();
                // A missing load date is passed as null instead of being dereferenced. Otherwise
                // its millisecond value becomes a java.sql.Date for the DATE column.
                preparedStament.setDate(7, 
                		(fecha == null) ? null : new java.sql.Date(fecha.getTime()));
                
                preparedStament.setString(8, fideicomisos.getCodigoOperativo());
                preparedStament.setString(9, fideicomisos.getSecuencial());
                preparedStament.setInt(10, fideicomisos.getPeriodo());
                preparedStament.setString(11, fideicomisos.getEstado());
                preparedStament.setLong(12, fideicomisos.getCodigoCabecera());
                preparedStament.setString(13, fideicomisos.getEstadoCarga());
                preparedStament.setString(14, fideicomisos.getHashRegistroDetalle());
                preparedStament.setString(15, fideicomisos.getHistorialRegistroAnexo());
                
                preparedStament.addBatch();
            }            
            
            // All rows queued by addBatch are sent together here. A failure in any of them arrives
            // as a SQLException and is wrapped below.
            preparedStament.executeBatch();
            
            log.trace("FideicomisosDao persistidos OK");
        } catch (SQLException e) {
            log.error(e);
            throw new PersistenciaRuntimeException(
                    "Excepcion al persistir FideicomisosDao :", e);
        } finally {
            // The statement is closed before its connection. Close failures are only logged, so
            // they cannot replace an exception already propagating from the try block.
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
	public Fideicomiso obtenerPorHash(long codigoCabecera, 
			String hash, String estadoCarga) {
		
		Query consulta = em.createNamedQuery("Fideicomiso.ObtenerPorHashEstado");
		consulta.setParameter("codigoCabecera", codigoCabecera);
		consulta.setParameter("hash", hash);
		consulta.setParameter("estadoCarga", estadoCarga);
		
		// getSingleResult throws NoResultException when no row matches and
		// NonUniqueResultException when several do, so callers must handle absence.
		return (Fideicomiso) consulta.getSingleResult();
	}
}
