package ec.gob.sri.anexo.ats.persistencia.catalogo;

import ec.gob.sri.anexo.ats.persistencia.api.util.Constantes;
import ec.gob.sri.anexo.catalogo.api.carga.AdministradorCatalogos;
import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.api.excepciones.GetObjetoException;
import ec.gob.sri.anexo.catalogo.api.excepciones.InstaciacionExcepcion;
import ec.gob.sri.anexo.catalogo.api.utils.MultiKey;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministradorCargaCatalogosImpl;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministradorCargaConceptosRetencionImpl;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministradorCargaDistritosImpl;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministradorCargaPaisesImpl;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministradorCargaRegimenesImpl;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministradorCargaSecuencialesComprobantesImpl;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministradorCargaSecuencialesImpl;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministradorCargaSustentoComprobantesImpl;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministradorCargaUbicacionesImpl;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministrarCargaComprobantesImpl;
import ec.gob.sri.anexo.catalogo.modelo.AdmPais;
import ec.gob.sri.anexo.catalogo.modelo.AdmUbicacionesGeograficas;
import ec.gob.sri.anexo.catalogo.modelo.ItemComprobantesValidacion;
import ec.gob.sri.anexo.catalogo.modelo.ItemConceptosRetencionValidacion;
import ec.gob.sri.anexo.catalogo.modelo.ItemRegimenAduaneroValidacion;
import ec.gob.sri.anexo.catalogo.modelo.ItemSecuencialComprobanteValidacion;
import ec.gob.sri.anexo.catalogo.modelo.ItemSecuencialSustentoValidacion;
import ec.gob.sri.anexo.catalogo.modelo.RigDetalleCatalogo;
import ec.gob.sri.anexo.catalogo.modelo.SecuencialesTransacciones;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Realiza la carga y simplifica el acceso a información del Anexo.
 */
public final class UtilCatalogos {

    private static final Logger logger = Logger.getLogger(UtilCatalogos.class);
    /** Nombre del catálogo operativo del Anexo. */
    private static final String CODIGO_OPERATIVO = "IVA";
    /** Nombre del catálogo de tarjetas de crédito. */
    public static final String CAT_TARJETAS_CREDITO = "TARJCRED";
    /** Nombre del catálogo del porcentaje de IVA. */
    public static final String CAT_PORCENTAJE_IVA = "PORCIVA";
    /** Nombre del catálogo de tipos de pago. */
    public static final String CAT_TIPOS_PAGO = "TIPOSPAGO";
    /** Nombre del catálogo de tipos de Fideicomisos. */
    public static final String CAT_TIPOS_FIDEICOMISOS = "TIPOFIDE";
    /** Nombre del catálogo de exportación de. */
    public static final String CAT_EXPORTACION_DE = "TIPOSEXP";
    /** Nombre del catálogo Tipos de proveedores. */
    public static final String CAT_TIPOS_PROVEEDORES = "TIPOSIDPROV";
    /** Nombre del catálogo Formas de pago. */
    public static final String CAT_FORMAS_PAGO = "FORMPAGO";
    /** Objeto para controlar la instancia de la clase. */
    private static final Object bloqueoInstancia = new Object();
    /** Objeto para controlar la carga de catálogos. */
    private static final Object bloqueoCatalogos = new Object();
    /** Instancia de la clase. */
    private static UtilCatalogos instancia = null;
    /** Utilidad para obtener catálogos. */
    private AdministradorCatalogos administradorCatalogos;
    /** Utilidad para obtener países. */
    private AdministradorCargaPaisesImpl adminPais;
    /** Utilidad para obtener ubicaciones geográficas. */
    private AdministradorCargaUbicacionesImpl administradorUbicaciones;

    /** Administradores de catálogos propios del ATS. */
    private AdministradorCargaDistritosImpl admDistritos;
    private AdministradorCargaRegimenesImpl admRegimenes;
    private AdministradorCargaSecuencialesComprobantesImpl admSecuencialesComprobantes;
    private AdministradorCargaSecuencialesImpl admSecuenciales;
    private AdministradorCargaSustentoComprobantesImpl admSustentoComprobantes;
    private AdministrarCargaComprobantesImpl admComprobantes;
    private AdministradorCargaConceptosRetencionImpl administradorCargaConceptosRetencion;

