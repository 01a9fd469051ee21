package ec.gob.sri.anexo.ats.persistencia.api.analisis;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import ec.gob.sri.anexo.ats.persistencia.api.excepciones.AnalisisCabeceraRuntimeException;
import ec.gob.sri.anexo.ats.persistencia.api.excepciones.AnalisisDetallesRuntimeException;
import ec.gob.sri.anexo.ats.persistencia.api.excepciones.VerificacionContenidoRuntimeException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

/**
 * Analizador (StAX) del anexo transaccional simplificado en formato XML, usado en la carga del anexo. Entrega la
 * cabecera y, por lotes, los detalles de cada sección como objetos {@link UnidadInformacion}: los valores de cada
 * detalle van por etiqueta; los grupos repetidos (<code>formasDePago</code>, <code>air</code>,
 * <code>reembolsos</code>, <code>fValor</code>, <code>retenciones</code>, <code>airRend</code>) van como listas con
 * el nombre del grupo; los datos de <code>pagoExterior</code> se aplanan en el detalle y los de
 * <code>ahorroPN</code> y <code>ctaExenta</code> se aplanan con el nombre del grupo como prefijo.
 */
public class AnalizadorATS {

    private static final Logger logger = Logger.getLogger(AnalizadorATS.class);

    /**
     * Grupos cuyos elementos forman una lista de unidades.
     */
    private static final Set<String> GRUPOS_LISTA = new HashSet<String>(Arrays.asList("formasDePago", "air",
        "reembolsos", "fValor", "retenciones", "airRend"));

    /**
     * Grupos cuyos datos se aplanan en la unidad que los contiene, sin prefijo.
     */
    private static final Set<String> GRUPOS_APLANADOS = new HashSet<String>(Arrays.asList("pagoExterior"));

    /**
     * Grupos cuyos datos se aplanan en la unidad que los contiene, con el nombre del grupo como prefijo.
     */
    private static final Set<String> GRUPOS_APLANADOS_PREFIJO = new HashSet<String>(Arrays.asList("ahorroPN",
        "ctaExenta"));

    /**
     * The reader only moves forward and holds state, and the object has no synchronisation. One
     * instance serves one file. Call order is analizarCabecera, then verificarContenido, then
     * batches of the section it flagged, then verificarContenido again.
     */
    private XMLStreamReader parser;
    /**
     * tieneMasDetalles starts true so the first batch of a section can read before any end tag is
     * seen.
     */
    private boolean cabeceraAnalizada = false;
    private boolean tieneMasDetalles = true;
    private boolean tieneCompras;
    private boolean tieneVentas;
    private boolean tieneVentasEstablecimiento;
    private boolean tieneExportaciones;
    private boolean tieneRecap;
    private boolean tieneFideicomisos;
    private boolean tieneAnulados;
    private boolean tieneRendimientos;

    /**
     * Constructor que inicializa el analizador sobre el XML del anexo.
     * 
     * @param streamXML el contenido del archivo XML del anexo.
     * 
     * @throws IllegalStateException En caso de que no se pueda leer el contenido suministrado.
     */
    public AnalizadorATS(InputStream streamXML) throws IllegalStateException {
        try {
            XMLInputFactory fabrica = XMLInputFactory.newInstance();
            // With DTD support and external entities turned off, the reader neither loads a DTD
            // nor expands entities that point outside the file.
            fabrica.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            fabrica.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            this.parser = fabrica.createXMLStreamReader(streamXML);
        } catch (Exception e) {
            // Any failure, including a factory that rejects one of the properties above, becomes
            // an IllegalStateException carrying the cause.
            throw new IllegalStateException("Imposible inicializar el analizador de ATS usando un InputStream.", e);
        }
    }

