package ec.gob.sri.anexo.catalogo.modelo;

/**
 * Sustituto del modelo de catálogos de la plataforma de anexos (no incluido): un país (ADM_PAISES).
 */
public class AdmPais {

    private final String codigo;
    private final String descripcion;

    /**
     * @param codigo código del país.
     * @param descripcion nombre del país.
     */
    public AdmPais(String codigo, String descripcion) {
        this.codigo = codigo;
        this.descripcion = descripcion;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
