/*
 * Loads one stored annex file by its id, parses it as a stream and saves its header and each
 * detail section in batches. persistir first calls obtenerArchivoAnexo, which fills the instance
 * fields with the temp zip file, the open zip and the stream of its single entry. It then hands
 * that stream to an AnalizadorATS and walks the sections in a fixed order: purchases, sales, sales
 * per establishment, exports, recap, trusts, voided receipts and financial yields. Each record is
 * built through AdministradorModelo with a hash taken from the shared key table, and is stored
 * through CargaDAO. terminarPersistencia always runs last and releases what obtenerArchivoAnexo
 * opened.
 */
package ec.gob.sri.anexo.ats.persistencia.carga.impl;

import ec.gob.sri.anexo.ats.persistencia.api.analisis.AnalizadorATS;
import ec.gob.sri.anexo.ats.persistencia.api.analisis.UnidadInformacion;
import ec.gob.sri.anexo.ats.persistencia.api.entidades.AyudanteEntidades;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.AtsCabecera;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Compra;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ComprobanteAnulado;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ComprobanteRetencion;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.DebitoCredito;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Exportacion;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Fideicomiso;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.MontoRendimiento;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Pago;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Recap;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Reembolso;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Rendimiento;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.RetencionOtro;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ValorFideicomiso;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Venta;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.VentaEstablecimiento;
import ec.gob.sri.anexo.ats.persistencia.carga.AdministradorCarga;
import ec.gob.sri.anexo.ats.persistencia.carga.CargaDAO;
import ec.gob.sri.anexo.ats.persistencia.catalogo.AdministradorCatalogoATS;
import ec.gob.sri.anexo.ats.persistencia.dao.CabeceraDao;
import ec.gob.sri.anexo.ats.persistencia.modelo.AdministradorModelo;
import ec.gob.sri.anexo.catalogo.modelo.SecuencialesTransacciones;
import ec.gob.sri.anexo.persistencia.dao.jdbc.impl.PersistenciaJdbcDao;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;
import ec.gob.sri.anexo.prepersistencia.service.IPrePersistenciaService;
import ec.gob.sri.anexo.xml.parser.FileUploadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

/**
 * Stateless bean behind the local binding that turns a stored annex file into rows of its header
 * and detail records. The JDBC DataSource reads the file, AnalizadorATS parses it, and the
 * injected beans build the entities and write them.
 */
@Stateless
@LocalBinding(jndiBinding = "AdministradorCarga/local")
public class AdministradorCargaImpl implements AdministradorCarga {
private static final Logger logger = Logger.getLogger(AdministradorCargaImpl.class);
  /**
   * Static lock object, so every instance in the JVM takes the same monitor when it loads
   * clavesAnexo.
   */
  private static final Object bloqueoClavesAnexo = new Object();
  
  /**
   * Key table read through servPre, keyed by section name or XML path (such as "detalleCompras" or
   * "compras/detalleCompras/air/detalleAir"). Each inner map is handed to generarHashRegistroAnexo
   * to build a record hash. It stays null until the first init succeeds.
   */
  private static Map<String, Map<String, String>> clavesAnexo = null;
  
  @EJB(mappedName="PrePersistenciaServiceLocal")
  private IPrePersistenciaService servPre;
  @EJB(mappedName="AdministradorCatalogoATS/local")
  private AdministradorCatalogoATS adminCatalogo;
  @EJB(mappedName="CabeceraDao/local")
  private CabeceraDao daoCabecera;
  @EJB(mappedName="CargaDAO/local")
  private CargaDAO daoCarga;
  @EJB(mappedName="AdministradorModelo/local")
  private AdministradorModelo adminModelo;
  
  /**
   * Datasource used only by obtenerArchivoAnexo, through PersistenciaJdbcDao, to read the annex
   * bytes.
   */
  @Resource(mappedName="java:/RigDS")
  DataSource ds;
  
