/*
 * Builds the sales-by-establishment table and the withheld-tax table of the talón from maps of
 * per-voucher-type rows and retention summaries. A caller sets the three maps, calls
 * calcularTotales to fill the running sums, and then calls crearCadenaTalonSeccion and
 * crearCadenaTalonRetencionSeccion. Each of those copies a header, fills a row template once per
 * entry by swapping its #...# placeholders, and appends a footer filled from the sums. The sums
 * are instance fields shared by the totals and rendering methods, so rendering before
 * calcularTotales prints zero footers and leaves out the retention rows. Amounts print rounded to
 * two decimals away from zero.
 */
package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

import ec.gob.sri.anexo.ats.persistencia.talon.util.NumerosUtil;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.lang.StringUtils;

/**
 * Imprime el resumen de ventas por establecimiento en el talón
 *
 */
public class ResumenTalonRecaps implements IResumenTalonSeccion, IResumenTalonRetencion {
    /**
     * Retention summaries whose withheld amounts are all added, unsigned, into totalIvaRetenido.
     * It must be set before calcularTotales, which reads it without a null check.
     */
    private Map<String, ResumenRetencion> mapaRetenciones;

    //filas de la tabla resumen de Ventas por Establecimiento
    private Map<String, FilaTalonResumenRecaps> mapaFilasTalon;
    //filas de la tabla resumen de Retenciones IR
    private Map<String, FilaTalonResumenRetencionAIR> mapaRetencionesAIR;

    /**
     * Running sums filled only by calcularTotales. They start at zero and each call adds onto
     * them, so calling it twice doubles every total.
     */
    private BigDecimal sumatoriaTotalConsumo = BigDecimal.ZERO;
    private BigDecimal sumatoriaValorIva = BigDecimal.ZERO;
    private Long totalNumRegistros = 0L;
    private Long totalNumRegistrosRetAir = 0L;
    
    private BigDecimal totalIvaRetenido = BigDecimal.ZERO;
    private BigDecimal totalRentaRetenida = BigDecimal.ZERO;
    
    /**
     * Voucher type codes whose rows count negatively in the sales sums. It must be non-null,
     * because calcularTotales calls contains on it for every row.
     */
    private List<String> codigosRestar;

    //fila de la tabla de ventas
    private static final String[] valoresComodinFila = {"#CODIGO#", "#TRANSACCION#", "#NUMERO_REGISTROS#",
            "#TOTAL_CONSUMO#", "#VALOR_IVA#"};
    //pie de la tabla de ventas
    private static final String[] valoresComodinPie = {"#SUMA_TOTAL_CONSUMO#", "#SUMA_VALOR_IVA#"};

    //fila de retenciones
    private static final String[] valoresComodinFilaRetencion = {"#OPERACION#", "#TIPO_RETENCION#", "#VALOR_RETENIDO#"};
    //pie de la tabla de retenciones

    private static final String valorComodinPieRetencion = "#TOTAL_VALOR_RETENIDO#";

    /**
     * The list is kept by reference, so later changes to it by the caller affect the next
     * calcularTotales.
     */
    public ResumenTalonRecaps(List<String> codigosRestar) {
        this.codigosRestar = codigosRestar;
    }

