package ec.gob.sri.anexo.ats.persistencia.talon;

import static javax.xml.stream.XMLStreamConstants.END_ELEMENT;
import static javax.xml.stream.XMLStreamConstants.START_ELEMENT;

import ec.gob.sri.anexo.ats.persistencia.api.analisis.UnidadInformacion;
import ec.gob.sri.anexo.ats.persistencia.api.excepciones.AnalisisCabeceraRuntimeException;
import ec.gob.sri.anexo.ats.persistencia.api.excepciones.AnalisisDetallesRuntimeException;
import ec.gob.sri.anexo.ats.persistencia.api.excepciones.VerificacionContenidoRuntimeException;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.FilaTalonResumenComprasVentas;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.FilaTalonResumenExportaciones;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.FilaTalonResumenFideicomiso;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.FilaTalonResumenRecaps;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.FilaTalonResumenRetencionAIR;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.ResumenRetencion;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.ResumenTalonComprasVentas;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.ResumenTalonExportaciones;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.ResumenTalonFideicomisos;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.ResumenTalonRecaps;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.ResumenTalonRendimientos;
import ec.gob.sri.anexo.catalogo.api.excepciones.GetObjetoException;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministradorCargaConceptosRetencionImpl;
import ec.gob.sri.anexo.catalogo.modelo.ItemConceptosRetencionValidacion;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.log4j.Logger;

/**
 * Streaming reader over one ATS XML document that keeps its position between calls. Calls must
 * follow the document order: analizarCabecera once, then verificarContenido to reach each section,
 * then the crear or pasar method matching the flag it set, and terminarGeneracion at the end. Each
 * section method reads until its own closing tag or the end of the stream, so calling the wrong
 * one consumes the sections that follow.
 */
public class ParserXMLTalonATS {

// <editor-fold defaultstate="collapsed" desc="Campos">
	private static final Logger logger = Logger.getLogger(ParserXMLTalonATS.class);
	private XMLStreamReader parser;
	private InputStream archivo;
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
// </editor-fold>	

	/**
	 * Constructor que inicializa los elementos necesarios para el funcionamiento del parser.
	 * 
	 * @param archivoXML El archivo fisico representado por un objeto {@link File}.
	 * 
	 * @throws IllegalStateException En caso de que exista un error al acceder al archivo suministrado.
	 */
	public ParserXMLTalonATS(File archivoXML) throws IllegalStateException {
		try {
			XMLInputFactory fabrica = XMLInputFactory.newInstance();
			// DTD processing and external entities are disabled so the document cannot pull in
			// outside content.
			fabrica.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			fabrica.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			// archivo is kept only in this constructor, so that terminarGeneracion can close the
			// stream this class opened.
			this.archivo = new FileInputStream(archivoXML);
			this.parser = fabrica.createXMLStreamReader(this.archivo);
		} catch (Exception e) {
			try {
				// Releases whatever was opened before the failure; the null checks in
				// terminarGeneracion cover fields never assigned. A close failure is only logged,
				// so the original cause is the one thrown.
				terminarGeneracion();
			} catch (Exception ex) {
				logger.error("Error al cerrar el archivo del talon", ex);
			}
			throw new IllegalStateException("Imposible inicializar el mecanismo de generacion de talon de ATS con un nombre de archivo", e);
		}
	}
	
	/**
	 * Constructor que inicializa los elementos necesarios para el funcionamiento del parser.
	 * 
	 * @param streamXML El archivo fisico representado por un objeto {@link InputStream}.
	 * 
	 * @throws IllegalStateException En caso de que exista un error al acceder al archivo suministrado.
	 */
	public ParserXMLTalonATS(InputStream streamXML) throws IllegalStateException {
		try {
			XMLInputFactory fabrica = XMLInputFactory.newInstance();
			fabrica.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
			fabrica.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
			// The caller keeps ownership of the stream. archivo stays null, so terminarGeneracion
			// closes only the reader, and closing an XMLStreamReader does not close its underlying
			// source.
			this.parser = fabrica.createXMLStreamReader(streamXML);
		} catch (Exception e) {
			throw new IllegalStateException("Imposible inicializar el mecanismo de generacion de talon de ATS usando un InputStream.", e);
		}
	}
	
	/**
	 * Avanza hasta la siguiente seccion del anexo e indica cual es mediante los indicadores
	 * correspondientes.
	 * 
	 * @throws VerificacionContenidoRuntimeException En caso de que surja algun error al verificar el contenido
	 * del archivo XML de ATS.
	 */
	public void verificarContenido() throws VerificacionContenidoRuntimeException {
		// Sections are only looked for once analizarCabecera has run, because the reader must
		// already be past the header fields.
		if (!cabeceraAnalizada) {
			throw new VerificacionContenidoRuntimeException("Para generar las secciones, la cabecera debe haber sido analizada.");
		}
		try {
			// Stops at the first recognised section start and leaves the reader inside it;
			// unrecognised elements in between are skipped. Matching is by local name only, so a
			// nested element with one of these names also counts as a section start. A section
			// flag stays true until that section's method clears it, so a skipped section keeps
			// its flag set.
			while (parser.hasNext()) {				
				int eventCode = parser.next();
				if (eventCode == START_ELEMENT) {
					String etiqueta = parser.getLocalName();
					if ("compras".equals(etiqueta)) {
						tieneCompras = true;
						// tieneMasDetalles is the loop condition of every section method. It is
						// set here and cleared only by the method that reaches this section's
						// closing tag.
						tieneMasDetalles = true;
						return;
					} else if ("ventas".equals(etiqueta)) {
						tieneVentas = true;
						tieneMasDetalles = true;
						return;
					} else if ("ventasEstablecimiento".equals(etiqueta)) {
						tieneVentasEstablecimiento = true;
						tieneMasDetalles = true;
						return;
					} else if ("exportaciones".equals(etiqueta)) {
						tieneExportaciones = true;
						tieneMasDetalles = true;
						return;
					} else if ("recap".equals(etiqueta)) {
						tieneRecap = true;
						tieneMasDetalles = true;
						return;
					} else if ("fideicomisos".equals(etiqueta)) {
						tieneFideicomisos = true;
						tieneMasDetalles = true;
						return;
					} else if ("anulados".equals(etiqueta)) {
						tieneAnulados = true;
						tieneMasDetalles = true;
						return;
					} else if ("rendFinancieros".equals(etiqueta)) {
						tieneRendimientos = true;
						tieneMasDetalles = true;
						return;
					} 
				} else if (eventCode == END_ELEMENT) {
					String etiqueta = parser.getLocalName();
					// Closing iva ends the document: all flags are cleared and the loop reads on
					// to the end of the stream, so afterwards no section flag is true and
					// tieneMasDetalles is false.
					if ("iva".equals(etiqueta)) {
						tieneMasDetalles = false;//Se terminó el archivo por lo tanto, ya no tiene mas detalles.
						tieneCompras = false;
						tieneVentas = false;
						tieneVentasEstablecimiento = false;
						tieneExportaciones = false;
						tieneRecap = false;
						tieneRendimientos = false;
						tieneFideicomisos = false;
						tieneAnulados = false;
					}
				}
			}
		} catch (XMLStreamException e) {
			throw new VerificacionContenidoRuntimeException("Error inesperado al tratar de verificar el contenido del anexo.", e);
		}
	}
	