    /**
     * Avanza hasta la siguiente sección del anexo e indica cuál es mediante los indicadores correspondientes.
     * 
     * @throws VerificacionContenidoRuntimeException En caso de que surja algún error al verificar el contenido.
     */
    public void verificarContenido() throws VerificacionContenidoRuntimeException {
        // Sections come after the header fields, so the header must be read first or those fields
        // would be taken for section content.
        if (!cabeceraAnalizada) {
            throw new VerificacionContenidoRuntimeException("Para analizar las secciones, la cabecera debe haber sido analizada.");
        }
        try {
            // If the stream ends without another section, the method returns with every section
            // flag false, which tells the caller nothing is left.
            while (parser.hasNext()) {
                int eventCode = parser.next();
                if (eventCode == START_ELEMENT) {
                    String etiqueta = parser.getLocalName();
                    // Any start tag sets this, even one that is not a section; the section flags
                    // stay true until terminarSeccion clears them.
                    tieneMasDetalles = true;
                    // Returning right after a section's start tag leaves the reader where
                    // analizarDetalles expects the first detail. Only one section flag is set per
                    // call.
                    if ("compras".equals(etiqueta)) {
                        tieneCompras = true;
                        return;
                    } else if ("ventas".equals(etiqueta)) {
                        tieneVentas = true;
                        return;
                    } else if ("ventasEstablecimiento".equals(etiqueta)) {
                        tieneVentasEstablecimiento = true;
                        return;
                    } else if ("exportaciones".equals(etiqueta)) {
                        tieneExportaciones = true;
                        return;
                    } else if ("recap".equals(etiqueta)) {
                        tieneRecap = true;
                        return;
                    } else if ("fideicomisos".equals(etiqueta)) {
                        tieneFideicomisos = true;
                        return;
                    } else if ("anulados".equals(etiqueta)) {
                        tieneAnulados = true;
                        return;
                    } else if ("rendFinancieros".equals(etiqueta)) {
                        tieneRendimientos = true;
                        return;
                    }
                } else if (eventCode == END_ELEMENT && "iva".equals(parser.getLocalName())) {
                    // Se terminó el anexo, por lo tanto ya no tiene más detalles.
                    terminarSeccion();
                }
            }
        } catch (XMLStreamException e) {
            throw new VerificacionContenidoRuntimeException("Error inesperado al tratar de verificar el contenido del anexo.", e);
        }
    }

    /**
     * Analiza la cabecera del anexo, hasta el elemento <code>codigoOperativo</code>.
     * 
     * @return Un objeto {@link UnidadInformacion} con los datos de la cabecera.
     * 
     * @throws AnalisisCabeceraRuntimeException En caso de un error inesperado al analizar la cabecera.
     */
    public UnidadInformacion analizarCabecera() throws AnalisisCabeceraRuntimeException {
        // A second call logs and returns null instead of throwing, because the stream has already
        // moved past the header.
        if (this.cabeceraAnalizada) {
            logger.error("La cabecera del anexo ya ha sido analizada.");
            return null;
        }
        try {
            // Tags before the iva start tag are skipped. From there on, each start tag is a header
            // value, up to codigoOperativo.
            boolean enCabecera = false;
            UnidadInformacion cabecera = new UnidadInformacion();
            // Reading stops right after codigoOperativo, leaving the rest for verificarContenido.
            // With no codigoOperativo, the loop runs to the end of the stream and the header is
            // never marked as read.
            while (!this.cabeceraAnalizada && parser.hasNext()) {
                int eventCode = parser.next();
                if (eventCode == START_ELEMENT) {
                    String etiqueta = parser.getLocalName();
                    if (enCabecera) {
                        // getElementText reads to the matching end tag and fails on nested
                        // elements. Every header field must hold plain text; a failure becomes
                        // AnalisisCabeceraRuntimeException.
                        cabecera.getDatosIndividuales().put(etiqueta, procesarValor(parser.getElementText()));
                        if ("codigoOperativo".equals(etiqueta)) {
                            this.cabeceraAnalizada = true;
                        }
                    } else if ("iva".equals(etiqueta)) {
                        enCabecera = true;
                    }
                }
            }
            // Without an iva element the returned header is empty but not null.
            return cabecera;
        } catch (Exception e) {
            throw new AnalisisCabeceraRuntimeException("Error inesperado al analizar la cabecera de ATS.", e);
        }
    }

    /**
     * @param cantidad número máximo de detalles a devolver.
     * @return el siguiente lote de detalles de compras (<code>detalleCompras</code>).
     */
    public List<UnidadInformacion> analizarCompras(int cantidad) throws AnalisisDetallesRuntimeException {
        return analizarDetalles("compras", "detalleCompras", cantidad);
    }

    /**
     * @param cantidad número máximo de detalles a devolver.
     * @return el siguiente lote de detalles de ventas (<code>detalleVentas</code>).
     */
    public List<UnidadInformacion> analizarVentas(int cantidad) throws AnalisisDetallesRuntimeException {
        return analizarDetalles("ventas", "detalleVentas", cantidad);
    }

    /**
     * @param cantidad número máximo de detalles a devolver.
     * @return el siguiente lote de ventas por establecimiento (<code>ventaEst</code>).
     */
    public List<UnidadInformacion> analizarVentasEstablecimiento(int cantidad) throws AnalisisDetallesRuntimeException {
        return analizarDetalles("ventasEstablecimiento", "ventaEst", cantidad);
    }

