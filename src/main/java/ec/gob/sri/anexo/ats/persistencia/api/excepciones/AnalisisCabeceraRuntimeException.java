package ec.gob.sri.anexo.ats.persistencia.api.excepciones;

/**
 * Excepción AnalisisCabeceraRuntimeException: error al analizar la cabecera del anexo ATS.
 */
public class AnalisisCabeceraRuntimeException extends RuntimeException {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instancia de un objeto AnalisisCabeceraRuntimeException.
     * 
     * @param aMessage mensage de error
     * @param aCause excepcion de proviene el error
     */
    public AnalisisCabeceraRuntimeException(String aMessage, Throwable aCause) {
        // Keeps the cause so its stack trace stays attached. Being unchecked, it needs no throws
        // clause on the way up.
        super(aMessage, aCause);
    }

}
