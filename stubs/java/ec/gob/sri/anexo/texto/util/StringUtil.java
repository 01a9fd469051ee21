package ec.gob.sri.anexo.texto.util;

/**
 * Sustituto de la utilidad de textos de la plataforma de anexos (no incluida).
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * @param texto el texto.
     * @return <code>true</code> si el texto es <code>null</code> o vacío.
     */
    public static boolean isNullOrEmpty(String texto) {
        return texto == null || texto.isEmpty();
    }
}
