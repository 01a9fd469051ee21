package ec.gob.sri.anexo.persistencia.excepcion;

/**
 * Sustituto de la excepción de datos de la plataforma de anexos (módulo de persistencia, no incluido).
 */
public class PersistenciaRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param mensaje mensaje de error
     * @param causa excepcion de la que proviene el error
     */
    public PersistenciaRuntimeException(String mensaje, Throwable causa) {
        super(mensaje, causa);
    }
}