	/**
	 * Permite analizar la cabecera del anexo transaccional en formato XML y se la deposita en una 
	 * estructura de datos.
	 * 
	 * @return Un objeto {@link UnidadInformacion} con los datos de la cabecera.
	 * 
	 * @throws AnalisisCabeceraRuntimeException En caso de que se produzca un error inesperado al tratar de 
	 * analizar la cabecera del documento XML.
	 */
	public UnidadInformacion analizarCabecera() throws AnalisisCabeceraRuntimeException {
		if (this.cabeceraAnalizada) {
			logger.error("La cabecera del anexo ya ha sido analizada.");
			// A second call returns null instead of rereading, because the reader has already
			// moved past the header.
			return null;
		}
		try {
			boolean enCabecera = false;
			UnidadInformacion cabecera = new UnidadInformacion();
			while (!this.cabeceraAnalizada && parser.hasNext()) {
				int eventCode = parser.next();
				if (eventCode == START_ELEMENT) {
					String etiqueta = parser.getLocalName();
					if (enCabecera) {
						// getElementText only accepts text-only elements, so every element after
						// iva up to codigoOperativo must be a plain header field. If
						// codigoOperativo is missing, the first section element with children
						// makes the reader throw, which surfaces as
						// AnalisisCabeceraRuntimeException.
						cabecera.getDatosIndividuales().put(etiqueta, procesarValor(parser.getElementText()));
						// codigoOperativo ends the header. Any header field placed after it is not
						// put into the result and is later skipped by verificarContenido.
						if ("codigoOperativo".equals(etiqueta)) {
							this.cabeceraAnalizada = true;
						}
					} else if ("iva".equals(etiqueta)) {
						enCabecera = true;
					}
				}
			}
			return cabecera;
		} catch (Exception e) {
			throw new AnalisisCabeceraRuntimeException("Error inesperado al analizar la cabecera de ATS.", e);
		}
	}
	
