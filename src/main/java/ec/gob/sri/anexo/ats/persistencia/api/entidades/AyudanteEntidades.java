package ec.gob.sri.anexo.ats.persistencia.api.entidades;

import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ayudante para las entidades del anexo: llena una entidad con los datos de un registro del anexo (etiquetas XML),
 * duplica entidades y genera el hash que identifica un registro del anexo a partir de sus campos clave.
 */
public final class AyudanteEntidades {

    /**
     * Formato de las fechas del anexo ATS.
     */
    private static final String FORMATO_FECHA = "dd/MM/yyyy";

    /**
     * Etiqueta XML -> propiedad, por nombre simple de la entidad.
     */
    private static final Map<String, Map<String, String>> PROPIEDADES = new HashMap<String, Map<String, String>>();

    static {
        // Each pair is "XML tag=entity property", keyed by the entity's simple class name. Tag
        // lookup is case-sensitive, so Anio here and anio in Exportacion are different tags.
        mapear("AtsCabecera", "IdInformante=idInformante", "Anio=anio", "Mes=mes",
            "numEstabRuc=numEstablecimientosRuc", "totalVentas=totalVentasEstablec");
        // Property names build setter names verbatim: autorizacionModificad needs
        // setAutorizacionModificad on Compra. A mismatch shows up only when that tag appears in
        // the data.
        mapear("Compra", "codSustento=identiCreditoTribu", "tpIdProv=codigoSecuencTrans", "idProv=numeroDocumento",
            "tipoProv=tipoProveedor", "tipoComprobante=codigoTipoComproba", "parteRel=parteRelacionada",
            "fechaRegistro=fechaRegistroConta", "secuencial=numeroSecuencCompr", "fechaEmision=fechaEmisionCompro",
            "autorizacion=numeroAutorCompro", "baseNoGraIva=baseNoGravaIva", "baseImponible=baseImponibleTari0",
            "baseImpGrav=baseImponibleGraba", "montoIce=montoIce", "montoIva=montoIva",
            "valorRetBienes=montoRetencionIva1", "valorRetServicios=montoRetencionIva2",
            "valRetServ100=valorRetencionServicio100", "estabRetencion1=establecRetencion",
            "ptoEmiRetencion1=puntoEmiRetencion", "secRetencion1=secuencialRetencion",
            "autRetencion1=autorizacionRetencion", "fechaEmiRet1=fechaEmiRetencion",
            "estabRetencion2=establecRetencion2", "ptoEmiRetencion2=puntoEmiRetencion2",
            "secRetencion2=secuencialRetencion2", "autRetencion2=autorizacionRetencion2",
            "fechaEmiRet2=fechaEmiRetencion2", "docModificado=documentoModificado",
            "estabModificado=establecModificado", "ptoEmiModificado=puntoEmiModificado",
            "secModificado=secuencialModificado", "autModificado=autorizacionModificad");
        mapear("DebitoCredito", "tpIdProv=codigoSecuencTrans", "fechaEmision=fechaEmisionCompro",
            "fechaRegistro=fechaRegistroConta", "secuencial=numeroSecuencCompr", "docModificado=codigoTipCompModi",
            "secModificado=numeroSecCompModi", "autModificado=numeroAutCompModi");
        mapear("Pago", "pagoLocExt=tipoDestinoPago", "paisEfecPago=paisPago", "aplicConvDobTrib=dobleTributacion",
            "pagExtSujRetNorLeg=sujetoRetencion");
        mapear("RetencionOtro", "codRetAir=codigoTipoRetencion", "baseImpAir=baseImponible",
            "porcentajeAir=porcentaje", "valRetAir=valorRetenido");
        mapear("Reembolso", "tipoComprobanteReemb=codigoTipoComprobante", "tpIdProvReemb=tipoIdProveedor",
            "idProvReemb=numeroIdentificacion", "establecimientoReemb=codigoEstablecimiento",
            "puntoEmisionReemb=codigoPuntoEmision", "secuencialReemb=secuencialComprobante",
            "fechaEmisionReemb=fechaEmisionComprobante", "autorizacionReemb=autorizacionComprobante",
            "baseImponibleReemb=baseTarifaCero", "baseImpGravReemb=baseTarifaNoCero",
            "baseNoGraIvaReemb=baseNoObjetoIva", "montoIceRemb=montoIce", "montoIvaRemb=montoIva");
        mapear("Venta", "tpIdCliente=codigoSecuencTrans", "idCliente=numeroDocumento",
            "tipoComprobante=codigoTipoComproba", "numeroComprobantes=cantCompVenEmMes",
            "baseNoGraIva=baseNoGravaIva", "baseImponible=baseImponibleTari0", "baseImpGrav=baseImponibleGraba",
            "montoIva=montoIva", "montoIce=montoIce", "valorRetIva=valorRetIva", "valorRetRenta=valorRetRenta");
        mapear("VentaEstablecimiento", "codEstab=codigoEstablecimiento", "ventasEstab=totalVentas");
        mapear("Exportacion", "tpIdClienteEx=codigoSecuenTransa", "idClienteEx=idFiscalCli", "tipoCli=tipoSujeto",
            "denoExpCli=razonSocialCli", "exportacionDe=exportacionDe", "tipoComprobante=codigoTipoComproba",
            "distAduanero=refDistAduanero", "anio=refAnio", "regimen=refRegimen", "correlativo=refCorrelativo",
            "verificador=refVerificador", "docTransp=docTransporte", "fechaEmbarque=fechaComprobante",
            "valorFOB=montoTotalFob", "valorFOBComprobante=valorFobDolares", "secuencial=numeroSecComproban",
            "autorizacion=numeroAutComproban", "fechaEmision=fechaEmiComprobant");
        mapear("Recap", "establecimientoRecap=codigoSecuencTrans", "identificacionRecap=rucEstablecimiento",
            "tipoComprobante=codigoTipoComproba", "numeroRecap=numeroRecap", "fechaPago=fechaPago",
            "tarjetaCredito=codigoTarjeta", "fechaEmisionRecap=fechaEmision", "consumoCero=consumoCero",
            "consumoGravado=consumoGravado", "totalConsumo=totalConsumo", "montoIva=montoIva", "comision=comision",
            "numeroVouchers=numeroVouchers", "valorRetBienes=valorIvaBienes", "valorRetServicios=valorIvaServicios",
            "valRetServ100=valorRetencionServicio100", "establecimiento=establecimientoRe",
            "puntoEmision=puntoEmisionRe", "secuencial=secuencialRe", "autorizacion=autorizacionRe",
            "fechaEmision=fechaEmisionRe");
        mapear("Fideicomiso", "tipoBeneficiario=codigoSecuencTrans", "idBeneficiario=idBeneficiario",
            "rucFideicomiso=rucFideicomiso");
        mapear("ValorFideicomiso", "tipoFideicomiso=codigoTipoFideicomiso", "totalF=totalFideicomiso",
            "individualF=valorIndividual", "porRetF=porcentajeRetencion", "valorRetF=valorRetencion");
        mapear("ComprobanteAnulado", "tipoComprobante=codigoTipoComproba", "establecimiento=numeroEstablecimiento",
            "puntoEmision=numeroPuntoEmision", "secuencialInicio=secuencialInicio", "secuencialFin=secuencialFin",
            "autorizacion=numeroAutorizacion");
        mapear("ComprobanteRetencion", "estabRetencion=establecRetencion", "ptoEmiRetencion=puntoEmiRetencion",
            "secRetencion=secuencialRetencion", "autRetencion=autorizacionRetencion",
            "fechaEmiRet=fechaEmiRetencion");
        mapear("MontoRendimiento", "codRetAir=tipoRendimiento", "deposito=totalDeposito",
            "baseImpAir=rendimientoGenerado");
    }

