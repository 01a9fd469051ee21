package ec.gob.sri.anexo.ats.persistencia.talon.util;

import java.math.BigDecimal;

/**
 * Utilitario de números
 *
 */
public class NumerosUtil {

    /**
     * Redondear un número a la cantidad de decimales especificados
     */
    public static BigDecimal redondear(BigDecimal numero, int escala, boolean arriba) {
        //true -> UP false-> DOWN
        int modo = (arriba) ? BigDecimal.ROUND_UP : BigDecimal.ROUND_DOWN;
        // ROUND_UP moves away from zero: at scale 2, 1.231 gives 1.24 and -1.231 gives -1.24.
        // ROUND_DOWN truncates 1.239 to 1.23.
        return numero.setScale(escala, modo);
    }

    /**
     * Redondear un número a dos decimales
     */
    public static BigDecimal redondearADosDec(BigDecimal numero, boolean arriba) {
        return redondear(numero, 2, arriba);
    }

}