	/**
	 * Crea el talón de compras a partir de un archivo XML de ATS.
	 * 
	 * @param mapaInicialFilas Un mapa con las filas que se van a generar, el código por tipo de comprobante
	 * es usado como clave en el mapa.
	 * 
	 * @param mapaInicialRetenciones Un mapa vacío que contenga los nemónicos para cada una de las clases de retenciones 
	 * posibles en las compras.
	 * 
	 * @param adminConceptosRetencion El manejador del archivo de conceptos de retencion para ATS.
	 * 
	 * @param mes El mes para el cual se está generando este talón.
	 * 
	 * @param anio El año para el cual se está generando este talón.
	 * 
	 * @param codigosRestar Una lista de códgios que representan los tipos de comprobantes que
	 * por disposiciones legales deben ser restados en los totales del documento.
	 * 
	 * @return Un objeto {@link ResumenTalonComprasVentas} con los datos resumidos.
	 * 
	 * @throws AnalisisDetallesRuntimeException En caso de que se produzca alguna condición inesperada al
	 * tratar de obtener la información del talón.
	 */
	@SuppressWarnings("ConstantConditions")
	public ResumenTalonComprasVentas crearTalonCompras(Map<String, FilaTalonResumenComprasVentas> mapaInicialFilas,
		Map<String, ResumenRetencion> mapaInicialRetenciones, AdministradorCargaConceptosRetencionImpl adminConceptosRetencion, 
		String mes, String anio, final List<String> codigosRestar) throws AnalisisDetallesRuntimeException {
		// mapaInicialFilas must hold a row for every tipoComprobante in the section, and
		// mapaInicialRetenciones the keys valorRetBienes, valorRetServicios and valRetServ100. A
		// missing key leaves a null row, and the first amount for it fails with a
		// NullPointerException. Both maps are updated in place and stored in the summary, so
		// reusing them across calls adds onto earlier totals.
		try {
			//<editor-fold defaultstate="collapsed" desc="Variables para el procesamiento">
			boolean enDetalleCompra = false;//Indica si estamos en un detalle de compra.
			boolean enAir = false;//Indica si estamos en una retencion air.
			boolean enDetalleAir = false;//Indica si estamos en un detalle de retencion AIR al interior de una compra.
			ResumenTalonComprasVentas resumen = new ResumenTalonComprasVentas(codigosRestar);
			FilaTalonResumenComprasVentas filaComprobanteActual = null;
			String tipoComprobante;
			BigDecimal valor;
			//</editor-fold>
			
			resumen.setMapaFilasTalon(mapaInicialFilas);
			resumen.setMapaResumenRetenciones(mapaInicialRetenciones);
			// Sorted by the code's string order, so the AIR rows come out ordered by code.
			Map<String, FilaTalonResumenRetencionAIR> mapaRetencionesAIR = new ConcurrentSkipListMap<String, FilaTalonResumenRetencionAIR>();
			FilaTalonResumenRetencionAIR filaRetencionAirActual = null;
			resumen.setMapaRetencionesAIR(mapaRetencionesAIR);
			
			// Ends at the closing compras tag, which clears tieneMasDetalles, or at the end of the
			// stream.
			while (tieneMasDetalles && parser.hasNext()) {				
				int eventCode = parser.next();
				switch (eventCode) {
					case START_ELEMENT:
						String etiqueta = parser.getLocalName();
						if (enDetalleCompra) {
							//<editor-fold defaultstate="collapsed" desc="Estamos en un detalle de compra">
							//<editor-fold defaultstate="collapsed" desc="Estamos en un detalle de AIR al interior de una compra.">
							if (enAir && enDetalleAir) { 
								if ("codRetAir".equals(etiqueta)) {
									String codigoRetencion = procesarValor(parser.getElementText());
									// There is one row per retention code across the whole
									// section. The catalog is consulted only the first time a code
									// appears, with mes and anio. The row keeps the comprobante
									// type current at that first appearance, and later details of
									// other types still add into it.
									if (mapaRetencionesAIR.containsKey(codigoRetencion)) {
										filaRetencionAirActual = mapaRetencionesAIR.get(codigoRetencion);
									} else {
										ItemConceptosRetencionValidacion item = adminConceptosRetencion.getObjetoConDatos(codigoRetencion, 
											new Object[]{mes, anio});
										filaRetencionAirActual = new FilaTalonResumenRetencionAIR(codigoRetencion, item.getNombreCampo(),
											filaComprobanteActual.getCodigoTipoComprobante());
										mapaRetencionesAIR.put(codigoRetencion, filaRetencionAirActual);
									}
								}
								// codRetAir must precede baseImpAir and valRetAir within each
								// detalleAir. Otherwise the amounts go to the previous code's row,
								// or fail when no code has been seen yet.
								if ("baseImpAir".equals(etiqueta)) {									
									// Amounts are added as BigDecimal and keep their scale: 10.50
									// plus 4.25 gives 14.75. Empty or non-numeric text throws
									// NumberFormatException, which is not wrapped in
									// AnalisisDetallesRuntimeException.
									valor = new BigDecimal(procesarValor(parser.getElementText()));
									filaRetencionAirActual.setBaseImponible(filaRetencionAirActual.getBaseImponible().add(valor));
								} else if ("valRetAir".equals(etiqueta)) {									
									valor = new BigDecimal(procesarValor(parser.getElementText()));
									filaRetencionAirActual.setValorRetenido(filaRetencionAirActual.getValorRetenido().add(valor));
								}
								continue;
							}
							//</editor-fold>							
							if (enAir && "detalleAir".equals(etiqueta)) { 
								enDetalleAir = true;
								continue;
							}
							if ("tipoComprobante".equals(etiqueta)) {							
								tipoComprobante = procesarValor(parser.getElementText());
								// The row stays selected until the next tipoComprobante, so within
								// a detalleCompras it must come before the amounts; earlier
								// amounts would go to the previous detail's row.
								filaComprobanteActual = mapaInicialFilas.get(tipoComprobante);
							} else if ("baseNoGraIva".equals(etiqueta)) {
								valor = new BigDecimal(procesarValor(parser.getElementText()));
								filaComprobanteActual.setBaseImponibleNoGravada(filaComprobanteActual.getBaseImponibleNoGravada().add(valor));
							} else if ("baseImponible".equals(etiqueta)) {
								valor = new BigDecimal(procesarValor(parser.getElementText()));
								filaComprobanteActual.setBaseImponibleTarifaCero(filaComprobanteActual.getBaseImponibleTarifaCero().add(valor));
							} else if ("baseImpGrav".equals(etiqueta)) {
								valor = new BigDecimal(procesarValor(parser.getElementText()));
								filaComprobanteActual.setBaseImponibleGravada(filaComprobanteActual.getBaseImponibleGravada().add(valor));
							} else if ("montoIva".equals(etiqueta)) {
								valor = new BigDecimal(procesarValor(parser.getElementText()));
								filaComprobanteActual.setValorIva(filaComprobanteActual.getValorIva().add(valor));
							//<editor-fold defaultstate="collapsed" desc="Procesamiento de retenciones">					 
							} else if ("valorRetBienes".equals(etiqueta)) { 
								procesarRetencionBienesServicios("valorRetBienes", mapaInicialRetenciones, parser.getElementText(), 
									filaComprobanteActual.getCodigoTipoComprobante());
							} else if ("valorRetServicios".equals(etiqueta)) { 
								procesarRetencionBienesServicios("valorRetServicios", mapaInicialRetenciones, parser.getElementText(), 
									filaComprobanteActual.getCodigoTipoComprobante());
							} else if ("valRetServ100".equals(etiqueta)) { 
								procesarRetencionBienesServicios("valRetServ100", mapaInicialRetenciones, parser.getElementText(), 
									filaComprobanteActual.getCodigoTipoComprobante());
							} else if ("air".equals(etiqueta)) {							
								enAir = true;
							}
							//</editor-fold>
							//</editor-fold>							
						} 
						// Checked after the field handling so the detalleCompras tag itself is
						// never read as a field; the continue statements above skip this check.
						if ("detalleCompras".equals(etiqueta)) {
							enDetalleCompra = true;
						} 
						break;		
					case END_ELEMENT:
						etiqueta = parser.getLocalName();
						if ("detalleAir".equals(etiqueta)) {
							// One record per detalleAir, counted on the row of the last codRetAir
							// seen.
							long numRegistros = filaRetencionAirActual.getNumeroRegistros();
							filaRetencionAirActual.setNumeroRegistros(++numRegistros);
							enDetalleAir = false;
						} else if ("air".equals(etiqueta)) {
							enAir = false;
						} else if ("detalleCompras".equals(etiqueta)) {
							// One record per detalleCompras, counted on the row of the last
							// tipoComprobante read.
							long numRegistros = filaComprobanteActual.getNumeroRegistros();
							filaComprobanteActual.setNumeroRegistros(++numRegistros);
							enDetalleCompra = false;
						} else if ("compras".equals(etiqueta)) {
							tieneMasDetalles = false;
							tieneCompras = false;
							// Totals are computed only when the closing compras tag is reached. If
							// the stream ends first, the summary is returned without them.
							resumen.calcularTotales();
						}
						break;
				}
			}
			return resumen;
		} catch (XMLStreamException e) {
			throw new AnalisisDetallesRuntimeException("Error inesperado al generar la seccion de compras de ATS.", e);
		} catch (GetObjetoException e) {
			throw new AnalisisDetallesRuntimeException("Error inesperado al obtener el concepto de la retencion de la compra", e);
		}
	}

