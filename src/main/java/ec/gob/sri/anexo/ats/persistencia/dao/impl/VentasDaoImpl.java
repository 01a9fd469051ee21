/*
 * Saves and finds Venta records. The transactional method persists each entity through the
 * inherited entity manager and flushes so database errors show up within the call. The JDBC method
 * prepares one 41-column INSERT into IVA_VENTAS, queues a parameter set per sale and runs them as
 * a single batch on a connection from the injected data source. The lookup finds the one sale with
 * a given header code, record hash and load state through a named query.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Venta;
import ec.gob.sri.anexo.ats.persistencia.dao.VentasDao;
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
 * Implementacion del Dao de la entidad Venta
 */
@Stateless
@LocalBinding(jndiBinding = "VentasDao/local")
public class VentasDaoImpl extends PersistenciaDaoImpl<Venta, String> implements VentasDao {

    private static final Logger log = Logger.getLogger(VentasDaoImpl.class);

    /**
     * Injected from java:/RigDS. The JDBC method takes a connection from it and closes that
     * connection itself.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    public VentasDaoImpl() {
        super(Venta.class);
    }

    /**
     *
     * Método para persistir listaVentas en la BDD
     *
     * @param listaVentas
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void persistirVentas(List<Venta> listaVentas) {

        // Each sale becomes managed in list order within the REQUIRED transaction. An empty list
        // persists nothing and only flushes.
        for (Venta venta : listaVentas) {
            em.persist(venta);
        }

        // Without this flush the INSERTs could be deferred to commit, and a constraint failure
        // would surface outside this method.
        em.flush();
    }

    /**
     * Runs in four steps: get a connection, prepare the statement once, bind and addBatch each
     * sale, then executeBatch. SQLException becomes PersistenciaRuntimeException, and close
     * failures in the finally block are only logged.
     */
    public void persistirVentasJDBC(List<Venta> listaVentas) {

        PreparedStatement preparedStament = null;
        Connection connection = null;
        // The position of each column gives its bind index. For example, FECHA_EMISION_COMPRO is
        // 6th and FECHA_REGISTRO_CONTA is 7th, matching setDate(6) and setDate(7). Inserting a
        // column shifts every later index, so the list, the placeholders and the setters must
        // change together.
        String insertStr = "INSERT INTO IVA_VENTAS "
                + "(RUC_CONTRIB_INFORMAN,CODIGO_PERIODO_INFOR,CODIGO_SECUENC_TRANS,NUMERO_DOCUMENTO,"
                + "CODIGO_TIPO_COMPROBA, FECHA_EMISION_COMPRO,FECHA_REGISTRO_CONTA,IDENTI_CREDITO_TRIBU,"
                + "BASE_IMPONIBLE_GRABA,CODIGO_PORCENTAJ_IVA, BASE_IMPONIBLE_TARI0,MONTO_IVA,MONTO_ICE,"
                + "TRANS_DERECHO_DEVOLU,CANT_COMP_VEN_EM_MES,CANT_NOT_DEB_EMI_MES, CANT_NOT_CRE_EMI_MES,"
                + "ESTADO,MARCA_CGA,IVA_PRESUNTIVO,BASE_IMPONIBLE_ICE,PORCENTAJE_ICE,MONTO_IVA_BIENES, "
                + "MONTO_IVA_SERVICIOS,SECUENCIAL,ESTADO_WB,RETENCION_PRESUNTIVA,POR_RET_BIENES,VALOR_RET_BIENES, "
                + "POR_RET_SERVICIOS,VALOR_RET_SERVICIOS,HASH_VENTAS,BASE_NO_GRAVA_IVA,VALOR_RET_RENTA,"
                + "VALOR_RET_IVA,ANIO, PERIODO,CODIGO_RIG_ATS_CABECERA,ESTADO_CARGA,HASH_REGISTRO_DETALLE,"
                + "HISTORIAL_REGISTRO_ANEXO) "
                + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
            connection = dataSource.getConnection();
            preparedStament = connection.prepareStatement(insertStr);
            // This variable holds both date fields in turn. It is reassigned just before each
            // conversion, so a value from the earlier field or sale is never reused.
            Date fecha;
            for (Venta ventas : listaVentas) {
                preparedStament.setString(1, ventas.getRucContribInforman());
                preparedStament.setString(2, ventas.getCodigoPeriodoInfor());
                preparedStament.setString(3, ventas.getCodigoSecuencTrans());
                preparedStament.setString(4, ventas.getNumeroDocumento());
                preparedStament.setString(5, ventas.getCodigoTipoComproba());
                fecha = ventas.getFechaEmisionCompro();
                // A null date stays null. Otherwise it is rebuilt as a java.sql.Date from its
                // milliseconds.
                preparedStament.setDate(6, fecha == null ? null : new java.sql.Date(fecha.getTime()));
                fecha = ventas.getFechaRegistroConta();
                preparedStament.setDate(7, fecha == null ? null : new java.sql.Date(fecha.getTime()));
                preparedStament.setString(8, ventas.getIdentiCreditoTribu());
                preparedStament.setBigDecimal(9, ventas.getBaseImponibleGraba());
                preparedStament.setLong(10, ventas.getCodigoPorcentajIva());
                preparedStament.setBigDecimal(11, ventas.getBaseImponibleTari0());
                preparedStament.setBigDecimal(12, ventas.getMontoIva());
                preparedStament.setBigDecimal(13, ventas.getMontoIce());
                preparedStament.setString(14, ventas.getTransDerechoDevolu());
                preparedStament.setString(15, ventas.getCantCompVenEmMes());
                preparedStament.setString(16, ventas.getCantNotDebEmiMes());
                preparedStament.setString(17, ventas.getCantNotCreEmiMes());
                preparedStament.setString(18, ventas.getEstado());
                preparedStament.setString(19, ventas.getMarcaCga());
                preparedStament.setString(20, ventas.getIvaPresuntivo());
                preparedStament.setBigDecimal(21, ventas.getBaseImponibleIce());
                preparedStament.setBigDecimal(22, ventas.getPorcentajeIce());
                preparedStament.setBigDecimal(23, ventas.getMontoIvaBienes());
                preparedStament.setBigDecimal(24, ventas.getMontoIvaServicios());
                preparedStament.setString(25, ventas.getSecuencial());
                preparedStament.setString(26, ventas.getEstadoWb());
                preparedStament.setString(27, ventas.getRetencionPresuntiva());
                preparedStament.setBigDecimal(28, ventas.getPorRetBienes());
                preparedStament.setBigDecimal(29, ventas.getValorRetBienes());
                preparedStament.setBigDecimal(30, ventas.getPorRetServicios());
                preparedStament.setBigDecimal(31, ventas.getValorRetServicios());
                preparedStament.setString(32, ventas.getHashVentas());
                preparedStament.setBigDecimal(33, ventas.getBaseNoGravaIva());
                preparedStament.setBigDecimal(34, ventas.getValorRetRenta());
                preparedStament.setBigDecimal(35, ventas.getValorRetIva());
                preparedStament.setInt(36, ventas.getAnio());
                preparedStament.setInt(37, ventas.getPeriodo());
                // Column 38, CODIGO_RIG_ATS_CABECERA, takes its value from getCodigoCabecera. That
                // is the same header code obtenerPorHash filters on.
                preparedStament.setLong(38, ventas.getCodigoCabecera());
                preparedStament.setString(39, ventas.getEstadoCarga());
                preparedStament.setString(40, ventas.getHashRegistroDetalle());
                preparedStament.setString(41, ventas.getHistorialRegistroAnexo());
                preparedStament.addBatch();
            }
            // All queued sales go to the database in one call. Nothing is written before this
            // point.
            preparedStament.executeBatch();
            log.trace("VentasDao persistidas OK");
        } catch (SQLException e) {
            log.error(e);
            // The message and the SQLException cause are carried in an unchecked exception, so
            // callers need no throws clause.
            throw new PersistenciaRuntimeException("Excepcion al persistir las VentasDao :", e);
        } finally {
            // The statement closes first, then the connection, each in its own try. A statement
            // close error is logged and does not skip the connection close.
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
     * The long header code is autoboxed when bound to codigoCabecera. getSingleResult throws
     * NoResultException when no sale matches and NonUniqueResultException when several do, so
     * callers get at most one Venta.
     */
    @Override
    public Venta obtenerPorHash(long codigoCabecera, String hash, String estadoCarga) {
        Query consulta = em.createNamedQuery("Venta.ObtenerPorHashEstado");
        consulta.setParameter("codigoCabecera", codigoCabecera);
        consulta.setParameter("hash", hash);
        consulta.setParameter("estadoCarga", estadoCarga);
        return (Venta) consulta.getSingleResult();
    }

}