    /**
     * Constructor privado del singleton.
     */
    private UtilCatalogos() {
        super();
    }

    /**
     * Crea la instancia del singleton.
     * 
     * @return La instancia de la clase.
     */
    public static UtilCatalogos crearInstancia() {
        // Lazily creates one shared instance without loading any catalog. inicializarCatalogos
        // must run before the query methods, because their loader fields stay null until then and
        // calls would throw NullPointerException.
        synchronized (bloqueoInstancia) {
            if (instancia == null) {
                instancia = new UtilCatalogos();
            }
        }

        return instancia;
    }

    /**
     * Verifica que la secuencial de transacción exista.
     * 
     * @param codigoSecuencialTrans Código de secuencial de transacción.
     * @param codigoTipoTrans Código de tipo de transacción.
     * @return <b>true</b> si existe la secuencia.
     */
    public boolean existeSecuencialTransaccion(final String codigoSecuencialTrans, final String codigoTipoTrans) {
        MultiKey mk = new MultiKey(new Object[] { codigoSecuencialTrans, codigoTipoTrans });
        return admSecuenciales.verificar(mk);
    }

    /**
     * Obtiene los datos de un comprobante a partir de su código.
     * 
     * @param codigoTipoComprobante Código de tipo comprobante.
     * @return El objeto comprobante con datos.
     */
    public ItemComprobantesValidacion obtenerComprobante(String codigoTipoComprobante) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric codes. Leading
        // zeros are dropped, so "05" and "5" find the same comprobante.
        return admComprobantes.getObjeto(Integer.parseInt(codigoTipoComprobante));
    }

    /**
     * Obtiene los datos de una transacción a partir de su código.
     * 
     * @param codigoSecuencialTransaccion Código de secuencial de transacción.
     * @param codigoTipoTransaccion Código de tipo de transacción.
     * @return El objeto secuencial de transacción.
     */
    public SecuencialesTransacciones obtenerInfoTransaccion(String codigoSecuencialTransaccion,
            String codigoTipoTransaccion) {
        MultiKey datos = new MultiKey(new Object[] { codigoSecuencialTransaccion, codigoTipoTransaccion });
        return admSecuenciales.getObjeto(datos);
    }

    /**
     * Obtiene el tipo de comprobante relacionado con la transacción.
     * 
     * @param codigoSecuencialTrans Código de transacción.
     * @param codigoTipoComprobante Código de tipo comprobante.
     * @param codigoTipoTrans Código de tipo de transaccion.
     * @return El comprobante relacionado con la transacción.
     */
    public ItemSecuencialComprobanteValidacion obtenerTipoComprobante(String codigoSecuencialTrans,
            String codigoTipoComprobante, String codigoTipoTrans) {
        MultiKey mk = new MultiKey(new Object[] { codigoSecuencialTrans, codigoTipoComprobante, codigoTipoTrans });
        return admSecuencialesComprobantes.getObjeto(mk);
    }

    /**
     * Obtiene la retención relacionada con la transacción.
     * 
     * @param numeroCampo Número de campo.
     * @param mesPeriodo Mes del periodo.
     * @param anioPeriodo Año del periodo.
     * @return La retención.
     * @throws GetObjetoException Excepción al obtener el objeto.
     */
    public ItemConceptosRetencionValidacion obtenerRetencion(String numeroCampo, String mesPeriodo, String anioPeriodo)
            throws GetObjetoException {
        return administradorCargaConceptosRetencion.getObjetoConDatos(numeroCampo, new Object[] { mesPeriodo,
                anioPeriodo });
    }

    /**
     * Obtiene en nombre del detalle de catálogo que coincide con el número de elemento ingresado.
     * 
     * @param nemonicoCatalogo Nemónico del catálogo.
     * @param valorElemento Número de elemento.
     * @return El nombre del detalle de catálogo.
     */
    public String obtenerNombreDetalleCatalogo(final String nemonicoCatalogo, final String valorElemento) {
        RigDetalleCatalogo valor = administradorCatalogos.getValor(nemonicoCatalogo, valorElemento);

        // A missing detail yields an empty name instead of null. obtenerDetalleCatalogo returns
        // the raw lookup result, which may be null.
        return valor == null ? "" : valor.getNombreDetalleCatalogo();
    }

    /**
     * Obtiene el detalle de un catálogo.
     * 
     * @param nemonicoCatalogo Nemónico del catálogo.
     * @param valorElemento Descripción del elemento.
     * @return El detalle.
     */
    public RigDetalleCatalogo obtenerDetalleCatalogo(String nemonicoCatalogo, String valorElemento) {
        return administradorCatalogos.getValor(nemonicoCatalogo, valorElemento);
    }

    /**
     * Inicializa todos los catálogos del Anexo.
     * 
     * @param conexion Conexión que generará los catálogos.
     * @param fuente Fuente de los datos a cargar.
     * @throws SQLException Excepción al inicializar catálogos.
     */
    public void inicializarCatalogos(final Connection conexion, final FuenteEnum fuente) throws SQLException {
        logger.info("inicializarCatalogos() --> Inicializando los catalogos para el Anexo ATS");

        // Serializes whole reloads, so two calls cannot interleave their assignments to the loader
        // fields.
        synchronized (bloqueoCatalogos) {
            try {
                administradorCatalogos = AdministradorCargaCatalogosImpl.getInstancia(fuente);
                adminPais = AdministradorCargaPaisesImpl.getInstancia(fuente);
                administradorUbicaciones = AdministradorCargaUbicacionesImpl.getInstancia(fuente);

                // The general catalogs, countries and locations load before the ATS-specific ones.
                // All of them share this connection, which is closed only after the last load.
                administradorCatalogos.inicializarCatalogosPorAnexo(conexion, CODIGO_OPERATIVO, fuente);
                adminPais.inicializarPaises(conexion);
                administradorUbicaciones.inicializarUbicaciones(conexion);

                // A false result means an ATS loader could not be instantiated. It is turned into
                // a SQLException so callers handle a single failure type. SQLExceptions thrown by
                // the loaders themselves propagate unchanged.
                if (!inicializarCatalogosATS(fuente, conexion)) {
                    throw new SQLException("inicializarCatalogos() --> No se pudieron obtener los catalogos de ATS");
                }
            } finally {
                // The caller's connection is always closed here, on success or failure, so it
                // cannot be reused after this call. A failed close is only logged, and an
                // exception from the try block still propagates.
                if (conexion != null) {
                    try {
                        conexion.close();
                    } catch (SQLException e) {
                        logger.error("incializarCatalogos() --> NO se ha podido cerrar la conexion");
                    }
                }
            }
        }
    }

    /**
     * Inicializa todos los catálogos propios del ATS.
     * 
     * @param servidor Servidor de información.
     * @param conexion Conexión para obtención de catálogos.
     * @return <b>true</b> si los catálogos fueron cargados con éxito.
     * @throws SQLException Excepción al inicializar el catálogo.
     */
    private boolean inicializarCatalogosATS(final FuenteEnum servidor, final Connection conexion) throws SQLException {
        boolean resultado;

        // On InstaciacionExcepcion, loaders assigned before the failing one keep their new
        // instances. Later fields keep their previous values, which are null on the first load.
        try {
            // Inicializar catálogos.
            admDistritos = AdministradorCargaDistritosImpl.getInstancia(servidor);
            admDistritos.inicializar(conexion);
            admRegimenes = AdministradorCargaRegimenesImpl.getInstancia(servidor);
            admRegimenes.inicializar(conexion);
            admSecuencialesComprobantes = AdministradorCargaSecuencialesComprobantesImpl.getInstancia(servidor);
            admSecuencialesComprobantes.inicializar(conexion);
            admSecuenciales = AdministradorCargaSecuencialesImpl.getInstancia(servidor);
            admSecuenciales.inicializar(conexion);
            admSustentoComprobantes = AdministradorCargaSustentoComprobantesImpl.getInstancia(servidor);
            admSustentoComprobantes.inicializar(conexion);
            admComprobantes = AdministrarCargaComprobantesImpl.getInstancia(servidor);
            admComprobantes.inicializar(conexion);
            administradorCargaConceptosRetencion = AdministradorCargaConceptosRetencionImpl.getInstancia(servidor);
            administradorCargaConceptosRetencion.inicializar(conexion);

            resultado = true;
        } catch (InstaciacionExcepcion e) {
            logger.error("Error al obtener instancia de los catalogos de ATS", e);
            resultado = false;
        }

        return resultado;
    }

    /**
     * Obtiene un mapa con los códigos de país y sus nombres, ordenados por código.
     * 
     * @return El mapa de códigos de país y nombres.
     */
    public Map<String, String> obtenerPaises() {
        // TreeMap orders codes as text, so "10" comes before "2". If two countries share a code,
        // the later one overwrites the earlier.
        Map<String, String> respuesta = new TreeMap<String, String>();

        List<AdmPais> paises = adminPais.getListaPaises();
        for (AdmPais admPais : paises) {
            respuesta.put(admPais.getCodigo(), admPais.getDescripcion());
        }

        return respuesta;
    }

    /**
     * Verifica si existe un país que coincide con el código de país.
     * 
     * @param codigoPais Código de país a verificar.
     * @return <b>true</b> si existe el código.
     */
    public boolean existePais(final String codigoPais) {
        return adminPais.verificarPais(codigoPais);
    }

    /**
     * Obtiene la lista de los códigos y descripciones de provincias. Map&lt;codigoProvincia,
     * descripcionProvincia&gt;
     * 
     * @return El map de descripciones de provincia.
     */
    public Map<String, String> obtenerProvincias() {
        // Same text ordering and overwrite rule as obtenerPaises.
        Map<String, String> respuesta = new TreeMap<String, String>();

        List<AdmUbicacionesGeograficas> provincias = administradorUbicaciones.getProvincias();
        for (AdmUbicacionesGeograficas admUbicacionesGeograficas : provincias) {
            respuesta.put(admUbicacionesGeograficas.getCodigo(), admUbicacionesGeograficas.getDescripcion());
        }

        return respuesta;
    }

    /**
     * Obtiene la lista de los códigos y descripciones de cantones por provincia. Map&lt;codigoCanton,
     * descripcionCanton&gt;
     * 
     * @param codigoProvincia utilizado para filtrar los cantones por provincia
     * @return El map de descripciones y códigos de cantones por provincia
     */
    public Map<String, String> obtenerCantonesPorProvincia(String codigoProvincia) {
        // Same text ordering and overwrite rule as obtenerPaises. A province with no cantons gives
        // an empty map.
        Map<String, String> respuesta = new TreeMap<String, String>();

        List<AdmUbicacionesGeograficas> cantones = administradorUbicaciones.getCantonesPorProvincia(codigoProvincia);
        for (AdmUbicacionesGeograficas admUbicacionesGeograficas : cantones) {
            respuesta.put(admUbicacionesGeograficas.getCodigo(), admUbicacionesGeograficas.getDescripcion());
        }

        return respuesta;
    }

    /**
     * Obtiene la lista de los códigos y descripciones de las parroquias por canton. Map&lt;codigoParroquia,
     * descripcionParroquia&gt;
     * 
     * @param codigoCanton utilizado para filtrar las parroquias por canton
     * @return El map de descripciones y códigos de parroquias por canton
     */
    public Map<String, String> obtenerParroquiasPorCanton(String codigoCanton) {
        // Same text ordering and overwrite rule as obtenerPaises. A canton with no parishes gives
        // an empty map.
        Map<String, String> respuesta = new TreeMap<String, String>();

        List<AdmUbicacionesGeograficas> parroquias = administradorUbicaciones.getParroquiasPorCanton(codigoCanton);
        for (AdmUbicacionesGeograficas admUbicacionesGeograficas : parroquias) {
            respuesta.put(admUbicacionesGeograficas.getCodigo(), admUbicacionesGeograficas.getDescripcion());
        }

        return respuesta;
    }

    /**
     * Obtiene el valor numérico del IVA que cubre el periodo.
     * 
     * @param anio Año en formato YYYY.
     * @param mes Mes en formato MM.
     * @return El valor numérico del IVA para el periodo.
     */
    public BigDecimal obtenerPorcentajeIVA(final int anio, final int mes) {
        Calendar calendario = GregorianCalendar.getInstance();
        // Calendar months are zero-based, hence mes - 1. The calendar is lenient: mes 13 rolls
        // over to January of anio + 1, and mes 0 becomes December of anio - 1.
        calendario.set(anio, mes - 1, 1, 0, 0, 0);
        BigDecimal porcentaje = null;
        Date fechaPeriodo = calendario.getTime();

        Map<String, RigDetalleCatalogo> porcentajesIVA = administradorCatalogos.getValoresCatalogo(CAT_PORCENTAJE_IVA);
        for (RigDetalleCatalogo detallePorcentaje : porcentajesIVA.values()) {
            // Clears every field, so the comparison limit depends only on this entry's end date
            // and not on the period fields set above.
            calendario.clear();
            if (detallePorcentaje.getFechaFin() == null) {
                // An entry without fechaFin is open-ended and treated as valid up to a fixed
                // far-future limit.
                calendario.set(2050, Calendar.JANUARY, 1, 0, 0, 0);
            } else {
                calendario.setTime(detallePorcentaje.getFechaFin());
                calendario.add(Calendar.DATE, 1);
            }
            Date fechaInicioSiguientePeriodo = calendario.getTime();
            // An entry matches when fechaIncio <= period start < fechaFin + 1 day, so the whole
            // end day counts. If ranges overlap, the first match in the map's iteration order
            // wins.
            if (fechaPeriodo.before(fechaInicioSiguientePeriodo) && !fechaPeriodo.before(detallePorcentaje.getFechaIncio())) {
                porcentaje = detallePorcentaje.getValorNumerico();
                break;
            }
        }

        // Null when no entry covers the month. BigDecimal.divide without a MathContext throws
        // ArithmeticException if the quotient has no exact decimal form.
        return porcentaje == null ? null : porcentaje.divide(Constantes.CIEN);
    }

    /**
     * Verifica si el secuencial del comprobante de venta existe.
     * 
     * @param codigoComprobante Código de comprobante.
     * @return <b>true</b> si el secuencial existe.
     */
    public boolean existeSecuencialComprobante(final String codigoComprobante) {
        // Parses the code the same way as obtenerComprobante: "05" and "5" are one key, and null
        // or non-numeric input throws NumberFormatException.
        return admComprobantes.verificar(Integer.parseInt(codigoComprobante));
    }

    /**
     * Verifica si el tipo de pago existe.
     * 
     * @param codigoTipoPago Código de tipo de pago.
     * @return <b>true</b> si existe el tipo de pago.
     */
    public boolean existeTipoPago(final String codigoTipoPago) {
        return administradorCatalogos.verificarValorDetalle(UtilCatalogos.CAT_TIPOS_PAGO, codigoTipoPago);
    }

    /**
     * Verifica si existe el ID del fideicomiso.
     * 
     * @param codigoFideicomiso Código ID del fideicomiso.
     * @return <b>true</b> si existe el ID del fideicomiso.
     */
    public boolean existeFideicomiso(String codigoFideicomiso) {
        return administradorCatalogos.verificarValorDetalle(UtilCatalogos.CAT_TIPOS_FIDEICOMISOS, codigoFideicomiso);
    }

    /**
     * Obtiene fideicomiso por ID.
     * 
     * @param codigoFideicomiso ID del fideicomiso.
     * @return El fideicomiso.
     */
    public RigDetalleCatalogo obtenerFideicomiso(final String codigoFideicomiso) {
        return administradorCatalogos.getValor(UtilCatalogos.CAT_TIPOS_FIDEICOMISOS, codigoFideicomiso);
    }

    /**
     * Obtiene todos los fideicomisos.
     * 
     * @return La lista de fideicomisos.
     */
    public Map<String, RigDetalleCatalogo> obtenerFideicomisos() {
        return administradorCatalogos.getValoresCatalogo(UtilCatalogos.CAT_TIPOS_FIDEICOMISOS);
    }

    /**
     * Verifica si el tipo de exportación existe.
     * 
     * @param codigoTipoExportacion Código de tipo de exportación.
     * @return <b>true</b> si existe el tipo de exportación.
     */
    public boolean existeTipoExportacion(final String codigoTipoExportacion) {
        return administradorCatalogos.verificarValorDetalle(UtilCatalogos.CAT_EXPORTACION_DE, codigoTipoExportacion);
    }

    /**
     * Verifica si el secuencial para el comprobante de exportación existe.
     * 
     * @param codigoComprobanteExportacion Secuencial del comprobante.
     * @return <b>true</b> si el secuencial existe.
     */
    public boolean existeComprobanteExportacion(final String codigoComprobanteExportacion) {
        // The key elements follow the order used by obtenerTipoComprobante: secuencial, tipo de
        // comprobante, tipo de transacción. The first and last are fixed, and the code being
        // checked fills the comprobante slot.
        MultiKey datos = new MultiKey(new Object[] { "09", codigoComprobanteExportacion, String.valueOf(4) });

        return admSecuencialesComprobantes.verificar(datos);
    }

    /**
     * Verifica si el secuencial para el comprobante de compra existe.
     * 
     * @param codigoComprobanteCompra Código de comprobante de compra.
     * @param codigoTipoIdentificacion Código de tipo de identificación.
     * @return <b>true</b> si el secuencial existe.
     */
    public boolean existeComprobanteCompra(final String codigoComprobanteCompra, final String codigoTipoIdentificacion) {
        // Uses the same key order as existeComprobanteExportacion. The identification type fills
        // the first slot, and the transaction slot is fixed. String.valueOf keeps every element a
        // String, as in the other keys.
        MultiKey datos = new MultiKey(new Object[] { codigoTipoIdentificacion, codigoComprobanteCompra,
                String.valueOf(1) });

        return admSecuencialesComprobantes.verificar(datos);
    }

    /**
     * Verifica si el distrito aduanero existe.
     * 
     * @param codigoDistritoAduanero Código de distrito aduanero.
     * @return <b>true</b> si existe el distrito aduanero.
     */
    public boolean existeDistritoAduanero(String codigoDistritoAduanero) {
        return admDistritos.verificar(codigoDistritoAduanero);
    }

    /**
     * Verifica si el régimen aduanero existe.
     * 
     * @param codigoRegimenAduanero Código de régimen aduanero.
     * @param aplicaNuevaNumeacionSENAE <b>true</b> si aplica nueva numeración SENAE.
     * @return <b>true</b> si existe el régimen.
     */
    public boolean existeRegimenAduanero(String codigoRegimenAduanero, boolean aplicaNuevaNumeacionSENAE) {
        // Checks only the code. The boolean parameter does not affect the result.
        return admRegimenes.verificar(codigoRegimenAduanero);
    }

    /**
     * Obtiene el objeto del régimen aduanero.
     * 
     * @param codigoRegimenAduanero Código de régimen aduanero.
     * @return El régimen aduanero.
     */
    public ItemRegimenAduaneroValidacion obtenerRegimenAduanero(String codigoRegimenAduanero) {
        return admRegimenes.getObjeto(codigoRegimenAduanero);
    }

    /**
     * Verifica si existe el código del régimen aduanero de importación.
     * 
     * @param codigoRegimenAduanero Código del régimen aduanero de importación.
     * @param esEcuapass Indica si el XML usa el nuevo catálogo.
     * @return <b>true</b> si existe en el catálogo el código de régimen aduanero de importación
     */
    public boolean existeRegimenAdu(final String codigoRegimenAduanero, final boolean esEcuapass) {
        boolean respuesta = false;
        List<ItemRegimenAduaneroValidacion> listaTodos = null;
        ItemRegimenAduaneroValidacion objRegimen;

        // Ecuapass entries flagged "S" are compared against getCodigoRegimen. Otherwise entries
        // flagged "N" are compared against getCodigoRegimenSice. The flag comparison ignores case.
        // A null or empty list gives false, and a null code throws NullPointerException once an
        // entry with the matching flag is reached.
        if (esEcuapass) {
            listaTodos = admRegimenes.getLista();
            if (listaTodos != null && !listaTodos.isEmpty()) {
                for (Iterator<ItemRegimenAduaneroValidacion> iterador = listaTodos.iterator(); iterador.hasNext();) {
                    objRegimen = iterador.next();
                    if ("S".equalsIgnoreCase(objRegimen.getCodigoRegimenEcuapass())
                            && codigoRegimenAduanero.equals(objRegimen.getCodigoRegimen())) {
                        respuesta = true;
                        break;
                    }
                }
                listaTodos = null;
            }
        } else {
            listaTodos = admRegimenes.getLista();
            if (listaTodos != null && !listaTodos.isEmpty()) {
                for (Iterator<ItemRegimenAduaneroValidacion> iterador = listaTodos.iterator(); iterador.hasNext();) {
                    objRegimen = iterador.next();
                    if ("N".equalsIgnoreCase(objRegimen.getCodigoRegimenEcuapass())
                            && codigoRegimenAduanero.equals(objRegimen.getCodigoRegimenSice())) {
                        respuesta = true;
                        break;
                    }
                }
                listaTodos = null;
            }
        }

        return respuesta;
    }

    /**
     * Verifica si el sustento del comprobante existe.
     * 
     * @param codigoSustento Código del sustento.
     * @param codigoTipoComprobante Código del tipo de comprobante.
     * @param codigoTipoTransaccion Código del tipo de transacción.
     * @param codigoSecuencialTransaccion Código del secuencial de transacción.
     * @return <b>true</b> si el sustento existe.
     */
    public boolean existeSustentoComprobante(String codigoSustento, String codigoTipoComprobante,
            String codigoTipoTransaccion, String codigoSecuencialTransaccion) {
        // The key order differs from the parameter order. It must stay identical here and in
        // obtenerSustentoComprobante, or the two methods stop agreeing.
        MultiKey datos = new MultiKey(new Object[] { codigoSecuencialTransaccion, codigoTipoComprobante,
                codigoSustento, codigoTipoTransaccion });
        return admSustentoComprobantes.verificar(datos);
    }

    /**
     * Obtiene el sustento del comprobante.
     * 
     * @param codigoSustento Código del sustento.
     * @param codigoTipoComprobante Código del tipo de comprobante.
     * @param codigoTipoTransaccion Código del tipo de transacción.
     * @param codigoSecuencialTransaccion Código del secuencial de transacción.
     * @return El sustento del comprobante.
     */
    public ItemSecuencialSustentoValidacion obtenerSustentoComprobante(final String codigoSustento,
            final String codigoTipoComprobante, final String codigoTipoTransaccion,
            final String codigoSecuencialTransaccion) {
        MultiKey datos = new MultiKey(new Object[] { codigoSecuencialTransaccion, codigoTipoComprobante,
                codigoSustento, codigoTipoTransaccion });
        return admSustentoComprobantes.getObjeto(datos);
    }

    /**
     * Verifica si existe el tipo de proveedor.
     * 
     * @param codigoTipoProveedor Código de tipo de proveedor.
     * @return <b>true</b> si existe el tipo de proveedor.
     */
    public boolean existeTipoProveedor(final String codigoTipoProveedor) {
        return administradorCatalogos.verificarValorDetalle(UtilCatalogos.CAT_TIPOS_PROVEEDORES, codigoTipoProveedor);
    }

    /**
     * Verifica si existe la forma de pago.
     * 
     * @param codigoFormaPago Código de la forma de pago.
     * @return <b>true</b> si existe la forma de pago.
     */
    public boolean existeFormaPago(final String codigoFormaPago) {
        return administradorCatalogos.verificarValorDetalle(UtilCatalogos.CAT_FORMAS_PAGO, codigoFormaPago);
    }

    /**
     * Null until inicializarCatalogos has completed its ATS loads.
     */
    public AdministradorCargaConceptosRetencionImpl getAdministradorCargaConceptosRetencion() {
        return administradorCargaConceptosRetencion;
    }

    /**
     * Null until inicializarCatalogos has completed its ATS loads.
     */
    public AdministradorCargaSecuencialesComprobantesImpl getAdmSecuencialesComprobantes() {
        return admSecuencialesComprobantes;
    }
}
