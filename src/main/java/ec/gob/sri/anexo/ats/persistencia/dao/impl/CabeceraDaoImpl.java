/*
 * Writes and reads the header row of an annex. persistirCabecera inserts one row into
 * RIG_ATS_CABECERA with plain JDBC on the injected data source. obtenerPorCodigoAnexo reads a
 * header back through a named JPA query on the entity manager inherited from PersistenciaDaoImpl.
 * The two paths share no state: the insert borrows its own connection, and the lookup goes through
 * em.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.AtsCabecera;
import ec.gob.sri.anexo.ats.persistencia.dao.CabeceraDao;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.persistence.Query;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

/**
 * Stateless session bean bound locally as CabeceraDao/local; the generic base is typed to
 * AtsCabecera entities keyed by Long, and the constructor hands it the entity class.
 */
@Stateless
@LocalBinding(jndiBinding = "CabeceraDao/local")
public class CabeceraDaoImpl extends PersistenciaDaoImpl<AtsCabecera, Long> implements
        CabeceraDao {

    private static final Logger log = Logger.getLogger(CabeceraDaoImpl.class);
    
    /**
     * Container-injected pool named java:/RigDS; each insert borrows one connection from it and
     * gives it back in the finally block.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;
    
    public CabeceraDaoImpl() {
        super(AtsCabecera.class);
    }

    @Override
    public void persistirCabecera(AtsCabecera cabecera) {
        PreparedStatement preparedStament = null;
        Connection connection = null;
        // The seven placeholders match the seven listed columns one to one, so adding a column
        // means adding a placeholder and a setter at the same position.
        String insertStr = "INSERT INTO " +
                "RIG_ATS_CABECERA " +
                "(CODIGO_RIG_ATS_CABECERA, CODIGO_RIG_REGISTRO_ANEXO, ID_INFORMANTE," +
                "ANIO, MES, NUM_ESTABLECIMIENTOS_RUC, TOTAL_VENTAS_ESTABLEC ) " +
                "VALUES(?, ?, ?, ?, ?, ?, ?)";
        try {
        	connection = dataSource.getConnection();
        	preparedStament = connection.prepareStatement(insertStr);
        	// Parameter indexes start at 1 and follow the column order in insertStr, for example
        	// index 3 is ID_INFORMANTE and index 7 is TOTAL_VENTAS_ESTABLEC.
        	preparedStament.setLong(1, cabecera.getCodigoCabecera());
        	preparedStament.setLong(2, cabecera.getCodigoRigRegistroAnexo());
        	preparedStament.setString(3, cabecera.getIdInformante());
        	preparedStament.setLong(4, cabecera.getAnio());
        	preparedStament.setLong(5, cabecera.getMes());
        	preparedStament.setLong(6, cabecera.getNumEstablecimientosRuc().intValue());
        	preparedStament.setBigDecimal(7, cabecera.getTotalVentasEstablec());
        	
        	preparedStament.execute();
            log.trace("CabeceraDao persistida OK");
        } catch (SQLException e) {
            log.error(e);
            throw new PersistenciaRuntimeException("Excepcion al persistir la cabecera :",e);
        } finally {
            // The statement is closed before its connection, each in its own try, so a failed
            // close is only logged: it neither hides the original exception nor skips closing the
            // connection.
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
	public AtsCabecera obtenerPorCodigoAnexo(long codigoAnexo) {
		// getSingleResult throws NoResultException when no header has this annex code and
		// NonUniqueResultException when several do, so callers get an exception, never null.
		Query consulta = em.createNamedQuery("AtsCabecera.ObtenerPorCodigoAnexo");
		consulta.setParameter("codAnexo", codigoAnexo);
		return (AtsCabecera) consulta.getSingleResult();
	}
}