	/**
	 * Crea la sección o talón de ventas.
	 * 
	 * @param mapaInicialFilas Un mapa con la descripcion de las filas que iran en el talón.
	 * @param mapaInicialRetenciones El mapa con los nombre de las retenciones de ventas.
	 * @param codigosRestar Los codigos de los comprobantes que se deben restar.
	 * @param codigosOmitir Los códigos de los comprobantes que se deben omitir.
	 * 
	 * @return Un objeto {@link ResumenTalonComprasVentas} que contiene todos los datos resueltos.
	 * 
	 * @throws AnalisisDetallesRuntimeException En caso de que se produzca un error inesperado al analizar la 
	 * seccion del documento XML.
	 * 
	 * @see FilaTalonResumenComprasVentas 
	 * @see ResumenRetencion
	 * @see #crearTalonCompras(java.util.Map, java.util.Map, AdministradorCargaConceptosRetencionImpl, String, String, java.util.List) 
	 */
	public ResumenTalonComprasVentas crearTalonVentas(Map<String, FilaTalonResumenComprasVentas> mapaInicialFilas,
		Map<String, ResumenRetencion> mapaInicialRetenciones, List<String> codigosRestar,
		List<String> codigosOmitir) throws AnalisisDetallesRuntimeException {
		// Same preconditions as crearTalonCompras, with retention keys valorRetIva and
		// valorRetRenta. codigosOmitir goes to the summary together with codigosRestar.
		try {
			//<editor-fold defaultstate="collapsed" desc="Variables para el procesamiento">
			ResumenTalonComprasVentas resumen = new ResumenTalonComprasVentas(codigosRestar, codigosOmitir);	
			String tipoComprobante;			
			BigDecimal valor;
			FilaTalonResumenComprasVentas filaComprobanteActual = null;
			//</editor-fold>			
			resumen.setMapaFilasTalon(mapaInicialFilas);
			resumen.setMapaResumenRetenciones(mapaInicialRetenciones);	
			boolean enDetalleVenta = false;			
			while (tieneMasDetalles && parser.hasNext()) {				
				int eventCode = parser.next();
				switch (eventCode) {
					case START_ELEMENT:
						String etiqueta = parser.getLocalName();
						if (enDetalleVenta) {
							if ("tipoComprobante".equals(etiqueta)) {							
								tipoComprobante = procesarValor(parser.getElementText());
								// As in compras, tipoComprobante must come before the amounts of
								// each detalleVentas.
								filaComprobanteActual = mapaInicialFilas.get(tipoComprobante);
							} else if ("baseNoGraIva".equals(etiqueta)) {
								valor = new BigDecimal(procesarValor(parser.getElementText()));
								filaComprobanteActual.setBaseImponibleNoGravada(filaComprobanteActual.getBaseImponibleNoGravada().add(valor));
							} else if ("baseImponible".equals(etiqueta)) {
								valor = new BigDecimal(procesarValor(parser.getElementText()));
								filaComprobanteActual.setBaseImponibleTarifaCero(filaComprobanteActual.getBaseImponibleTarifaCero().add(valor));
							} else if ("baseImpGrav".equals(etiqueta)) {
								valor = new BigDecimal(procesarValor(parser.getElementText()));
								filaComprobanteActual.setBaseImponibleGravada(filaComprobanteActual.getBaseImponibleGravada().add(valor));
							} else if ("montoIva".equals(etiqueta)) {
								valor = new BigDecimal(procesarValor(parser.getElementText()));
								filaComprobanteActual.setValorIva(filaComprobanteActual.getValorIva().add(valor));
							//<editor-fold defaultstate="collapsed" desc="Procesamiento de retenciones">
							} else if ("valorRetIva".equals(etiqueta)) { 
								procesarRetencionBienesServicios("valorRetIva", mapaInicialRetenciones, parser.getElementText(), 
									filaComprobanteActual.getCodigoTipoComprobante());
							} else if ("valorRetRenta".equals(etiqueta)) { 
								procesarRetencionBienesServicios("valorRetRenta", mapaInicialRetenciones, parser.getElementText(), 
									filaComprobanteActual.getCodigoTipoComprobante());
							}
							//</editor-fold>
						} 
						if ("detalleVentas".equals(etiqueta)) {
							enDetalleVenta = true;
						} 
						break;		
					case END_ELEMENT:
						etiqueta = parser.getLocalName();
						// One record per detalleVentas on the row of the last tipoComprobante
						// read.
						if ("detalleVentas".equals(etiqueta)) {
							long numRegistros = filaComprobanteActual.getNumeroRegistros();
							filaComprobanteActual.setNumeroRegistros(++numRegistros);
							enDetalleVenta = false;
						} else if ("ventas".equals(etiqueta)) {
							resumen.calcularTotales();
							tieneMasDetalles = false;
							tieneVentas = false;
						}
						break;
				}
			}
			return resumen;
		} catch (XMLStreamException e) {
			throw new AnalisisDetallesRuntimeException("Error inesperado al generar la seccion de ventas de ATS.", e);
		}
	}
	
	/**
	 * Pasa la seccion de ventas por establecimiento, tal como se le indique.
	 * 
	 * @throws AnalisisDetallesRuntimeException En caso de que surja alguna condición 
	 * inesperada al analizar el documento XML.
	 */
	public void pasarVentasEstablecimiento() throws AnalisisDetallesRuntimeException {
		// Reads past the establishment sales section without keeping any data. This only clears
		// its flag and leaves the reader after its closing tag.
		try {
			while (tieneMasDetalles && parser.hasNext()) {				
				int eventCode = parser.next();
				switch (eventCode) {					
					// Only closing tags matter here; every other event is consumed and dropped.
					case END_ELEMENT:
						String etiqueta = parser.getLocalName();
						if ("ventasEstablecimiento".equals(etiqueta)) {
							tieneMasDetalles = false;
							tieneVentasEstablecimiento = false;
						}
						break;
				}
			}
		} catch (XMLStreamException e) {
			throw new AnalisisDetallesRuntimeException("Error inesperado al pasar la seccion de ventas por establecimiento de ATS.", e);
		}
	}
	
