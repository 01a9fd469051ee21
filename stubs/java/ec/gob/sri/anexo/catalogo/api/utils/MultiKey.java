package ec.gob.sri.anexo.catalogo.api.utils;

import java.util.Arrays;

/**
 * Sustituto del API de catálogos de la plataforma de anexos (no incluido): clave compuesta de búsqueda en los
 * catálogos, igual a otra si lo son sus elementos uno a uno.
 */
public class MultiKey {

    private final Object[] claves;

    /**
     * @param claves elementos de la clave, en orden.
     */
    public MultiKey(Object[] claves) {
        this.claves = claves.clone();
    }

    @Override
    public boolean equals(Object otro) {
        return otro instanceof MultiKey && Arrays.equals(claves, ((MultiKey) otro).claves);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(claves);
    }
}
