/*
 * Integration tests that load the example ATS annex through the persistence bean and then check
 * the stored rows directly with JDBC. persistirEjemplo reads the XML resource, optionally rewrites
 * parts of its text, registers the bytes as a new annex and persists it. consultar, valor and
 * cabecera then read back what was written. Every test registers its own annex, so rows are
 * located through the header of that annex code rather than assumed to be unique. The static bean
 * reference is filled once in iniciar, which JUnit runs before any test.
 */
package ec.gob.sri.anexo.ats.persistencia.carga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.gob.sri.anexo.anfitrion.Anfitrion;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.AtsCabecera;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Compra;
import ec.gob.sri.anexo.ats.persistencia.modelo.AdministradorModelo;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;
import ec.gob.sri.anexo.persistencia.service.IPersistenciaAnexo;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Carga de un anexo ATS recibido (AdministradorCarga/local, por PersistenciaIVAImpl/local), registrado comprimido en
 * RIG_REGISTRO_ANEXO como lo hace la plataforma.
 */
public class AdministradorCargaTest {

    /**
     * Shared by all tests; set only in iniciar, so the tests depend on that method having run
     * first.
     */
    private static IPersistenciaAnexo carga;

    @BeforeClass
    public static void iniciar() throws Exception {
        Anfitrion.iniciar();
        carga = Anfitrion.buscar("PersistenciaIVAImpl/local");
    }

    /**
     * @param cambios pares texto del ejemplo -> texto que lo reemplaza en el anexo persistido.
     */
    private static long persistirEjemplo(String... cambios) throws Exception {
        byte[] xml;
        try (InputStream entrada = AdministradorCargaTest.class.getClassLoader().getResourceAsStream(
            "ejemplos/ats-anexo.xml")) {
            // The \A delimiter makes next() return the whole stream as a single token. An empty
            // resource makes next() throw, and a missing resource fails before any annex is
            // registered.
            String texto = new Scanner(entrada, "UTF-8").useDelimiter("\\A").next();
            // cambios is read as (search, replacement) pairs, so it must have an even length; an
            // odd count makes cambios[i + 1] throw. String.replace rewrites every occurrence of
            // the search text, not only the first.
            for (int i = 0; i < cambios.length; i += 2) {
                texto = texto.replace(cambios[i], cambios[i + 1]);
            }
            xml = texto.getBytes("UTF-8");
        }
        // The rewritten bytes are registered first, so persistir finds a stored file for the
        // returned annex code.
        long codigoAnexo = Anfitrion.registrarAnexo("ats-anexo.xml", xml);
        carga.persistir(codigoAnexo, 0L, "IVA");
        return codigoAnexo;
    }