    /**
     * The helper has no per-instance state, so one shared instance serves all callers.
     */
    private static final AyudanteEntidades INSTANCIA = new AyudanteEntidades();

    private AyudanteEntidades() {
    }

    /**
     * @return la instancia única del ayudante.
     */
    public static AyudanteEntidades getInstance() {
        return INSTANCIA;
    }

    private static void mapear(String entidad, String... pares) {
        Map<String, String> propiedades = new HashMap<String, String>();
        for (String par : pares) {
            // split keeps the text before and after "=". A pair without "=" fails class
            // initialisation; a tag listed twice for one entity keeps its last property.
            String[] partes = par.split("=");
            propiedades.put(partes[0], partes[1]);
        }
        PROPIEDADES.put(entidad, propiedades);
    }

    /**
     * Asigna a la entidad los datos de un registro del anexo: cada etiqueta XML conocida para la entidad va a su
     * propiedad, convertido el texto al tipo de la propiedad. Las etiquetas que la entidad no guarda se ignoran.
     * 
     * @param datos etiqueta XML -> valor; puede ser <code>null</code> (nada que asignar).
     * @param entidad la entidad a llenar.
     */
    public void llenarEntidad(Map<String, String> datos, Object entidad)
        throws IllegalAccessException, InvocationTargetException {
        // Lookup uses the runtime class's simple name, so a subclass with another simple name gets
        // no mapping and is left unchanged.
        Map<String, String> propiedades = PROPIEDADES.get(entidad.getClass().getSimpleName());
        if (datos == null || propiedades == null) {
            return;
        }
        // Tags the entity does not map are ignored. A mapped tag with no matching setter throws
        // IllegalStateException.
        for (Map.Entry<String, String> dato : datos.entrySet()) {
            String propiedad = propiedades.get(dato.getKey());
            if (propiedad != null) {
                Method asignador = buscarAsignador(entidad.getClass(), propiedad);
                // Conversion errors propagate after earlier properties are already set, leaving
                // the entity partly filled.
                asignador.invoke(entidad, convertir(dato.getValue(), asignador.getParameterTypes()[0]));
            }
        }
    }

