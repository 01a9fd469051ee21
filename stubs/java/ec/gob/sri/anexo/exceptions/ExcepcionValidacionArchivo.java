package ec.gob.sri.anexo.exceptions;

/**
 * Sustituto de la excepción de la plataforma de anexos (no incluida) para un archivo de anexo que no es válido.
 */
public class ExcepcionValidacionArchivo extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param mensaje mensaje de error
     */
    public ExcepcionValidacionArchivo(String mensaje) {
        super(mensaje);
    }
}
