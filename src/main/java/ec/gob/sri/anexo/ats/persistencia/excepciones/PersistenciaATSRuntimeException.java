package ec.gob.sri.anexo.ats.persistencia.excepciones;

/**
 * Excepción PersistenciaATSRuntimeException.
 * 
 */
public class PersistenciaATSRuntimeException extends RuntimeException {

    /**
     * Serial UID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Instancia de un objeto PersistenciaATSRuntimeException.
     */
    public PersistenciaATSRuntimeException() {
        super();
    }

    /**
     * Instancia de un objeto PersistenciaATSRuntimeException.
     * 
     * @param aMessage mensage de error
     * @param aCause excepcion de proviene el error
     */
    public PersistenciaATSRuntimeException(String aMessage, Throwable aCause) {
        // Unchecked, so callers need not declare it. Passing the cause keeps the original stack
        // trace in the chain.
        super(aMessage, aCause);
    }

    /**
     * Instancia de un objeto PersistenciaATSRuntimeException.
     * 
     * @param aMessage mensage de error
     */
    public PersistenciaATSRuntimeException(String aMessage) {
        super(aMessage);
    }

    /**
     * Instancia de un objeto PersistenciaATSRuntimeException.
     * 
     * @param aCause excepcion de proviene el error
     */
    public PersistenciaATSRuntimeException(Throwable aCause) {
        // The message becomes the cause's toString(), as RuntimeException does for a cause-only
        // constructor.
        super(aCause);
    }

}
