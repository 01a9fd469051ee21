/*
 * Builds the financial-yield table of the talón from a map of rows, each carrying a code, a
 * concept description, a record count, a taxable base and a withheld amount. calcularTotales adds
 * each row's count, base and withheld amount into three fields. crearCadenaTalonSeccion then
 * copies the header, fills the row template once per entry by replacing its #...# placeholders,
 * and appends a footer filled from those fields. Totals must be computed before rendering or the
 * footer shows zeros, and amounts print rounded to two decimals away from zero.
 */
package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

import ec.gob.sri.anexo.ats.persistencia.talon.util.NumerosUtil;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.StringUtils;

/**
 * Implementación para resumen de rendimientos financieros en el talón web
 *
 */
public class ResumenTalonRendimientos implements IResumenTalonSeccion {
    /**
     * Rows are rendered in the map's own iteration order. The map must be set before either
     * method, since neither checks it for null.
     */
    private Map<String, FilaTalonResumenRetencionAIR> mapaRendimientos;
    /**
     * Totals start at zero and calcularTotales adds onto them, so a second call doubles them. The
     * setters replace that starting point.
     */
    private Long totalNumeroRegistros = 0L;
    private BigDecimal totalBaseImponible = BigDecimal.ZERO;
    private BigDecimal totalValorRetenido = BigDecimal.ZERO;

    private static final String[] valoresComodinFila = {"#CODIGO#", "#CONCEPTO_RENDIMIENTO#", "#NUMERO_REGISTROS#",
            "#BASE_IMPONIBLE#", "#VALOR_RETENIDO#"};

    private static final String[] valoresComodinPie = {"#TOTAL_NUM_REGISTROS#", "#TOTAL_BASE_IMPONIBLE#",
            "#TOTAL_VALOR_RETENIDO#"};

    public void calcularTotales() {
        Iterator<Entry<String, FilaTalonResumenRetencionAIR>> it = mapaRendimientos.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, FilaTalonResumenRetencionAIR> item = it.next();
            totalBaseImponible = totalBaseImponible.add(item.getValue().getBaseImponible());
            totalValorRetenido = totalValorRetenido.add(item.getValue().getValorRetenido());
            totalNumeroRegistros += item.getValue().getNumeroRegistros();
        }
    }

    /**
     * Crea el formato de tabla requerida para rendimientos financieros del
     * talón web
     */
    @Override
    public String crearCadenaTalonSeccion(String cabeceraTabla, String pieTabla, String plantillaFila) {
        StringBuilder cadenaFinal = new StringBuilder(cabeceraTabla);
        Iterator<Entry<String, FilaTalonResumenRetencionAIR>> it = mapaRendimientos.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, FilaTalonResumenRetencionAIR> item = it.next();
            FilaTalonResumenRetencionAIR valorFila = item.getValue();
            // Every row is printed, including all-zero ones, and each amount is rounded on its
            // own. Two rows of 5.001 each print as 5.01, while the footer rounds the true total
            // 10.002 to 10.01.
            String baseImponibleRetencionRenta = NumerosUtil
                    .redondearADosDec(valorFila.getBaseImponible(), true).toString();
            String valorRetenidoRenta = NumerosUtil.redondearADosDec(valorFila.getValorRetenido(), true).toString();
            String numeroRegistros = valorFila.getNumeroRegistros().toString();
            String[] listaReemplazo = {valorFila.getCodigo(), valorFila.getDescripcionConceptoRetencion(),
                    numeroRegistros, baseImponibleRetencionRenta, valorRetenidoRenta};
            String filaTabla = StringUtils.replaceEach(plantillaFila, valoresComodinFila, listaReemplazo);
            cadenaFinal.append(filaTabla);
        }
        // The record count is printed without rounding. Before calcularTotales runs, the footer
        // values read 0, 0.00 and 0.00.
        String[] valoresReemplazoPie = {totalNumeroRegistros.toString(), NumerosUtil
                .redondearADosDec(totalBaseImponible, true).toString(), NumerosUtil
                .redondearADosDec(totalValorRetenido, true).toString()};
        pieTabla = StringUtils.replaceEach(pieTabla, valoresComodinPie, valoresReemplazoPie);
        cadenaFinal.append(pieTabla);
        return cadenaFinal.toString();
    }

    public Map<String, FilaTalonResumenRetencionAIR> getMapaRendimientos() {
        return mapaRendimientos;
    }


    public void setMapaRendimientos(Map<String, FilaTalonResumenRetencionAIR> mapaRendimientos) {
        this.mapaRendimientos = mapaRendimientos;
    }


    public Long getTotalNumeroRegistros() {
        return totalNumeroRegistros;
    }


    public void setTotalNumeroRegistros(Long totalNumeroRegistros) {
        this.totalNumeroRegistros = totalNumeroRegistros;
    }


    public BigDecimal getTotalBaseImponible() {
        return totalBaseImponible;
    }


    public void setTotalBaseImponible(BigDecimal totalBaseImponible) {
        this.totalBaseImponible = totalBaseImponible;
    }


    public BigDecimal getTotalValorRetenido() {
        return totalValorRetenido;
    }


    public void setTotalValorRetenido(BigDecimal totalValorRetenido) {
        this.totalValorRetenido = totalValorRetenido;
    }
}
