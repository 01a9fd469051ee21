package ec.gob.sri.anexo.catalogo.modelo;

/**
 * Sustituto del modelo de catálogos de la plataforma de anexos (no incluido): un tipo de comprobante activo
 * (ADM_TIPOS_DOCUMENTOS). Quien lo pide solo mira si existe.
 */
public class ItemComprobantesValidacion {

    private final int codigo;
    private final String descripcion;

    /**
     * @param codigo código del tipo de comprobante.
     * @param descripcion descripción del tipo de comprobante.
     */
    public ItemComprobantesValidacion(int codigo, String descripcion) {
        this.codigo = codigo;
        this.descripcion = descripcion;
    }
}
