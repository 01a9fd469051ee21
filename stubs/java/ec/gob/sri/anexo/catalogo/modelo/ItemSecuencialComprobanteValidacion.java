package ec.gob.sri.anexo.catalogo.modelo;

/**
 * Sustituto del modelo de catálogos de la plataforma de anexos (no incluido): un tipo de comprobante admitido en un
 * secuencial de transacción (IVA_COMPROBANTES_TRANSACCIONES), con el código en dos cifras como en el XML.
 */
public class ItemSecuencialComprobanteValidacion {

    private final String codigoTipoComprobante;
    private final String descripcionComprobante;
    private final String codigoTipoTransaccion;

    /**
     * @param codigoTipoComprobante código del tipo de comprobante, p. ej. "01".
     * @param descripcionComprobante descripción del tipo de comprobante.
     * @param codigoTipoTransaccion código del tipo de transacción, p. ej. "1" compras.
     */
    public ItemSecuencialComprobanteValidacion(String codigoTipoComprobante, String descripcionComprobante,
            String codigoTipoTransaccion) {
        this.codigoTipoComprobante = codigoTipoComprobante;
        this.descripcionComprobante = descripcionComprobante;
        this.codigoTipoTransaccion = codigoTipoTransaccion;
    }

    public String getCodigoTipoComprobante() {
        return codigoTipoComprobante;
    }

    public String getDescripcionComprobante() {
        return descripcionComprobante;
    }

    public String getCodigoTipoTransaccion() {
        return codigoTipoTransaccion;
    }
}
