package ec.gob.sri.anexo.ats.persistencia.carga;

import static org.junit.Assert.assertEquals;

import ec.gob.sri.anexo.anfitrion.Anfitrion;
import ec.gob.sri.anexo.anfitrion.PrepersistenciaAnexo;
import ec.gob.sri.anexo.persistencia.service.IPersistenciaAnexo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Recarga de un anexo sustitutivo sobre uno persistido, como la pide la plataforma: prepersiste los dos XML y llama
 * a AdministradorRecarga/local por PersistenciaIVAImpl/local.
 */
public class AdministradorRecargaTest {

    /**
     * Tablas del módulo con la cabecera ATS.
     */
    private static final String[] TABLAS = {"IVA_COMPRAS", "IVA_VENTAS", "RIG_ATS_VENTAS_ESTABLECIMIENTO", "IVA_EXPORTACIONES",
        "ITC_RECAPS", "IVA_FIDEICOMISOS", "IVA_COMPROBANTES_ANULADOS", "IRF_RENDIMIENTOS"};

    @BeforeClass
    public static void iniciar() throws Exception {
        Anfitrion.iniciar();
    }

    /**
     * Venta con otro monto: SUS y su nueva versión; compra quitada: ELIM (con su nota de crédito); compra nueva
     * guardada; retención AIR cambiada: SUS y su nueva versión, de la compra vigente; lo demás con historial A-B.
     */
    @Test
    public void recargaAplicaLasDiferencias() throws Exception {
        long[] anexos = recargar("ejemplos/ats-sustitutivo.xml");
        // History codes are joined with a dash in load order, e.g. A = 7 and B = 8 give "7-8".
        String a = String.valueOf(anexos[0]), b = String.valueOf(anexos[1]), ab = a + "-" + b;
        long cabecera = Long.parseLong(consultar("SELECT CODIGO_RIG_ATS_CABECERA FROM RIG_ATS_CABECERA "
            + "WHERE CODIGO_RIG_REGISTRO_ANEXO = ?", anexos[1]).get(0));
        // After the reload no header row stays linked to A, and the rows are read under B's
        // header.
        assertEquals(Arrays.asList(), consultar("SELECT 1 FROM RIG_ATS_CABECERA WHERE CODIGO_RIG_REGISTRO_ANEXO = ?", anexos[0]));

        // ORDER BY 1 puts CDEF before SUS. consultar strips trailing zeros, so 150.00 reads as
        // 150.
        assertEquals(Arrays.asList("CDEF 150 " + b, "SUS 180 " + a), consultar("SELECT ESTADO_CARGA, MONTO_IVA, "
            + "HISTORIAL_REGISTRO_ANEXO FROM IVA_VENTAS WHERE CODIGO_RIG_ATS_CABECERA = ? ORDER BY 1", cabecera));
        // A LEFT JOIN keeps purchases without a debit/credit note, and their missing state prints
        // as "null".
        assertEquals(Arrays.asList("18 ELIM " + a + " ELIM", "345 CDEF " + ab + " null", "4021 CDEF " + b + " null"),
            consultar("SELECT c.NUMERO_SECUENC_COMPR, c.ESTADO_CARGA, c.HISTORIAL_REGISTRO_ANEXO, d.ESTADO_CARGA "
                + "FROM IVA_COMPRAS c LEFT JOIN IVA_DEBITOS_CREDITOS d ON d.CODIGO_ORIGEN = c.HASH_COMPRAS "
                + "WHERE c.CODIGO_RIG_ATS_CABECERA = ? ORDER BY 1", cabecera));
        assertEquals(Arrays.asList("345 303 CDEF 20 " + ab, "345 312 CDEF 12 " + b, "345 312 SUS 8 " + a, "4021 312 CDEF 3 " + b),
            consultar("SELECT c.NUMERO_SECUENC_COMPR, r.CODIGO_TIPO_RETENCION, r.ESTADO_CARGA, r.VALOR_RETENIDO, "
                + "r.HISTORIAL_REGISTRO_ANEXO FROM AIR_RETENCIONES_OTROS r JOIN IVA_COMPRAS c ON r.HASH_ORIGEN = c.HASH_COMPRAS "
                + "WHERE c.CODIGO_RIG_ATS_CABECERA = ? AND c.ESTADO_CARGA = 'CDEF' ORDER BY 1, 2, 3", cabecera));
        // The first two tables, IVA_COMPRAS and IVA_VENTAS, change in the substitute and are
        // checked above. The rest must keep one state and the joined history.
        for (String tabla : Arrays.copyOfRange(TABLAS, 2, TABLAS.length)) {
            assertEquals(tabla, Arrays.asList("CDEF " + ab), consultar("SELECT DISTINCT ESTADO_CARGA, HISTORIAL_REGISTRO_ANEXO "
                + "FROM " + tabla + " WHERE CODIGO_RIG_ATS_CABECERA = ?", cabecera));
        }
    }

