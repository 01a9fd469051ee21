package ec.gob.sri.anexo.catalogo.modelo;

/**
 * Sustituto del modelo de catálogos de la plataforma de anexos (no incluido): un secuencial de transacción
 * (IVA_SECUENCIALES_TRANSACCIONES), con el tipo de identificación que le corresponde.
 */
public class SecuencialesTransacciones {

    private final String codigoIdentificacion;

    /**
     * @param codigoIdentificacion código del tipo de identificación (ADM_TIPOS_IDENTIFICACION).
     */
    public SecuencialesTransacciones(String codigoIdentificacion) {
        this.codigoIdentificacion = codigoIdentificacion;
    }

    public String getCodigoIdentificacion() {
        return codigoIdentificacion;
    }
}
