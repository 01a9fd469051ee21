package ec.gob.sri.anexo.ats.persistencia.excepciones;

/**
 * Excepción GeneracionTalonATSRuntimeException.
 */
public class GeneracionTalonATSRuntimeException extends RuntimeException {

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1492862937577464471L;

    /**
     * Instancia de un objeto GeneracionTalonATSRuntimeException.
     */
    public GeneracionTalonATSRuntimeException() {
        super();
    }

    /**
     * Instancia de un objeto GeneracionTalonATSRuntimeException.
     * 
     * @param aMessage mensage de error
     * @param aCause excepcion de proviene el error
     */
    public GeneracionTalonATSRuntimeException(String aMessage, Throwable aCause) {
        // Unchecked, so callers need not declare it. Passing the cause keeps the original stack
        // trace in the chain.
        super(aMessage, aCause);
    }

    /**
     * Instancia de un objeto GeneracionTalonATSRuntimeException.
     * 
     * @param aMessage mensage de error
     */
    public GeneracionTalonATSRuntimeException(String aMessage) {
        super(aMessage);
    }

    /**
     * Instancia de un objeto GeneracionTalonATSRuntimeException.
     * 
     * @param aCause excepcion de proviene el error
     */
    public GeneracionTalonATSRuntimeException(Throwable aCause) {
        // The message becomes the cause's toString(), as RuntimeException does for a cause-only
        // constructor.
        super(aCause);
    }

}
