package ec.gob.sri.anexo.catalogo.modelo;

/**
 * Sustituto del modelo de catálogos de la plataforma de anexos (no incluido): un sustento tributario admitido para
 * un comprobante de una transacción. Quien lo pide solo mira si existe.
 */
public class ItemSecuencialSustentoValidacion {

    private final String codigoSustento;
    private final String codigoTipoComprobante;

    /**
     * @param codigoSustento código del sustento (crédito tributario).
     * @param codigoTipoComprobante código del tipo de comprobante.
     */
    public ItemSecuencialSustentoValidacion(String codigoSustento, String codigoTipoComprobante) {
        this.codigoSustento = codigoSustento;
        this.codigoTipoComprobante = codigoTipoComprobante;
    }
}
