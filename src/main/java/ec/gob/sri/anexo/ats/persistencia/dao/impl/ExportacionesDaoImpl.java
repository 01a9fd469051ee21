/*
 * Stores Exportacion records in IVA_EXPORTACIONES and fetches one back by header code, hash and
 * load state. persistirExportaciones goes through the JPA entity manager inherited from
 * PersistenciaDaoImpl and flushes inside a required transaction. persistirExportacionesJDBC skips
 * JPA and writes the whole list as one JDBC batch of thirty-six columns, on a connection borrowed
 * from the injected data source. The two write paths share only the injected resources, and the
 * lookup relies on a named query resolved through the same entity manager.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Exportacion;
import ec.gob.sri.anexo.ats.persistencia.dao.ExportacionesDao;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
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
@LocalBinding(jndiBinding = "ExportacionesDao/local")
public class ExportacionesDaoImpl extends PersistenciaDaoImpl<Exportacion, String> implements ExportacionesDao {

    private static final Logger log = Logger.getLogger(ExportacionesDaoImpl.class);

    /**
     * Pooled source used by the JDBC path; it opens a connection on each call and closes it in
     * finally.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    public ExportacionesDaoImpl() {
        // Hands the entity class to the generic base, with String as the key type.
        super(Exportacion.class);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void persistirExportaciones(List<Exportacion> listaExportaciones) {

        // persist only queues inserts; flush makes the database run them now, so duplicate keys or
        // bad column values fail inside this method.
        for (Exportacion exportacion : listaExportaciones) {
            em.persist(exportacion);
        }
        em.flush();
    }

    public void persistirExportacionesJDBC(List<Exportacion> listaExportaciones) {

        PreparedStatement preparedStament = null;
        Connection connection = null;
        // Thirty-six placeholders are bound by position, so moving a column means renumbering
        // every setter after it; for example, VALOR_FOB_DOLARES is 15 and CODIGO_RIG_ATS_CABECERA
        // is 33.
        String insertStr = "INSERT INTO IVA_EXPORTACIONES (RUC_CONTRIB_INFORMAN,CODIGO_PERIODO_INFOR,CODIGO_SECUEN_TRANSA,FECHA_COMPROBANTE,CODIGO_TIPO_COMPROBA,NUMERO_COMPROBANTE, NUMERO_REFRENDO_COMP,CONVENIO_INTERNACION,TRANSAC_DEREC_DEVOLU,FECHA_EMI_COMPROBANT,CODIGO_TIPO_COMPRO2,NUMERO_SER_COMPROBAN, NUMERO_SEC_COMPROBAN,NUMERO_AUT_COMPROBAN,VALOR_FOB_DOLARES,ESTADO,MARCA_CGA,MONTO_TOTAL_FOB,EXPORTACION_DE,FECHA_REGISTRO, HASH_EXPORTACIONES,SECUENCIAL,ESTADO_WB,REF_DIST_ADUANERO,REF_ANIO,REF_REGIMEN,REF_CORRELATIVO,REF_VERIFICADOR,DOC_TRANSPORTE, ID_FISCAL_CLI,RAZON_SOCIAL_CLI,TIPO_SUJETO,CODIGO_RIG_ATS_CABECERA,ESTADO_CARGA,HASH_REGISTRO_DETALLE,HISTORIAL_REGISTRO_ANEXO) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        try {
            connection = dataSource.getConnection();
            preparedStament = connection.prepareStatement(insertStr);
            Exportacion exportaciones;

            for (Iterator<Exportacion> iterator = listaExportaciones.iterator(); iterator.hasNext();) {
                exportaciones = iterator.next();
                preparedStament.setString(1, exportaciones.getRucContribInforman());
                preparedStament.setString(2, exportaciones.getCodigoPeriodoInfor());
                preparedStament.setString(3, exportaciones.getCodigoSecuenTransa());
                // fecha is reused for the three date columns 4, 10 and 20; each date is turned
                // into java.sql.Date from its milliseconds, or bound as null when missing.
                Date fecha = exportaciones.getFechaComprobante();
                preparedStament.setDate(4, (fecha == null ? null : new java.sql.Date(fecha.getTime())));
                preparedStament.setString(5, exportaciones.getCodigoTipoComproba());
                preparedStament.setString(6, exportaciones.getNumeroComprobante());
                preparedStament.setString(7, exportaciones.getNumeroRefrendoComp());
                preparedStament.setString(8, exportaciones.getConvenioInternacion());
                preparedStament.setString(9, exportaciones.getTransacDerecDevolu());
                fecha = exportaciones.getFechaEmiComprobant();
                preparedStament.setDate(10, (fecha == null ? null : new java.sql.Date(fecha.getTime())));
                preparedStament.setString(11, exportaciones.getCodigoTipoCompro2());
                preparedStament.setString(12, exportaciones.getNumeroSerComproban());
                preparedStament.setString(13, exportaciones.getNumeroSecComproban());
                preparedStament.setString(14, exportaciones.getNumeroAutComproban());
                // Money amounts are bound as BigDecimal so their scale is kept; the FOB total at
                // index 18 is bound the same way.
                preparedStament.setBigDecimal(15, exportaciones.getValorFobDolares());
                preparedStament.setString(16, exportaciones.getEstado());
                preparedStament.setString(17, exportaciones.getMarcaCga());
                preparedStament.setBigDecimal(18, exportaciones.getMontoTotalFob());
                // Columns 19 and 32 take ints and column 33 takes a long; every other value that
                // is not a date or an amount goes in as a string.
                preparedStament.setInt(19, exportaciones.getExportacionDe());
                fecha = exportaciones.getFechaRegistro();
                preparedStament.setDate(20, (fecha == null ? null : new java.sql.Date(fecha.getTime())));
                preparedStament.setString(21, exportaciones.getHashExportaciones());
                preparedStament.setString(22, exportaciones.getSecuencial());
                preparedStament.setString(23, exportaciones.getEstadoWb());
                preparedStament.setString(24, exportaciones.getRefDistAduanero());
                preparedStament.setString(25, exportaciones.getRefAnio());
                preparedStament.setString(26, exportaciones.getRefRegimen());
                preparedStament.setString(27, exportaciones.getRefCorrelativo());
                preparedStament.setString(28, exportaciones.getRefVerificador());
                preparedStament.setString(29, exportaciones.getDocTransporte());
                preparedStament.setString(30, exportaciones.getIdFiscalCli());
                preparedStament.setString(31, exportaciones.getRazonSocialCli());
                preparedStament.setInt(32, exportaciones.getTipoSujeto());
                preparedStament.setLong(33, exportaciones.getCodigoCabecera());
                preparedStament.setString(34, exportaciones.getEstadoCarga());
                preparedStament.setString(35, exportaciones.getHashRegistroDetalle());
                preparedStament.setString(36, exportaciones.getHistorialRegistroAnexo());

                // Queues the row; all 36 parameters are rebound on the next pass, so rows never
                // inherit values from earlier ones.
                preparedStament.addBatch();
            }
            // Sends every queued row to the database in one round trip.
            preparedStament.executeBatch();
            log.trace("ExportacionesDao persistidas OK");
        } catch (SQLException e) {
            log.error(e);
            // Logged, then rethrown unchecked with the SQLException as its cause.
            throw new PersistenciaRuntimeException("Excepcion al persistir ExportacionesDao :", e);
        } finally {

            // The statement closes before the connection; close errors are only logged, so they
            // cannot mask an exception thrown from the try block.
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
    public Exportacion obtenerPorHash(long codigoCabecera, String hash, String estadoCarga) {

        Query consulta = em.createNamedQuery("Exportacion.ObtenerPorHashEstado");
        consulta.setParameter("codigoCabecera", codigoCabecera);
        consulta.setParameter("hash", hash);
        consulta.setParameter("estadoCarga", estadoCarga);
        // getSingleResult requires exactly one match: no match throws NoResultException, and
        // several matches throw NonUniqueResultException.
        return (Exportacion) consulta.getSingleResult();
    }

}