    private static Method buscarAsignador(Class<?> clase, String propiedad) {
        // For example, montoIva gives setMontoIva. The first public one-argument method with that
        // name is taken, inherited ones included.
        String nombre = "set" + Character.toUpperCase(propiedad.charAt(0)) + propiedad.substring(1);
        for (Method metodo : clase.getMethods()) {
            if (metodo.getName().equals(nombre) && metodo.getParameterTypes().length == 1) {
                return metodo;
            }
        }
        throw new IllegalStateException("La entidad " + clase.getSimpleName() + " no tiene la propiedad " + propiedad);
    }

    private static Object convertir(String valor, Class<?> tipo) {
        // Null or empty text gives null for object types and 0 for int and long, which cannot hold
        // null.
        if (valor == null || valor.isEmpty()) {
            return tipo.isPrimitive() ? convertir("0", tipo) : null;
        }
        if (tipo == Integer.class || tipo == int.class) {
            // The text is not trimmed here, so spaces, decimals such as 1.5, or values out of
            // range throw NumberFormatException.
            return Integer.valueOf(valor);
        }
        if (tipo == Long.class || tipo == long.class) {
            return Long.valueOf(valor);
        }
        if (tipo == BigDecimal.class) {
            // BigDecimal keeps the scale of the text: 10.50 has scale 2 and is not equal to 10.5
            // under equals.
            return new BigDecimal(valor);
        }
        if (tipo == Date.class) {
            try {
                // A new SimpleDateFormat per call, since that class is not thread-safe and this
                // helper is shared. Non-lenient parsing rejects day 31 of February instead of
                // rolling into March. The result is midnight in the JVM default time zone.
                SimpleDateFormat formato = new SimpleDateFormat(FORMATO_FECHA);
                formato.setLenient(false);
                return formato.parse(valor);
            } catch (ParseException e) {
                throw new PersistenciaRuntimeException("Fecha no valida en el anexo: " + valor, e);
            }
        }
        // Any other type, String included, receives the text unchanged.
        return valor;
    }

