package ec.gob.sri.anexo.catalogo.api.enums;

/**
 * Sustituto del API de catálogos de la plataforma de anexos (no incluido): fuente de la que se cargan los catálogos.
 */
public enum FuenteEnum {

    /** La base de datos del servidor (java:/RigDS). */
    SERVIDOR("SERVIDOR");

    private final String descripcion;

    FuenteEnum(String descripcion) {
        this.descripcion = descripcion;
    }

    /**
     * @return la descripción de la fuente, que {@link #valueOf(String)} acepta de vuelta.
     */
    public String getDescripcion() {
        return descripcion;
    }
}