    public void calcularTotales() {
        //TOTAL de VENTAS
        Iterator<Entry<String, FilaTalonResumenRecaps>> it = mapaFilasTalon.entrySet().iterator();
        //Parsear registros (recorrer las transacciones registradas)
        while (it.hasNext()) {
            //Multiplica por -1 los comprobantes cuyo código está en codigosRestar
            BigDecimal factor;
            Map.Entry<String, FilaTalonResumenRecaps> item = it.next();
            // Worked example: a row with total 100 and IVA 12 whose code is in codigosRestar moves
            // the sums by -100 and -12. Its record count is still added as a positive number
            // whatever the sign.
            if (codigosRestar.contains(item.getValue().getCodigoTipoComprobante())) {
                factor = new BigDecimal("-1");
            } else {
                factor = new BigDecimal("1");
            }
            sumatoriaTotalConsumo = sumatoriaTotalConsumo.add(item.getValue().getTotalConsumo().multiply(factor));
            sumatoriaValorIva = sumatoriaValorIva.add(item.getValue().getValorIva().multiply(factor));
            totalNumRegistros += item.getValue().getNumeroRegistros();
        }
        //TOTAL de RETENCIONES
        Iterator<Entry<String, ResumenRetencion>> itRetenciones = mapaRetenciones.entrySet().iterator();
        //Parsear registros (recorrer las transacciones registradas)
        while (itRetenciones.hasNext()) {
            Map.Entry<String, ResumenRetencion> itemRetencion = itRetenciones.next();
            //Las ventas tienen retenciones iva
            totalIvaRetenido = totalIvaRetenido.add(itemRetencion.getValue().getValorRetenido());
        }
        
        // Unlike the other two maps, the income-tax retention map may be null or empty, in which
        // case totalRentaRetenida stays zero.
        if (mapaRetencionesAIR != null && !mapaRetencionesAIR.isEmpty()) {
            Iterator<Entry<String, FilaTalonResumenRetencionAIR>> itRetencionesAIR = mapaRetencionesAIR.entrySet()
                    .iterator();
            while (itRetencionesAIR.hasNext()) {
                Map.Entry<String, FilaTalonResumenRetencionAIR> itemRetenAIR = itRetencionesAIR.next();
                totalRentaRetenida = totalRentaRetenida.add(itemRetenAIR.getValue().getValorRetenido());
                totalNumRegistrosRetAir += itemRetenAIR.getValue().getNumeroRegistros();
            }
        }
    }

