package ec.gob.sri.anexo.ats.persistencia.talon;

import ec.gob.sri.anexo.ats.persistencia.api.analisis.UnidadInformacion;
import ec.gob.sri.anexo.ats.persistencia.api.util.Constantes;
import ec.gob.sri.anexo.ats.persistencia.catalogo.UtilCatalogos;
import ec.gob.sri.anexo.ats.persistencia.excepciones.GeneracionTalonATSRuntimeException;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.FilaTalonResumenComprasVentas;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.FilaTalonResumenExportaciones;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.FilaTalonResumenFideicomiso;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.FilaTalonResumenRecaps;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.IResumenTalonRetencion;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.IResumenTalonSeccion;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.ResumenRetencion;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.ResumenTalonComprasVentas;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.ResumenTalonExportaciones;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.ResumenTalonFideicomisos;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.ResumenTalonRecaps;
import ec.gob.sri.anexo.ats.persistencia.talon.modelo.ResumenTalonRendimientos;
import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministradorCargaConceptosRetencionImpl;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministradorCargaSecuencialesComprobantesImpl;
import ec.gob.sri.anexo.catalogo.modelo.ItemSecuencialComprobanteValidacion;
import ec.gob.sri.anexo.catalogo.modelo.RigDetalleCatalogo;
import ec.gob.sri.anexo.persistencia.properties.PropertiesUtil;

import java.io.InputStream;
import java.sql.Connection;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Builds the summary talon of one ATS XML stream. It reads each section once, keeps one summary
 * per section, and renders them through property templates.
 */
public class GeneradorTalonAnexoAts {

	private static final Logger logger = Logger.getLogger(GeneradorTalonAnexoAts.class);

	/**
	 * Created inside generar from the stored stream, so it is null until generar has passed
	 * catalog initialisation.
	 */
	private ParserXMLTalonATS generador;

	private final InputStream anexoXMLInputStream;

	private ResumenTalonComprasVentas resumenCompras = null;

	private ResumenTalonComprasVentas resumenVentas = null;

	private ResumenTalonExportaciones resumenExportaciones = null;

	private ResumenTalonRecaps resumenRecaps = null;

	private ResumenTalonFideicomisos resumenFideicomisos = null;

	/**
	 * Starts at 0 rather than null, so the comparison in crearCadenaTalon is safe when there are
	 * no anulados.
	 */
	private Long totalAnulados = 0L;

	private ResumenTalonRendimientos resumenRendimientos = null;

	/**
	 * Constructor de la clase de generacion de talon.
	 */
	public GeneradorTalonAnexoAts(InputStream anexoXMLInputStream) {
		// The stream is not read here. It is read only when generar builds the parser, so a second
		// generar on the same instance reads an already consumed stream and keeps the earlier
		// summaries in the fields.
		this.anexoXMLInputStream = anexoXMLInputStream;
	}

	/**
	 * Hook for subclasses to supply the templates. Returning null here means generar throws unless
	 * the properties file is found.
	 */
	protected Properties obtenerPropiedadesTalon() {
		return null;
	}

