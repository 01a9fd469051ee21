package ec.gob.sri.anexo.catalogo.modelo;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Sustituto del modelo de catálogos de la plataforma de anexos (no incluido): un detalle de un catálogo genérico
 * (RIG_DETALLE_CATALOGO).
 */
public class RigDetalleCatalogo {

    private final String valorCatalogo;
    private final String nombreDetalleCatalogo;
    private final Date fechaIncio;
    private final Date fechaFin;
    private final BigDecimal valorNumerico;

    /**
     * @param valorCatalogo valor del detalle.
     * @param nombreDetalleCatalogo nombre del detalle.
     * @param fechaIncio inicio de la vigencia.
     * @param fechaFin fin de la vigencia, <b>null</b> si sigue vigente.
     * @param valorNumerico valor numérico, p. ej. 12 para el IVA del 12%.
     */
    public RigDetalleCatalogo(String valorCatalogo, String nombreDetalleCatalogo, Date fechaIncio, Date fechaFin,
            BigDecimal valorNumerico) {
        this.valorCatalogo = valorCatalogo;
        this.nombreDetalleCatalogo = nombreDetalleCatalogo;
        this.fechaIncio = fechaIncio;
        this.fechaFin = fechaFin;
        this.valorNumerico = valorNumerico;
    }

    public String getValorCatalogo() {
        return valorCatalogo;
    }

    public String getNombreDetalleCatalogo() {
        return nombreDetalleCatalogo;
    }

    public Date getFechaIncio() {
        return fechaIncio;
    }

    public Date getFechaFin() {
        return fechaFin;
    }

    public BigDecimal getValorNumerico() {
        return valorNumerico;
    }
}
