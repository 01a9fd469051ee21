package ec.gob.sri.anexo.xml.parser;

import ec.gob.sri.anexo.exceptions.ExcepcionValidacionArchivo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

/**
 * Sustituto de la utilidad de archivos subidos de la plataforma de anexos (no incluida): el ZIP de un anexo en un
 * archivo temporal y el único archivo que contiene.
 */
public class FileUploadUtil {

    private static final Logger logger = Logger.getLogger(FileUploadUtil.class);

    /**
     * @param zip contenido del archivo ZIP.
     * @return un archivo temporal con ese contenido (quien lo pide lo borra), o <code>null</code> si no se pudo escribir.
     */
    public File crearArchivoZipTemporalNoBuffer(byte[] zip) {
        try {
            File archivo = File.createTempFile("anexo", ".zip");
            Files.write(archivo.toPath(), zip);
            return archivo;
        } catch (IOException e) {
            logger.error("crearArchivoZipTemporalNoBuffer() --> No se pudo crear el archivo temporal", e);
            return null;
        }
    }

    /**
     * @param zip el archivo ZIP del anexo.
     * @return el contenido de su único archivo.
     * @throws IOException si el ZIP no se puede leer.
     * @throws ExcepcionValidacionArchivo si el ZIP no contiene exactamente un archivo.
     */
    public InputStream obtenerArchivoUnicoDeZip(ZipFile zip) throws IOException, ExcepcionValidacionArchivo {
        if (zip.size() != 1) {
            throw new ExcepcionValidacionArchivo("El archivo ZIP del anexo debe contener un solo archivo y contiene " + zip.size());
        }
        ZipEntry entrada = zip.entries().nextElement();
        return zip.getInputStream(entrada);
    }
}