	/**
	 * Crea una seccion de exportaciones de un documento XML de ATS.
	 * 
	 * @param mapaInicialFilas El mapa con los datos iniciales de las filas a procesar.
	 * @param codigosRestar Los codigos de tipos de comprobante a restar.
	 * 
	 * @return Un objeto {@link ResumenTalonExportaciones} que contiene el resumen de los datos.
	 * 
	 * @throws AnalisisDetallesRuntimeException En caso de que surja una condicion inesperada al 
	 * analizar el documento.
	 * 
	 * @see FilaTalonResumenExportaciones
	 */
	public ResumenTalonExportaciones crearTalonExportaciones(Map<String, FilaTalonResumenExportaciones> mapaInicialFilas,
		final List<String> codigosRestar) throws AnalisisDetallesRuntimeException {
		// mapaInicialFilas must hold a row for every tipoComprobante in the section, and it is
		// updated in place.
		try {
			//<editor-fold defaultstate="collapsed" desc="Variables para el procesamiento">
			boolean enDetalleExportacion = false;//Indica si estamos en un detalle de exportacion.			
			ResumenTalonExportaciones resumen = new ResumenTalonExportaciones(codigosRestar);
			FilaTalonResumenExportaciones filaComprobanteActual = null;
			String tipoComprobante;
			BigDecimal valor;
			//</editor-fold>
			
			resumen.setMapaFilasTalon(mapaInicialFilas);			
			
			while (tieneMasDetalles && parser.hasNext()) {				
				int eventCode = parser.next();
				switch (eventCode) {
					case START_ELEMENT:
						String etiqueta = parser.getLocalName();
						if (enDetalleExportacion) {
							if ("tipoComprobante".equals(etiqueta)) {							
								tipoComprobante = procesarValor(parser.getElementText());
								filaComprobanteActual = mapaInicialFilas.get(tipoComprobante);
							} else if ("valorFOBComprobante".equals(etiqueta)) {
								valor = new BigDecimal(procesarValor(parser.getElementText()));
								filaComprobanteActual.setValorFOBComprobante(filaComprobanteActual.getValorFOBComprobante().add(valor));
							}
						} 
						if ("detalleExportaciones".equals(etiqueta)) {
							enDetalleExportacion = true;
						} 
						break;		
					case END_ELEMENT:
						etiqueta = parser.getLocalName();
						// One record per detalleExportaciones on the row of the last
						// tipoComprobante read.
						if ("detalleExportaciones".equals(etiqueta)) {
							long numRegistros = filaComprobanteActual.getNumeroRegistros();
							filaComprobanteActual.setNumeroRegistros(++numRegistros);
							enDetalleExportacion = false;
						} else if ("exportaciones".equals(etiqueta)) {
							tieneMasDetalles = false;
							tieneExportaciones = false;
							resumen.calcularTotales();
						}
						break;
				}
			}
			return resumen;
		} catch (XMLStreamException e) {
			throw new AnalisisDetallesRuntimeException("Error inesperado al generar la seccion de exportaciones de ATS.", e);
		}
	}
	
