package ec.gob.sri.anexo.catalogo.api.excepciones;

/**
 * Sustituto del API de catálogos de la plataforma de anexos (no incluido): no hay administrador de catálogo para la
 * fuente pedida.
 */
public class InstaciacionExcepcion extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param mensaje mensaje de error
     */
    public InstaciacionExcepcion(String mensaje) {
        super(mensaje);
    }
}
