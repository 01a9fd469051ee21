/*
 * Feeds ATS XML to GeneradorTalonAnexoAts with a connection from Anfitrion and the "SERVIDOR"
 * source, and checks the text summary it returns. plantillas loads the classpath properties whose
 * default message and signature table are expected verbatim at the end of the talón.
 */
package ec.gob.sri.anexo.ats.persistencia.talon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.anexo.anfitrion.Anfitrion;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Talón resumen de un anexo ATS sobre los catálogos del anfitrión (sql/catalogos*.sql).
 */
public class GeneradorTalonAnexoAtsTest {

    @BeforeClass
    public static void iniciar() throws Exception {
        Anfitrion.iniciar();
    }

    private static String generar(InputStream xml) throws Exception {
        return new GeneradorTalonAnexoAts(xml).generar(Anfitrion.conexion(), "SERVIDOR");
    }

    /**
     * Checks each expected piece with contains; a failure message shows the missing piece and the
     * whole talón.
     */
    private static void contiene(String talon, String... lineas) {
        for (String linea : lineas) {
            assertTrue("falta [" + linea + "] en el talon:\n" + talon, talon.contains(linea));
        }
    }

    @Test
    public void resumeCadaSeccionDelAnexoYRestaLaNotaDeCredito() throws Exception {
        String talon = generar(getClass().getClassLoader().getResourceAsStream("ejemplos/ats-anexo.xml"));

        // Purchase totals subtract the credit note: base gravada 1000.00 - 100.00 = 900.00 and IVA
        // 120.00 - 12.00 = 108.00. Renta totals add up: 200.00 + 800.00 = 1000.00 and 20.00 + 8.00
        // = 28.00. Sales retentions add 54.00 + 15.00 = 69.00. Splitting pieces after "18 " and
        // "41 " leaves those descriptions unchecked.
        contiene(talon, "COMPRAS\n",
                "01 FACTURA: registros 1, base tarifa 0% 50.00, base gravada 1000.00, base no objeto de IVA 0.00, IVA 120.00",
                "04 NOTA DE CREDITO: registros 1, base tarifa 0% 0.00, base gravada 100.00, base no objeto de IVA 0.00, IVA 12.00",
                "TOTAL: base tarifa 0% 50.00, base gravada 900.00, base no objeto de IVA 0.00, IVA 108.00",
                "VENTAS\n18 ", ": registros 1, base tarifa 0% 0.00, base gravada 1500.00, base no objeto de IVA 0.00, IVA 180.00",
                "TOTAL: base tarifa 0% 0.00, base gravada 1500.00, base no objeto de IVA 0.00, IVA 180.00",
                "01 FACTURA: registros 1, valor FOB 2500.00\nTOTAL: valor FOB 2500.00",
                "COMPROBANTES ANULADOS: 5",
                "303 HONORARIOS PROFESIONALES: registros 1, base imponible 200.00, valor retenido 20.00",
                "312 TRANSFERENCIA DE BIENES MUEBLES DE NATURALEZA CORPORAL: registros 1, base imponible 800.00, valor retenido 8.00",
                "TOTAL RETENCION EN LA FUENTE DE RENTA: base imponible 1000.00, valor retenido 28.00",
                "RETENCION EN LA FUENTE DE IVA\nCOMPRA Retencion IVA Bienes: 36.00\n", "TOTAL: 36.00",
                "VENTA Valor de IVA que le han retenido: 54.00\nVENTA Valor de Renta que le han retenido: 15.00\nTOTAL: 69.00",
                "Tarjeta de credito 41 ", ": registros 1, total consumo 400.00, IVA 48.00",
                "TC Valor de IVA que retuvo: 14.40\nTOTAL: 14.40",
                "323 RENDIMIENTOS FINANCIEROS: registros 1, base imponible 120.00, valor retenido 2.40",
                "TOTAL: registros 1, base imponible 120.00, valor retenido 2.40",
                "1 FIDEICOMISO DE ADMINISTRACION: registros 1, beneficio individual 250.00, valor retenido 25.00",
                "TOTAL: beneficio individual 250.00, valor retenido 25.00");
        // The talón must end with the signature table from the properties file.
        assertTrue(talon.endsWith(plantillas().getProperty("iva.tablaFirmas")));
    }

    @Test
    public void ventasSinRetencionesNoImprimenSuTablaDeRetenciones() throws Exception {
        // The replacements include the "<" of the closing tag, so only the exact values 54.00 and
        // 15.00 become 0.00.
        String xml = new Scanner(getClass().getClassLoader().getResourceAsStream("ejemplos/ats-anexo.xml"), "UTF-8")
                .useDelimiter("\\A").next().replace("<valorRetIva>54.00<", "<valorRetIva>0.00<")
                .replace("<valorRetRenta>15.00<", "<valorRetRenta>0.00<");
        String talon = generar(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        // The purchase IVA retention is still printed; only the table of retentions received on
        // sales must be gone.
        contiene(talon, "RETENCION EN LA FUENTE DE IVA\nCOMPRA Retencion IVA Bienes: 36.00\n");
        assertFalse(talon, talon.contains("RESUMEN DE RETENCIONES QUE LE EFECTUARON EN EL PERIODO"));
    }

    @Test
    public void anexoSinSeccionesDaElMensajePorDefectoYLasFirmas() throws Exception {
        // The XML has only the informant header fields and no sections, so the whole talón is
        // exactly the default message followed by the signature table.
        String xml = "<iva><TipoIDInformante>R</TipoIDInformante><IdInformante>1790011674001</IdInformante>"
                + "<Anio>2016</Anio><Mes>02</Mes><codigoOperativo>IVA</codigoOperativo></iva>";
        Properties plantillas = plantillas();

        assertEquals(plantillas.getProperty("iva.defaultMsj") + plantillas.getProperty("iva.tablaFirmas"),
                generar(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
    }

    private static Properties plantillas() throws Exception {
        Properties plantillas = new Properties();
        try (InputStream entrada = GeneradorTalonAnexoAtsTest.class.getClassLoader()
                .getResourceAsStream("IVA_talonResumen.properties")) {
            plantillas.load(entrada);
        }
        return plantillas;
    }
}