	/**
	 * The sections are checked in this fixed order against a single forward-read input stream.
	 * Each summary field stays null when its section is absent, and crearCadenaTalon then leaves
	 * that table out.
	 */
	public String generar(Connection conexion, String strFuente) {

		// Templates are resolved before the catalogs are initialised, so a missing properties file
		// fails before the connection is used.
		final UtilCatalogos utilCatalogos = UtilCatalogos.crearInstancia();

		AdministradorCargaSecuencialesComprobantesImpl adminSecuenComprobantes = null;
		AdministradorCargaConceptosRetencionImpl adminConceptosRetencion = null;

		// Cargar las plantillas del talon proveniente del IVA
		Properties plantillasTalonIva = PropertiesUtil.obtenerPropiedades("IVA_talonResumen.properties");

		// The packaged properties file takes priority; the overridable hook is only consulted when
		// that file is not found.
		if (plantillasTalonIva == null) {
			plantillasTalonIva = this.obtenerPropiedadesTalon();
		}

		// Si no se puede inicializar las propeddes de reporte, se debe mostrar un error.
		if (plantillasTalonIva == null) {
			throw new GeneracionTalonATSRuntimeException(
					"generar() --> Imposible generar el talon de resumen del anexo ATS, ya que no se ha encontrado "
							+ "el archivo de propiedades correspondiente.");
		}

		// Inicializar el API de catalogo.
		try {

			// An unknown or null fuente name throws here, and the catch below wraps it like any
			// catalog failure.
			FuenteEnum fuente = FuenteEnum.valueOf(strFuente);

			utilCatalogos.inicializarCatalogos(conexion, fuente);

			// Obtener los datos para referencia de generacion del talon.
			adminSecuenComprobantes = utilCatalogos.getAdmSecuencialesComprobantes();

			adminConceptosRetencion = utilCatalogos.getAdministradorCargaConceptosRetencion();

			// Inicializar el generador del talon.
			this.generador = new ParserXMLTalonATS(this.anexoXMLInputStream);

		} catch (Exception e) {
			// The message says SQLException, but any exception from the fuente, the catalogs or
			// the parser construction is logged and rethrown wrapped.
			logger.error("SQLException -->", e);
			throw new GeneracionTalonATSRuntimeException(
					"Error al inicializar catalogos para generacion de talon resumen: [%d]", e);
		}

		// Obtener el anio y mes de la informacion procesada
		UnidadInformacion informacionCabecera = this.generador.analizarCabecera();
		// Year and month come from the header before any section is read. They are passed only to
		// the compras, recaps and rendimientos summaries.
		String anioPeriodo = informacionCabecera.getValorIndividual("Anio");
		String mesPeriodo = informacionCabecera.getValorIndividual("Mes");

		// Inicializar la generacion.
		try {
			// Validar la existencia de etiquetas hijas
			this.generador.verificarContenido();

			///// Proceso generar las compras
			if (this.generador.isTieneCompras()) {

				// Inicializar filas
				Map<String, FilaTalonResumenComprasVentas> mapaInicialFilas = this.generarFilasInicialesComprasVentas(
						String.valueOf(1), adminSecuenComprobantes);

				// Inicializar retenciones
				Map<String, ResumenRetencion> mapaInicialRetenciones = this.generarRetencionesInicialesCompras();

				// Generar el resumen de compras.
				this.resumenCompras = this.generador.crearTalonCompras(mapaInicialFilas, mapaInicialRetenciones,
						adminConceptosRetencion, mesPeriodo, anioPeriodo, Arrays.asList(Constantes.codigosRestarCompras));

				// Validar si existen mas compras
				this.generador.verificarContenido();

			}

			///// Proceso generar las ventas
			if (this.generador.isTieneVentas()) {

				// Inicializar filas
				Map<String, FilaTalonResumenComprasVentas> mapaInicialFilas = this.generarFilasInicialesComprasVentas(
						String.valueOf(2), adminSecuenComprobantes);

				// Inicializar retenciones
				Map<String, ResumenRetencion> mapaInicialRetenciones = this.generarRetencionesInicialesVentas();

				// Generar el resumen de ventas.
				this.resumenVentas = this.generador.crearTalonVentas(mapaInicialFilas, mapaInicialRetenciones,
						Arrays.asList(Constantes.codigosRestarVentas), Arrays.asList(Constantes.codigosOmitirVentas));

				// Validar si existen mas ventas
				this.generador.verificarContenido();

			}

			// Omitir ventas del establecimiento.
			if (this.generador.isTieneVentasEstablecimiento()) {

				// Establishment sales are passed over without a summary, so they never appear in
				// the talon. Skipping them still advances the parser before exportaciones are
				// checked.
				this.generador.pasarVentasEstablecimiento();

				// Validar si existen mas ventas del establecimiento
				this.generador.verificarContenido();

			}

			//// Proceso generar las exportaciones
			if (this.generador.isTieneExportaciones()) {

				// Inicializar filas
				Map<String, FilaTalonResumenExportaciones> mapaInicialFilas = this
						.generarFilasInicialesExportacion(adminSecuenComprobantes);

				// Generar el resumen de exportaciones.
				this.resumenExportaciones = this.generador.crearTalonExportaciones(mapaInicialFilas, Arrays.asList(Constantes.codigosRestarExportaciones));

				// Validar si existen mas exportaciones
				this.generador.verificarContenido();

			}

			//// Proceso generar los recaps
			if (this.generador.isTieneRecap()) {

				// Inicializar filas
				Map<String, FilaTalonResumenRecaps> mapaInicialFilas = this.generarFilasInicialesRecaps(adminSecuenComprobantes);

				// Inicializar retenciones
				Map<String, ResumenRetencion> mapaInicialRetenciones = this.generarRetencionesInicialesRecaps();

				// Generar el resumen de recaps.
				this.resumenRecaps = this.generador.crearTalonRecaps(mapaInicialFilas, mapaInicialRetenciones,
						adminConceptosRetencion, mesPeriodo, anioPeriodo, Arrays.asList(Constantes.codigosRestarRecaps));

				// Validar si existen mas recaps
				this.generador.verificarContenido();
			}

			//// Proceso generar los fideicomisos.
			if (this.generador.isTieneFideicomisos()) {

				// Inicializar filas
				Map<String, FilaTalonResumenFideicomiso> mapaInicialFilas = this
						.generarFilasInicialesFideicomisos(utilCatalogos);

				// Generar el resumen de fideicomisos.
				this.resumenFideicomisos = this.generador.crearTalonFideicomisos(mapaInicialFilas);

				// Validar si existen mas fideicomisos
				this.generador.verificarContenido();

			}

			//// Proceso generar los comprobantes anulados.
			if (this.generador.isTieneAnulados()) {

				// Generar el total de comprobantes anulados
				this.totalAnulados = this.generador.crearTalonAnulados();

				// Validar si existen mas comprobantes anulados
				this.generador.verificarContenido();

			}

			//// Proceso generar los rendimientos.
			if (this.generador.isTieneRendimientos()) {

				// Generar resumen de los rendimientos.
				this.resumenRendimientos = this.generador.crearTalonRendimientos(adminConceptosRetencion, mesPeriodo,
						anioPeriodo);

				// Validar si existen mas rendimientos
				this.generador.verificarContenido();

			}

			// Runs only after every present section has been read. An exception before it skips
			// this call.
			this.generador.terminarGeneracion();

		} catch (Exception e) {
            e.printStackTrace();
			// Any failure while reading sections, including runtime errors, is rethrown wrapped,
			// so no partial talon is returned.
			throw new GeneracionTalonATSRuntimeException(
					"Error inesperado al ejecutar la generacion de talon  del Anexo ATS [%d]", e);
		}

		// Crear el talon resumen.
		return this.crearCadenaTalon(plantillasTalonIva);

	}

