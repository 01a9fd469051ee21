package ec.gob.sri.anexo.ats.persistencia.util;

/**
 * Par de versiones de una misma entidad: la anterior (la almacenada) y la actual (la que la sustituye).
 * 
 * @param <T> tipo de la entidad.
 */
public class Par<T> {

    private final T anterior;

    private final T actual;

    /**
     * @param anterior versión almacenada.
     * @param actual versión que la sustituye (la misma instancia si no cambió).
     */
    public Par(T anterior, T actual) {
        // The pair keeps the references it is given. Changing either entity later changes what the
        // getters return.
        this.anterior = anterior;
        this.actual = actual;
    }

    public T getAnterior() {
        return anterior;
    }

    public T getActual() {
        return actual;
    }

}
