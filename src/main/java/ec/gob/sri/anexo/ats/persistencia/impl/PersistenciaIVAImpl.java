/*
 * Hands ATS load and reload requests to two injected managers, and builds the summary stub
 * ("talon") for a stored annex. Both persistence methods log any exception and rethrow it as the
 * unchecked PersistenciaRuntimeException. To build the stub, the code loads the annex record
 * through the DAO and writes its file bytes to a temporary zip. It opens the single entry in that
 * zip and passes the stream, together with a pooled connection, to GeneradorTalonAnexoAts. The
 * finally block always closes the streams, deletes the temporary file and returns the connection,
 * whether the generation succeeds or fails.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.persistencia.carga.AdministradorCarga;
import ec.gob.sri.anexo.ats.persistencia.carga.AdministradorRecarga;
import ec.gob.sri.anexo.ats.persistencia.talon.GeneradorTalonAnexoAts;
import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.exceptions.ExcepcionValidacionArchivo;
import ec.gob.sri.anexo.persistencia.dao.service.IPersistenciaDao;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;
import ec.gob.sri.anexo.persistencia.modelo.RigRegistroAnexo;
import ec.gob.sri.anexo.persistencia.service.IPersistenciaAnexo;
import ec.gob.sri.anexo.xml.parser.FileUploadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

/**
 * Clase que implementa la persistencia y recarga de IVA.
 */
@Stateless()
@LocalBinding(jndiBinding = "PersistenciaIVAImpl/local")
public class PersistenciaIVAImpl implements IPersistenciaAnexo {

    /**
     * Logger de la clase.
     */
    
    private static final Logger logger = Logger.getLogger(PersistenciaIVAImpl.class);

    /**
     * Manager that receives every first-time load through persistir.
     */
    @EJB(mappedName = "AdministradorCarga/local")
    private AdministradorCarga adminCargaATS;

    /**
     * Manager that receives every reload through persistirRecarga, which links the new annex and
     * header to the previous ones.
     */
    @EJB(mappedName = "AdministradorRecarga/local")
    private AdministradorRecarga adminRecargaATS;

    /**
     * Package-private DAO, used only by generarTalonResumen to fetch the stored annex record by
     * its code.
     */
    @EJB(mappedName = "PersistenciaDaoLocal")
    IPersistenciaDao persistenciaDao;

    /**
     * Datasource de la base de datos.
     */
    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    @Override
    public long persistirDataCabecera(Long codigoAnexo, long codigoCabecera) {
        return 0L;
    }

    /**
     * Callers only ever see PersistenciaRuntimeException here, because every exception from the
     * manager, checked or runtime, is caught, logged with the annex and header codes, and wrapped.
     */
    @Override
    public void persistir(Long codigoAnexo, long codigoCabecera,
            String codigoOperativo) {
        try {
            adminCargaATS.persistir(codigoAnexo, codigoCabecera, codigoOperativo);
        } catch (Exception e) {
            logger.error(String.format("Error inesperado al persistir el anexo ATS con CODIGO: %d, CABECERA: %d.", codigoAnexo, codigoCabecera), e);
            throw new PersistenciaRuntimeException("persistir():: Exception --> Error inesperado al persistir anexo ATS.", e);
        }
    }

    @Override
    public void persistirRecarga(Long codigoAnexo, Long codigoAnexoAnterior,
            long codigoCabecera, long codigoCabeceraAnterior,
            String codigoOperativo) {
        // Works the same way as persistir, but the log message carries the current and previous
        // annex codes instead of the header codes.
        try {
            adminRecargaATS.persistirRecarga(codigoAnexo, codigoAnexoAnterior, codigoCabecera, codigoCabeceraAnterior, codigoOperativo);
        } catch (Exception e) {
            logger.error(String.format("Error inesperado al persistir recarga de ATS para el anexo CODIGO: %d, CODIGO ANTERIOR: %d.", codigoAnexo, codigoAnexoAnterior), e);
            throw new PersistenciaRuntimeException("persistirRecarga():: Exception --> Error inesperado al persistir recarga de ATS.", e);
        }
    }