	/**
	 * Crea un resumen de los datos del talón para la sección de recaps de tarjetas de crédito.
	 * 
	 * @param mapaInicialFilas El mapa inicial con las filas a actualizar.
	 * @param mapaInicialRetenciones El mapa inicial.
	 * @param adminConceptosRetencion El administrador de conceptos, usado para calcular el nombre de los conceptos.
	 * @param mes El mes que se está procesando.
	 * @param anio El año correspondiente al anexo que se está procesando.
	 * @param codigosRestar Los codigos de tipos de comprobante a restar.
	 * 
	 * @return Un objeto {@link ResumenTalonRecaps} que contiene el resumen de los datos.
	 * 
	 * @throws AnalisisDetallesRuntimeException En caso de que surja una condicion inesperada al 
	 * analizar el documento.
	 * 
	 * @see FilaTalonResumenRecaps 
	 * @see AdministradorCargaConceptosRetencionImpl#getObjetoConDatos(java.lang.Object, java.lang.Object[]) 
	 */
	@SuppressWarnings("ConstantConditions")
	public ResumenTalonRecaps crearTalonRecaps(Map<String, FilaTalonResumenRecaps> mapaInicialFilas,
		Map<String, ResumenRetencion> mapaInicialRetenciones, AdministradorCargaConceptosRetencionImpl adminConceptosRetencion,
		String mes, String anio, final List<String> codigosRestar) throws AnalisisDetallesRuntimeException {
		// Same row and retention-key preconditions as crearTalonCompras, with comprobante fields
		// totalConsumo and montoIva.
		try {
			//<editor-fold defaultstate="collapsed" desc="Variables para el procesamiento">
			boolean enDetalleRecap = false;		
			ResumenTalonRecaps resumen = new ResumenTalonRecaps(codigosRestar);
			FilaTalonResumenRecaps filaComprobanteActual = null;
			String tipoComprobante;
			BigDecimal valor;
			//</editor-fold>			
			resumen.setMapaFilasTalon(mapaInicialFilas);
			resumen.setMapaRetenciones(mapaInicialRetenciones);
			// Hash map, so the AIR rows have no defined order, unlike the sorted maps used for
			// compras and rendimientos.
			Map<String, FilaTalonResumenRetencionAIR> mapaRetencionesAIR = new ConcurrentHashMap<String, FilaTalonResumenRetencionAIR>();
			FilaTalonResumenRetencionAIR filaRetencionAirActual = null;
			resumen.setMapaRetencionesAIR(mapaRetencionesAIR);			
			boolean enAir = false;
			boolean enDetalleAir = false;
			
			while (tieneMasDetalles && parser.hasNext()) {				
				int eventCode = parser.next();
				switch (eventCode) {
					case START_ELEMENT:
						String etiqueta = parser.getLocalName();						
						if (enDetalleRecap) {
							if (enAir) {
								// Unlike compras, there is no continue after the AIR fields.
								// Elements inside detalleAir also go through the comprobante field
								// checks below, so an element there named like one of them would
								// be added to the comprobante row.
								if (enDetalleAir) {
									if ("codRetAir".equals(etiqueta)) {
										String codigoRetencion = procesarValor(parser.getElementText());
										if (mapaRetencionesAIR.containsKey(codigoRetencion)) {
											filaRetencionAirActual = mapaRetencionesAIR.get(codigoRetencion);
										} else {
											ItemConceptosRetencionValidacion item = adminConceptosRetencion.getObjetoConDatos(codigoRetencion, 
												new Object[]{mes, anio});
											filaRetencionAirActual = new FilaTalonResumenRetencionAIR(codigoRetencion, item.getNombreCampo(),
												filaComprobanteActual.getCodigoTipoComprobante());
											mapaRetencionesAIR.put(codigoRetencion, filaRetencionAirActual);
										}
									}
									if ("baseImpAir".equals(etiqueta)) {									
										valor = new BigDecimal(procesarValor(parser.getElementText()));
										filaRetencionAirActual.setBaseImponible(filaRetencionAirActual.getBaseImponible().add(valor));
									} else if ("valRetAir".equals(etiqueta)) {									
										valor = new BigDecimal(procesarValor(parser.getElementText()));
										filaRetencionAirActual.setValorRetenido(filaRetencionAirActual.getValorRetenido().add(valor));
									}
								}
								if ("detalleAir".equals(etiqueta)) { 
									enDetalleAir = true;
									continue;
								}
							}
							if ("tipoComprobante".equals(etiqueta)) {							
								tipoComprobante = procesarValor(parser.getElementText());
								filaComprobanteActual = mapaInicialFilas.get(tipoComprobante);
							} else if ("totalConsumo".equals(etiqueta)) {
								valor = new BigDecimal(procesarValor(parser.getElementText()));
								filaComprobanteActual.setTotalConsumo(filaComprobanteActual.getTotalConsumo().add(valor));
							} else if ("montoIva".equals(etiqueta)) {
								valor = new BigDecimal(procesarValor(parser.getElementText()));
								filaComprobanteActual.setValorIva(filaComprobanteActual.getValorIva().add(valor));
							//<editor-fold defaultstate="collapsed" desc="Procesamiento de retenciones">					 
							} else if ("valorRetBienes".equals(etiqueta)) { 
								procesarRetencionBienesServicios("valorRetBienes", mapaInicialRetenciones, parser.getElementText(), 
									filaComprobanteActual.getCodigoTipoComprobante());
							} else if ("valorRetServicios".equals(etiqueta)) { 
								procesarRetencionBienesServicios("valorRetServicios", mapaInicialRetenciones, parser.getElementText(), 
									filaComprobanteActual.getCodigoTipoComprobante());
							} else if ("valRetServ100".equals(etiqueta)) { 
								procesarRetencionBienesServicios("valRetServ100", mapaInicialRetenciones, parser.getElementText(), 
									filaComprobanteActual.getCodigoTipoComprobante());
							} else if ("air".equals(etiqueta)) {
								enAir = true;
							}
							//</editor-fold>
						} 
						if ("detalleRecap".equals(etiqueta)) {
							enDetalleRecap = true;
						} 
						break;		
					case END_ELEMENT:
						etiqueta = parser.getLocalName();
						if ("detalleAir".equals(etiqueta)) {
							long numeroRegistros = filaRetencionAirActual.getNumeroRegistros();
							filaRetencionAirActual.setNumeroRegistros(++numeroRegistros);
							enDetalleAir = false;
						} else if ("air".equals(etiqueta)) {
							enAir = false;
						} else if ("detalleRecap".equals(etiqueta)) {
							long numRegistros = filaComprobanteActual.getNumeroRegistros();
							filaComprobanteActual.setNumeroRegistros(++numRegistros);
							enDetalleRecap = false;
						} else if ("recap".equals(etiqueta)) {
							tieneMasDetalles = false;
							tieneRecap = false;
							resumen.calcularTotales();
						}
						break;
				}
			}
			return resumen;
		} catch (XMLStreamException e) {
			throw new AnalisisDetallesRuntimeException("Error inesperado al generar la seccion de recaps de ATS.", e);
		} catch (GetObjetoException e) {
			throw new AnalisisDetallesRuntimeException("Error inesperado al obtener el concepto de la retencion de la operacion con tarjeta de credito", e);
		}
	}
	
	/**
	 * Genera el talon asociado con fideicomisos, usa como datos iniciales los datos suministrados por parámetro.
	 * 
	 * @param mapaInicialFilas El conjunto de filas con la descripción del tipo de fideicomiso.
	 * 
	 * @return Un objeto {@link ResumenTalonFideicomisos} que contiene el resumen.
	 * 
	 * @throws AnalisisDetallesRuntimeException En caso de presentarse alguna condición inesperada al momento
	 * de analizar el documento.
	 * 
	 * @see FilaTalonResumenFideicomiso
	 */
	public ResumenTalonFideicomisos crearTalonFideicomisos(Map<String, FilaTalonResumenFideicomiso> mapaInicialFilas)
		throws AnalisisDetallesRuntimeException {
		// mapaInicialFilas is keyed by tipoFideicomiso and updated in place.
		try {
			//<editor-fold defaultstate="collapsed" desc="Variables para el procesamiento">
			boolean enDetalleFideicomiso = false;	
			ResumenTalonFideicomisos resumen = new ResumenTalonFideicomisos();
			FilaTalonResumenFideicomiso filaFideicomisoActual = null;
			String tipoFideicomiso;
			BigDecimal valor;
			//</editor-fold>			
			resumen.setMapaFilasTalon(mapaInicialFilas);
			boolean enValores = false;
			boolean enDetalleValor = false;
			
			while (tieneMasDetalles && parser.hasNext()) {				
				int eventCode = parser.next();
				switch (eventCode) {
					case START_ELEMENT:
						String etiqueta = parser.getLocalName();						
						if (enDetalleFideicomiso) {
							if (enValores) {
								if (enDetalleValor) {
									if ("tipoFideicomiso".equals(etiqueta)) {							
										tipoFideicomiso = procesarValor(parser.getElementText());
										// The row is chosen per detallefValor, so tipoFideicomiso
										// must precede individualF and valorRetF inside it.
										filaFideicomisoActual = mapaInicialFilas.get(tipoFideicomiso);
										continue;
									} else if ("individualF".equals(etiqueta)) {
										valor = new BigDecimal(procesarValor(parser.getElementText()));
										filaFideicomisoActual.setTotalBeneficioIndividual(
											filaFideicomisoActual.getTotalBeneficioIndividual().add(valor));
										continue;
									} else if ("valorRetF".equals(etiqueta)) {
										valor = new BigDecimal(procesarValor(parser.getElementText()));
										filaFideicomisoActual.setValorRetenido(filaFideicomisoActual.getValorRetenido().add(valor));
										continue;
									}
								} 
								if ("detallefValor".equals(etiqueta)) { 
									enDetalleValor = true;									
								}								
							} else if ("fValor".equals(etiqueta)) {
								enValores = true;								
							}
						} 
						if ("detalleFideicomisos".equals(etiqueta)) {
							enDetalleFideicomiso = true;
						} 
						break;		
					case END_ELEMENT:
						etiqueta = parser.getLocalName();
						if ("detallefValor".equals(etiqueta)) {
							// Records are counted per detallefValor, not per detalleFideicomisos,
							// so one trust with several value details is counted several times.
							long numRegistros = filaFideicomisoActual.getNumeroRegistros();
							filaFideicomisoActual.setNumeroRegistros(++numRegistros);
							enDetalleValor = false;
						} else if ("fValor".equals(etiqueta)) {
							enValores = false;
						} else if ("detalleFideicomisos".equals(etiqueta)) {
							enDetalleFideicomiso = false;
						} else if ("fideicomisos".equals(etiqueta)) {
							tieneMasDetalles = false;
							tieneFideicomisos = false;
							resumen.calcularTotales();
						}
						break;
				}
			}
			return resumen;
		} catch (XMLStreamException e) {
			throw new AnalisisDetallesRuntimeException("Error inesperado al generar la seccion de fideicomisos de ATS.", e);
		}
	}
	
