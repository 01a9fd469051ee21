package ec.gob.sri.anexo.anfitrion;

import ec.gob.sri.anexo.ats.persistencia.api.entidades.AyudanteEntidades;
import ec.gob.sri.anexo.prepersistencia.service.IPrePersistenciaService;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * Sustituto de la prepersistencia de la plataforma de anexos (no incluida), para el ejemplo de anfitrión: guarda un
 * anexo ATS recibido en RIG_PREPERSISTENCIA_DETALLE bajo una cabecera de prepersistencia nueva, un atributo de un
 * registro por fila, con los hashes de registro que calcula la carga (AyudanteEntidades con la tabla de claves).
 */
public final class PrepersistenciaAnexo {

    private static final String SQL_INSERTAR = "INSERT INTO RIG_PREPERSISTENCIA_DETALLE (CODIGO_CABECERA, RUTA_DETALLE, "
        + "HASH_REGISTRO_DETALLE, HASH_DETALLE_SUBNIVEL, HASH_PADRE_DETALLE_SUBNIVEL, ATRIBUTO_NOMBRE, ATRIBUTO_VALOR) "
        + "VALUES (?, ?, ?, ?, ?, ?, ?)";

    /**
     * Un registro del anexo (de primer nivel o anidado) con sus atributos: {ruta del grupo, etiqueta, valor}.
     */
    private static final class Registro {
        private final Registro padre;
        private final Map<String, String> claves;
        private final String ruta;
        private final Map<String, String> datos = new HashMap<>();
        private final List<String[]> atributos = new ArrayList<>();
        private final List<Registro> hijos = new ArrayList<>();
        private String hash;

        private Registro(Registro padre, Map<String, String> claves, String ruta) {
            this.padre = padre;
            this.claves = claves;
            this.ruta = ruta;
            if (padre != null) {
                padre.hijos.add(this);
            }
        }
    }

    private PrepersistenciaAnexo() {
    }

    /**
     * Prepersiste un anexo ATS recibido.
     * 
     * @param xml el XML del anexo.
     * @return el código de la cabecera de prepersistencia.
     */
    public static long prepersistir(InputStream xml) throws Exception {
        IPrePersistenciaService servicio = Anfitrion.buscar("PrePersistenciaServiceLocal");
        Map<String, Map<String, String>> clavesAnexo = servicio.obtenerTablaClavesAnexo("IVA");
        try (Connection conexion = Anfitrion.conexion(); Statement consulta = conexion.createStatement();
             PreparedStatement insercion = conexion.prepareStatement(SQL_INSERTAR)) {
            long codigoCabecera;
            try (ResultSet secuencia = consulta.executeQuery("SELECT RIG_SEQ_PREPERSISTENCIA_CABECERA.NEXTVAL FROM DUAL")) {
                secuencia.next();
                codigoCabecera = secuencia.getLong(1);
            }
            XMLInputFactory fabrica = XMLInputFactory.newInstance();
            fabrica.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader lector = fabrica.createXMLStreamReader(xml);
            List<String> ruta = new ArrayList<>();
            List<Boolean> conHijos = new ArrayList<>();
            StringBuilder texto = new StringBuilder();
            Registro registro = null;
            while (lector.hasNext()) {
                int evento = lector.next();
                if (evento == XMLStreamConstants.START_ELEMENT) {
                    if (!conHijos.isEmpty()) {
                        conHijos.set(conHijos.size() - 1, true);
                    }
                    ruta.add(lector.getLocalName());
                    conHijos.add(false);
                    texto.setLength(0);
                    // registro de primer nivel: por su etiqueta (iva/seccion/detalle); anidado: por su ruta en la seccion
                    String clave = (registro == null && ruta.size() == 3) ? lector.getLocalName()
                        : String.join("/", ruta.subList(1, ruta.size()));
                    if ((registro != null || ruta.size() == 3) && clavesAnexo.containsKey(clave)) {
                        registro = new Registro(registro, clavesAnexo.get(clave), String.join("/", ruta));
                    }
                } else if (evento == XMLStreamConstants.CHARACTERS) {
                    texto.append(lector.getText());
                } else if (evento == XMLStreamConstants.END_ELEMENT) {
                    String rutaElemento = String.join("/", ruta);
                    if (!conHijos.remove(conHijos.size() - 1) && registro != null) {
                        String rutaGrupo = rutaElemento.substring(0, rutaElemento.lastIndexOf('/'));
                        String valor = texto.toString().trim();
                        registro.atributos.add(new String[] {rutaGrupo, lector.getLocalName(), valor});
                        if (rutaGrupo.equals(registro.ruta)) {
                            registro.datos.put(lector.getLocalName(), valor);
                        }
                    }
                    if (registro != null && rutaElemento.equals(registro.ruta)) {
                        if (registro.padre == null) {
                            guardar(insercion, codigoCabecera, registro);
                        }
                        registro = registro.padre;
                    }
                    ruta.remove(ruta.size() - 1);
                }
            }
            lector.close();
            insercion.executeBatch();
            return codigoCabecera;
        }
    }

    /**
     * Calcula los hashes de un registro de primer nivel y de sus anidados, como la carga, y agrega sus filas.
     */
    private static void guardar(PreparedStatement insercion, long codigoCabecera, Registro registro) throws Exception {
        AyudanteEntidades ayudante = AyudanteEntidades.getInstance();
        Registro primerNivel = registro;
        while (primerNivel.padre != null) {
            primerNivel = primerNivel.padre;
        }
        if (registro.padre == null) {
            registro.hash = ayudante.generarHashRegistroAnexo(registro.claves, registro.datos);
        } else if (registro.padre.padre == null) {
            registro.hash = ayudante.generarHashRegistroAnexo(registro.claves, registro.datos, registro.padre.hash);
        } else {
            registro.hash = ayudante.generarHashRegistroAnexo(registro.claves, registro.datos, registro.padre.claves,
                registro.padre.datos, registro.padre.padre.hash);
        }
        for (String[] atributo : registro.atributos) {
            // las formas de pago son un conjunto de valores de una misma etiqueta: cada una se guarda con su
            // etiqueta seguida del valor, para compararlas como conjunto
            boolean conjunto = atributo[0].endsWith("/formasDePago");
            insercion.setLong(1, codigoCabecera);
            insercion.setString(2, atributo[0]);
            insercion.setString(3, primerNivel.hash);
            insercion.setString(4, registro.padre == null ? null : registro.hash);
            insercion.setString(5, registro.padre == null || registro.padre.padre == null ? null : registro.padre.hash);
            insercion.setString(6, conjunto ? atributo[1] + atributo[2] : atributo[1]);
            insercion.setString(7, atributo[2]);
            insercion.addBatch();
        }
        for (Registro hijo : registro.hijos) {
            guardar(insercion, codigoCabecera, hijo);
        }
    }
}
