package ec.gob.sri.anexo.catalogo.api.excepciones;

/**
 * Sustituto del API de catálogos de la plataforma de anexos (no incluido): el catálogo no tiene el objeto pedido.
 */
public class GetObjetoException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param mensaje mensaje de error
     */
    public GetObjetoException(String mensaje) {
        super(mensaje);
    }
}
