/*
 * Groups the string codes "1" to "19" into seven classes, keyed "1" to "7", and looks up the class
 * that a given code belongs to. The map is static and is filled once, when the class loads.
 */
package ec.gob.sri.anexo.ats.persistencia.talon.util;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClasesFideicomiso {
    /**
     * Maps each class key to its codes. The code lists do not overlap, so every code from "1" to
     * "19" belongs to exactly one class, and the map's sorted key order never changes a lookup
     * result.
     */
    public static Map<String, CopyOnWriteArrayList<String>> listaClases = new ConcurrentSkipListMap<>();

    static {
        //clase 1
        CopyOnWriteArrayList<String> clase1 = new CopyOnWriteArrayList<>();
        clase1.add("1");
        clase1.add("7");
        clase1.add("17");

        //clase 2
        CopyOnWriteArrayList<String> clase2 = new CopyOnWriteArrayList<>();
        clase2.add("2");
        clase2.add("8");
        clase2.add("16");

        //clase 3
        CopyOnWriteArrayList<String> clase3 = new CopyOnWriteArrayList<>();
        clase3.add("3");
        clase3.add("9");
        clase3.add("15");

        //clase 4
        CopyOnWriteArrayList<String> clase4 = new CopyOnWriteArrayList<>();
        clase4.add("4");
        clase4.add("6");
        clase4.add("10");

        //clase5
        CopyOnWriteArrayList<String> clase5 = new CopyOnWriteArrayList<>();
        clase5.add("5");
        clase5.add("11");
        clase5.add("18");

        //clase 6
        CopyOnWriteArrayList<String> clase6 = new CopyOnWriteArrayList<>();
        clase6.add("12");
        clase6.add("13");
        clase6.add("14");

        //clase 7
        CopyOnWriteArrayList<String> clase7 = new CopyOnWriteArrayList<>();
        // The last class holds a single code, unlike the three codes of each other class.
        clase7.add("19");

        listaClases.put("1", clase1);
        listaClases.put("2", clase2);
        listaClases.put("3", clase3);
        listaClases.put("4", clase4);
        listaClases.put("5", clase5);
        listaClases.put("6", clase6);
        listaClases.put("7", clase7);
    }

    /**
     * Scans every class list for an exact string match and returns that class's key; for example,
     * "16" gives "2". Codes outside the lists, padded forms such as "07", and null all return
     * null.
     */
    public static String encontrarClase(String codigoFideicomiso) {
        for (Map.Entry<String, CopyOnWriteArrayList<String>> listaElementos : listaClases.entrySet()) {
            for (String codigoElemento : listaElementos.getValue()) {
                if (codigoElemento.equals(codigoFideicomiso)) {
                    return listaElementos.getKey();
                }
            }
        }
        return null;
    }
}
