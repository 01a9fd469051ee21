/*
 * Tests UtilCatalogos against catalog rows loaded once, before any test, into a single shared
 * instance from the server source. The first test checks plain lookups: geography, voucher types
 * and supports, customs regimes, trusts and payment forms. The second checks values that depend on
 * the period. The third checks the transaction info exposed by the AdministradorCatalogoATS bean.
 */
package ec.gob.sri.anexo.ats.persistencia.catalogo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ec.gob.sri.anexo.anfitrion.Anfitrion;
import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.api.excepciones.GetObjetoException;
import ec.gob.sri.anexo.catalogo.modelo.RigDetalleCatalogo;

import java.math.BigDecimal;
import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Consultas de catálogos del anexo sobre las filas de ejemplo de la plataforma (sql/catalogos*.sql).
 */
public class UtilCatalogosTest {

    private static UtilCatalogos catalogos;

    @BeforeClass
    public static void cargar() throws Exception {
        Anfitrion.iniciar();
        catalogos = UtilCatalogos.crearInstancia();
        Connection conexion = Anfitrion.conexion();
        catalogos.inicializarCatalogos(conexion, FuenteEnum.SERVIDOR);
        // inicializarCatalogos is expected to close the connection it receives, so the test keeps
        // no cleanup of its own.
        assertTrue("inicializarCatalogos cierra la conexion", conexion.isClosed());
    }

    @Test
    public void respondeDesdeLosCatalogosCargados() {
        assertTrue(catalogos.existePais("019"));
        assertFalse(catalogos.existePais("999"));
        assertEquals("BRASIL", catalogos.obtenerPaises().get("019"));

        assertEquals("PICHINCHA", catalogos.obtenerProvincias().get("17"));
        // The province map holds only province keys; the canton key 1701 appears only in the
        // canton map of province 17.
        assertFalse(catalogos.obtenerProvincias().containsKey("1701"));
        assertEquals("QUITO", catalogos.obtenerCantonesPorProvincia("17").get("1701"));
        assertFalse(catalogos.obtenerCantonesPorProvincia("17").containsKey("0901"));
        assertEquals("ALANGASI", catalogos.obtenerParroquiasPorCanton("1701").get("170151"));

        // compra a proveedor con RUC (secuencial 01): factura si, comprobante de ventas 18 no
        assertTrue(catalogos.existeComprobanteCompra("01", "01"));
        assertFalse(catalogos.existeComprobanteCompra("18", "01"));
        assertEquals("FACTURA", catalogos.obtenerTipoComprobante("01", "01", "1").getDescripcionComprobante());
        assertNotNull(catalogos.obtenerSustentoComprobante("01", "01", "1", "01"));
        assertFalse(catalogos.existeSustentoComprobante("08", "01", "1", "01"));

        // The boolean argument changes the answer for the same code: regime 15 exists only when it
        // is false.
        assertTrue(catalogos.existeRegimenAdu("10", true));
        assertFalse(catalogos.existeRegimenAdu("15", true));
        assertTrue(catalogos.existeRegimenAdu("15", false));

        RigDetalleCatalogo garantia = catalogos.obtenerFideicomiso("2");
        assertEquals("FIDEICOMISO DE GARANTIA", garantia.getNombreDetalleCatalogo());
        assertTrue(catalogos.obtenerFideicomisos().containsValue(garantia));
        assertTrue(catalogos.existeFormaPago("19"));
        assertFalse(catalogos.existeFormaPago("99"));
    }

    @Test
    public void eligeLaVigenciaDelPeriodo() throws GetObjetoException {
        // Rates come back as fractions, and compareTo ignores scale. Month 5 and month 6 of the
        // same year fall into different validity ranges (0.12 and 0.14).
        assertEquals(0, new BigDecimal("0.12").compareTo(catalogos.obtenerPorcentajeIVA(2016, 5)));
        assertEquals(0, new BigDecimal("0.14").compareTo(catalogos.obtenerPorcentajeIVA(2016, 6)));
        assertEquals(0, new BigDecimal("0.15").compareTo(catalogos.obtenerPorcentajeIVA(2030, 1)));
        // A period before every validity range returns null rather than throwing.
        assertNull(catalogos.obtenerPorcentajeIVA(1990, 1));

        // The retention concept takes code, month and year as strings. The same code has a
        // different name in each period, so the lookup picks the range that covers the period.
        assertEquals("HONORARIOS PROFESIONALES Y DIETAS", catalogos.obtenerRetencion("303", "12", "2014").getNombreCampo());
        assertEquals("HONORARIOS PROFESIONALES", catalogos.obtenerRetencion("303", "01", "2015").getNombreCampo());
        try {
            // Unlike the VAT rate, a period outside every validity range throws, and the message
            // includes the requested code.
            catalogos.obtenerRetencion("303", "12", "2007");
            fail("concepto fuera de vigencia");
        } catch (GetObjetoException e) {
            assertTrue(e.getMessage().contains("303"));
        }
    }

    @Test
    public void elBeanDaElSecuencialDeTransaccion() throws Exception {
        AdministradorCatalogoATS administrador = Anfitrion.buscar("AdministradorCatalogoATS/local");
        assertEquals("R", administrador.obtenerInfoTransaccion("01", "1").getCodigoIdentificacion());
        assertEquals("E", administrador.obtenerInfoTransaccion("21", "4").getCodigoIdentificacion());
        // A combination with no matching row returns null instead of throwing.
        assertNull(administrador.obtenerInfoTransaccion("01", "2"));
    }
}