    /**
     * @return las filas de la consulta, cada una como lista de valores en texto.
     */
    private static List<List<String>> consultar(String sql, Object... parametros) throws Exception {
        List<List<String>> filas = new ArrayList<List<String>>();
        // JDBC parameters are 1-based, hence i + 1 when binding each value in order.
        try (Connection conexion = Anfitrion.conexion(); PreparedStatement sentencia = conexion.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                sentencia.setObject(i + 1, parametros[i]);
            }
            try (ResultSet resultado = sentencia.executeQuery()) {
                while (resultado.next()) {
                    List<String> fila = new ArrayList<String>();
                    // Columns are read as text by position, and SQL NULL becomes a Java null in
                    // the row.
                    for (int i = 1; i <= resultado.getMetaData().getColumnCount(); i++) {
                        fila.add(resultado.getString(i));
                    }
                    filas.add(fila);
                }
            }
        }
        return filas;
    }

    private static String valor(String sql, Object... parametros) throws Exception {
        List<List<String>> filas = consultar(sql, parametros);
        // The SQL text doubles as the assertion message, so a query that returns zero or several
        // rows names itself in the failure.
        assertEquals(sql, 1, filas.size());
        return filas.get(0).get(0);
    }

    private static String cabecera(long codigoAnexo) throws Exception {
        // Adding the informant, year and month from the example file keeps the lookup to one
        // header, even when the same file has been loaded several times under different annex
        // codes.
        return valor("SELECT CODIGO_RIG_ATS_CABECERA FROM RIG_ATS_CABECERA WHERE CODIGO_RIG_REGISTRO_ANEXO = ? "
            + "AND ID_INFORMANTE = '1790011674001' AND ANIO = 2016 AND MES = 1", codigoAnexo);
    }

    @Test
    public void persisteCadaSeccionDelAnexoConSusValoresYVinculos() throws Exception {
        long codigoAnexo = persistirEjemplo();
        String cabecera = cabecera(codigoAnexo);

        // Filas de cada tabla, las de primer nivel por su cabecera y las demas por el vinculo con su padre.
        String deCabecera = " WHERE CODIGO_RIG_ATS_CABECERA = " + cabecera;
        // Each of these subqueries yields the hash column of a parent table, which child tables
        // use as their link to the parent.
        String compras = "SELECT HASH_COMPRAS FROM IVA_COMPRAS" + deCabecera;
        String recaps = "SELECT HASH_RECAPS FROM ITC_RECAPS" + deCabecera;
        String fideicomisos = "SELECT HASH_FIDEICOMISO FROM IVA_FIDEICOMISOS" + deCabecera;
        String rendimientos = "SELECT HASH_RENDIMIENTO FROM IRF_RENDIMIENTOS" + deCabecera;
        String valoresFideicomisos = "SELECT HASH_VALOR_FIDEICOMISO FROM IVA_VALOR_FIDEICOMISOS WHERE HASH_FIDEICOMISOS IN ("
            + fideicomisos + ")";
        String montos = "SELECT CODIGO_MONTOS_RENDIMIENTO FROM RIG_ATS_MONTOS_RENDIMIENTO WHERE CODIGO_IRF_RENDIMIENTOS IN ("
            + rendimientos + ")";
        // Each entry is {table, WHERE clause, expected row count}. First-level tables filter by
        // header; child tables filter through IN over their parent's subquery. RIG_ATS_PAGOS and
        // AIR_RETENCIONES_OTROS join several parent sources with UNION, and the combined count is
        // 4 for each.
        String[][] filasPorTabla = {{"IVA_COMPRAS", deCabecera, "2"}, {"IVA_VENTAS", deCabecera, "1"},
            {"RIG_ATS_VENTAS_ESTABLECIMIENTO", deCabecera, "1"}, {"IVA_EXPORTACIONES", deCabecera, "1"},
            {"ITC_RECAPS", deCabecera, "1"}, {"IVA_FIDEICOMISOS", deCabecera, "1"},
            {"IVA_COMPROBANTES_ANULADOS", deCabecera, "1"}, {"IRF_RENDIMIENTOS", deCabecera, "1"},
            {"IVA_DEBITOS_CREDITOS", " WHERE CODIGO_ORIGEN IN (" + compras + ")", "1"},
            {"RIG_ATS_REEMBOLSOS", " WHERE CODIGO_IVA_COMPRAS IN (" + compras + ")", "1"},
            {"RIG_ATS_PAGOS", " WHERE CODIGO_ORIGEN IN (" + compras + " UNION " + recaps + " UNION " + valoresFideicomisos
                + ")", "4"},
            {"AIR_RETENCIONES_OTROS", " WHERE HASH_ORIGEN IN (" + compras + " UNION " + recaps + " UNION " + montos + ")", "4"},
            {"IVA_VALOR_FIDEICOMISOS", " WHERE HASH_FIDEICOMISOS IN (" + fideicomisos + ")", "1"},
            {"RIG_ATS_COMPROBANTES_RETENCION", " WHERE CODIGO_IRF_RENDIMIENTOS IN (" + rendimientos + ")", "1"},
            {"RIG_ATS_MONTOS_RENDIMIENTO", " WHERE CODIGO_IRF_RENDIMIENTOS IN (" + rendimientos + ")", "3"}};
        for (String[] tabla : filasPorTabla) {
            // Every WHERE clause above already starts with WHERE, so the extra conditions are
            // appended with AND. After a single load, the history holds just this annex code as
            // text, every row is in state CDEF, and no row lacks a detail hash.
            assertEquals(tabla[0], tabla[2], valor("SELECT COUNT(*) FROM " + tabla[0] + tabla[1]
                + " AND HISTORIAL_REGISTRO_ANEXO = ? AND ESTADO_CARGA = 'CDEF' AND HASH_REGISTRO_DETALLE IS NOT NULL",
                String.valueOf(codigoAnexo)));
        }

        // La factura: valores del archivo y formas de pago; su reembolso y sus retenciones AIR la apuntan.
        List<String> factura = consultar("SELECT HASH_COMPRAS, TO_CHAR(FECHA_EMISION_COMPRO, 'DD/MM/YYYY'), "
            + "BASE_IMPONIBLE_GRABA, FORMAS_PAGO, NUMERO_SERIE_COMPROB, HASH_REGISTRO_DETALLE FROM IVA_COMPRAS" + deCabecera
            + " AND CODIGO_TIPO_COMPROBA = 1").get(0);
        // The result columns are, by index: 0 hash, 1 formatted emission date, 2 taxable base, 3
        // payment forms, 4 series, 5 detail hash. get(0) assumes the query finds the type-1
        // voucher.
        assertEquals("14/01/2016", factura.get(1));
        // compareTo ignores scale, so a stored 1000.00 still matches 1000.
        assertEquals(0, new BigDecimal("1000").compareTo(new BigDecimal(factura.get(2))));
        // The two payment forms of the invoice are stored together in one column as
        // comma-separated codes.
        assertEquals("01,20", factura.get(3));
        assertEquals("001002", factura.get(4));
        assertEquals("1790000001001", valor("SELECT NUMERO_IDENTIFICACION FROM RIG_ATS_REEMBOLSOS WHERE CODIGO_IVA_COMPRAS = ?",
            factura.get(0)));
        // String.valueOf renders the nested lists as [[a, b], ...]. ORDER BY 1 sorts by retention
        // code, so 303 comes before 312 and the expected string is stable.
        assertEquals("[[303, 200.00], [312, 800.00]]", String.valueOf(consultar("SELECT CODIGO_TIPO_RETENCION, BASE_IMPONIBLE "
            + "FROM AIR_RETENCIONES_OTROS WHERE HASH_ORIGEN = ? AND ORIGEN_RETENCION = '1' ORDER BY 1", factura.get(0))));
        // La nota de credito que la modifica: su nota en IVA_DEBITOS_CREDITOS y su pago al exterior.
        String hashNotaCredito = valor("SELECT HASH_COMPRAS FROM IVA_COMPRAS" + deCabecera
            + " AND CODIGO_TIPO_COMPROBA = 4 AND SECUENCIAL_MODIFICADO = 345");
        assertEquals("001002", valor("SELECT NUMERO_SER_COMP_MODI FROM IVA_DEBITOS_CREDITOS WHERE CODIGO_ORIGEN = ?",
            hashNotaCredito));
        // The credit note's payment row is the one with destination type 2; the country is
        // compared as text.
        assertEquals("593", valor("SELECT PAIS_PAGO FROM RIG_ATS_PAGOS WHERE CODIGO_ORIGEN = ? AND TIPO_DESTINO_PAGO = 2",
            hashNotaCredito));
        // El rendimiento financiero: su comprobante de retencion, el monto 323 de ese comprobante y su retencion.
        String hashRendimiento = valor(rendimientos + " AND RUC_CI_CLIENTE = '1793333333001' AND TIPO_IDENTIFICACION = 'R'");
        String comprobante = valor("SELECT CODIGO_COMPROBANTES_RETENCION FROM RIG_ATS_COMPROBANTES_RETENCION "
            + "WHERE CODIGO_IRF_RENDIMIENTOS = ? AND SECUENCIAL_RETENCION = 910", hashRendimiento);
        String monto = valor("SELECT CODIGO_MONTOS_RENDIMIENTO FROM RIG_ATS_MONTOS_RENDIMIENTO WHERE CODIGO_COMPROBANTES_RETENCION = ? "
            + "AND TIPO_RENDIMIENTO = '323' AND TOTAL_DEPOSITO = 10000", comprobante);
        assertEquals("2.40", valor("SELECT VALOR_RETENIDO FROM AIR_RETENCIONES_OTROS WHERE HASH_ORIGEN = ?", monto));
        assertEquals("5000.00", valor("SELECT TOTAL_DEPOSITO FROM RIG_ATS_MONTOS_RENDIMIENTO WHERE CODIGO_IRF_RENDIMIENTOS = ? "
            + "AND TIPO_RENDIMIENTO = '323B2'", hashRendimiento));

        // El hash de un registro sale de sus campos clave: el mismo archivo, cargado otra vez, da los mismos hashes.
        String otraCabecera = cabecera(persistirEjemplo());
        assertEquals(factura.get(5), valor("SELECT HASH_REGISTRO_DETALLE FROM IVA_COMPRAS WHERE CODIGO_RIG_ATS_CABECERA = ? "
            + "AND CODIGO_TIPO_COMPROBA = 1", otraCabecera));
        assertNotEquals(factura.get(5), valor("SELECT HASH_REGISTRO_DETALLE FROM IVA_COMPRAS WHERE HASH_COMPRAS = ?",
            hashNotaCredito));
    }

    /**
     * Autorizaciones electrónicas (clave de acceso de 49 dígitos, autorización de 37) del reembolso, del recap y del
     * comprobante de retención del rendimiento: se guardan completas.
     */
    @Test
    public void guardaLasAutorizacionesElectronicasCompletas() throws Exception {
        String clave = "2001201601179001167400120010010000000121234567811";
        String autorizacion = "2001201611542017900116740010000000001";
        // Three short authorization values in the example file are replaced: two with the full
        // access key and one with the full authorization number. The queries below then read each
        // value back from its table.
        String cabecera = cabecera(persistirEjemplo("1110000012", clave, "1115500001", clave, "1119100001", autorizacion));

        String compras = "SELECT HASH_COMPRAS FROM IVA_COMPRAS WHERE CODIGO_RIG_ATS_CABECERA = " + cabecera;
        assertEquals(clave, valor("SELECT AUTORIZACION_COMPROBANTE FROM RIG_ATS_REEMBOLSOS WHERE CODIGO_IVA_COMPRAS IN ("
            + compras + ")"));
        assertEquals(clave, valor("SELECT AUTORIZACION_RE FROM ITC_RECAPS WHERE CODIGO_RIG_ATS_CABECERA = ?", cabecera));
        assertEquals(autorizacion, valor("SELECT AUTORIZACION_RETENCION FROM RIG_ATS_COMPROBANTES_RETENCION "
            + "WHERE CODIGO_IRF_RENDIMIENTOS IN (SELECT HASH_RENDIMIENTO FROM IRF_RENDIMIENTOS WHERE CODIGO_RIG_ATS_CABECERA = ?)",
            cabecera));
    }

    /**
     * Dos cargas a la vez, cada una con su AdministradorModelo/local: cada una crea sus registros con la cabecera que
     * configuró, aunque la otra configure la suya entre medio.
     */
    @Test
    public void cadaClienteDelModeloCreaConLaCabeceraQueConfiguro() throws Exception {
        AdministradorModelo primero = Anfitrion.buscar("AdministradorModelo/local");
        AdministradorModelo segundo = Anfitrion.buscar("AdministradorModelo/local");
        // Each lookup returns its own client of the model bean. The second one is configured after
        // the first, so the test can check that this later call does not change what the first one
        // creates.
        primero.configurar(cabeceraDeEnero("1790011674001"), "1");
        segundo.configurar(cabeceraDeEnero("1792222222001"), "2");

        // An empty field map is enough here; only the values taken from the configuration are
        // checked.
        Compra compra = primero.crearCompra("hash", new HashMap<String, String>());
        assertEquals("1790011674001", compra.getRucContribInforman());
        assertEquals("1", compra.getHistorialRegistroAnexo());
    }

    private static AtsCabecera cabeceraDeEnero(String informante) {
        AtsCabecera cabecera = new AtsCabecera();
        cabecera.setIdInformante(informante);
        cabecera.setAnio(2016);
        cabecera.setMes(1);
        return cabecera;
    }

    @Test
    public void unAnexoSinArchivoRegistradoFallaSinGuardarNada() throws Exception {
        long codigoAnexo;
        try (Connection conexion = Anfitrion.conexion(); Statement sentencia = conexion.createStatement();
            ResultSet secuencia = sentencia.executeQuery("SELECT RIG_SEQ_REGISTRO_ANEXO.NEXTVAL FROM DUAL")) {
            secuencia.next();
            codigoAnexo = secuencia.getLong(1);
        }
        try {
            carga.persistir(codigoAnexo, 0L, "IVA");
            // fail throws AssertionError, which the RuntimeException catch below does not
            // intercept, so a persistir call that does not throw still fails the test.
            fail("Se esperaba un error por el anexo sin archivo");
        } catch (RuntimeException e) {
            boolean esDeDatos = false;
            // The loop walks the cause chain until getCause returns null. The |= keeps the flag
            // true once any link is a PersistenciaRuntimeException, however deeply it is wrapped.
            for (Throwable causa = e; causa != null; causa = causa.getCause()) {
                esDeDatos |= causa instanceof PersistenciaRuntimeException;
            }
            assertTrue(String.valueOf(e), esDeDatos);
        }
        // No header row may exist for the code, which shows the failed load wrote nothing for it.
        assertEquals("0", valor("SELECT COUNT(*) FROM RIG_ATS_CABECERA WHERE CODIGO_RIG_REGISTRO_ANEXO = ?", codigoAnexo));
    }
}