    /**
     * Crea un resumen de ventas por establecimiento con el formato requerido
     * para el talón web
     */
    @Override
    public String crearCadenaTalonSeccion(String cabeceraTabla, String pieTabla, String plantillaFila) {
        StringBuilder cadenaFinal = new StringBuilder(cabeceraTabla);
        Iterator<Entry<String, FilaTalonResumenRecaps>> it = mapaFilasTalon.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, FilaTalonResumenRecaps> item = it.next();
            FilaTalonResumenRecaps valorFila = item.getValue();
            // Rows for which diferenteCero() is false are not printed, yet calcularTotales has
            // already counted their amounts in the footer sums.
            if (valorFila.diferenteCero()) {
                String numeroRegistros = valorFila.getNumeroRegistros().toString();
                // Rows print their stored amounts without the codigosRestar sign, so rows of
                // 100.00 and 20.00, the second subtracted, sit above a footer of 80.00. Rounding
                // is away from zero, so 12.341 prints as 12.35.
                String totalConsumo = NumerosUtil.redondearADosDec(valorFila.getTotalConsumo(), true).toString();
                String valorIva = NumerosUtil.redondearADosDec(valorFila.getValorIva(), true).toString();
                String[] listaReemplazo = {valorFila.getCodigoTipoComprobante(), valorFila.getDescripcionComprobante(),
                        numeroRegistros, totalConsumo, valorIva};
                String filaTabla = StringUtils.replaceEach(plantillaFila, valoresComodinFila, listaReemplazo);
                cadenaFinal.append(filaTabla);
            }
        }
        //Pie de tabla de ventas
        String[] valoresReemplazoPie = {
                NumerosUtil.redondearADosDec(sumatoriaTotalConsumo, true).toString(),
                NumerosUtil.redondearADosDec(sumatoriaValorIva, true).toString()};
        // The footer takes sumatoriaTotalConsumo and sumatoriaValorIva, which read 0.00 unless
        // calcularTotales has run.
        pieTabla = StringUtils.replaceEach(pieTabla, valoresComodinPie, valoresReemplazoPie);
        cadenaFinal.append(pieTabla);
        return cadenaFinal.toString();
    }

    @Override
    public String crearCadenaTalonRetencionSeccion(String cabeceraTabla, String pieTabla, String plantillaFila) {
        StringBuilder cadenaFinal = new StringBuilder(cabeceraTabla);
        // Each retention row is printed only when its total is non-zero, so with no retentions
        // only the header and footer are returned. Both rows fill the operation placeholder with
        // the same text.
        if (totalIvaRetenido.compareTo(BigDecimal.ZERO) != 0) {
            //render fila IVA
            String[] listaReemplazo = {"TC", "Valor de IVA que retuvo", NumerosUtil
                    .redondearADosDec(totalIvaRetenido, true).toString()};
            String filaIva = StringUtils.replaceEach(plantillaFila, valoresComodinFilaRetencion, listaReemplazo);
            cadenaFinal.append(filaIva);
        }
        if (totalRentaRetenida.compareTo(BigDecimal.ZERO) != 0) {
            //render fila Renta
            String[] listaReemplazo = {"TC", "Valor de Renta que retuvo", NumerosUtil
                    .redondearADosDec(totalRentaRetenida, true).toString()};
            String filaRenta = StringUtils.replaceEach(plantillaFila, valoresComodinFilaRetencion, listaReemplazo);
            cadenaFinal.append(filaRenta);
        }
        //render fila pie de tabla retenciones
        pieTabla = StringUtils.replace(pieTabla, valorComodinPieRetencion,
                NumerosUtil.redondearADosDec(totalRentaRetenida.add(totalIvaRetenido), true).toString());
        // The footer rounds the sum of both totals once. With IVA 1.001 and renta 2.001, the rows
        // print 1.01 and 2.01 but the footer prints 3.01, not 3.02.
        cadenaFinal.append(pieTabla);
        return cadenaFinal.toString();

    }

    /**
     * Reports whether at least one retention row would be printed. It reads the totals set by
     * calcularTotales, so it returns false until that method has run.
     */
    public boolean existenRetenciones() {
        return ((totalIvaRetenido.compareTo(BigDecimal.ZERO) != 0)
                || (totalRentaRetenida.compareTo(BigDecimal.ZERO) != 0));
    }

    public Map<String, ResumenRetencion> getMapaRetenciones() {
        return mapaRetenciones;
    }

    public void setMapaRetenciones(Map<String, ResumenRetencion> mapaRetenciones) {
        this.mapaRetenciones = mapaRetenciones;
    }

    public Map<String, FilaTalonResumenRecaps> getMapaFilasTalon() {
        return mapaFilasTalon;
    }

    public void setMapaFilasTalon(Map<String, FilaTalonResumenRecaps> mapaFilasTalon) {
        this.mapaFilasTalon = mapaFilasTalon;
    }

    public Map<String, FilaTalonResumenRetencionAIR> getMapaRetencionesAIR() {
        return mapaRetencionesAIR;
    }

    public void setMapaRetencionesAIR(Map<String, FilaTalonResumenRetencionAIR> mapaRetencionesAIR) {
        this.mapaRetencionesAIR = mapaRetencionesAIR;
    }

    public BigDecimal getSumatoriaTotalConsumo() {
        return sumatoriaTotalConsumo;
    }

    /**
     * Replaces a sum that calcularTotales adds onto, so a value set here becomes its starting
     * point.
     */
    public void setSumatoriaTotalConsumo(BigDecimal sumatoriaTotalConsumo) {
        this.sumatoriaTotalConsumo = sumatoriaTotalConsumo;
    }

    public BigDecimal getSumatoriaValorIva() {
        return sumatoriaValorIva;
    }

    public void setSumatoriaValorIva(BigDecimal sumatoriaValorIva) {
        this.sumatoriaValorIva = sumatoriaValorIva;
    }

    public Long getTotalNumRegistros() {
        return totalNumRegistros;
    }

    public void setTotalNumRegistros(Long totalNumRegistros) {
        this.totalNumRegistros = totalNumRegistros;
    }
}