	/**
	 * Crea el talon para los comprobantes anulados.
	 * 
	 * @return El número total de comprobantes anulados, equivalente a la cantidad de números
	 * que van desde el valor inicial hasta el valor final en cada anulado.
	 * 
	 * @throws AnalisisDetallesRuntimeException En caso de que surja un error al tratar de acceder a la información
	 * del documento.
	 */
	public long crearTalonAnulados() throws AnalisisDetallesRuntimeException {
		// Returns a count only: no summary object is built and nothing is split by comprobante
		// type.
		try {
			//<editor-fold defaultstate="collapsed" desc="Variables para el procesamiento">
			boolean enDetalleAnulado = false;
			//</editor-fold>			
			//<editor-fold defaultstate="collapsed" desc="Variables para el resumen">
			long totalSecuencialInicio = 0;
			long totalSecuencialFin = 0;
			long contador = 0;
			//</editor-fold>			
			
			while (tieneMasDetalles && parser.hasNext()) {				
				int eventCode = parser.next();
				switch (eventCode) {
					case START_ELEMENT:
						String etiqueta = parser.getLocalName();						
						if (enDetalleAnulado) {
							if ("secuencialInicio".equals(etiqueta)) {								
								// Long.parseLong throws NumberFormatException on empty or
								// non-numeric text, and it escapes unwrapped. Each detalleAnulados
								// needs both secuencialInicio and secuencialFin, or the range
								// count is off.
								totalSecuencialInicio += Long.parseLong(procesarValor(parser.getElementText()));
								continue;
							}
							if ("secuencialFin".equals(etiqueta)) {
								totalSecuencialFin += Long.parseLong(procesarValor(parser.getElementText()));
								continue;
							}
						} 
						if ("detalleAnulados".equals(etiqueta)) {
							enDetalleAnulado = true;
						} 
						break;		
					case END_ELEMENT:
						etiqueta = parser.getLocalName();
						if ("detalleAnulados".equals(etiqueta)) {
							// Supplies the +1 per range used in the returned total.
							contador++;
							enDetalleAnulado = false;
						} else if ("anulados".equals(etiqueta)) {
							tieneMasDetalles = false;
							tieneAnulados = false;							
						}
						break;
				}
			}
			// Each range counts both of its ends, so the result is the sum of (fin - inicio + 1).
			// For ranges 1–10 and 21–25 that is (10 + 25) - (1 + 21) + 2 = 15. Long arithmetic
			// wraps modulo 2^64, so the result stays exact even if the running sums overflow, as
			// long as the true total fits in a long.
			return (contador + totalSecuencialFin - totalSecuencialInicio);
		} catch (XMLStreamException e) {
			throw new AnalisisDetallesRuntimeException("Error inesperado al generar la seccion de comprobantes anulados de ATS.", e);
		}		
	}