	/**
	 * Output order differs from reading order. Compras, ventas, exportaciones and anulados come
	 * first, then retention tables, recaps, rendimientos, and fideicomisos last.
	 */
	private String crearCadenaTalon(Properties plantillasTalonIva) {

		String cabeceraTablaCompras;
		String cabeceraTablaVentas;

		// Properties.getProperty returns null for a missing key, and StringBuilder.append(String)
		// then writes the text "null" into the talon.
		final StringBuilder cadenatalon = new StringBuilder();

		// Holds only the Boolean.TRUE and Boolean.FALSE constants, which is what lets the identity
		// comparison at the end work.
		Boolean hayContenido = Boolean.FALSE;

		/////////// Compras
		if (this.resumenCompras != null) {

			cabeceraTablaCompras = plantillasTalonIva.getProperty("iva.cabeceraTablaComprasVentas");
			cabeceraTablaCompras = StringUtils.replace(cabeceraTablaCompras, "#DESC_TRANS#", "COMPRAS");

			cadenatalon.append(this.crearCadenaSeccion(this.resumenCompras, cabeceraTablaCompras,
					plantillasTalonIva.getProperty("iva.filaTablaComprasVentas"),
					plantillasTalonIva.getProperty("iva.pieTablaComprasVentas")));

			cadenatalon.append(plantillasTalonIva.getProperty("iva.separadorTablas"));
			
			hayContenido = Boolean.TRUE;

		}

		/////////// Ventas
		if (this.resumenVentas != null) {

			cabeceraTablaVentas = plantillasTalonIva.getProperty("iva.cabeceraTablaComprasVentas");
			cabeceraTablaVentas = StringUtils.replace(cabeceraTablaVentas, "#DESC_TRANS#", "VENTAS");

			cadenatalon.append(this.crearCadenaSeccion(this.resumenVentas, cabeceraTablaVentas,
					plantillasTalonIva.getProperty("iva.filaTablaComprasVentas"),
					plantillasTalonIva.getProperty("iva.pieTablaComprasVentas")));

			cadenatalon.append(plantillasTalonIva.getProperty("iva.separadorTablas"));
			
			hayContenido = Boolean.TRUE;

		}

		///////// Exportaciones
		if (this.resumenExportaciones != null) {

			cadenatalon.append(this.crearCadenaSeccion(this.resumenExportaciones,
					plantillasTalonIva.getProperty("iva.cabeceraTablaExportaciones"),
					plantillasTalonIva.getProperty("iva.filaTablaExportaciones"),
					plantillasTalonIva.getProperty("iva.pieTablaExportaciones")));

			cadenatalon.append(plantillasTalonIva.getProperty("iva.separadorTablas"));
			
			hayContenido = Boolean.TRUE;

		}

		////////// Anulados.
		if (this.totalAnulados > 0) {

			cadenatalon.append(StringUtils.replace(plantillasTalonIva.getProperty("iva.tablaComprobantesAnulados"),
					"#TOTAL_COMPROBANTES_ANULADOS#", this.totalAnulados.toString()));

			cadenatalon.append(plantillasTalonIva.getProperty("iva.separadorTablas"));
			
			hayContenido = Boolean.TRUE;

		}

		/////////// Retencion AIR Compras
		if (this.resumenCompras != null && !this.resumenCompras.getMapaRetencionesAIR().isEmpty()) {

			// Retencion AIR Compras
			cadenatalon.append(this.resumenCompras.crearCadenaTalonRetencionRentaCompras(
					plantillasTalonIva.getProperty("iva.cabeceraTablaRetencionRenta"),
					plantillasTalonIva.getProperty("iva.pieTablaRetencionRenta"),
					plantillasTalonIva.getProperty("iva.filaTablaRetencionRenta")));

			// Agregar un separador
			cadenatalon.append(plantillasTalonIva.getProperty("iva.separadorTablas"));
			
			hayContenido = Boolean.TRUE;

		}

		/////////// Total de retenciones de IVA para compras
		if (this.resumenCompras != null && this.resumenCompras.existenRetenciones()) {

			cabeceraTablaCompras = plantillasTalonIva.getProperty("iva.cabeceraTablaRetencionIVA");
			cabeceraTablaCompras = StringUtils.replace(cabeceraTablaCompras, "#DESC_RETENCION#",
					"RETENCION EN LA FUENTE DE IVA");

			cadenatalon.append(this.crearCadenaRetencionSeccion(this.resumenCompras, cabeceraTablaCompras,
					plantillasTalonIva.getProperty("iva.filaTablaRetencionIVA"),
					plantillasTalonIva.getProperty("iva.pieTablaRetencionIVA")));
			
			hayContenido = Boolean.TRUE;

		}

		/////////// Total de retenciones de IVA para Ventas
		if (this.resumenVentas != null && this.resumenVentas.existenRetenciones()) {

			cabeceraTablaVentas = plantillasTalonIva.getProperty("iva.cabeceraTablaRetencionIVA");
			cabeceraTablaVentas = StringUtils.replace(cabeceraTablaVentas, "#DESC_RETENCION#",
					"RESUMEN DE RETENCIONES QUE LE EFECTUARON EN EL PERIODO");

			cadenatalon.append(this.crearCadenaRetencionSeccion(this.resumenVentas, cabeceraTablaVentas,
					plantillasTalonIva.getProperty("iva.filaTablaRetencionIVA"),
					plantillasTalonIva.getProperty("iva.pieTablaRetencionIVA")));

			// Agregar un separador
			cadenatalon.append(plantillasTalonIva.getProperty("iva.separadorTablas"));
			
			hayContenido = Boolean.TRUE;

		}

		///////// Total de TC
		if (this.resumenRecaps != null) {

			cadenatalon.append(this.crearCadenaSeccion(this.resumenRecaps,
					plantillasTalonIva.getProperty("iva.cabeceraTablaRetencionRenta"),
					plantillasTalonIva.getProperty("iva.filaTablaRecaps"),
					plantillasTalonIva.getProperty("iva.pieTablaRecaps")));

			cadenatalon.append(plantillasTalonIva.getProperty("iva.separadorTablas"));
			
			hayContenido = Boolean.TRUE;

		}

		///////// Retenciones de TC
		if (this.resumenRecaps != null && this.resumenRecaps.existenRetenciones()) {

			cadenatalon.append(this.crearCadenaRetencionSeccion(this.resumenRecaps,
					plantillasTalonIva.getProperty("iva.cabeceraTablaRetencionesRecaps"),
					plantillasTalonIva.getProperty("iva.filaTablaRetencionesRecaps"),
					plantillasTalonIva.getProperty("iva.pieTablaRetencionesRecaps")));

			cadenatalon.append(plantillasTalonIva.getProperty("iva.separadorTablas"));
			
			hayContenido = Boolean.TRUE;

		}
		
		//////////// Total de rendimientos
		if (this.resumenRendimientos != null) {
			
			cadenatalon.append(this.crearCadenaSeccion(this.resumenRendimientos,
					plantillasTalonIva.getProperty("iva.cabeceraTablaRendimientos"),
					plantillasTalonIva.getProperty("iva.filaTablaRendimientos"),
					plantillasTalonIva.getProperty("iva.pieTablaRendimientos")));

			cadenatalon.append(plantillasTalonIva.getProperty("iva.separadorTablas"));
			
			hayContenido = Boolean.TRUE;

		}

		//////////// Total de fideicomisos
		if (this.resumenFideicomisos != null) {

			cadenatalon.append(this.crearCadenaSeccion(this.resumenFideicomisos,
					plantillasTalonIva.getProperty("iva.cabeceraTablaFideicomisos"),
					plantillasTalonIva.getProperty("iva.filaTablaFideicomisos"),
					plantillasTalonIva.getProperty("iva.pieTablaFideicomisos")));
			
			cadenatalon.append(plantillasTalonIva.getProperty("iva.separadorTablas"));
			
			hayContenido = Boolean.TRUE;

		}
		
		// The default message appears only when no table was written. The signature table is
		// appended in every case.
		if (hayContenido == Boolean.FALSE){
			cadenatalon.append(plantillasTalonIva.getProperty("iva.defaultMsj"));
		}

		// Agregar la tabla de firmas
		cadenatalon.append(plantillasTalonIva.getProperty("iva.tablaFirmas"));

		return cadenatalon.toString();

	}