    /**
     * Un sustitutivo idéntico al anexo no cambia el estado de ninguna fila: solo agrega el anexo al historial.
     */
    @Test
    public void recargaIdenticaNoCambiaEstados() throws Exception {
        long[] anexos = recargar("ejemplos/ats-anexo.xml");
        String ab = anexos[0] + "-" + anexos[1];
        long cabecera = Long.parseLong(consultar("SELECT CODIGO_RIG_ATS_CABECERA FROM RIG_ATS_CABECERA "
            + "WHERE CODIGO_RIG_REGISTRO_ANEXO = ?", anexos[1]).get(0));
        for (String tabla : TABLAS) {
            // The example has two purchases and one row in each of the other tables.
            assertEquals(tabla, Arrays.asList("CDEF " + ab + (tabla.equals("IVA_COMPRAS") ? " 2" : " 1")),
                consultar("SELECT ESTADO_CARGA, HISTORIAL_REGISTRO_ANEXO, COUNT(*) FROM " + tabla
                    + " WHERE CODIGO_RIG_ATS_CABECERA = ? GROUP BY ESTADO_CARGA, HISTORIAL_REGISTRO_ANEXO", cabecera));
        }
        assertEquals(Arrays.asList("CDEF " + ab + " 2"), consultar("SELECT r.ESTADO_CARGA, r.HISTORIAL_REGISTRO_ANEXO, "
            + "COUNT(*) FROM AIR_RETENCIONES_OTROS r JOIN IVA_COMPRAS c ON r.HASH_ORIGEN = c.HASH_COMPRAS "
            + "WHERE c.CODIGO_RIG_ATS_CABECERA = ? GROUP BY r.ESTADO_CARGA, r.HISTORIAL_REGISTRO_ANEXO", cabecera));
    }

    /**
     * El historial de otro anexo cuyo código termina en el código de A (A = 7, otro = 17) no cambia al recargar A.
     */
    @Test
    public void recargaNoTocaOtroAnexoCuyoCodigoTerminaEnElAnterior() throws Exception {
        long[] otro = new long[1];
        long[] anexos = recargar("ejemplos/ats-anexo.xml", otro);
        long cabecera = Long.parseLong(consultar("SELECT CODIGO_RIG_ATS_CABECERA FROM RIG_ATS_CABECERA "
            + "WHERE CODIGO_RIG_REGISTRO_ANEXO = ?", otro[0]).get(0));
        // The other annex's code is "1" followed by A's code. If the history were matched by
        // suffix, it would wrongly match A here.
        assertEquals("1" + anexos[0], String.valueOf(otro[0]));
        for (String tabla : TABLAS) {
            assertEquals(tabla, Arrays.asList("CDEF " + otro[0]), consultar("SELECT DISTINCT ESTADO_CARGA, "
                + "HISTORIAL_REGISTRO_ANEXO FROM " + tabla + " WHERE CODIGO_RIG_ATS_CABECERA = ?", cabecera));
        }
    }

    private static long[] recargar(String sustitutivo) throws Exception {
        return recargar(sustitutivo, null);
    }

    /**
     * Persiste el anexo de ejemplo como anexo A y recarga sobre él el sustitutivo dado como anexo B.
     * 
     * @param otro si no es <code>null</code>, antes de la recarga persiste el ejemplo también como otro anexo, cuyo
     *        código (que se deja en otro[0]) termina en el de A.
     * 
     * @return los códigos de A y B.
     */
    private static long[] recargar(String sustitutivo, long[] otro) throws Exception {
        byte[] original = leer("ejemplos/ats-anexo.xml"), nuevo = leer(sustitutivo);
        long anexo = Anfitrion.registrarAnexo("ats-anexo.xml", original);
        IPersistenciaAnexo persistencia = Anfitrion.buscar("PersistenciaIVAImpl/local");
        persistencia.persistir(anexo, 0L, "IVA");
        if (otro != null) {
            try (Connection conexion = Anfitrion.conexion(); Statement sentencia = conexion.createStatement()) {
                // The DDL text joins "1" and A's code, e.g. A = 7 gives RESTART WITH 17. This
                // makes the next registration produce that code.
                sentencia.execute("ALTER SEQUENCE RIG_SEQ_REGISTRO_ANEXO RESTART WITH 1" + anexo);
            }
            otro[0] = Anfitrion.registrarAnexo("ats-anexo.xml", original);
            persistencia.persistir(otro[0], 0L, "IVA");
        }
        // Each call returns the header code of its XML, the previous one first.
        long cabeceraAnterior = PrepersistenciaAnexo.prepersistir(new ByteArrayInputStream(original));
        long cabecera = PrepersistenciaAnexo.prepersistir(new ByteArrayInputStream(nuevo));
        long anexoNuevo = Anfitrion.registrarAnexo("ats-sustitutivo.xml", nuevo);
        // The argument order is new annex, previous annex, new header, previous header.
        persistencia.persistirRecarga(anexoNuevo, anexo, cabecera, cabeceraAnterior, "IVA");
        return new long[] {anexo, anexoNuevo};
    }

    private static byte[] leer(String recurso) throws Exception {
        try (InputStream entrada = AdministradorRecargaTest.class.getClassLoader().getResourceAsStream(recurso)) {
            // The whole resource is read as one token. A missing or empty resource throws.
            return new Scanner(entrada, "UTF-8").useDelimiter("\\A").next().getBytes("UTF-8");
        }
    }

    /**
     * @return las filas de la consulta, cada una con sus columnas separadas por un espacio (números sin ceros a la derecha).
     */
    private static List<String> consultar(String sql, Object... parametros) throws Exception {
        List<String> filas = new ArrayList<>();
        try (Connection conexion = Anfitrion.conexion(); PreparedStatement sentencia = conexion.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                sentencia.setObject(i + 1, parametros[i]);
            }
            try (ResultSet resultado = sentencia.executeQuery()) {
                while (resultado.next()) {
                    StringBuilder fila = new StringBuilder();
                    for (int j = 1; j <= resultado.getMetaData().getColumnCount(); j++) {
                        Object valor = resultado.getObject(j);
                        // stripTrailingZeros alone can give exponent form (100 becomes 1E+2).
                        // toPlainString turns it back into "100", and 150.00 reads as "150". A
                        // null value prints as "null".
                        fila.append(j > 1 ? " " : "").append(valor instanceof BigDecimal
                            ? ((BigDecimal) valor).stripTrailingZeros().toPlainString() : valor);
                    }
                    filas.add(fila.toString());
                }
            }
        }
        return filas;
    }
}
