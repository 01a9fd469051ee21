package ec.gob.sri.anexo.persistencia.properties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Sustituto del utilitario de archivos de propiedades de la plataforma de anexos (módulo de persistencia, no
 * incluido): carga un archivo de propiedades del classpath.
 */
public final class PropertiesUtil {

    private static final Logger logger = Logger.getLogger(PropertiesUtil.class);

    private PropertiesUtil() {
    }

    /**
     * @param nombreArchivo nombre del archivo de propiedades en el classpath.
     * @return las propiedades del archivo o <code>null</code> si no existe o no se puede leer.
     */
    public static Properties obtenerPropiedades(String nombreArchivo) {
        try (InputStream entrada = PropertiesUtil.class.getClassLoader().getResourceAsStream(nombreArchivo)) {
            if (entrada == null) {
                return null;
            }
            Properties propiedades = new Properties();
            propiedades.load(entrada);
            return propiedades;
        } catch (IOException e) {
            logger.error("No se pudo leer el archivo de propiedades " + nombreArchivo, e);
            return null;
        }
    }
}