	/**
	 * Crea la cadena correspondiente a una seccion del ATS.
	 * 
	 * @param resumen resumen de la seccion
	 * @param cabeceraTabla plantilla de la cabecera de la tabla
	 * @param plantillaFila plantilla de cada fila
	 * @param pieTabla plantilla del pie de la tabla
	 * @return la cadena de la seccion
	 */
	private String crearCadenaSeccion(IResumenTalonSeccion resumen, String cabeceraTabla, String plantillaFila, String pieTabla) {

		// The interface takes the header, then the footer, then the row template. This wrapper
		// takes the row before the footer, so callers must not swap its arguments to match the
		// interface.
		return resumen.crearCadenaTalonSeccion(cabeceraTabla, pieTabla, plantillaFila);

	}

	/**
	 * Crea la cadena correspondiente a las retenciones de una seccion del ATS.
	 * 
	 * @param resumen resumen de la seccion con retenciones
	 * @param cabeceraTabla plantilla de la cabecera de la tabla
	 * @param plantillaFila plantilla de cada fila
	 * @param pieTabla plantilla del pie de la tabla
	 * @return la cadena de las retenciones
	 */
	private String crearCadenaRetencionSeccion(IResumenTalonRetencion resumen, String cabeceraTabla, String plantillaFila, String pieTabla) {

		// Same argument reordering as crearCadenaSeccion: header, footer, row.
		return resumen.crearCadenaTalonRetencionSeccion(cabeceraTabla, pieTabla, plantillaFila);

	}