	/**
	 * Crea un resumen para los rendimientos o dividendos de capital.
	 * 
	 * @param adminConceptosRetencion Un administrador con los conceptos de retención.
	 * @param mes El mes que corresponde al anexo para el cual se está generando el talón.
	 * @param anio El año que corresponde al anexo para el cual se está generando el talón.
	 * 
	 * @return Un objeto {@link ResumenTalonRendimientos} que representa todos los datos resueltos.
	 * 
	 * @throws AnalisisDetallesRuntimeException En caso de que se produzca un error inesperado.
	 * 
	 * @see AdministradorCargaConceptosRetencionImpl#getObjetoConDatos(java.lang.Object, java.lang.Object[]) 
	 */
	@SuppressWarnings("ConstantConditions")
	public ResumenTalonRendimientos crearTalonRendimientos(AdministradorCargaConceptosRetencionImpl adminConceptosRetencion, 
		String mes, String anio) throws AnalisisDetallesRuntimeException {
		// Rows are keyed only by retention code, with no comprobante type, and sorted by the
		// code's string order.
		try {
			//<editor-fold defaultstate="collapsed" desc="Variables para el procesamiento">
			boolean enDetalleRendimiento = false;
			boolean enRetenciones = false;
			boolean enDetalleRetencion = false;
			boolean enRetencionAir = false;
			boolean enRetencionDetalleAir = false;
			Map<String, FilaTalonResumenRetencionAIR> mapaRendimientos = new ConcurrentSkipListMap<String, FilaTalonResumenRetencionAIR>();
			FilaTalonResumenRetencionAIR filaRetencionActual = null;
			ResumenTalonRendimientos resumen = new ResumenTalonRendimientos();
			resumen.setMapaRendimientos(mapaRendimientos);
			//</editor-fold>						
			while (tieneMasDetalles && parser.hasNext()) {				
				int eventCode = parser.next();
				switch (eventCode) {
					case START_ELEMENT:
						String etiqueta = parser.getLocalName();
						if (enDetalleRendimiento) {
							if (enRetenciones) {
								if (enDetalleRetencion) {
									if (enRetencionAir) {
										if (enRetencionDetalleAir) {
											if ("codRetAir".equals(etiqueta)) {
												String codigoRetencion = procesarValor(parser.getElementText());
												if (mapaRendimientos.containsKey(codigoRetencion)) {
													filaRetencionActual = mapaRendimientos.get(codigoRetencion);
												} else {
													ItemConceptosRetencionValidacion item = adminConceptosRetencion.getObjetoConDatos(codigoRetencion, 
														new Object[]{mes, anio});
													// The catalog is consulted once per new code, with
													// mes and anio.
													filaRetencionActual = new FilaTalonResumenRetencionAIR(codigoRetencion, item.getNombreCampo());
													mapaRendimientos.put(codigoRetencion, filaRetencionActual);
												}
											}
											if ("baseImpAir".equals(etiqueta)) {									
												BigDecimal valor = new BigDecimal(procesarValor(parser.getElementText()));
												filaRetencionActual.setBaseImponible(filaRetencionActual.getBaseImponible().add(valor));
											} else if ("valRetAir".equals(etiqueta)) {									
												BigDecimal valor = new BigDecimal(procesarValor(parser.getElementText()));
												filaRetencionActual.setValorRetenido(filaRetencionActual.getValorRetenido().add(valor));
											}
											continue;
										}
										if ("detalleAirRen".equals(etiqueta)) {
											enRetencionDetalleAir = true;
											continue;
										}
									}									
									if ("airRend".equals(etiqueta)) {
										enRetencionAir = true;
									} 
									// Inside detRet, anything outside airRend is skipped.
									continue;
								} 
								if ("detRet".equals(etiqueta)) { 
									enDetalleRetencion = true;						
									continue;
								} 							
							}
							if ("retenciones".equals(etiqueta)) {
								enRetenciones = true;						
								continue;
							}							
						} 
						if ("detalleRendFinancieros".equals(etiqueta)) {
							enDetalleRendimiento = true;
						} 
						break;		
					case END_ELEMENT:
						etiqueta = parser.getLocalName();
						if ("detalleAirRen".equals(etiqueta)) {
							// One record per detalleAirRen on the row of the last codRetAir seen.
							long numRegistros = filaRetencionActual.getNumeroRegistros();
							filaRetencionActual.setNumeroRegistros(++numRegistros);
							enRetencionDetalleAir = false;
						} else if ("airRend".equals(etiqueta)) {
							enRetencionAir = false;
						} else if ("detRet".equals(etiqueta)) {
							enDetalleRetencion = false;							
						} else if ("retenciones".equals(etiqueta)) {
							enRetenciones = false;
						} else if ("detalleRendFinancieros".equals(etiqueta)) {
							enDetalleRendimiento = false;
						} else if ("rendFinancieros".equals(etiqueta)) {
							tieneMasDetalles = false;
							tieneRendimientos = false;
							resumen.calcularTotales();
						}
						break;
				}
			}
			return resumen;
		} catch (XMLStreamException e) {
			throw new AnalisisDetallesRuntimeException("Error inesperado al generar la seccion de rendimientos financieros de ATS.", e);
		} catch (GetObjetoException e) {
			throw new AnalisisDetallesRuntimeException("Error inesperado al obtener el concepto de la retencion del rendimiento financiero", e);
		}
	}
	
	/**
	 * Cierra todos los recursos una vez que se ha generado el talón. 
	 *
	 * @throws Exception En caso de que ocurra un error al tratar de cerrar el archivo XML.
	 */
	public void terminarGeneracion() throws Exception {
		// Closes the reader before the file stream under it. The null checks are needed because
		// the File constructor calls this after a partial setup. Any failure is rethrown wrapped
		// in a checked Exception.
		try {
			if (this.parser != null) {
				this.parser.close();
			}
			if (this.archivo != null) {
				this.archivo.close();
			}
		} catch (Exception ex) {
			throw new Exception("Error inesperado al cerrar el parser.", ex);
		}
	}

// <editor-fold defaultstate="collapsed" desc="Metodos de acceso">
	public boolean isCabeceraAnalizada() {
		return cabeceraAnalizada;
	}

	/**
	 * True from construction and after each section start; false after a section's closing tag or
	 * the closing iva tag.
	 */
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
	
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Metodos utiles">
	
	/**
	 * Se encarga de procesar un valor para evitar espacios de más y que existan inconsistencias entre los
	 * documentos analizados. Este método realiza esencialmente un trim a las cadenas.
	 *
	 * @param valor La cadena de valores original.
	 *
	 * @return La cadena procesada, ya sin espacios al inicio o final o <code>null</code> en caso de que el valor
	 * sea nulo.
	 *
	 */
	private String procesarValor(String valor) {
		//<editor-fold defaultstate="collapsed" desc="Lógica">
		return (valor == null) ? null : valor.trim();
		//</editor-fold>
	}

	/**
	 * Procesa una retencion encontrada en un detalle del anexo.
	 *
	 * @param nemonico El nemónico para la retencion.
	 * @param mapaInicialRetenciones El mapa de retenciones indexado por nemónico.
	 * @param valorString El valor o cantidad retenida.
	 * @param tipoComprobante El tipo de comprobante para el cual se ha efectuado un retenido.
	 */
	private void procesarRetencionBienesServicios(String nemonico, Map<String, ResumenRetencion> mapaInicialRetenciones, 
		String valorString, String tipoComprobante) {
		//<editor-fold defaultstate="collapsed" desc="Logica">		
		ResumenRetencion retencion = mapaInicialRetenciones.get(nemonico);
		// nemonico must be a key in mapaInicialRetenciones. Amounts add up across all comprobante
		// types, but the stored type is overwritten on every call, so it ends up holding the type
		// of the last detail that carried this retention.
		BigDecimal valor = new BigDecimal(procesarValor(valorString));
		retencion.setValorRetenido(retencion.getValorRetenido().add(valor));		
		retencion.setTipoComprobante(tipoComprobante);
		//</editor-fold>
	}

// </editor-fold>
}
