/*
 * Builds the purchases and sales section of a summary report, plus its VAT retention and income
 * tax retention tables, from maps of pre-aggregated rows that callers set through the setters.
 * calcularTotales walks the three maps and accumulates signed totals into the instance fields. The
 * crearCadena methods then fill caller-supplied HTML-like templates by swapping #PLACEHOLDER#
 * tokens for row values and those totals. Callers must set mapaFilasTalon and
 * mapaResumenRetenciones, then call calcularTotales exactly once, and only then render; otherwise
 * the footers show zero or doubled totals.
 */
package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

import ec.gob.sri.anexo.ats.persistencia.talon.util.NumerosUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ResumenTalonComprasVentas implements IResumenTalonSeccion, IResumenTalonRetencion {

    /**
     * VAT retention summaries, iterated without a null check by calcularTotales and
     * crearCadenaTalonRetencionSeccion, so they must be set before either runs.
     */
    private Map<String, ResumenRetencion> mapaResumenRetenciones;
    /**
     * Rows keyed by map key. Each row carries a document type code, amounts and a record count.
     * Rows render in the map's own iteration order, so a LinkedHashMap or TreeMap decides the
     * table order.
     */
    private Map<String, FilaTalonResumenComprasVentas> mapaFilasTalon; //FilaTalonResumenComprasVentas
    /**
     * The totals start at zero, and calcularTotales adds into them rather than resetting them. A
     * second call, or a value left by a setter, becomes part of the result.
     */
    private BigDecimal totalBaseImponibleTarifaCero = BigDecimal.ZERO;
    private BigDecimal totalBaseImponibleGravada = BigDecimal.ZERO;
    private BigDecimal totalBaseImponibleNoGravada = BigDecimal.ZERO;
    private BigDecimal totalValorIva = BigDecimal.ZERO;
    private BigDecimal totalRetenciones = BigDecimal.ZERO;
    /**
     * Counts the records of every row, including subtracted and omitted ones, because no sign
     * factor is applied to it.
     */
    private Long totalNumRegistros = 0L;
    private Long totalNumRegistrosRetAir = 0L;

    /**
     * Optional for calcularTotales, which skips it when null.
     * crearCadenaTalonRetencionRentaCompras iterates it directly, so it must be set before that
     * call.
     */
    private Map<String, FilaTalonResumenRetencionAIR> mapaRetencionesAIR; // FilaTalonResumenRetencionAIR
    private BigDecimal totalRentaRetenida = BigDecimal.ZERO;
    private BigDecimal totalBaseImpRentaRetenida = BigDecimal.ZERO;

    /**
     * Both lists are matched with contains() against each row's codigoTipoComprobante, so codes
     * must match exactly, including case and padding.
     */
    private List<String> codigosRestar;
    private List<String> codigosOmitir;

    /**
     * Matched position by position with listaReemplazo in crearCadenaTalonSeccion.
     * StringUtils.replaceEach throws IllegalArgumentException if the two arrays differ in length,
     * so add or remove placeholders in both places together.
     */
    private static final String[] valoresComodinFila
            = {"#CODIGO#", "#TRANSACCION#",
                "#NUMERO_REGISTROS#", "#BASE_IMPONIBLE_TARIFA_CERO#", "#BASE_IMPONIBLE_GRAVADA#",
                "#BASE_IMPONIBLE_NO_GRAVADA#", "#VALOR_IVA#"};

    /**
     * Order must match valoresReemplazoPie: tarifa cero, gravada, no gravada, IVA.
     */
    private static final String[] valoresComodinPie
            = {"#TOTAL_BASE_IMPONIBLE_TARIFA_CERO#", "#TOTAL_BASE_IMPONIBLE_GRAVADA#",
                "#TOTAL_BASE_IMPONIBLE_NO_GRAVADA#", "#TOTAL_VALOR_IVA#"};

    private static final String[] valoresComodinFilaRetencionIva
            = {"#OPERACION#", "#CONCEPTO_RETENCION#", "#VALOR_IVA_RETENIDO#"};

    private static final String valorComodinPieRetencionIva = "#TOTAL_IVA_RETENIDO#";

    /**
     * Five placeholders that pair by index with the five values built in
     * crearCadenaTalonRetencionRentaCompras.
     */
    private static final String[] valoresComodinFilaRetencionRenta
            = {"#CODIGO#", "#CONCEPTO_RETENCION#",
                "#NUMERO_REGISTROS#", "#BASE_IMPONIBLE_RETENCION_RENTA#", "#VALOR_RETENCION_RENTA#"};

    private static final String[] valoresComodinPieRetencionRenta
            = {"#TOTAL_BASE_IMPONIBLE_RETENCION_RENTA#", "#TOTAL_VALOR_RETENCION_RENTA#"};

    public ResumenTalonComprasVentas(List<String> codigosRestar, List<String> codigosOmitir) {
        this.codigosRestar = codigosRestar;
        this.codigosOmitir = codigosOmitir;
    }

    /**
     * Uses an empty omit list, so no row is ever moved to the footer or excluded from the totals.
     */
    public ResumenTalonComprasVentas(List<String> codigosRestar) {
        this.codigosRestar = codigosRestar;
        this.codigosOmitir = new ArrayList<>();
    }

    /**
     * Sums each row times a factor: minus one for codes to subtract, zero for omitted codes, one
     * otherwise. Example: a normal row with gravada 250, a subtracted row with 100, and an omitted
     * row with 40 give totalBaseImponibleGravada = 250 - 100 + 0 = 150. totalNumRegistros still
     * counts all three rows' records.
     */
    public void calcularTotales() {
        BigDecimal factor;
        for (Map.Entry<String, FilaTalonResumenComprasVentas> item : mapaFilasTalon.entrySet()) {

            // Los códigos a restar suman con signo negativo y los omitidos no suman
            if (this.codigosRestar.contains(item.getValue().getCodigoTipoComprobante())) {
                factor = new BigDecimal("-1");
            } else {
                factor = new BigDecimal("1");
            }

            // This check runs after the subtract check, so a code present in both lists
            // contributes zero.
            if (this.codigosOmitir.contains(item.getValue().getCodigoTipoComprobante())) {
                factor = BigDecimal.ZERO;
            }

            totalBaseImponibleTarifaCero
                    = totalBaseImponibleTarifaCero.add(item.getValue().getBaseImponibleTarifaCero()
                                    .multiply(factor));
            totalBaseImponibleGravada
                    = totalBaseImponibleGravada.add(item.getValue().getBaseImponibleGravada()
                                    .multiply(factor));
            totalBaseImponibleNoGravada
                    = totalBaseImponibleNoGravada.add(item.getValue().getBaseImponibleNoGravada()
                                    .multiply(factor));
            totalValorIva = totalValorIva.add(item.getValue().getValorIva().multiply(factor));
            totalNumRegistros = totalNumRegistros
                    + (item.getValue().getNumeroRegistros());
        }

        // VAT retentions are added as they come, with no sign factor and no omit list.
        for (Map.Entry<String, ResumenRetencion> item : mapaResumenRetenciones.entrySet()) {
            totalRetenciones
                    = totalRetenciones.add(item.getValue().getValorRetenido());
        }
        // The AIR totals stay at zero when the map is null or empty.
        if (mapaRetencionesAIR != null) {
            if (!mapaRetencionesAIR.isEmpty()) {
                for (Map.Entry<String, FilaTalonResumenRetencionAIR> itemRetencionAir : mapaRetencionesAIR.entrySet()) {
                    totalRentaRetenida = totalRentaRetenida
                            .add(itemRetencionAir.getValue().getValorRetenido());
                    totalBaseImpRentaRetenida = totalBaseImpRentaRetenida
                            .add(itemRetencionAir.getValue().getBaseImponible());
                    totalNumRegistrosRetAir = totalNumRegistrosRetAir
                            + itemRetencionAir.getValue().getNumeroRegistros();

                }
            }

        }

    }

    /**
     * compareTo ignores scale, so 0.00 counts as zero, where equals would not. The result is
     * meaningful only after calcularTotales has filled totalRetenciones.
     */
    public boolean existenRetenciones() {
        return (this.totalRetenciones.compareTo(BigDecimal.ZERO) != 0);
    }

    /**
     * Header, then one filled template per row whose diferenteCero() is true, then the footer with
     * the totals. Omitted rows are filled the same way but are collected apart and inserted into
     * the footer at #OMITIDOS#.
     */
    @Override
    public String crearCadenaTalonSeccion(String cabeceraTabla, String pieTabla, String plantillaFila) {

        StringBuilder cadenaFinal = new StringBuilder(cabeceraTabla);
        StringBuilder cadenaOmitidos = new StringBuilder();

        for (Map.Entry<String, FilaTalonResumenComprasVentas> item : mapaFilasTalon.entrySet()) {
            FilaTalonResumenComprasVentas valorFila = item.getValue();

            // Skipped rows are hidden only from the table. Their amounts were already counted, or
            // not, by calcularTotales.
            if (valorFila.diferenteCero()) {
                String numeroRegistros = valorFila.getNumeroRegistros().toString();
                String baseImponibleTarifaCero
                = NumerosUtil.redondearADosDec(valorFila.getBaseImponibleTarifaCero(), true).toString();
                String baseImponibleGravada
                        = NumerosUtil.redondearADosDec(valorFila.getBaseImponibleGravada(), true).toString();
                String baseImponibleNoGravada
                        = NumerosUtil.redondearADosDec(valorFila.getBaseImponibleNoGravada(), true).toString();
                String valorIva
                        = NumerosUtil.redondearADosDec(valorFila.getValorIva(), true).toString();

                String listaReemplazo[] = {valorFila.getCodigoTipoComprobante(),
                    valorFila.getDescripcionComprobante(), numeroRegistros, baseImponibleTarifaCero,
                    baseImponibleGravada, baseImponibleNoGravada, valorIva};
                // Each placeholder in plantillaFila is replaced by the value at the same index in
                // listaReemplazo.
                String filaTabla = StringUtils.replaceEach(plantillaFila, valoresComodinFila, listaReemplazo);

                // Las filas omitidas van en el pie, no en el cuerpo de la tabla
                if (this.codigosOmitir.contains(valorFila.getCodigoTipoComprobante())) {
                    cadenaOmitidos.append(filaTabla);
                    continue;
                }
                cadenaFinal.append(filaTabla);
            }
        }

        // The footer shows the signed totals from calcularTotales, so subtracted rows appear
        // positive in their own line but reduce these sums.
        String valoresReemplazoPie[] = {NumerosUtil.redondearADosDec(totalBaseImponibleTarifaCero, true).toString(),
            NumerosUtil.redondearADosDec(totalBaseImponibleGravada, true).toString(),
            NumerosUtil.redondearADosDec(totalBaseImponibleNoGravada, true).toString(),
            NumerosUtil.redondearADosDec(totalValorIva, true).toString()};

        pieTabla = StringUtils.replaceEach(pieTabla, valoresComodinPie, valoresReemplazoPie);
        // With no omitted rows, cadenaOmitidos is empty and the placeholder simply disappears from
        // the footer.
        pieTabla = pieTabla.replace("#OMITIDOS#", cadenaOmitidos);
        cadenaFinal.append(pieTabla);

        return cadenaFinal.toString();
    }

    /**
     * Renders every retention entry with no zero-value filter, unlike crearCadenaTalonSeccion. The
     * footer total comes from totalRetenciones, so calcularTotales must have run first.
     */
    @Override
    public String crearCadenaTalonRetencionSeccion(String cabeceraTabla, String pieTabla, String plantillaFila) {

        StringBuilder cadenaFinal = new StringBuilder(cabeceraTabla);

        for (Map.Entry<String, ResumenRetencion> item : mapaResumenRetenciones.entrySet()) {
            ResumenRetencion valorFila = item.getValue();

            String valorIvaRetenido
                    = NumerosUtil.redondearADosDec(valorFila.getValorRetenido(), true).toString();

            String listaReemplazo[] = {valorFila.getTipoTransaccion(),
                valorFila.getDescripcionRetencion(), valorIvaRetenido};

            //Creación de la fila de la tabla
            String filaTabla = StringUtils.replaceEach(plantillaFila, valoresComodinFilaRetencionIva, listaReemplazo);
            //Se almacena los string para ir agregando despues en el cuerpo.
            cadenaFinal.append(filaTabla);
        }

        pieTabla = StringUtils.replace(pieTabla, valorComodinPieRetencionIva,
                NumerosUtil.redondearADosDec(totalRetenciones, true).toString());
        cadenaFinal.append(pieTabla);
        return cadenaFinal.toString();

    }

    /**
     * Builds the income tax retention table from mapaRetencionesAIR: one row per entry with code,
     * concept, record count, base and withheld value. The footer is filled from the AIR totals
     * accumulated in calcularTotales.
     */
    public String crearCadenaTalonRetencionRentaCompras(String cabeceraTabla, String pieTabla, String plantillaFila) {
        StringBuilder cadenaFinal = new StringBuilder(cabeceraTabla);

        for (Map.Entry<String, FilaTalonResumenRetencionAIR> item : mapaRetencionesAIR.entrySet()) {
            FilaTalonResumenRetencionAIR valorFila = item.getValue();

            String baseImponibleRetencionRenta
                    = NumerosUtil.redondearADosDec(valorFila.getBaseImponible(), true).toString();
            String valorRetenidoRenta
                    = NumerosUtil.redondearADosDec(valorFila.getValorRetenido(), true).toString();
            String numeroRegistros = valorFila.getNumeroRegistros().toString();
            //five key value pairs
            String listaReemplazo[] = {valorFila.getCodigo(),
                valorFila.getDescripcionConceptoRetencion(),
                numeroRegistros,
                baseImponibleRetencionRenta,
                valorRetenidoRenta};

            String filaTabla = StringUtils.replaceEach(plantillaFila, valoresComodinFilaRetencionRenta, listaReemplazo);
            //Se almacena los string para ir agregando despues en el cuerpo.
            cadenaFinal.append(filaTabla);

        }

        // Values pair by index with valoresComodinPieRetencionRenta: base first, then the withheld
        // amount.
        String valoresReemplazoPie[]
                = {NumerosUtil.redondearADosDec(totalBaseImpRentaRetenida, true).toString(),
                    NumerosUtil.redondearADosDec(totalRentaRetenida, true).toString()
                };

        pieTabla = StringUtils.replaceEach(pieTabla, valoresComodinPieRetencionRenta,
                valoresReemplazoPie);
        //Se adjuta el string final de la cabecera al pie string.
        cadenaFinal.append(pieTabla);
        return cadenaFinal.toString();

    }

    public Map<String, ResumenRetencion> getMapaResumenRetenciones() {
        return mapaResumenRetenciones;
    }

    public void setMapaResumenRetenciones(Map<String, ResumenRetencion> mapaResumenRetenciones) {
        this.mapaResumenRetenciones = mapaResumenRetenciones;
    }

    public Map<String, FilaTalonResumenRetencionAIR> getMapaRetencionesAIR() {
        return mapaRetencionesAIR;
    }

    public void setMapaRetencionesAIR(Map<String, FilaTalonResumenRetencionAIR> mapaRetencionesAIR) {
        this.mapaRetencionesAIR = mapaRetencionesAIR;
    }

    public Map<String, FilaTalonResumenComprasVentas> getMapaFilasTalon() {
        return mapaFilasTalon;
    }

    public void setMapaFilasTalon(Map<String, FilaTalonResumenComprasVentas> mapaFilasTalon) {
        this.mapaFilasTalon = mapaFilasTalon;
    }

    public BigDecimal getTotalBaseImponibleTarifaCero() {
        return totalBaseImponibleTarifaCero;
    }

    /**
     * Because calcularTotales adds onto the current value, setting a total before that call shifts
     * the final sum by the value set.
     */
    public void setTotalBaseImponibleTarifaCero(BigDecimal totalBaseImponibleTarifaCero) {
        this.totalBaseImponibleTarifaCero = totalBaseImponibleTarifaCero;
    }

    public BigDecimal getTotalBaseImponibleGravada() {
        return totalBaseImponibleGravada;
    }

    public void setTotalBaseImponibleGravada(BigDecimal totalBaseImponibleGravada) {
        this.totalBaseImponibleGravada = totalBaseImponibleGravada;
    }

    public BigDecimal getTotalBaseImponibleNoGravada() {
        return totalBaseImponibleNoGravada;
    }

    public void setTotalBaseImponibleNoGravada(BigDecimal totalBaseImponibleNoGravada) {
        this.totalBaseImponibleNoGravada = totalBaseImponibleNoGravada;
    }

    public BigDecimal getTotalValorIva() {
        return totalValorIva;
    }

    public void setTotalValorIva(BigDecimal totalValorIva) {
        this.totalValorIva = totalValorIva;
    }

    public BigDecimal getTotalRetenciones() {
        return totalRetenciones;
    }

    public void setTotalRetenciones(BigDecimal totalRetenciones) {
        this.totalRetenciones = totalRetenciones;
    }

    public Long getTotalNumRegistros() {
        return totalNumRegistros;
    }

    public void setTotalNumRegistros(Long totalNumRegistros) {
        this.totalNumRegistros = totalNumRegistros;
    }

}