    /**
     * @param cantidad número máximo de detalles a devolver.
     * @return el siguiente lote de detalles de exportaciones (<code>detalleExportaciones</code>).
     */
    public List<UnidadInformacion> analizarExportaciones(int cantidad) throws AnalisisDetallesRuntimeException {
        return analizarDetalles("exportaciones", "detalleExportaciones", cantidad);
    }

    /**
     * @param cantidad número máximo de detalles a devolver.
     * @return el siguiente lote de detalles de recaps (<code>detalleRecap</code>).
     */
    public List<UnidadInformacion> analizarRecaps(int cantidad) throws AnalisisDetallesRuntimeException {
        return analizarDetalles("recap", "detalleRecap", cantidad);
    }

    /**
     * @param cantidad número máximo de detalles a devolver.
     * @return el siguiente lote de detalles de fideicomisos (<code>detalleFideicomisos</code>).
     */
    public List<UnidadInformacion> analizarFideicomisos(int cantidad) throws AnalisisDetallesRuntimeException {
        return analizarDetalles("fideicomisos", "detalleFideicomisos", cantidad);
    }

    /**
     * @param cantidad número máximo de detalles a devolver.
     * @return el siguiente lote de detalles de comprobantes anulados (<code>detalleAnulados</code>).
     */
    public List<UnidadInformacion> analizarAnulados(int cantidad) throws AnalisisDetallesRuntimeException {
        return analizarDetalles("anulados", "detalleAnulados", cantidad);
    }

    /**
     * @param cantidad número máximo de detalles a devolver.
     * @return el siguiente lote de detalles de rendimientos financieros (<code>detalleRendFinancieros</code>).
     */
    public List<UnidadInformacion> analizarRendimientos(int cantidad) throws AnalisisDetallesRuntimeException {
        return analizarDetalles("rendFinancieros", "detalleRendFinancieros", cantidad);
    }

    /**
     * Lee los detalles de la sección actual hasta completar el lote o llegar al fin de la sección; al llegar al fin,
     * la sección deja de tener más detalles.
     * 
     * @param etiquetaSeccion el elemento de la sección.
     * @param etiquetaDetalle el elemento de cada detalle.
     * @param cantidad número máximo de detalles a devolver.
     * @return los detalles leídos.
     * 
     * @throws AnalisisDetallesRuntimeException En caso de un error inesperado al leer el anexo.
     */
    private List<UnidadInformacion> analizarDetalles(String etiquetaSeccion, String etiquetaDetalle, int cantidad)
        throws AnalisisDetallesRuntimeException {
        // A batch ends when it holds cantidad details, when the section's end tag is reached, or
        // when the stream ends. A cantidad of zero or less returns an empty list without moving
        // the reader.
        List<UnidadInformacion> detalles = new ArrayList<UnidadInformacion>();
        try {
            while (tieneMasDetalles && detalles.size() < cantidad && parser.hasNext()) {
                int eventCode = parser.next();
                // Details and the section end are matched by local name only, so call only the
                // method for the section flagged by verificarContenido. Other tags between details
                // are skipped.
                if (eventCode == START_ELEMENT && etiquetaDetalle.equals(parser.getLocalName())) {
                    UnidadInformacion detalle = new UnidadInformacion();
                    leerUnidad(detalle, etiquetaDetalle, "");
                    detalles.add(detalle);
                } else if (eventCode == END_ELEMENT && etiquetaSeccion.equals(parser.getLocalName())) {
                    terminarSeccion();
                }
            }
            return detalles;
        } catch (XMLStreamException e) {
            throw new AnalisisDetallesRuntimeException("Error inesperado al analizar la seccion " + etiquetaSeccion
                + " de ATS.", e);
        }
    }

    /**
     * Indica que ya no hay una sección en curso ni más detalles que leer en ella.
     */
    private void terminarSeccion() {
        // This clears tieneMasDetalles and every section flag together. After a section or the iva
        // root closes, no section is current until verificarContenido finds the next one.
        tieneMasDetalles = false;
        tieneCompras = false;
        tieneVentas = false;
        tieneVentasEstablecimiento = false;
        tieneExportaciones = false;
        tieneRecap = false;
        tieneFideicomisos = false;
        tieneAnulados = false;
        tieneRendimientos = false;
    }

