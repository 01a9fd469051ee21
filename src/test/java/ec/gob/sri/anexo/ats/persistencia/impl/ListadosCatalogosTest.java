/*
 * Calls the catalog listing DAOs through the embedded container and its seeded schema, checking
 * seed rows and the related catalogs attached to each row. The second test runs a full create,
 * update, find, list and delete cycle on one comprobante-por-transaccion, keyed by
 * buscarPkSiguiente. Both rely on Anfitrion.iniciar running once for the class.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.anexo.anfitrion.Anfitrion;
import ec.gob.sri.anexo.ats.modelo.IvaComprobantesTransacciones;
import ec.gob.sri.anexo.ats.modelo.IvaSecuencialesComprobantes;
import ec.gob.sri.anexo.ats.modelo.PlazosEntrega;
import ec.gob.sri.anexo.ats.modelo.enums.EstadoEnum;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoComprobantesTransaccionDAO;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoPlazoEntregaDAO;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoRegimenesDAO;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoSecuencialesComprobantesDAO;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoTiposDetalleCatalogoDAO;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoTiposDocumentoDAO;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Listados de catalogos que piden las pantallas de la plataforma, a traves del contenedor y por los nombres JNDI de
 * JBoss.
 */
public class ListadosCatalogosTest {

    @BeforeClass
    public static void iniciar() throws Exception {
        Anfitrion.iniciar();
    }

    /**
     * Los listados leen las tablas de catalogos y arman cada fila con sus catalogos relacionados; "" no filtra.
     */
    @Test
    public void listadosDesdeLaBase() throws Exception {
        IListadoComprobantesTransaccionDAO comprobantes = Anfitrion.buscar("ListadoComprobantesTransaccionDAO/local");
        // Transaction "1801", identification "R" and document "4" must yield exactly one seed row,
        // whose related catalogs are then checked one by one.
        List<IvaComprobantesTransacciones> notasCreditoCompras =
                comprobantes.buscarListadoPorTransaccionIdentificacionComprobante("1801", "R", "4");
        assertEquals(1, notasCreditoCompras.size());
        IvaComprobantesTransacciones notaCredito = notasCreditoCompras.get(0);
        assertEquals("COMPRAS", notaCredito.getTipoTransaccion().getNombreDetalleCatalogo());
        assertEquals("01", notaCredito.getIvaSecuencialTransaccion().getCodigoSecuencTrans());
        assertEquals("REGISTRO UNICO DE CONTRIBUYENTES", notaCredito.getTipoIdentificacion().getDescripcion());
        assertEquals("NOTA DE CREDITO", notaCredito.getTipoDocumento().getDescripcion());
        // Empty strings for transaction and identification apply no filter, so every row with
        // document 18 comes back; the seed holds at least three.
        List<IvaComprobantesTransacciones> ventas = comprobantes.buscarListadoPorTransaccionIdentificacionComprobante("", "", "18");
        assertTrue(ventas.size() >= 3);
        for (IvaComprobantesTransacciones venta : ventas) {
            assertEquals(Integer.valueOf(18), venta.getTipoDocumento().getCodigo());
        }

        IListadoSecuencialesComprobantesDAO sustentos = Anfitrion.buscar("ListadoSecuencialesComprobantesDAO/local");
        // The argument is lowercase while the descriptions are uppercase; each returned sustento
        // must have a credit type starting with "ACTIVO FIJO".
        for (IvaSecuencialesComprobantes sustento : sustentos.buscarListadoPorCreditoTributario("activo fijo")) {
            assertTrue(sustento.getIvaCreditoTributario().getDescripcion().startsWith("ACTIVO FIJO"));
        }

        IListadoTiposDocumentoDAO documentos = Anfitrion.buscar("ListadoTiposDocumentoDAO/local");
        assertEquals("COMPROBANTE DE VENTA EMITIDO POR REEMBOLSO", documentos.buscarListadoPorCodigo("41").getDescripcion());
        IListadoTiposDetalleCatalogoDAO tiposTransaccion = Anfitrion.buscar("ListadoTiposDetalleCatalogoDAO/local");
        // The same catalog row is reached both by String code and by Long id.
        assertEquals("EXPORTACIONES", tiposTransaccion.buscarListadoPorCodigo("1804").getNombreDetalleCatalogo());
        assertEquals("EXPORTACIONES", tiposTransaccion.findById(1804L).getNombreDetalleCatalogo());

        IListadoPlazoEntregaDAO plazos = Anfitrion.buscar("ListadoPlazoEntregaDAO/local");
        // Counts the deadlines whose RUC digit range starts at 1; exactly one exists, and it has
        // pay day 10.
        int plazosDigitoUno = 0;
        for (PlazosEntrega plazo : plazos.buscarTodosListadoPlazoEntrega()) {
            if (plazo.getDigitoRucDesde() == 1) {
                plazosDigitoUno++;
                assertEquals(10, plazo.getDiaPago());
            }
        }
        assertEquals(1, plazosDigitoUno);

        IListadoRegimenesDAO regimenes = Anfitrion.buscar("ListadoRegimenesDAO/local");
        // A lowercase fragment finds regime "40"; an unknown description gives an empty list
        // rather than null.
        assertEquals("40", regimenes.buscarPorDescripcion("definitiva").get(0).getCodigo());
        assertTrue(regimenes.buscarPorDescripcion("REGIMEN QUE NO EXISTE").isEmpty());
    }

    /**
     * Alta con el codigo que da buscarPkSiguiente, cambio de estado, consulta en el listado y baja.
     */
    @Test
    public void mantenimientoDeComprobantePorTransaccion() throws Exception {
        IListadoComprobantesTransaccionDAO comprobantes = Anfitrion.buscar("ListadoComprobantesTransaccionDAO/local");
        IvaComprobantesTransacciones comprobante = new IvaComprobantesTransacciones();
        // The String key comes from buscarPkSiguiente before create, so the new row takes the next
        // free code.
        String codigo = comprobantes.buscarPkSiguiente();
        comprobante.setCodigoComprobanteTransaccion(codigo);
        comprobante.setCodigoSecuencTrans("04");
        comprobante.setCodigoTipoComprobante(41);
        comprobante.setEstado(EstadoEnum.ACTIVO);
        comprobantes.create(comprobante);
        // The state changes to INACTIVO after create; the findById check below proves that update
        // was saved.
        comprobante.setEstado(EstadoEnum.INACTIVO);
        comprobantes.update(comprobante);

        assertEquals(EstadoEnum.INACTIVO, comprobantes.findById(codigo).getEstado());
        List<IvaComprobantesTransacciones> reembolsosVentas =
                comprobantes.buscarListadoPorTransaccionIdentificacionComprobante("1802", "R", "41");
        assertEquals(1, reembolsosVentas.size());
        assertEquals(codigo, reembolsosVentas.get(0).getCodigoComprobanteTransaccion());
        assertEquals("INACTIVO", reembolsosVentas.get(0).getEstadoDescripcion());

        // After delete, both findById and the listing come back empty, so the test leaves no row
        // behind.
        comprobantes.delete(comprobante);
        assertNull(comprobantes.findById(codigo));
        assertTrue(comprobantes.buscarListadoPorTransaccionIdentificacionComprobante("1802", "R", "41").isEmpty());
    }
}