    /**
     * Crea una copia de la entidad con los mismos valores en todos sus campos (las colecciones se comparten).
     * 
     * @param entidad la entidad a copiar.
     * @return la copia.
     */
    public Object duplicar(Object entidad) throws IllegalAccessException, InvocationTargetException {
        Object copia;
        try {
            // The class must declare a no-argument constructor; an IllegalAccessException from a
            // non-accessible one reaches the caller.
            copia = entidad.getClass().getDeclaredConstructor().newInstance();
        } catch (InstantiationException | NoSuchMethodException e) {
            throw new PersistenciaRuntimeException("No se puede duplicar la entidad " + entidad.getClass(), e);
        }
        // Walks up to Object so inherited fields are copied too. The copy is shallow: referenced
        // objects and collections are the same instances in both.
        for (Class<?> clase = entidad.getClass(); clase != Object.class; clase = clase.getSuperclass()) {
            for (Field campo : clase.getDeclaredFields()) {
                if (!Modifier.isStatic(campo.getModifiers())) {
                    campo.setAccessible(true);
                    campo.set(copia, campo.get(entidad));
                }
            }
        }
        return copia;
    }

    /**
     * Genera el hash de un registro de primer nivel del anexo.
     * 
     * @param claves campos clave del registro (etiqueta -> orden), de la tabla de claves del anexo.
     * @param datos datos del registro (etiqueta -> valor).
     * @return el hash del registro.
     */
    public String generarHashRegistroAnexo(Map<String, String> claves, Map<String, String> datos) {
        return generarHashRegistroAnexo(claves, datos, null);
    }

    /**
     * Genera el hash de un registro anidado: el de sus campos clave encadenado con el hash de su registro padre.
     * 
     * @param claves campos clave del registro (etiqueta -> orden).
     * @param datos datos del registro.
     * @param hashPadre hash del registro padre, o <code>null</code> en el primer nivel.
     * @return el hash del registro.
     */
    public String generarHashRegistroAnexo(Map<String, String> claves, Map<String, String> datos, String hashPadre) {
        // Key fields are sorted by their order number read as an integer, so 10 sorts after 9; a
        // non-numeric order throws NumberFormatException. Equal orders keep the map's iteration
        // order.
        List<Map.Entry<String, String>> campos = new ArrayList<Map.Entry<String, String>>(claves.entrySet());
        Collections.sort(campos, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> a, Map.Entry<String, String> b) {
                return Integer.valueOf(a.getValue()).compareTo(Integer.valueOf(b.getValue()));
            }
        });
        // The text is the parent hash followed by "|tag=value" per key field. For example, parent
        // h with idProv=A first and secuencial=7 second gives "h|idProv=A|secuencial=7". A missing
        // value is written as null.
        StringBuilder texto = new StringBuilder(hashPadre == null ? "" : hashPadre);
        for (Map.Entry<String, String> campo : campos) {
            texto.append('|').append(campo.getKey()).append('=').append(datos.get(campo.getKey()));
        }
        try {
            // UTF-8 is fixed so a record hashes the same on any JVM. %032x pads the 128-bit digest
            // to 32 hex digits, because BigInteger drops leading zeros.
            byte[] resumen = MessageDigest.getInstance("MD5").digest(texto.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, resumen));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 no disponible", e);
        }
    }

    /**
     * Genera el hash de un registro de tercer nivel: encadenado con el hash de su padre, que a su vez se encadena con
     * el de su abuelo.
     * 
     * @param clavesHijo campos clave del registro.
     * @param datosHijo datos del registro.
     * @param clavesPadre campos clave del registro padre.
     * @param datosPadre datos del registro padre.
     * @param hashAbuelo hash del registro de primer nivel.
     * @return el hash del registro.
     */
    public String generarHashRegistroAnexo(Map<String, String> clavesHijo, Map<String, String> datosHijo,
        Map<String, String> clavesPadre, Map<String, String> datosPadre, String hashAbuelo) {
        // This hashes the parent with the grandparent's hash first, then the child with that
        // result.
        return generarHashRegistroAnexo(clavesHijo, datosHijo,
            generarHashRegistroAnexo(clavesPadre, datosPadre, hashAbuelo));
    }
}