    /**
     * Lee el contenido de un elemento hasta su fin: los valores van a la unidad (con el prefijo dado), los grupos
     * repetidos a sus listas y los grupos aplanados a la misma unidad.
     * 
     * @param unidad la unidad que recibe los datos.
     * @param etiquetaFin el elemento que se está leyendo.
     * @param prefijo prefijo de las etiquetas de los valores.
     */
    private void leerUnidad(UnidadInformacion unidad, String etiquetaFin, String prefijo) throws XMLStreamException {
        // Each call returns at the end tag of the element it was given. Group names are recognised
        // at any depth.
        while (parser.hasNext()) {
            int eventCode = parser.next();
            if (eventCode == END_ELEMENT && etiquetaFin.equals(parser.getLocalName())) {
                return;
            }
            if (eventCode == START_ELEMENT) {
                String etiqueta = parser.getLocalName();
                if (GRUPOS_LISTA.contains(etiqueta)) {
                    // A second group with the same name replaces the earlier list, since
                    // crearListaDatos registers a new list under the same key.
                    leerLista(unidad.crearListaDatos(etiqueta), etiqueta);
                } else if (GRUPOS_APLANADOS.contains(etiqueta)) {
                    // pagoExterior values keep the current prefix, so a tag with the same name as
                    // a detail value overwrites it.
                    leerUnidad(unidad, etiqueta, prefijo);
                } else if (GRUPOS_APLANADOS_PREFIJO.contains(etiqueta)) {
                    // For example, a child valor inside ctaExenta is stored under ctaExentavalor.
                    // There is no separator, and nested prefixed groups add their names in turn.
                    leerUnidad(unidad, etiqueta, prefijo + etiqueta);
                } else {
                    // Repeated value tags overwrite one another, so only the last is kept. Value
                    // tags must hold text only, since getElementText fails on child elements.
                    unidad.getDatosIndividuales().put(prefijo + etiqueta, procesarValor(parser.getElementText()));
                }
            }
        }
    }

    /**
     * Lee un grupo repetido: una unidad por cada elemento del grupo. Los elementos de <code>formasDePago</code> son
     * valores simples (<code>formaPago</code>); los de los demás grupos tienen sus propios valores.
     * 
     * @param lista la lista que recibe las unidades.
     * @param etiquetaGrupo el elemento del grupo.
     */
    private void leerLista(List<UnidadInformacion> lista, String etiquetaGrupo) throws XMLStreamException {
        while (parser.hasNext()) {
            int eventCode = parser.next();
            if (eventCode == END_ELEMENT && etiquetaGrupo.equals(parser.getLocalName())) {
                return;
            }
            if (eventCode == START_ELEMENT) {
                String etiqueta = parser.getLocalName();
                UnidadInformacion elemento = new UnidadInformacion();
                if ("formasDePago".equals(etiquetaGrupo)) {
                    // Each child of formasDePago becomes its own unit holding one text value under
                    // the child's tag, for example formaPago.
                    elemento.getDatosIndividuales().put(etiqueta, procesarValor(parser.getElementText()));
                } else {
                    // In the other groups, each child element becomes a unit read up to that
                    // child's own end tag.
                    leerUnidad(elemento, etiqueta, "");
                }
                lista.add(elemento);
            }
        }
    }

    /**
     * Cierra el analizador una vez terminada la carga.
     * 
     * @throws Exception En caso de que ocurra un error al tratar de cerrar el analizador.
     */
    public void terminarAnalisis() throws Exception {
        // This closes only the reader. XMLStreamReader.close does not close the underlying
        // InputStream, so the caller must close it.
        try {
            if (this.parser != null) {
                this.parser.close();
            }
        } catch (Exception ex) {
            throw new Exception("Error inesperado al cerrar el analizador.", ex);
        }
    }

    public boolean isTieneMasDetalles() {
        return tieneMasDetalles;
    }

    public boolean isTieneCompras() {
        return tieneCompras;
    }

    public boolean isTieneVentas() {
        return tieneVentas;
    }

    public boolean isTieneVentasEstablecimiento() {
        return tieneVentasEstablecimiento;
    }

    public boolean isTieneExportaciones() {
        return tieneExportaciones;
    }

    public boolean isTieneRecap() {
        return tieneRecap;
    }

    public boolean isTieneFideicomisos() {
        return tieneFideicomisos;
    }

    public boolean isTieneAnulados() {
        return tieneAnulados;
    }

    public boolean isTieneRendimientos() {
        return tieneRendimientos;
    }

    /**
     * Quita los espacios al inicio y al final de un valor.
     * 
     * @param valor La cadena original.
     * @return La cadena procesada o <code>null</code> en caso de que el valor sea nulo.
     */
    private String procesarValor(String valor) {
        // Empty or blank text stays an empty string; only a null value gives null.
        return (valor == null) ? null : valor.trim();
    }
}
