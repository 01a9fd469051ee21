package ec.gob.sri.anexo.catalogo.modelo;

/**
 * Sustituto del modelo de catálogos de la plataforma de anexos (no incluido): una provincia, cantón o parroquia
 * (ADM_UBICACIONES_GEOGRAFICAS).
 */
public class AdmUbicacionesGeograficas {

    private final String codigo;
    private final String descripcion;

    /**
     * @param codigo código de la ubicación.
     * @param descripcion nombre de la ubicación.
     */
    public AdmUbicacionesGeograficas(String codigo, String descripcion) {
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
