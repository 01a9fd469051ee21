/*
 * Builds the exports section of the summary report from a map of rows, each with a document type
 * code, FOB value and record count. calcularTotales accumulates the signed FOB total and the
 * record count. crearCadenaTalonSeccion then fills the row and footer templates. mapaFilasTalon
 * must be set, and calcularTotales called once, before rendering, or the footer shows zero or a
 * doubled total.
 */
package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

import ec.gob.sri.anexo.ats.persistencia.talon.util.NumerosUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ResumenTalonExportaciones implements IResumenTalonSeccion {

    private Map<String, FilaTalonResumenExportaciones> mapaFilasTalon; //FilaTalonResumenExportaciones
    private BigDecimal totalValoresFOBComprobante = BigDecimal.ZERO;
    private Long totalNumRegistros = 0L;
    /**
     * Document type codes whose FOB value is subtracted from the total. Matched with contains()
     * against codigoTipoComprobante.
     */
    private List<String> codigosRestar;

    private static final String[] valoresComodinFila
            = {"#CODIGO#", "#TRANSACCION#",
                "#NUMERO_REGISTROS#", "#VALOR_FOB#"};

    private static final String valorComodinPie = "#TOTAL_VALOR_FOB#";

    public ResumenTalonExportaciones(List<String> codigosRestar) {
        this.codigosRestar = codigosRestar;
    }

    /**
     * Adds FOB values with factor minus one for codes in codigosRestar, else one. Example: rows of
     * 500 and a subtracted 120 give 380. Totals are not reset, so a second call doubles them.
     * Record counts are summed unsigned for every row.
     */
    public void calcularTotales() {
        BigDecimal factor;
        for (Map.Entry<String, FilaTalonResumenExportaciones> item : mapaFilasTalon.entrySet()) {
            // Los códigos a restar suman con signo negativo
            if (this.codigosRestar.contains(item.getValue().getCodigoTipoComprobante())) {
                factor = new BigDecimal("-1");
            } else {
                factor = new BigDecimal("1");
            }
            
            totalValoresFOBComprobante
            = totalValoresFOBComprobante.add(item.getValue().getValorFOBComprobante().multiply(factor));
            totalNumRegistros = totalNumRegistros + item.getValue().getNumeroRegistros();
        }
    }

    @Override
    public String crearCadenaTalonSeccion(String cabeceraTabla, String pieTabla, String plantillaFila) {

        StringBuilder cadenaFinal = new StringBuilder(cabeceraTabla);

        for (Map.Entry<String, FilaTalonResumenExportaciones> item : mapaFilasTalon.entrySet()) {
            FilaTalonResumenExportaciones valorFila = item.getValue();
            // Rows whose diferenteCero() is false are left out of the table, but their values were
            // still included by calcularTotales.
            if (valorFila.diferenteCero()) {
                String numeroRegistros = valorFila.getNumeroRegistros().toString();
                String valorFOB
                        = NumerosUtil.redondearADosDec(valorFila.getValorFOBComprobante(), true).toString();
                String listaReemplazo[] = {valorFila.getCodigoTipoComprobante(),
                    valorFila.getDescripcionComprobante(), numeroRegistros, valorFOB};

                String filaTabla = StringUtils.replaceEach(plantillaFila, valoresComodinFila, listaReemplazo);

                cadenaFinal.append(filaTabla);
            }
        }

        // The single footer placeholder is filled with the signed total, so the table rows may not
        // add up to it when subtracted codes are present.
        pieTabla = StringUtils.replace(pieTabla, valorComodinPie,
                NumerosUtil.redondearADosDec(totalValoresFOBComprobante, true).toString());
        
        cadenaFinal.append(pieTabla);

        return cadenaFinal.toString();

    }

    public Map<String, FilaTalonResumenExportaciones> getMapaFilasTalon() {
        return mapaFilasTalon;
    }

    public void setMapaFilasTalon(Map<String, FilaTalonResumenExportaciones> mapaFilasTalon) {
        this.mapaFilasTalon = mapaFilasTalon;
    }

    public BigDecimal getTotalValoresFOBComprobante() {
        return totalValoresFOBComprobante;
    }

    public void setTotalValoresFOBComprobante(BigDecimal totalValoresFOBComprobante) {
        this.totalValoresFOBComprobante = totalValoresFOBComprobante;
    }

    public Long getTotalNumRegistros() {
        return totalNumRegistros;
    }

    public void setTotalNumRegistros(Long totalNumRegistros) {
        this.totalNumRegistros = totalNumRegistros;
    }

}