	private Map<String, FilaTalonResumenComprasVentas> generarFilasInicialesComprasVentas(String codigoTransaccion,
			AdministradorCargaSecuencialesComprobantesImpl adminSecuenComprobantes) {

		// ConcurrentSkipListMap keeps rows sorted by the comprobante code as text, not as a
		// number, so "10" comes before "2". A repeated code keeps only the last item, and a null
		// code throws NullPointerException.
		final Map<String, FilaTalonResumenComprasVentas> mapaResultado =
				new ConcurrentSkipListMap<String, FilaTalonResumenComprasVentas>();

		// Solicitar los comprobantes disponibles para la transaccion
		final List<ItemSecuencialComprobanteValidacion> listaComprobantes =
				adminSecuenComprobantes.getListaComprobantesPorTransaccion(codigoTransaccion);

		// A null or empty list leaves the map empty, and the section is then summarised from no
		// initial rows.
		if (listaComprobantes != null && !listaComprobantes.isEmpty()) {

			for (ItemSecuencialComprobanteValidacion item : listaComprobantes) {

				final FilaTalonResumenComprasVentas fila = new FilaTalonResumenComprasVentas(
						item.getCodigoTipoComprobante(), item.getDescripcionComprobante(), codigoTransaccion);

				mapaResultado.put(item.getCodigoTipoComprobante(), fila);

			}

		}

		return mapaResultado;

	}

