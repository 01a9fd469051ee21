package ec.gob.sri.anexo.ats.persistencia.api.excepciones;

/**
 * Excepción AnalisisDetallesRuntimeException: error al analizar las secciones de detalle del anexo ATS.
 */
public class AnalisisDetallesRuntimeException extends RuntimeException {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instancia de un objeto AnalisisDetallesRuntimeException.
     * 
     * @param aMessage mensage de error
     * @param aCause excepcion de proviene el error
     */
    public AnalisisDetallesRuntimeException(String aMessage, Throwable aCause) {
        // Keeps the cause so its stack trace stays attached. Being unchecked, it needs no throws
        // clause on the way up.
        super(aMessage, aCause);
    }

}
