/*
 * Builds, once per bean instance, a fixed lookup from labels and paths of the ATS annex XML
 * elements to the simple class names of the model entities, and answers lookups against it. The
 * container runs init after construction to fill the map, and getNombreEntidad only reads it. Keys
 * match as whole strings, so a bare element label and a longer path ending in that element are
 * separate entries that can resolve to different entities.
 */
package ec.gob.sri.anexo.ats.persistencia.carga.impl;

import ec.gob.sri.anexo.ats.persistencia.api.modelo.Compra;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ComprobanteAnulado;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ComprobanteRetencion;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.DebitoCredito;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Exportacion;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Fideicomiso;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.MontoRendimiento;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Pago;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Recap;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Reembolso;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Rendimiento;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.RetencionOtro;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ValorFideicomiso;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Venta;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.VentaEstablecimiento;
import ec.gob.sri.anexo.ats.persistencia.carga.MapeadorEntidades;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.ejb.Stateless;

import org.jboss.ejb3.annotation.LocalBinding;

/**
 * Implementación para mapear entidades del Anexo ATS.
 */
@Stateless
@LocalBinding(jndiBinding = "MapeadorEntidades/local")
public class MapeadorEntidadesImpl implements MapeadorEntidades {

    /**
     * Mapeo de etiquetas y nombre de entidad.
     */
    private Map<String, String> etiquetasEntidades;

    /**
     * Each call builds a new map, replacing any entries from a previous call.
     */
    @PostConstruct
    @Override
    public void init() {
        /** COMPRAS **/
        // Compras
        etiquetasEntidades = new HashMap<String, String>();
        etiquetasEntidades.put("detalleCompras", Compra.class.getSimpleName());
        // The "compras/" prefixed path resolves to DebitoCredito, while the bare "detalleCompras"
        // label resolves to Compra, so the form of the caller's label decides the entity.
        etiquetasEntidades.put("compras/detalleCompras", DebitoCredito.class.getSimpleName());
        // Pago is shared by several keys: this one, "detalleRecap/pagoExterior" and the
        // fideicomiso path ending in "pagoExterior" all resolve to it.
        etiquetasEntidades.put("detalleCompras/pagoExterior", Pago.class.getSimpleName());
        etiquetasEntidades.put("compras/detalleCompras/air/detalleAir", RetencionOtro.class.getSimpleName());
        etiquetasEntidades.put("compras/detalleCompras/reembolsos/reembolso", Reembolso.class.getSimpleName());
        /** VENTAS **/
        // Ventas
        etiquetasEntidades.put("detalleVentas", Venta.class.getSimpleName());
        // Same split as for purchases: "detalleVentas" gives Venta, but the "ventas/" prefixed
        // path gives DebitoCredito.
        etiquetasEntidades.put("ventas/detalleVentas", DebitoCredito.class.getSimpleName());
        etiquetasEntidades.put("ventaEst", VentaEstablecimiento.class.getSimpleName());
        etiquetasEntidades.put("detalleExportaciones", Exportacion.class.getSimpleName());
        /** RECAP **/
        // Recap
        etiquetasEntidades.put("detalleRecap", Recap.class.getSimpleName());
        etiquetasEntidades.put("detalleRecap/pagoExterior", Pago.class.getSimpleName());
        // RetencionOtro is reached from both the purchase and the recap "air/detalleAir" paths.
        etiquetasEntidades.put("recap/detalleRecap/air/detalleAir", RetencionOtro.class.getSimpleName());
        /** FIDEICOMISOS **/
        // Fideicomisos
        etiquetasEntidades.put("detalleFideicomisos", Fideicomiso.class.getSimpleName());
        // This path extends the detallefValor key below by "/pagoExterior"; because matching is
        // exact, each resolves to its own entity regardless of insertion order.
        etiquetasEntidades.put("fideicomisos/detalleFideicomisos/fValor/detallefValor/pagoExterior",
                Pago.class.getSimpleName());
        etiquetasEntidades.put("fideicomisos/detalleFideicomisos/fValor/detallefValor",
                ValorFideicomiso.class.getSimpleName());
        /** DOCUMENTOS ANULADOS **/
        // Anulados
        etiquetasEntidades.put("detalleAnulados", ComprobanteAnulado.class.getSimpleName());
        /** RENDIMIENTOS FINANCIEROS **/
        // Rendimientos financieros
        etiquetasEntidades.put("detalleRendFinancieros", Rendimiento.class.getSimpleName());
        // Two different labels, ahorroPN and ctaExenta, resolve to the same MontoRendimiento
        // entity.
        etiquetasEntidades.put("detalleRendFinancieros/ahorroPN", MontoRendimiento.class.getSimpleName());
        etiquetasEntidades.put("detalleRendFinancieros/ctaExenta", MontoRendimiento.class.getSimpleName());
        etiquetasEntidades.put("rendFinancieros/detalleRendFinancieros/retenciones/detRet",
                ComprobanteRetencion.class.getSimpleName());
        etiquetasEntidades.put("detalleRendFinancieros/retenciones/detRet/airRend/detalleAirRen",
                MontoRendimiento.class.getSimpleName());
        // The same trailing path resolves to MontoRendimiento without the "rendFinancieros/"
        // prefix and to RetencionOtro with it.
        etiquetasEntidades.put("rendFinancieros/detalleRendFinancieros/retenciones/detRet/airRend/detalleAirRen",
                RetencionOtro.class.getSimpleName());
    }

    @Override
    public String getNombreEntidad(final String etiqueta) {
        // Returns null for any label not registered, including a null label.
        return etiquetasEntidades.get(etiqueta);
    }

}
