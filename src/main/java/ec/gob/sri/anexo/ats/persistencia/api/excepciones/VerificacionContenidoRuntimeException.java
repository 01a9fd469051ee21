package ec.gob.sri.anexo.ats.persistencia.api.excepciones;

/**
 * Excepción VerificacionContenidoRuntimeException: error al verificar el contenido del anexo ATS.
 */
public class VerificacionContenidoRuntimeException extends RuntimeException {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instancia de un objeto VerificacionContenidoRuntimeException.
     * 
     * @param aMessage mensage de error
     * @param aCause excepcion de proviene el error
     */
    public VerificacionContenidoRuntimeException(String aMessage, Throwable aCause) {
        // Keeps the underlying failure as the cause so its stack trace is not lost when this error
        // is reported.
        super(aMessage, aCause);
    }

    /**
     * Instancia de un objeto VerificacionContenidoRuntimeException.
     * 
     * @param aMessage mensage de error
     */
    public VerificacionContenidoRuntimeException(String aMessage) {
        // For problems the check finds by itself, with no underlying exception. getCause() then
        // returns null.
        super(aMessage);
    }

}
