package ec.gob.sri.anexo.anfitrion;

import ec.gob.sri.anexo.ats.modelo.TiposIdentificacion;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoTiposIdentificacionDAO;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.Scanner;

import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Ejemplo de anfitrión: hace la parte de la plataforma de anexos (JBoss 5 y la base del SRI) para arrancar el módulo
 * en el contenedor EJB embebido (OpenEJB) con la fuente de datos RigDS sobre HSQLDB en modo Oracle, crear el esquema
 * con sus filas de ejemplo y llamar al módulo por sus nombres JNDI.
 */
public final class Anfitrion {

    /**
     * Guiones SQL que crean el esquema: primero las tablas de la plataforma, luego las del módulo.
     */
    private static final String[] GUIONES = {"sql/catalogos.sql", "sql/catalogos-plataforma.sql", "sql/registro-anexo.sql", "sql/prepersistencia.sql"};

    private static Context contexto;

    private Anfitrion() {
    }

    /**
     * Arranca una sola vez el contenedor con la base en memoria y crea el esquema.
     * 
     * @return el contexto JNDI del contenedor.
     */
    public static synchronized Context iniciar() throws NamingException, SQLException, IOException {
        if (contexto == null) {
            Properties propiedades = new Properties();
            propiedades.put("openejb.jndiname.format", "{deploymentId}");
            propiedades.put("openejb.log.factory", "log4j");
            propiedades.put("openejb.logger.external", "true");
            propiedades.put("RigDS", "new://Resource?type=DataSource");
            propiedades.put("RigDS.JdbcDriver", "org.hsqldb.jdbc.JDBCDriver");
            propiedades.put("RigDS.JdbcUrl", "jdbc:hsqldb:mem:rig;sql.syntax_ora=true");
            EJBContainer.createEJBContainer(propiedades);
            Properties entorno = new Properties();
            entorno.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
            contexto = new InitialContext(entorno);
            crearEsquema();
        }
        return contexto;
    }

    /**
     * @return una conexión de la fuente de datos java:/RigDS.
     */
    public static Connection conexion() throws NamingException, SQLException {
        return ((DataSource) contexto.lookup("openejb:Resource/RigDS")).getConnection();
    }

    /**
     * @param nombreJndi nombre JNDI del bean en JBoss, p. ej. "ListadoTiposIdentificacionDAO/local".
     * @return el bean.
     */
    @SuppressWarnings("unchecked")
    public static <T> T buscar(String nombreJndi) throws NamingException {
        return (T) contexto.lookup(nombreJndi);
    }

    private static void crearEsquema() throws NamingException, SQLException, IOException {
        try (Connection conexion = conexion(); Statement sentencia = conexion.createStatement()) {
            for (String guion : GUIONES) {
                try (InputStream entrada = Anfitrion.class.getClassLoader().getResourceAsStream(guion)) {
                    String texto = new Scanner(entrada, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
                    for (String sql : texto.replaceAll("(?m)^--.*$", "").split(";")) {
                        if (!sql.trim().isEmpty()) {
                            sentencia.execute(sql);
                        }
                    }
                }
            }
        }
    }

    /**
     * Arranca el módulo e imprime lo que responde.
     * 
     * @param args archivos XML de ATS a recibir (el segundo, si lo hay, sustituye al primero).
     */
    public static void main(String[] args) throws Exception {
        iniciar();
        IListadoTiposIdentificacionDAO tiposIdentificacion = buscar("ListadoTiposIdentificacionDAO/local");
        System.out.println("== Tipos de identificacion (ListadoTiposIdentificacionDAO/local)");
        for (TiposIdentificacion tipo : tiposIdentificacion.buscarTodosListadoTiposIdentificacion()) {
            System.out.println(tipo.getCodigoIdentificacion() + "  " + tipo.getDescripcion());
        }
        System.exit(0);
    }
}
