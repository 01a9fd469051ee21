package ec.gob.sri.anexo.anfitrion;

import ec.gob.sri.anexo.ats.modelo.IvaComprobantesTransacciones;
import ec.gob.sri.anexo.ats.modelo.IvaSecuencialesTransacciones;
import ec.gob.sri.anexo.ats.modelo.PlazosEntrega;
import ec.gob.sri.anexo.ats.modelo.TiposIdentificacion;
import ec.gob.sri.anexo.ats.persistencia.catalogo.AdministradorCatalogoATS;
import ec.gob.sri.anexo.ats.persistencia.catalogo.UtilCatalogos;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoComprobantesTransaccionDAO;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoPlazoEntregaDAO;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoSecuencialesTransaccionesDAO;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoTiposIdentificacionDAO;
import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.persistencia.service.IPersistenciaAnexo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
    private static final String[] GUIONES = {"sql/catalogos.sql", "sql/catalogos-plataforma.sql",
        "sql/registro-anexo.sql", "sql/prepersistencia.sql", "sql/esquema-ats.sql"};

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
     * Registra un anexo recibido como lo hace la plataforma: su XML, comprimido en un ZIP, en RIG_REGISTRO_ANEXO.
     * 
     * @param nombre nombre del archivo XML dentro del ZIP.
     * @param xml contenido del archivo XML.
     * @return el código del anexo registrado.
     */
    public static long registrarAnexo(String nombre, byte[] xml) throws NamingException, SQLException, IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream salida = new ZipOutputStream(zip)) {
            salida.putNextEntry(new ZipEntry(nombre));
            salida.write(xml);
        }
        try (Connection conexion = conexion(); Statement sentencia = conexion.createStatement()) {
            long codigoAnexo;
            try (ResultSet secuencia = sentencia.executeQuery("SELECT RIG_SEQ_REGISTRO_ANEXO.NEXTVAL FROM DUAL")) {
                secuencia.next();
                codigoAnexo = secuencia.getLong(1);
            }
            try (PreparedStatement insercion = conexion.prepareStatement("INSERT INTO RIG_REGISTRO_ANEXO "
                    + "(CODIGO_RIG_REGISTRO_ANEXO, CODIGO_OPERATIVO, ARCHIVO_ANEXO) VALUES (?, 'IVA', ?)")) {
                insercion.setLong(1, codigoAnexo);
                insercion.setBytes(2, zip.toByteArray());
                insercion.executeUpdate();
            }
            return codigoAnexo;
        }
    }

    /**
     * Recibe un archivo XML de ATS: lo registra y pide al módulo que lo persista.
     * 
     * @param persistencia el módulo (PersistenciaIVAImpl/local).
     * @param archivo ruta del archivo XML.
     */
    private static long cargarAnexo(IPersistenciaAnexo persistencia, String archivo) throws Exception {
        Path ruta = Paths.get(archivo);
        long codigoAnexo = registrarAnexo(ruta.getFileName().toString(), Files.readAllBytes(ruta));
        persistencia.persistir(codigoAnexo, 0L, "IVA");
        System.out.println("== Anexo " + archivo + " registrado con el codigo " + codigoAnexo + " y persistido");
        return codigoAnexo;
    }

    /**
     * Recibe un anexo sustitutivo como lo hace la plataforma: prepersiste el anexo anterior y el sustitutivo,
     * registra el sustitutivo, pide al módulo la recarga e imprime las filas por estado.
     * 
     * @param persistencia el módulo (PersistenciaIVAImpl/local).
     * @param codigoAnexoAnterior código del anexo ya persistido.
     * @param archivoAnterior ruta de su archivo XML.
     * @param archivo ruta del archivo XML sustitutivo.
     * @return el código del anexo sustitutivo.
     */
    private static long recargarAnexo(IPersistenciaAnexo persistencia, long codigoAnexoAnterior, String archivoAnterior, String archivo) throws Exception {
        Path ruta = Paths.get(archivo);
        long codigoCabeceraAnterior, codigoCabecera;
        try (InputStream anterior = Files.newInputStream(Paths.get(archivoAnterior)); InputStream nuevo = Files.newInputStream(ruta)) {
            codigoCabeceraAnterior = PrepersistenciaAnexo.prepersistir(anterior);
            codigoCabecera = PrepersistenciaAnexo.prepersistir(nuevo);
        }
        long codigoAnexo = registrarAnexo(ruta.getFileName().toString(), Files.readAllBytes(ruta));
        persistencia.persistirRecarga(codigoAnexo, codigoAnexoAnterior, codigoCabecera, codigoCabeceraAnterior, "IVA");
        System.out.println("== Anexo " + archivo + " registrado con el codigo " + codigoAnexo + " y recargado sobre el "
            + codigoAnexoAnterior + "; filas por estado de carga (CDEF vigente, SUS sustituida, ELIM eliminada)");
        try (Connection conexion = conexion(); Statement sentencia = conexion.createStatement()) {
            for (String tabla : new String[] {"IVA_COMPRAS", "IVA_DEBITOS_CREDITOS", "RIG_ATS_PAGOS", "AIR_RETENCIONES_OTROS",
                    "RIG_ATS_REEMBOLSOS", "IVA_VENTAS", "RIG_ATS_VENTAS_ESTABLECIMIENTO", "IVA_EXPORTACIONES", "ITC_RECAPS",
                    "IVA_FIDEICOMISOS", "IVA_VALOR_FIDEICOMISOS", "IVA_COMPROBANTES_ANULADOS", "IRF_RENDIMIENTOS",
                    "RIG_ATS_COMPROBANTES_RETENCION", "RIG_ATS_MONTOS_RENDIMIENTO"}) {
                StringBuilder linea = new StringBuilder(tabla);
                try (ResultSet filas = sentencia.executeQuery("SELECT ESTADO_CARGA, COUNT(*) FROM " + tabla
                        + " GROUP BY ESTADO_CARGA ORDER BY ESTADO_CARGA")) {
                    while (filas.next()) {
                        linea.append("  ").append(filas.getString(1)).append(' ').append(filas.getLong(2));
                    }
                }
                System.out.println(linea);
            }
        }
        return codigoAnexo;
    }

    /**
     * Imprime cuántas filas tiene cada tabla propia del módulo (las que llena la carga de un anexo).
     */
    private static void imprimirTablasAts() throws NamingException, SQLException {
        System.out.println("== Tablas del modulo ATS (filas)");
        try (Connection conexion = conexion(); Statement sentencia = conexion.createStatement()) {
            for (String tabla : new String[] {"RIG_ATS_CABECERA", "IVA_COMPRAS", "IVA_DEBITOS_CREDITOS", "RIG_ATS_PAGOS",
                    "AIR_RETENCIONES_OTROS", "RIG_ATS_REEMBOLSOS", "IVA_VENTAS", "RIG_ATS_VENTAS_ESTABLECIMIENTO",
                    "IVA_EXPORTACIONES", "ITC_RECAPS", "IVA_FIDEICOMISOS", "IVA_VALOR_FIDEICOMISOS",
                    "IVA_COMPROBANTES_ANULADOS", "IRF_RENDIMIENTOS", "RIG_ATS_COMPROBANTES_RETENCION",
                    "RIG_ATS_MONTOS_RENDIMIENTO"}) {
                try (ResultSet filas = sentencia.executeQuery("SELECT COUNT(*) FROM " + tabla)) {
                    filas.next();
                    System.out.println(tabla + "  " + filas.getLong(1));
                }
            }
        }
    }

    /**
     * Imprime algunos listados de catalogos que las pantallas de la plataforma piden a los beans Listado*DAO.
     */
    private static void listarCatalogos() throws NamingException {
        IListadoTiposIdentificacionDAO tiposIdentificacion = buscar("ListadoTiposIdentificacionDAO/local");
        System.out.println("== Tipos de identificacion (ListadoTiposIdentificacionDAO/local)");
        for (TiposIdentificacion tipo : tiposIdentificacion.buscarTodosListadoTiposIdentificacion()) {
            System.out.println(tipo.getCodigoIdentificacion() + "  " + tipo.getDescripcion());
        }
        IListadoSecuencialesTransaccionesDAO secuenciales = buscar("ListadoSecuencialesTransaccionesDAO/local");
        System.out.println("== Secuenciales de transaccion de ventas (ListadoSecuencialesTransaccionesDAO/local)");
        for (IvaSecuencialesTransacciones secuencial : secuenciales.buscarListadoPorTransaccionIdentificacion("2", "")) {
            System.out.println(secuencial.getCodigoSecuencTrans() + "  " + secuencial.getIvaTipoTransaccion().getDescripcion()
                    + "  " + secuencial.getTipoIdentificacion().getDescripcion());
        }
        IListadoComprobantesTransaccionDAO comprobantes = buscar("ListadoComprobantesTransaccionDAO/local");
        System.out.println("== Comprobantes de compras con RUC (ListadoComprobantesTransaccionDAO/local)");
        for (IvaComprobantesTransacciones comprobante : comprobantes.buscarListadoPorTransaccionIdentificacionComprobante(
                "1801", "R", "")) {
            System.out.println(comprobante.getCodigoComprobanteTransaccion() + "  "
                    + comprobante.getTipoDocumento().getDescripcion() + "  " + comprobante.getEstadoDescripcion());
        }
        IListadoPlazoEntregaDAO plazos = buscar("ListadoPlazoEntregaDAO/local");
        System.out.println("== Plazos de entrega del ATS (ListadoPlazoEntregaDAO/local): digito del RUC -> dia");
        for (PlazosEntrega plazo : plazos.buscarTodosListadoPlazoEntrega()) {
            System.out.print(plazo.getDigitoRucDesde() + "->" + plazo.getDiaPago() + "  ");
        }
        System.out.println();
    }

    /**
     * Arranca el módulo e imprime lo que responde.
     * 
     * @param args archivos XML de ATS a recibir (el segundo, si lo hay, sustituye al primero).
     */
    public static void main(String[] args) throws Exception {
        iniciar();
        listarCatalogos();
        imprimirCatalogos();
        if (args.length > 0) {
            IPersistenciaAnexo persistencia = buscar("PersistenciaIVAImpl/local");
            long codigoAnexo = cargarAnexo(persistencia, args[0]);
            if (args.length > 1) {
                codigoAnexo = recargarAnexo(persistencia, codigoAnexo, args[0], args[1]);
            }
            System.out.println("== Talon resumen del anexo " + codigoAnexo + " (PersistenciaIVAImpl/local)");
            System.out.println(persistencia.generarTalonResumen(codigoAnexo, "IVA"));
        }
        imprimirTablasAts();
        System.exit(0);
    }

    /**
     * Carga los catálogos del anexo (UtilCatalogos) e imprime unos cuantos, y el tipo de identificación de un
     * secuencial de transacción según el bean AdministradorCatalogoATS/local.
     */
    private static void imprimirCatalogos() throws Exception {
        UtilCatalogos catalogos = UtilCatalogos.crearInstancia();
        catalogos.inicializarCatalogos(conexion(), FuenteEnum.SERVIDOR);
        System.out.println("== Provincias (UtilCatalogos)");
        for (Map.Entry<String, String> provincia : catalogos.obtenerProvincias().entrySet()) {
            System.out.println(provincia.getKey() + "  " + provincia.getValue());
        }
        System.out.println("== IVA de junio de 2016: " + catalogos.obtenerPorcentajeIVA(2016, 6));
        AdministradorCatalogoATS administrador = buscar("AdministradorCatalogoATS/local");
        System.out.println("== Identificacion del secuencial 01 de compras (AdministradorCatalogoATS/local): "
                + administrador.obtenerInfoTransaccion("01", "1").getCodigoIdentificacion());
    }
}
