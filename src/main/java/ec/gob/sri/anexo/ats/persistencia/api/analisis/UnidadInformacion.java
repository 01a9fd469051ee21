package ec.gob.sri.anexo.ats.persistencia.api.analisis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unidad de información de un anexo: la cabecera, un detalle o un grupo anidado de un detalle. Guarda los valores
 * individuales (etiqueta, valor) y las listas de unidades hijas, identificadas por su etiqueta o por su ruta.
 * 
 */
public class UnidadInformacion {

    /**
     * Valores individuales de la unidad.
     */
    private final Map<String, String> datosIndividuales;

    /**
     * Listas de unidades hijas por etiqueta o ruta.
     */
    private final Map<String, List<UnidadInformacion>> listasDatos;

    /**
     * Hash del registro o identificador del grupo.
     */
    private String identificador;

    /**
     * Hash del registro padre.
     */
    private String identificadorPadre;

    /**
     * Ruta de la unidad en el anexo.
     */
    private String ruta;

    /**
     * Instancia una unidad de información.
     */
    public UnidadInformacion() {
        // The default uses HashMaps, so values and lists are not iterated in file order; pass true
        // where order matters.
        this(false);
    }

    /**
     * Instancia una unidad de información.
     * 
     * @param ordenada <code>true</code> para conservar el orden en que se agregan los datos y las listas.
     */
    public UnidadInformacion(boolean ordenada) {
        this.datosIndividuales = ordenada ? new LinkedHashMap<String, String>() : new HashMap<String, String>();
        this.listasDatos = ordenada ? new LinkedHashMap<String, List<UnidadInformacion>>()
            : new HashMap<String, List<UnidadInformacion>>();
    }

    /**
     * Returns the live map, so writes through it change this unit.
     */
    public Map<String, String> getDatosIndividuales() {
        return datosIndividuales;
    }

    public String getValorIndividual(String etiqueta) {
        return datosIndividuales.get(etiqueta);
    }

    public void putValorIndividual(String etiqueta, String valor) {
        datosIndividuales.put(etiqueta, valor);
    }

    public boolean hayValorIndividual(String etiqueta) {
        return datosIndividuales.containsKey(etiqueta);
    }

    public boolean tieneDatosIndividuales() {
        return !datosIndividuales.isEmpty();
    }

    /**
     * @param clave etiqueta o ruta exacta de la lista.
     * @return la lista de unidades hijas o <code>null</code> si no existe.
     */
    public List<UnidadInformacion> getListaDatos(String clave) {
        return listasDatos.get(clave);
    }

    /**
     * @param clave etiqueta o final de la ruta de la lista.
     * @param porFinalRuta <code>true</code> para buscar la primera lista cuya ruta termina en la clave.
     * @return la lista de unidades hijas o <code>null</code> si no existe.
     */
    public List<UnidadInformacion> getListaDatos(String clave, boolean porFinalRuta) {
        // An exact key wins. Otherwise the first key ending in "/" plus clave is returned; with
        // unordered maps, which match comes first is not fixed. For example, clave air matches
        // a/air but not a/fair.
        if (!porFinalRuta || listasDatos.containsKey(clave)) {
            return listasDatos.get(clave);
        }
        for (Map.Entry<String, List<UnidadInformacion>> lista : listasDatos.entrySet()) {
            if (lista.getKey().endsWith("/" + clave)) {
                return lista.getValue();
            }
        }
        return null;
    }

    /**
     * Crea y registra una lista vacía de unidades hijas.
     * 
     * @param clave etiqueta o ruta de la lista.
     * @return la lista creada.
     */
    public List<UnidadInformacion> crearListaDatos(String clave) {
        // Any list already under the key is replaced and dropped from this unit.
        List<UnidadInformacion> lista = new ArrayList<UnidadInformacion>();
        listasDatos.put(clave, lista);
        return lista;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getIdentificadorPadre() {
        return identificadorPadre;
    }

    public void setIdentificadorPadre(String identificadorPadre) {
        this.identificadorPadre = identificadorPadre;
    }

    public String getRuta() {
        return ruta;
    }

    public void setRuta(String ruta) {
        this.ruta = ruta;
    }
}
