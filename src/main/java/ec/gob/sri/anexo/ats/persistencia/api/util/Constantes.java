package ec.gob.sri.anexo.ats.persistencia.api.util;

import java.math.BigDecimal;

/**
 * Constantes del anexo ATS.
 */
public final class Constantes {

    /** Cien: divide un porcentaje para obtener la fracción (12 / CIEN = 0.12). */
    public static final BigDecimal CIEN = new BigDecimal(100);

    private Constantes() {
    }
}
