/*
 * Builds the trusts section of the summary report from a map of rows, each with a code,
 * description, record count, individual benefit and withheld value. calcularTotales sums benefits,
 * withheld values and record counts with no sign adjustment or omit list. crearCadenaTalonSeccion
 * fills a row template for each non-zero row and a footer template with the two sums.
 * mapaFilasTalon must be set, and calcularTotales called once, before rendering.
 */
package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

import ec.gob.sri.anexo.ats.persistencia.talon.util.NumerosUtil;

import java.math.BigDecimal;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ResumenTalonFideicomisos implements IResumenTalonSeccion {

    private Map<String, FilaTalonResumenFideicomiso> mapaFilasTalon; //FilaTalonResumenFideicomiso
    /**
     * Starts at zero in the constructor and is incremented by calcularTotales. It is not shown in
     * the footer.
     */
    private Long totalNumRegistros;
    private BigDecimal sumatoriaTotalBeneficioIndividual = BigDecimal.ZERO;
    private BigDecimal sumatoriaValorRetenido = BigDecimal.ZERO;

    private static final String[] valoresComodinFila
            = {"#CODIGO#", "#TIPO_FIDEICOMISO#",
                "#NUMERO_REGISTROS#", "#TOTAL_BENEFICIO_INDIVIDUAL#", "#VALOR_RETENIDO#"};

    private static final String[] valoresComodinPie
            = {"#SUMA_BENEFICIO_INDIVIDUAL#", "#TOTAL_VALOR_RETENIDO#"};

    public ResumenTalonFideicomisos() {
        this.totalNumRegistros = 0L;
    }

    /**
     * Adds every row's amounts onto the current sums, so a second call or a value left by a setter
     * is included in the result. For example, rows with benefits 300 and 200 give a sum of 500.
     */
    public void calcularTotales() {
        for (Map.Entry<String, FilaTalonResumenFideicomiso> item : mapaFilasTalon.entrySet()) {
            sumatoriaTotalBeneficioIndividual
                    = sumatoriaTotalBeneficioIndividual.add(item.getValue().getTotalBeneficioIndividual());
            sumatoriaValorRetenido = sumatoriaValorRetenido.add(item.getValue().getValorRetenido());
            totalNumRegistros = totalNumRegistros + item.getValue().getNumeroRegistros();
        }
    }

    @Override
    public String crearCadenaTalonSeccion(String cabeceraTabla, String pieTabla, String plantillaFila) {

        StringBuilder cadenaFinal = new StringBuilder(cabeceraTabla);

        for (Map.Entry<String, FilaTalonResumenFideicomiso> item : mapaFilasTalon.entrySet()) {
            FilaTalonResumenFideicomiso valorFila = item.getValue();

            // Rows whose diferenteCero() is false are not rendered, though calcularTotales already
            // added their amounts.
            if (valorFila.diferenteCero()) {
                String numeroRegistros = valorFila.getNumeroRegistros().toString();
                String totalBeneficioIndividual
                        = NumerosUtil.redondearADosDec(valorFila.getTotalBeneficioIndividual(), true).toString();
                String valorRetenido
                        = NumerosUtil.redondearADosDec(valorFila.getValorRetenido(), true).toString();
                // The code is read from the row's field directly rather than through a getter.
                // Values pair by index with valoresComodinFila, which must keep the same length.
                String listaReemplazo[] = {valorFila.codigoFideicomiso,
                    valorFila.getDescripcionFideicomiso(), numeroRegistros, totalBeneficioIndividual,
                    valorRetenido};

                String filaTabla = StringUtils.replaceEach(plantillaFila, valoresComodinFila, listaReemplazo);
                cadenaFinal.append(filaTabla);
            }

        }

        // Order matches valoresComodinPie: benefit sum first, then withheld total.
        String[] valoresReemplazoPie
                = {NumerosUtil.redondearADosDec(sumatoriaTotalBeneficioIndividual, true).toString(),
                    NumerosUtil.redondearADosDec(sumatoriaValorRetenido, true).toString()
                };

        pieTabla = StringUtils.replaceEach(pieTabla, valoresComodinPie, valoresReemplazoPie);
        cadenaFinal.append(pieTabla);
        return cadenaFinal.toString();

    }

    public Map<String, FilaTalonResumenFideicomiso> getMapaFilasTalon() {
        return mapaFilasTalon;
    }

    public void setMapaFilasTalon(Map<String, FilaTalonResumenFideicomiso> mapaFilasTalon) {
        this.mapaFilasTalon = mapaFilasTalon;
    }

    public Long getTotalNumRegistros() {
        return totalNumRegistros;
    }

    public void setTotalNumRegistros(Long totalNumRegistros) {
        this.totalNumRegistros = totalNumRegistros;
    }

    public BigDecimal getSumatoriaTotalBeneficioIndividual() {
        return sumatoriaTotalBeneficioIndividual;
    }

    public void setSumatoriaTotalBeneficioIndividual(BigDecimal sumatoriaTotalBeneficioIndividual) {
        this.sumatoriaTotalBeneficioIndividual = sumatoriaTotalBeneficioIndividual;
    }

    public BigDecimal getSumatoriaValorRetenido() {
        return sumatoriaValorRetenido;
    }

    public void setSumatoriaValorRetenido(BigDecimal sumatoriaValorRetenido) {
        this.sumatoriaValorRetenido = sumatoriaValorRetenido;
    }

}
