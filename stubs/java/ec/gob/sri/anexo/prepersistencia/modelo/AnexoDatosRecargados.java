package ec.gob.sri.anexo.prepersistencia.modelo;

/**
 * Sustituto del modelo de la plataforma de anexos (módulo de prepersistencia, no incluido): un atributo de un
 * registro del anexo sustitutivo que difiere del anexo anterior, como lo lee la recarga.
 */
public class AnexoDatosRecargados {

    private final String atributoModificado;
    private final String hashRegistroDetalle;
    private final String hashDetalleSubnivel;
    private final String hashPadreDetalleSubnivel;
    private final String rutaDetalle;
    private final String atributoNombre;
    private final String atributoValorModificado;

    /**
     * @param atributoModificado marca de registro nuevo: no vacía si el registro no existía en el anexo anterior.
     * @param hashRegistroDetalle hash del registro de primer nivel.
     * @param hashDetalleSubnivel hash del registro anidado o <code>null</code> en el primer nivel.
     * @param hashPadreDetalleSubnivel hash del registro anidado padre o <code>null</code> si el padre es de primer nivel.
     * @param rutaDetalle ruta del grupo en el anexo.
     * @param atributoNombre etiqueta del atributo.
     * @param atributoValorModificado valor del atributo.
     */
    public AnexoDatosRecargados(String atributoModificado, String hashRegistroDetalle, String hashDetalleSubnivel,
                                String hashPadreDetalleSubnivel, String rutaDetalle, String atributoNombre,
                                String atributoValorModificado) {
        this.atributoModificado = atributoModificado;
        this.hashRegistroDetalle = hashRegistroDetalle;
        this.hashDetalleSubnivel = hashDetalleSubnivel;
        this.hashPadreDetalleSubnivel = hashPadreDetalleSubnivel;
        this.rutaDetalle = rutaDetalle;
        this.atributoNombre = atributoNombre;
        this.atributoValorModificado = atributoValorModificado;
    }

    public String getAtributoModificado() {
        return atributoModificado;
    }

    public String getHashRegistroDetalle() {
        return hashRegistroDetalle;
    }

    public String getHashDetalleSubnivel() {
        return hashDetalleSubnivel;
    }

    public String getHashPadreDetalleSubnivel() {
        return hashPadreDetalleSubnivel;
    }

    public String getRutaDetalle() {
        return rutaDetalle;
    }

    public String getAtributoNombre() {
        return atributoNombre;
    }

    public String getAtributoValorModificado() {
        return atributoValorModificado;
    }
}