	private Map<String, FilaTalonResumenExportaciones> generarFilasInicialesExportacion(
			AdministradorCargaSecuencialesComprobantesImpl adminSecuenComprobantes) {

		final Map<String, FilaTalonResumenExportaciones> mapaResultado =
				new ConcurrentSkipListMap<String, FilaTalonResumenExportaciones>();

		// Solicitar los comprobantes de exportaciones disponibles
		final List<ItemSecuencialComprobanteValidacion> listaComprobantes =
				adminSecuenComprobantes.getListaComprobantesPorTransaccion(String.valueOf(4));

		// A null or empty list leaves the map empty.
		if (listaComprobantes != null && !listaComprobantes.isEmpty()) {

			for (ItemSecuencialComprobanteValidacion item : listaComprobantes) {

				final FilaTalonResumenExportaciones fila = new FilaTalonResumenExportaciones(
						item.getCodigoTipoComprobante(), item.getDescripcionComprobante());

				mapaResultado.put(item.getCodigoTipoComprobante(), fila);

			}

		}

		return mapaResultado;

	}

	private Map<String, FilaTalonResumenRecaps> generarFilasInicialesRecaps(
			AdministradorCargaSecuencialesComprobantesImpl adminSecuenComprobantes) {

		final Map<String, FilaTalonResumenRecaps> mapaResultado =
				new ConcurrentSkipListMap<String, FilaTalonResumenRecaps>();

		// Solicitar los comprobantes de recaps disponibles
		final List<ItemSecuencialComprobanteValidacion> listaComprobantes =
				adminSecuenComprobantes.getListaComprobantesPorTransaccion(String.valueOf(5));

		// A null or empty list leaves the map empty.
		if (listaComprobantes != null && !listaComprobantes.isEmpty()) {

			for (ItemSecuencialComprobanteValidacion item : listaComprobantes) {

				final FilaTalonResumenRecaps fila = new FilaTalonResumenRecaps(item.getCodigoTipoComprobante(),
						item.getDescripcionComprobante());

				mapaResultado.put(item.getCodigoTipoComprobante(), fila);

			}

		}

		return mapaResultado;

	}

