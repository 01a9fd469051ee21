package ec.gob.sri.anexo.ats.persistencia.api.util;

import java.math.BigDecimal;

/**
 * Constantes del módulo de persistencia del ATS.
 */
public final class Constantes {

    /**
     * Cien, para convertir un porcentaje en fracción.
     */
    public static final BigDecimal CIEN = new BigDecimal("100");

    /**
     * Tipos de comprobante de compras cuyos valores se restan en los totales del talón (nota de crédito).
     */
    public static final String[] codigosRestarCompras = {"04"};

    /**
     * Tipos de comprobante de ventas cuyos valores se restan en los totales del talón (nota de crédito).
     */
    public static final String[] codigosRestarVentas = {"04"};

    /**
     * Tipos de comprobante de ventas que no suman en los totales del talón y se muestran aparte (comprobante de
     * venta emitido por reembolso).
     */
    public static final String[] codigosOmitirVentas = {"41"};

    /**
     * Tipos de comprobante de exportaciones cuyos valores se restan en los totales del talón (nota de crédito).
     */
    public static final String[] codigosRestarExportaciones = {"04"};

    /**
     * Tipos de comprobante de recaps cuyos valores se restan en los totales del talón (nota de crédito).
     */
    public static final String[] codigosRestarRecaps = {"04"};

    private Constantes() {
    }
}
