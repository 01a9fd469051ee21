package ec.gob.sri.anexo.catalogo.modelo;

/**
 * Sustituto del modelo de catálogos de la plataforma de anexos (no incluido): un régimen aduanero (CAE_VIW_REGIMENES),
 * con su código ECUAPASS, su código SICE anterior y la marca S/N de si es de la numeración ECUAPASS.
 */
public class ItemRegimenAduaneroValidacion {

    private final String codigoRegimen;
    private final String codigoRegimenSice;
    private final String codigoRegimenEcuapass;

    /**
     * @param codigoRegimen código del régimen.
     * @param codigoRegimenSice código del régimen en el SICE.
     * @param codigoRegimenEcuapass "S" si el régimen es de la numeración ECUAPASS, "N" si no.
     */
    public ItemRegimenAduaneroValidacion(String codigoRegimen, String codigoRegimenSice, String codigoRegimenEcuapass) {
        this.codigoRegimen = codigoRegimen;
        this.codigoRegimenSice = codigoRegimenSice;
        this.codigoRegimenEcuapass = codigoRegimenEcuapass;
    }

    public String getCodigoRegimen() {
        return codigoRegimen;
    }

    public String getCodigoRegimenSice() {
        return codigoRegimenSice;
    }

    public String getCodigoRegimenEcuapass() {
        return codigoRegimenEcuapass;
    }
}