	private Map<String, FilaTalonResumenFideicomiso> generarFilasInicialesFideicomisos(UtilCatalogos utilCatalogos) {

		// LinkedHashMap keeps the numeric order built below, so the fideicomiso rows come out as
		// 1, 2, ..., 10 rather than in text order.
		Map<String, FilaTalonResumenFideicomiso> mapaResultado = new LinkedHashMap<String, FilaTalonResumenFideicomiso>();

		// Solicitar los fideicomisos disponibles.
		Map<String, RigDetalleCatalogo> mapaFideicomisos = utilCatalogos.obtenerFideicomisos();

		// Ordenar por el valor numerico del catalogo
		Map<Integer, FilaTalonResumenFideicomiso> orderMapTmp =
				new ConcurrentSkipListMap<Integer, FilaTalonResumenFideicomiso>();

		// With no fideicomisos in the catalog, an empty map is returned.
		if (mapaFideicomisos != null && !mapaFideicomisos.isEmpty()) {

			for (Map.Entry<String, RigDetalleCatalogo> item : mapaFideicomisos.entrySet()) {

				FilaTalonResumenFideicomiso fila = new FilaTalonResumenFideicomiso(item.getValue().getValorCatalogo(),
						item.getValue().getNombreDetalleCatalogo());

				// Rows are sorted by the catalog value as a number, so "2" comes before "10". A
				// value that is not numeric throws NumberFormatException. The key is rebuilt from
				// the Integer, so a value "07" is keyed "7" while the row keeps "07", and "07" and
				// "7" collide, with the last one winning.
				orderMapTmp.put(Integer.valueOf(item.getValue().getValorCatalogo()), fila);

			}

		}

		for (Map.Entry<Integer, FilaTalonResumenFideicomiso> entrada : orderMapTmp.entrySet()) {

			mapaResultado.put(entrada.getKey().toString(), entrada.getValue());

		}

		return mapaResultado;

	}

	/**
	 * Genera los objetos iniciales para retenciones, sin el valor de retenciones.
	 * 
	 * @return mapa de retenciones iniciales de compras
	 */
	private Map<String, ResumenRetencion> generarRetencionesInicialesCompras() {

		// LinkedHashMap keeps insertion order, so the compras retentions stay in the order bienes,
		// servicios, 100%, unlike the sorted maps used for ventas and recaps.
		final Map<String, ResumenRetencion> mapaResultado = new LinkedHashMap<String, ResumenRetencion>();

		// Retención IVA Bienes
		mapaResultado.put("valorRetBienes", new ResumenRetencion("valorRetBienes", "Retencion IVA Bienes", "COMPRA"));

		// Retención IVA Servicios
		mapaResultado.put("valorRetServicios", new ResumenRetencion("valorRetBienes", "Retencion IVA Servicios", "COMPRA"));

		// Retención IVA 100%
		mapaResultado.put("valRetServ100", new ResumenRetencion("valorRetBienes", "Retencion IVA 100%", "COMPRA"));

		return mapaResultado;
	}

	private Map<String, ResumenRetencion> generarRetencionesInicialesVentas() {

		// Sorted by key text, so "valorRetIva" comes before "valorRetRenta".
		final Map<String, ResumenRetencion> mapaResultado = new ConcurrentSkipListMap<String, ResumenRetencion>();

		// Retención IVA
		mapaResultado.put("valorRetIva", new ResumenRetencion("valorRetIva", "Valor de IVA que le han retenido", "VENTA"));

		// Retención Renta
		mapaResultado
				.put("valorRetRenta", new ResumenRetencion("valorRetRenta", "Valor de Renta que le han retenido", "VENTA"));

		return mapaResultado;

	}

	/**
	 * Genera los objetos iniciales para retenciones, sin el valor de retenciones.
	 * 
	 * @return mapa de retenciones iniciales de recaps
	 */
	private Map<String, ResumenRetencion> generarRetencionesInicialesRecaps() {

		// The sorted map orders retentions by key text. Uppercase 'R' sorts before lowercase 'o',
		// so "valRetServ100" comes before "valorRetBienes" and "valorRetServicios".
		final Map<String, ResumenRetencion> mapaResultado = new ConcurrentSkipListMap<String, ResumenRetencion>();

		// Retención IVA Bienes
		mapaResultado.put("valorRetBienes", new ResumenRetencion("valorRetBienes", "Retencion IVA Bienes", "TC"));

		// Retención IVA Servicios
		mapaResultado.put("valorRetServicios", new ResumenRetencion("valorRetBienes", "Retencion IVA Servicios", "TC"));

		// Retención IVA 100%
		mapaResultado.put("valRetServ100", new ResumenRetencion("valorRetBienes", "Retencion IVA 100%", "TC"));

		return mapaResultado;
	}
	
}