    @Override
    public String generarTalonResumen(Long codigoAnexo, String codigoOperativo) {
        ZipFile anexoZip = null;
        File archivoTemp = null;
        InputStream anexoXMLInputStream = null;
        String talonResumen = null;

        /* Obtencion del registro anexo en la capa de persistencia */
        RigRegistroAnexo anexo = persistenciaDao.consultarPorCodigoAnexo(codigoAnexo);

        /* Obtencion del archivo anexo en el directorio temporal*/
        FileUploadUtil utilitarioArchivosZip = new FileUploadUtil();
        // This call runs before the try block, so anything it throws propagates unwrapped and is
        // not logged by the handlers below.
        archivoTemp = utilitarioArchivosZip.crearArchivoZipTemporalNoBuffer(anexo.getArchivoAnexo());

        // The connection is declared outside the try so the finally block can return it to the
        // pool on every path.
        Connection conexion = null;
        try {
            // The connection is taken before archivoTemp is checked, so it is opened and released
            // even when no stub is generated.
            conexion = dataSource.getConnection();

            // When no temporary file was created, the generator is skipped and the method returns
            // null.
            if (archivoTemp != null) {
                anexoZip = new ZipFile(archivoTemp);
                anexoXMLInputStream = utilitarioArchivosZip.obtenerArchivoUnicoDeZip(anexoZip);

                GeneradorTalonAnexoAts generadorTalonAnexoAts = new GeneradorTalonAnexoAts(anexoXMLInputStream);
                // The generator reads the annex XML from the zip entry and queries through the
                // connection, tagging the source as the server description of FuenteEnum.
                talonResumen = generadorTalonAnexoAts.generar(conexion, FuenteEnum.SERVIDOR.getDescripcion());
            }
        } catch (SQLException e) {
            logger.error(String.format("Error inesperado al obtener informaci\u00f3n para generar el talon para el anexo ATS con CODIGO: %d,", codigoAnexo), e);
            throw new PersistenciaRuntimeException("generarTalonResumen():: SQLException --> Error al obtener informacion para el talon.", e);
        } catch (ZipException e) {
            // ZipException is a subclass of IOException, so this handler must stay above the
            // IOException handler or it would be unreachable.
            logger.error(String.format("Error inesperado al extraer el archivo del anexo ATS con CODIGO: %d,", codigoAnexo), e);
            throw new PersistenciaRuntimeException("generarTalonResumen():: ZipException --> Error al extraer el archivo del anexo.", e);
        } catch (IOException e) {
            logger.error(String.format("Error inesperado al acceder al archivo del anexo ATS con CODIGO: %d,", codigoAnexo), e);
            throw new PersistenciaRuntimeException("generarTalonResumen():: IOException --> Error al acceder al archivo del anexo.", e);
        } catch (ExcepcionValidacionArchivo e) {
            logger.error(String.format("Error inesperado al generar el talon resumen para el anexo ATS con CODIGO: %d,", codigoAnexo), e);
            throw new PersistenciaRuntimeException("generarTalonResumen():: ExcepcionValidacionArchivo --> Archivo de anexo no valido.", e);
        } finally {
            /* Cierre del archivo del anexo y eliminacion del temporal */
            try {
                // Both closes share one try, so if closing the stream throws, the zip is left
                // unclosed and only the logged error remains.
                if (anexoXMLInputStream != null) {
                    anexoXMLInputStream.close();
                }
                if (anexoZip != null) {
                    anexoZip.close();
                }
            } catch (IOException e) {
                logger.error(String.format("Error al cerrar el archivo del anexo ATS con CODIGO: %d,", codigoAnexo), e);
            }
            // The temporary file is removed whatever the outcome, and the boolean result of delete
            // is ignored.
            if (archivoTemp != null && archivoTemp.exists()) {
                archivoTemp.delete();
            }
            /* Devolucion de la conexion al pool */
            if (conexion != null) {
                // A failure to close is only logged, so it never replaces the returned stub or an
                // exception already thrown from the try.
                try {
                    conexion.close();
                } catch (SQLException e) {
                    logger.error(String.format("Error al cerrar la conexion para el anexo ATS con CODIGO: %d,", codigoAnexo), e);
                }
            }
        }
        // The value is null when archivoTemp was null; otherwise it is whatever the generator
        // produced.
        return talonResumen;
    }
}
