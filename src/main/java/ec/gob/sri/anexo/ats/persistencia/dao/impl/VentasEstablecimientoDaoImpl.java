package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.VentaEstablecimiento;
import ec.gob.sri.anexo.ats.persistencia.dao.VentasEstablecimientoDao;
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

/**
 * VentasEstablecimientoDaoImpl Implementacion de metodos para persistencia en la tabla VentaEstablecimiento
 * 
 */
@Stateless
@LocalBinding(jndiBinding = "VentasEstablecimientoDao/local")
public class VentasEstablecimientoDaoImpl extends PersistenciaDaoImpl<VentaEstablecimiento, Long>
        implements VentasEstablecimientoDao {

    private static final Logger log = Logger.getLogger(VentasEstablecimientoDaoImpl.class);

    /**
     * Variable que almacena el Datasource para conectarse a la base de Datos.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    /**
     * Crea una instancia de VentasEstablecimientoDaoImpl con el tipo de modelo "VentaEstablecimiento"
     */
    public VentasEstablecimientoDaoImpl() {
        super(VentaEstablecimiento.class);
    }

    /**
     * Metodo para persistir una lista de Ventas.Establecimiento
     * 
     * @param listaVentasEstablecimiento Lista de VentasEstablecimientos a persistir.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void persistirVentasEstablecimiento(List<VentaEstablecimiento> listaVentasEstablecimiento) {
        // Runs in the caller's transaction, or in a new one when there is none, so nothing is
        // committed inside this loop.
        for (VentaEstablecimiento ventaEstablecimiento : listaVentasEstablecimiento) {
            em.persist(ventaEstablecimiento);
        }
        // Flushing sends the inserts now, so constraint violations come out of this method instead
        // of surfacing later at commit.
        em.flush();
    }

    /**
     * Metodo para persistir una lista de ventas establecimiento Utilizando JDBC.
     * 
     * @param listaVentasEstablecimiento Lista de VentasEstablecimientos a persistir.
     */
    public void persistirVentasEstablecimientoJDBC(List<VentaEstablecimiento> listaVentasEstablecimiento) {

        PreparedStatement preparedStament = null;
        Connection connection = null;
        // The key always comes from the sequence, so any key already set on the entity is ignored.
        // The six markers are bound in column order by the setters below.
        final String insertStr =
                "INSERT INTO RIG_ATS_VENTAS_ESTABLECIMIENTO (CODIGO_VENTAS_ESTABLECIMIENTO,CODIGO_RIG_ATS_CABECERA,CODIGO_ESTABLECIMIENTO,TOTAL_VENTAS,ESTADO_CARGA,HASH_REGISTRO_DETALLE,HISTORIAL_REGISTRO_ANEXO)"
                        + " VALUES(RIG_SEQ_ATS_VENTAS_ESTAB.NEXTVAL,?,?,?,?,?,?)";
        try {
            connection = this.dataSource.getConnection();
            preparedStament = connection.prepareStatement(insertStr);
            // One statement is reused for every row, and all rows are sent together in a single
            // batch. An empty list sends an empty batch.
            for (VentaEstablecimiento ventasEstablecimientos : listaVentasEstablecimiento) {
                preparedStament.setLong(1, ventasEstablecimientos.getCodigoCabecera());
                preparedStament.setLong(2, ventasEstablecimientos.getCodigoEstablecimiento());
                preparedStament.setBigDecimal(3, ventasEstablecimientos.getTotalVentas());
                preparedStament.setString(4, ventasEstablecimientos.getEstadoCarga());
                preparedStament.setString(5, ventasEstablecimientos.getHashRegistroDetalle());
                preparedStament.setString(6, ventasEstablecimientos.getHistorialRegistroAnexo());
                preparedStament.addBatch();
            }
            preparedStament.executeBatch();

            log.trace("VentaEstablecimiento persistida OK");
        } catch (SQLException e) {
            // Driver errors are logged and rethrown unchecked, with the SQLException kept as the
            // cause.
            log.error(e);
            throw new PersistenciaRuntimeException("Excepcion al persistir VentaEstablecimiento :", e); //$NON-NLS-1$
        } finally {
            // The statement is closed before its connection. Close errors are only logged, so they
            // never replace an exception already on its way out.
            if (preparedStament != null) {
                try {
                    preparedStament.close();
                } catch (SQLException e) {
                    log.error("Error al cerrar objeto PreparedStament::", e); //$NON-NLS-1$
                }
            }

            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    log.error("Error en cerrar Conexion::", e); //$NON-NLS-1$
                }
            }

        }
    }

    /**
     * Obtiene la VentaEstablecimiento filtrada por codigo de cabecera, hash del detalle y estado de carga
     * 
     * @param codigoCabecera Codigo Cabecera por la cual se filtra la busqueda
     * @param hash hash del detalle
     * @param estadoCarga Estado de Carga del Establecimiento
     * @return VentaEstablecimiento
     */
    @Override
    public VentaEstablecimiento obtenerPorHash(long codigoCabecera, String hash, String estadoCarga) {
        Query consulta = em.createNamedQuery("VentaEstablecimiento.ObtenerPorHashEstado"); //$NON-NLS-1$
        consulta.setParameter("codigoCabecera", codigoCabecera); //$NON-NLS-1$
        consulta.setParameter("hash", hash); //$NON-NLS-1$
        consulta.setParameter("estadoCarga", estadoCarga); //$NON-NLS-1$
        // getSingleResult throws NoResultException when nothing matches and
        // NonUniqueResultException when several rows match. It never returns null.
        return (VentaEstablecimiento)consulta.getSingleResult();

    }

}