  /**
   * Working state for one persistir call, shared with obtenerArchivoAnexo and
   * terminarPersistencia. These fields are set while the file is opened and are read again during
   * cleanup.
   */
  private File archivoTemp;
  private ZipFile anexoZip;
  private InputStream anexoXMLInputStream;
  private AnalizadorATS analizador;
  
  /**
   * Runs after injection, so servPre is available here. The table is loaded with the "IVA"
   * argument.
   */
  @PostConstruct
  public void init()
  {
    // The key table is shared by all instances and loaded only once
    synchronized (bloqueoClavesAnexo)
    {
      // The check sits inside the lock, so two instances starting together cannot both load the
      // table. If the service returns null, the next init tries again.
      if (clavesAnexo == null)
      {
        clavesAnexo = servPre.obtenerTablaClavesAnexo("IVA");
      }
    }
  }
  

  /**
   * Steps must run in this order: open the file, parse and persist the header, configure the model
   * with that header, then handle each section. The try/finally makes sure the temp file and
   * streams are released even when parsing or a DAO call throws. Any exception is passed on to the
   * caller.
   */
  @Override
  public void persistir(Long codigoAnexo, long codigoCabecera, String codigoOperativo)
    throws IllegalAccessException, InvocationTargetException
  {
    logger.info(String.format("persistir() --> Empezando PERSISTENCIA del anexo [%d].", codigoAnexo));
    
    AyudanteEntidades adminEntidad = AyudanteEntidades.getInstance();
    try {
      // Must come first, because it sets anexoXMLInputStream, which the analyzer below reads.
      obtenerArchivoAnexo(codigoAnexo);
    
      // Kept in a field rather than a local, so that terminarPersistencia can still end the
      // analysis when an exception occurs.
      analizador = new AnalizadorATS(anexoXMLInputStream);
    
      UnidadInformacion infoCabecera = analizador.analizarCabecera();
      AtsCabecera cabecera = new AtsCabecera();
      adminEntidad.llenarEntidad(infoCabecera.getDatosIndividuales(), cabecera);
      cabecera.setCodigoRigRegistroAnexo(codigoAnexo);
      // The header is saved before any detail, and it carries the annex id taken from the
      // codigoAnexo parameter.
      daoCabecera.persistir(cabecera);
    
      analizador.verificarContenido();
      // Hands the saved header to the model builder before any crear* call that follows.
      adminModelo.configurar(cabecera, null);
      String hashDetalle;
      int codigoTipoComproba;
      // Each section block only runs when the analyzer reports that the section is present. Inside
      // it, records are pulled in batches until isTieneMasDetalles is false.
      if (analizador.isTieneCompras()) {
        List<Compra> listaCompras = new ArrayList<>();
        List<DebitoCredito> listaDebitosCreditos = new ArrayList<>();
        List<Pago> listaPagos = new ArrayList<>();
        List<RetencionOtro> listaRetenciones = new ArrayList<>();
        List<Reembolso> listaReembolsos = new ArrayList<>();
        // One builder is reused for every purchase. It is emptied after each join, so the payment
        // forms of one purchase never leak into the next.
        StringBuilder sb = new StringBuilder();
        while (analizador.isTieneMasDetalles()) {
          // Asks the analyzer for at most 5000 purchase records per call. Each batch is then sent
          // to daoCarga in a single call.
          List<UnidadInformacion> listaInfo = analizador.analizarCompras(5000);
          for (UnidadInformacion infoCompra : listaInfo) {
            // The hash is built from the record's own fields, picked by the "detalleCompras" key
            // map. It becomes the detail hash of the purchase.
            hashDetalle = adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("detalleCompras"), infoCompra
              .getDatosIndividuales());
            Compra compra = adminModelo.crearCompra(hashDetalle, infoCompra.getDatosIndividuales());
          
            List<UnidadInformacion> listaInfoInterna = infoCompra.getListaDatos("formasDePago");
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
              for (UnidadInformacion formaPago : listaInfoInterna) {
                // Every form is written with a leading comma. For example, forms "01" and "20"
                // produce ",01,20", and substring(1) turns that into "01,20".
                sb.append(",").append(formaPago.getValorIndividual("formaPago").trim());
              }
              // Guards against a builder that only holds one comma. A blank forma value would give
              // exactly that.
              if (sb.length() > 1) {
                compra.setFormasPago(sb.substring(1));
              }
              sb.setLength(0);
            }
            listaCompras.add(compra);
          
            codigoTipoComproba = compra.getCodigoTipoComproba();
            // Only purchases whose receipt type code is 4 or 5 also get a DebitoCredito row. It is
            // linked to the purchase hash and uses the code 1 that the purchase branch uses
            // throughout.
            if ((codigoTipoComproba == 4) || (codigoTipoComproba == 5)) {
              DebitoCredito debitoCredito = adminModelo.crearDebitoCredito(compra.getHashCompras(), 1, hashDetalle, compra.getNumeroDocumento(), compra
                .getCodigoTipoComproba().toString(), infoCompra.getDatosIndividuales());
              listaDebitosCreditos.add(debitoCredito);
            }
            // A payment row is created only when the record carries a pagoLocExt field. The key
            // only has to exist; its value is not checked here.
            if (infoCompra.getDatosIndividuales().containsKey("pagoLocExt")) {
              Pago pago = adminModelo.crearPago(compra.getHashCompras(), 1, hashDetalle, infoCompra
                .getDatosIndividuales());
              listaPagos.add(pago);
            }
            listaInfoInterna = infoCompra.getListaDatos("air");
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty()))
            {
              // The catalog lookup runs once per purchase, not once per retention, using the
              // provider id type. All its retentions share the resulting identification code.
              SecuencialesTransacciones infoTransaccion = adminCatalogo.obtenerInfoTransaccion(infoCompra.getValorIndividual("tpIdProv"), String.valueOf(1));
              for (UnidadInformacion infoRetencion : listaInfoInterna) {
                // A child hash also takes in the parent purchase's detail hash. This way, equal
                // retention data under different purchases gives different hashes.
                hashDetalle = adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("compras/detalleCompras/air/detalleAir"), infoRetencion
                  .getDatosIndividuales(), compra.getHashRegistroDetalle());
                RetencionOtro retencion = adminModelo.crearRetencion(compra.getHashCompras(), String.valueOf(1), hashDetalle, 
                  infoTransaccion.getCodigoIdentificacion(), compra.getNumeroDocumento(), infoRetencion.getDatosIndividuales());
                listaRetenciones.add(retencion);
              }
            }
            listaInfoInterna = infoCompra.getListaDatos("reembolsos");
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty()))
            {
              for (UnidadInformacion infoReembolso : listaInfoInterna) {
                hashDetalle = adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("compras/detalleCompras/reembolsos/reembolso"), infoReembolso
                  .getDatosIndividuales(), compra.getHashRegistroDetalle());
              
                Reembolso reembolso = adminModelo.crearReembolso(compra.getHashCompras(), hashDetalle, infoReembolso.getDatosIndividuales());
                listaReembolsos.add(reembolso);
              }
            }
          }
          // Saves the purchases of this batch together with the linked rows built for them.
          daoCarga.registrarInformacionCompras(listaCompras, listaDebitosCreditos, listaPagos, listaRetenciones, listaReembolsos);
        }
        // Called after the section's batches are used up, before the analyzer moves on to the next
        // section.
        analizador.verificarContenido();
      }
      if (analizador.isTieneVentas()) {
        List<Venta> listaVentas = new ArrayList<>();
        List<DebitoCredito> listaDebitosCreditos = new ArrayList<>();
        while (analizador.isTieneMasDetalles()) {
          List<UnidadInformacion> listaInfo = analizador.analizarVentas(5000);
          for (UnidadInformacion infoVenta : listaInfo) {
            hashDetalle = adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("detalleVentas"), infoVenta
              .getDatosIndividuales());
            Venta venta = adminModelo.crearVenta(hashDetalle, infoVenta.getDatosIndividuales());
            listaVentas.add(venta);
          
            // In sales the receipt type is a String and has to be parsed here. A value that is not
            // numeric throws NumberFormatException and stops the whole run.
            codigoTipoComproba = Integer.parseInt(venta.getCodigoTipoComproba());
            if ((codigoTipoComproba == 4) || (codigoTipoComproba == 5)) {
              // Sales debit and credit rows use code 2 and get null in place of the record data.
              // Purchases pass their full fields instead.
              DebitoCredito debitoCredito = adminModelo.crearDebitoCredito(venta.getHashVentas(), 2, hashDetalle, venta.getNumeroDocumento(), venta
                .getCodigoTipoComproba(), null);
              listaDebitosCreditos.add(debitoCredito);
            }
          }
          daoCarga.registrarInformacionVentas(listaVentas, listaDebitosCreditos);
        }
        analizador.verificarContenido();
      }
      // Sales per establishment, exports and voided receipts follow the same batch pattern, but
      // with no child records.
      if (analizador.isTieneVentasEstablecimiento()) {
        List<VentaEstablecimiento> listaVentasEstablecimiento = new ArrayList<>();
        while (analizador.isTieneMasDetalles()) {
          List<UnidadInformacion> listaInfo = analizador.analizarVentasEstablecimiento(5000);
          for (UnidadInformacion infoVentaEstablecimiento : listaInfo) {
            hashDetalle = adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("ventaEst"), infoVentaEstablecimiento
              .getDatosIndividuales());
            VentaEstablecimiento ventaEstablecimiento = adminModelo.crearVentaEstablecimiento(hashDetalle, infoVentaEstablecimiento
              .getDatosIndividuales());
            listaVentasEstablecimiento.add(ventaEstablecimiento);
          }
          daoCarga.registrarInformacionVentasEstablecimiento(listaVentasEstablecimiento);
        }
        analizador.verificarContenido();
      }
      if (analizador.isTieneExportaciones()) {
        List<Exportacion> listaExportaciones = new ArrayList<>();
        while (analizador.isTieneMasDetalles()) {
          List<UnidadInformacion> listaInfo = analizador.analizarExportaciones(5000);
          for (UnidadInformacion infoExportacion : listaInfo) {
            hashDetalle = adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("detalleExportaciones"), infoExportacion
              .getDatosIndividuales());
            Exportacion exportacion = adminModelo.crearExportacion(hashDetalle, infoExportacion.getDatosIndividuales());
            listaExportaciones.add(exportacion);
          }
          daoCarga.registrarInformacionExportaciones(listaExportaciones);
        }
        analizador.verificarContenido();
      }
      if (analizador.isTieneRecap()) {
        List<Recap> listaRecaps = new ArrayList<>();
        List<Pago> listaPagos = new ArrayList<>();
        List<RetencionOtro> listaRetenciones = new ArrayList<>();
        while (analizador.isTieneMasDetalles()) {
          List<UnidadInformacion> listaInfo = analizador.analizarRecaps(5000);
          for (UnidadInformacion infoRecap : listaInfo) {
            hashDetalle = adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("detalleRecap"), infoRecap
              .getDatosIndividuales());
            Recap recap = adminModelo.crearRecap(hashDetalle, infoRecap.getDatosIndividuales());
            listaRecaps.add(recap);
            // In recap the payment row is linked to the recap hash with code 5.
            if (infoRecap.getDatosIndividuales().containsKey("pagoLocExt")) {
              Pago pago = adminModelo.crearPago(recap.getHashRecaps(), 5, hashDetalle, infoRecap
                .getDatosIndividuales());
              listaPagos.add(pago);
            }
            List<UnidadInformacion> listaInfoInterna = infoRecap.getListaDatos("air");
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty()))
            {
              // Here the lookup key is the recap establishment value, not a provider id type. The
              // retention takes the establishment RUC where purchases use the document number.
              SecuencialesTransacciones infoTransaccion = adminCatalogo.obtenerInfoTransaccion(infoRecap.getValorIndividual("establecimientoRecap"), String.valueOf(5));
              for (UnidadInformacion infoRetencion : listaInfoInterna) {
                hashDetalle = adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("recap/detalleRecap/air/detalleAir"), infoRetencion
                  .getDatosIndividuales(), recap.getHashRegistroDetalle());
                RetencionOtro retencion = adminModelo.crearRetencion(recap.getHashRecaps(), String.valueOf(5), hashDetalle, 
                  infoTransaccion.getCodigoIdentificacion(), recap.getRucEstablecimiento(), infoRetencion.getDatosIndividuales());
                listaRetenciones.add(retencion);
              }
            }
          }
          daoCarga.registrarInformacionRecaps(listaRecaps, listaPagos, listaRetenciones);
        }
        analizador.verificarContenido();
      }
      if (analizador.isTieneFideicomisos()) {
        List<Fideicomiso> listaFideicomisos = new ArrayList<>();
        List<ValorFideicomiso> listaValoresFideicomisos = new ArrayList<>();
        List<Pago> listaPagos = new ArrayList<>();
        while (analizador.isTieneMasDetalles()) {
          List<UnidadInformacion> listaInfo = analizador.analizarFideicomisos(5000);
          for (UnidadInformacion infoFideicomiso : listaInfo) {
            hashDetalle = adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("detalleFideicomisos"), infoFideicomiso
              .getDatosIndividuales());
            Fideicomiso fideicomiso = adminModelo.crearFideicomiso(hashDetalle, infoFideicomiso.getDatosIndividuales());
            listaFideicomisos.add(fideicomiso);
          
            List<UnidadInformacion> listaInfoInterna = infoFideicomiso.getListaDatos("fValor");
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
              for (UnidadInformacion infoValorFideicomiso : listaInfoInterna) {
                hashDetalle = adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("fideicomisos/detalleFideicomisos/fValor/detallefValor"), infoValorFideicomiso
                  .getDatosIndividuales(), fideicomiso.getHashRegistroDetalle());
              
                // A trust value is linked to the trust by its hash. Its own hash is chained to the
                // trust's detail hash.
                ValorFideicomiso valorFideicomiso = adminModelo.crearValorFideicomiso(fideicomiso.getHashFideicomiso(), hashDetalle, infoValorFideicomiso
                  .getDatosIndividuales());
                listaValoresFideicomisos.add(valorFideicomiso);
                // Here the payment belongs to each trust value, not to the trust. It uses code 7
                // and the value's hash.
                if (infoValorFideicomiso.getDatosIndividuales().containsKey("pagoLocExt")) {
                  Pago pago = adminModelo.crearPago(valorFideicomiso.getHashValorFideicomiso(), 7, hashDetalle, infoValorFideicomiso
                    .getDatosIndividuales());
                  listaPagos.add(pago);
                }
              }
            }
          }
          daoCarga.registrarInformacionFideicomisos(listaFideicomisos, listaValoresFideicomisos, listaPagos);
        }
        analizador.verificarContenido();
      }
      if (analizador.isTieneAnulados()) {
        List<ComprobanteAnulado> listaAnulados = new ArrayList<>();
        while (analizador.isTieneMasDetalles()) {
          List<UnidadInformacion> listaInfo = analizador.analizarAnulados(5000);
          for (UnidadInformacion infoAnulado : listaInfo) {
            hashDetalle = adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("detalleAnulados"), infoAnulado
              .getDatosIndividuales());
            ComprobanteAnulado anulado = adminModelo.crearComprobanteAnulado(hashDetalle, infoAnulado
              .getDatosIndividuales());
            listaAnulados.add(anulado);
          }
          daoCarga.registrarInformacionAnulados(listaAnulados);
        }
        analizador.verificarContenido();
      }
      if (analizador.isTieneRendimientos()) {
        List<Rendimiento> listaRendimientos = new ArrayList<>();
        List<ComprobanteRetencion> listaComprobantesRetencion = new ArrayList<>();
        List<MontoRendimiento> listaMontosRendimientos = new ArrayList<>();
        List<RetencionOtro> listaRetenciones = new ArrayList<>();
        Map<String, String> datosRegistro = new HashMap<>();
        while (analizador.isTieneMasDetalles()) {
          List<UnidadInformacion> listaInfo = analizador.analizarRendimientos(5000);
          for (UnidadInformacion infoRendimiento : listaInfo) {
            // The lookup uses the record's "retenido" value with code 6. It runs before the record
            // is built because crearRendimiento needs it.
            SecuencialesTransacciones infoTransaccion = adminCatalogo.obtenerInfoTransaccion(infoRendimiento.getValorIndividual("retenido"), String.valueOf(6));
            hashDetalle = adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("detalleRendFinancieros"), infoRendimiento
              .getDatosIndividuales());
            Rendimiento rendimiento = adminModelo.crearRendimiento(hashDetalle, infoTransaccion, infoRendimiento
              .getDatosIndividuales());
            listaRendimientos.add(rendimiento);
          
            // The map is reused and cleared before each fill, so no key from the previous monto or
            // record stays in it.
            datosRegistro.clear();
            // First fixed amount for each yield, with code "323B2". It is built from the ahorroPN
            // deposit and yield fields.
            datosRegistro.put("codRetAir", "323B2");
            datosRegistro.put("deposito", infoRendimiento.getValorIndividual("ahorroPNtotalDep"));
            datosRegistro.put("baseImpAir", infoRendimiento.getValorIndividual("ahorroPNrendGen"));
          
            MontoRendimiento monto = adminModelo.crearMontoRendimiento(rendimiento.getHashRendimiento(), null, hashDetalle, 
          
              datosRegistro);
            listaMontosRendimientos.add(monto);
          
            // Second fixed amount, with code "323C". It is built from the ctaExenta deposit and
            // yield fields. Both amounts share the yield's hashDetalle and have no receipt.
            datosRegistro.clear();
            datosRegistro.put("codRetAir", "323C");
            datosRegistro.put("deposito", infoRendimiento.getValorIndividual("ctaExentatotalDep"));
            datosRegistro.put("baseImpAir", infoRendimiento.getValorIndividual("ctaExentarendGen"));
          
            monto = adminModelo.crearMontoRendimiento(rendimiento.getHashRendimiento(), null, hashDetalle, 
          
              datosRegistro);
            listaMontosRendimientos.add(monto);
          
            List<UnidadInformacion> listaInfoInterna = infoRendimiento.getListaDatos("retenciones");
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
              for (UnidadInformacion infoComprobanteRetencion : listaInfoInterna) {
                // This reassigns hashDetalle, so from here on it holds the hash of the retention
                // receipt and no longer the yield's.
                hashDetalle = 
              
                  adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("rendFinancieros/detalleRendFinancieros/retenciones/detRet"), infoComprobanteRetencion
                  .getDatosIndividuales(), rendimiento
                  .getHashRegistroDetalle());
                ComprobanteRetencion comprobante = adminModelo.crearComprobanteRetencion(rendimiento
                  .getHashRendimiento(), hashDetalle, infoComprobanteRetencion
                  .getDatosIndividuales());
                listaComprobantesRetencion.add(comprobante);
              
                List<UnidadInformacion> listaInfoRetenciones = infoComprobanteRetencion.getListaDatos("airRend");
                if ((listaInfoRetenciones != null) && (!listaInfoRetenciones.isEmpty()))
                {
                  for (UnidadInformacion infoRetencion : listaInfoRetenciones) {
                    // This hash is chained three levels deep: the key map and data of the amount,
                    // then those of its parent receipt, then the yield's detail hash.
                    hashDetalle = adminEntidad.generarHashRegistroAnexo(clavesAnexo.get("rendFinancieros/detalleRendFinancieros/retenciones/detRet/airRend/detalleAirRen"), infoRetencion
                      .getDatosIndividuales(), 
                  
                      clavesAnexo.get("rendFinancieros/detalleRendFinancieros/retenciones/detRet"), 
                      infoComprobanteRetencion.getDatosIndividuales(), 
                      rendimiento.getHashRegistroDetalle());
                  
                    MontoRendimiento montoRetencion = adminModelo.crearMontoRendimiento(rendimiento.getHashRendimiento(), comprobante, hashDetalle, infoRetencion
                      .getDatosIndividuales());
                    listaMontosRendimientos.add(montoRetencion);
                  
                    // This retention is linked to the amount's code instead of a hash, with code
                    // 6. It takes the customer's RUC or ID from the yield.
                    RetencionOtro retencion = adminModelo.crearRetencion(montoRetencion.getCodigoMontosRendimiento(), 
                      String.valueOf(6), hashDetalle, infoTransaccion.getCodigoIdentificacion(), rendimiento
                      .getRucCiCliente(), infoRetencion.getDatosIndividuales());
                  
                    listaRetenciones.add(retencion);
                  }
                }
              }
            }
          }
          // Yields, receipts, amounts and retentions of the batch are written together in one DAO
          // call.
          daoCarga.registrarInformacionRendimientos(listaRendimientos, listaComprobantesRetencion, listaMontosRendimientos, listaRetenciones);
        }
        analizador.verificarContenido();
      }
    } finally {
      // Runs after success and after failure alike, so the temp file does not stay on disk.
      terminarPersistencia();
    }
  }
  
  /**
   * Each release step has its own try/catch, so one failure only gets logged and the later steps
   * still run. The order is: analyzer, stream, zip, then file.
   */
  private void terminarPersistencia() {
    try {
      if (analizador != null) {
        analizador.terminarAnalisis();
      }
    } catch (Exception ex) {
      logger.error("terminarPersistencia() --> Error al terminar el analisis:", ex);
    }
    
    try
    {
      if (anexoXMLInputStream != null) {
        anexoXMLInputStream.close();
      }
    } catch (Exception ex) {
      logger.error("terminarPersistencia() --> Error al cerrar el objeto streamAnexo: ", ex);
    }
    try
    {
      if (anexoZip != null) {
        anexoZip.close();
      }
    } catch (Exception ex) {
      logger.error("terminarPersistencia() --> Error al cerrar el objeto anexoZip: ", ex);
    }
    
    try
    {
      // Deleted only after the zip is closed above. The boolean result of delete is not checked.
      if (archivoTemp != null) {
        archivoTemp.delete();
      }
    } catch (Exception ex) {
      logger.error("terminarPersistencia() --> Error al eliminar el archivo: ", ex);
    }
  }
  

  /**
   * Reads the annex bytes by id and writes them to a temp zip file. It then opens the single entry
   * of that zip as a stream. The results are kept in the instance fields for persistir and
   * cleanup.
   */
  private void obtenerArchivoAnexo(long secuencialAnexo)
  {
    try
    {
      // A new JDBC DAO is made on the injected datasource for each call.
      PersistenciaJdbcDao daoJdbc = new PersistenciaJdbcDao(ds);
      byte[] bytesFile = daoJdbc.consultarArchivoAnexoPorId(secuencialAnexo);
      FileUploadUtil utilitarioZip = new FileUploadUtil();
      archivoTemp = utilitarioZip.crearArchivoZipTemporalNoBuffer(bytesFile);
      // When no temp file is created, the zip and the stream are left unset.
      if (archivoTemp != null) {
        anexoZip = new ZipFile(archivoTemp);
        anexoXMLInputStream = utilitarioZip.obtenerArchivoUnicoDeZip(anexoZip);
      }
    }
    catch (IOException e) {
      logger.error("IOException -->", e);
      throw new PersistenciaRuntimeException("obtenerArchivoAnexo() --> Error al leer el archivo de anexo: ", e);
    }
    catch (Exception e) {
      logger.error("Exception -->", e);
      throw new PersistenciaRuntimeException("obtenerArchivoAnexo() --> Excepcion al parser archivo de anexo: ", e);
    }
  }
}
