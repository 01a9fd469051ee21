/*
 * Stores and looks up purchase detail rows of an annex in two ways. persistirCompras persists
 * Compra entities through the inherited entity manager inside a container transaction.
 * persistirComprasJDBC queues one 64-parameter insert per purchase into IVA_COMPRAS and sends them
 * as a single batch over a pooled connection. obtenerPorHash finds a single purchase by header
 * code, content hash and load state with a named JPA query.
 */
package ec.gob.sri.anexo.ats.persistencia.dao.impl;

import ec.gob.sri.anexo.ats.persistencia.api.dao.impl.PersistenciaDaoImpl;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Compra;
import ec.gob.sri.anexo.ats.persistencia.dao.ComprasDao;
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
 * Local stateless bean bound as ComprasDao/local; the base DAO is typed to Compra entities keyed
 * by String.
 */
@Stateless
@LocalBinding(jndiBinding = "ComprasDao/local")
public class ComprasDaoImpl extends PersistenciaDaoImpl<Compra, String> implements
        ComprasDao {

    private static final Logger log = Logger.getLogger(ComprasDaoImpl.class);
    
    /**
     * Connection pool used only by the JDBC batch path; the JPA methods go through em instead.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;
    
    public ComprasDaoImpl() {
        super(Compra.class);
    }

    /**
     * REQUIRED joins the caller's transaction or starts one, so all purchases in the list commit
     * or roll back together.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRED)
    public void persistirCompras(List<Compra> listaCompras) {
        for (Compra compra : listaCompras) {
            em.persist(compra);
        }
        // Flushing forces the pending inserts to run now, so constraint or mapping errors surface
        // inside this call rather than later at commit.
        em.flush();
    }

    /**
     * Builds all rows on one prepared statement and executes them once; with an empty list nothing
     * is queued before executeBatch runs.
     */
    public void persistirComprasJDBC(List<Compra> listaCompras) {
        PreparedStatement preparedStament = null;
        Connection connection = null;
        // Sixty-four columns matched by sixty-four placeholders (22 + 22 + 20 per line of question
        // marks); the setter index for each value must equal the column's position in this list.
        String insertStr = "INSERT INTO " +
                "IVA_COMPRAS " +
                "(RUC_CONTRIB_INFORMAN, CODIGO_PERIODO_INFOR, CODIGO_SECUENC_TRANS, NUMERO_DOCUMENTO, " +
                "FECHA_EMISION_COMPRO,  FECHA_REGISTRO_CONTA, NUMERO_SERIE_COMPROB, NUMERO_SECUENC_COMPR, " +
                "NUMERO_AUTOR_COMPRO, IDENTI_CREDITO_TRIBU, BASE_IMPONIBLE_GRABA, " +
                "CODIGO_PORCENTAJ_IVA, BASE_IMPONIBLE_TARI0, MONTO_IVA, " +
                "MONTO_ICE,  MONTO_IVA_1, CODIGO_PORC_RET_IVA1, MONTO_RETENCION_IVA1, MONTO_IVA2, " +
                "CODIGO_PORC_RET_IVA2, MONTO_RETENCION_IVA2, TRANS_DERECHO_DEVOLU, " +
                "ESTADO, MARCA_CGA, HASH_COMPRAS,  CODIGO_TIPO_COMPROBA, " +
                "SECUENCIAL, FECHA_CADUCIDAD, BASE_IMPONIBLE_ICE, PORCENTAJE_ICE, " +
                "ESTABLEC_RETENCION, PUNTO_EMI_RETENCION, SECUENCIAL_RETENCION, AUTORIZACION_RETENCION, DOCUMENTO_MODIFICADO, " +
                "FECHA_EMIS_MODIFICADO, ESTABLEC_MODIFICADO, PUNTO_EMI_MODIFICADO, AUTORIZACION_MODIFICAD, " +
                "NUMERO_CONTRATO_PP, MONTO_TITULO_ONEROSO, MONTO_TITULO_GRATUITO, SECUENCIAL_MODIFICADO, ESTADO_WB, " +
                "FECHA_EMI_RETENCION,  ESTABLEC_RETENCION_2, PUNTO_EMI_RETENCION_2, " +
                "SECUENCIAL_RETENCION_2, AUTORIZACION_RETENCION_2, FECHA_EMI_RETENCION_2, " +
                "BASE_NO_GRAVA_IVA, VALOR_RETENCION_SERVICIO100, ANIO, CODIGO_OPERATIVO, FECHA_CARGA,  INFORMANTE, " +
                "PERIODO, TIPO_PROVEEDOR, PARTE_RELACIONADA, FORMAS_PAGO, " +
                " CODIGO_RIG_ATS_CABECERA, ESTADO_CARGA, HASH_REGISTRO_DETALLE, HISTORIAL_REGISTRO_ANEXO) " +
                "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
                "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
                "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        try {
        	connection = dataSource.getConnection();
        	// The statement is prepared once outside the loop and reused, with new parameter
        	// values set for each purchase.
        	preparedStament = connection.prepareStatement(insertStr);
        	
        	// Each iteration overwrites every parameter from 1 to 64 before addBatch, so no value
        	// from the previous purchase carries over into the next row.
        	for (Compra compra : listaCompras) {
        	    preparedStament.setString(1, compra.getRucContribInforman());
                preparedStament.setString(2, compra.getCodigoPeriodoInfor());
                preparedStament.setString(3, compra.getCodigoSecuencTrans());
                preparedStament.setString(4, compra.getNumeroDocumento());
                
                // java.util.Date values become java.sql.Date through their millisecond time; a
                // null date is passed as null instead of calling getTime on it.
                Date fecha = compra.getFechaEmisionCompro();
                preparedStament.setDate(5, fecha == null ? null :
                						new java.sql.Date(fecha.getTime()));
                fecha = compra.getFechaRegistroConta();
                preparedStament.setDate(6, fecha == null ? null :
                						new java.sql.Date(fecha.getTime()));
                
                preparedStament.setString(7, compra.getNumeroSerieComprob());
                preparedStament.setString(8, compra.getNumeroSecuencCompr());
                
                preparedStament.setString(9, compra.getNumeroAutorCompro());
                preparedStament.setString(10, compra.getIdentiCreditoTribu());
                
                preparedStament.setBigDecimal(11, compra.getBaseImponibleGraba());
                // Codes such as the IVA percentage code are bound with setInt, while amounts use
                // setBigDecimal so decimal values are sent without floating-point rounding.
                preparedStament.setInt(12, compra.getCodigoPorcentajIva());
                
                preparedStament.setBigDecimal(13, compra.getBaseImponibleTari0());
                preparedStament.setBigDecimal(14, compra.getMontoIva());
                
                preparedStament.setBigDecimal(15, compra.getMontoIce());
                preparedStament.setBigDecimal(16, compra.getMontoIva1());
                
                preparedStament.setInt(17, compra.getCodigoPorcRetIva1());
                preparedStament.setBigDecimal(18, compra.getMontoRetencionIva1());
                
                preparedStament.setBigDecimal(19, compra.getMontoIva2());
                preparedStament.setInt(20, compra.getCodigoPorcRetIva2());
                
                
                preparedStament.setBigDecimal(21, compra.getMontoRetencionIva2());
                preparedStament.setString(22, compra.getTransDerechoDevolu());
                
                preparedStament.setString(23, compra.getEstado());
                preparedStament.setString(24, compra.getMarcaCga());
                
                preparedStament.setString(25, compra.getHashCompras());
                preparedStament.setInt(26, compra.getCodigoTipoComproba());
                
                preparedStament.setString(27, compra.getSecuencial());
            
                fecha = compra.getFechaCaducidad();
                preparedStament.setDate(28, fecha == null ? null :
                						new java.sql.Date(fecha.getTime()));
                
                preparedStament.setBigDecimal(29, compra.getBaseImponibleIce());
                preparedStament.setBigDecimal(30, compra.getPorcentajeIce());
                
                preparedStament.setString(31, compra.getEstablecRetencion());
                preparedStament.setString(32, compra.getPuntoEmiRetencion());
                
                // Retention and modified-document sequence numbers are bound as longs, unlike the
                // string secuencial at index 27.
                preparedStament.setLong(33, compra.getSecuencialRetencion());
                preparedStament.setString(34, compra.getAutorizacionRetencion());
                
                preparedStament.setLong(35, compra.getDocumentoModificado());
                fecha = compra.getFechaEmisModificado();
                preparedStament.setDate(36, fecha == null ? null :
                							new java.sql.Date(fecha.getTime()));
                
                preparedStament.setString(37, compra.getEstablecModificado());
                preparedStament.setString(38, compra.getPuntoEmiModificado());
                
                preparedStament.setString(39, compra.getAutorizacionModificad());
                preparedStament.setString(40, compra.getNumeroContratoPp());
                
                preparedStament.setBigDecimal(41, compra.getMontoTituloOneroso());
                preparedStament.setBigDecimal(42, compra.getMontoTituloGratuito());
                
                preparedStament.setLong(43, compra.getSecuencialModificado());
                preparedStament.setString(44, compra.getEstadoWb());
                
                fecha = compra.getFechaEmiRetencion();
                preparedStament.setDate(45, fecha == null ? null :
                							new java.sql.Date(fecha.getTime()));
                
                preparedStament.setString(46, compra.getEstablecRetencion2());
                preparedStament.setString(47, compra.getPuntoEmiRetencion2());
                
                preparedStament.setLong(48, compra.getSecuencialRetencion2());
                preparedStament.setString(49, compra.getAutorizacionRetencion2());
                
                fecha = compra.getFechaEmiRetencion2();
                preparedStament.setDate(50, fecha == null ? null :
                							new java.sql.Date(fecha.getTime()));
                
                preparedStament.setBigDecimal(51, compra.getBaseNoGravaIva());
                preparedStament.setBigDecimal(52, compra.getValorRetencionServicio100());
                
                // ANIO and PERIODO are bound as ints at 53 and 57, separated by the operating
                // code, load date and informant columns.
                preparedStament.setInt(53, compra.getAnio());
                preparedStament.setString(54, compra.getCodigoOperativo());
                
                fecha = compra.getFechaCarga();
                preparedStament.setDate(55, fecha == null ? null :
                							new java.sql.Date(fecha.getTime()));
                
                preparedStament.setString(56, compra.getInformante());
                preparedStament.setInt(57, compra.getPeriodo());
                preparedStament.setInt(58, compra.getTipoProveedor());
                
                preparedStament.setString(59, compra.getParteRelacionada());
                preparedStament.setString(60, compra.getFormasPago());
                
                // Index 61 links each purchase to its header row by CODIGO_RIG_ATS_CABECERA.
                preparedStament.setLong(61, compra.getCodigoCabecera());
                preparedStament.setString(62, compra.getEstadoCarga());
                
                preparedStament.setString(63, compra.getHashRegistroDetalle());
                preparedStament.setString(64, compra.getHistorialRegistroAnexo());
                
                // Queues the current parameter set as one row; the statement is executed only once
                // the whole list has been queued.
                preparedStament.addBatch();
        	}
            
            // The batch runs as one call, so an SQLException from any row reaches the catch below
            // for the whole list.
            preparedStament.executeBatch();
            log.trace("ComprasDao persistidas OK");
        } catch (SQLException e) {
            // The error is logged, then wrapped in the unchecked PersistenciaRuntimeException so
            // callers need no SQLException handling.
            log.error(e);
            throw new PersistenciaRuntimeException("Excepcion al persistir las compras :",e);
        } finally {
            // Closes the statement first and then the connection, each guarded separately so a
            // close failure is only logged and the connection still goes back to the pool.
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
	public Compra obtenerPorHash(long codigoCabecera, String hash, String estadoCarga) {
		// The named query filters on three parameters: header code, the hash and the load state,
		// so the same hash can exist under other headers or states.
		Query consulta = em.createNamedQuery("Compra.ObtenerPorHashEstado");
		consulta.setParameter("codigoCabecera", codigoCabecera);
		consulta.setParameter("hash", hash);
		consulta.setParameter("estadoCarga", estadoCarga);
		// getSingleResult throws NoResultException when nothing matches and
		// NonUniqueResultException on several matches, rather than returning null.
		return (Compra) consulta.getSingleResult();
	}
}
