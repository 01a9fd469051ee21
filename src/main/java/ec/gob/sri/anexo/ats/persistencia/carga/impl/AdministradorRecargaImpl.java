/*
 * Applies a reload of an ATS annex by reading the rows the pre-persistence DAO reports as changed
 * between a previous and a current header, and writing those differences through the load DAO.
 * persistirRecarga loads the header tied to the previous annex, configures the load DAO and the
 * model manager with it, runs procesarSeccion once per section in a fixed order, and finally
 * repoints the current annex at that header. procesarSeccion reads the changed rows in batches.
 * procesarDatosModificados folds them into UnidadInformacion trees keyed by record hashes, and the
 * persistir methods turn those trees into new or modified entities. Deleted records and history
 * are handled per path after the batches.
 */
package ec.gob.sri.anexo.ats.persistencia.carga.impl;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ObjectArrays;

import ec.gob.sri.anexo.ats.persistencia.api.analisis.UnidadInformacion;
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
import ec.gob.sri.anexo.ats.persistencia.carga.AdministradorRecarga;
import ec.gob.sri.anexo.ats.persistencia.carga.CargaDAO;
import ec.gob.sri.anexo.ats.persistencia.catalogo.AdministradorCatalogoATS;
import ec.gob.sri.anexo.ats.persistencia.dao.CabeceraDao;
import ec.gob.sri.anexo.ats.persistencia.modelo.AdministradorModelo;
import ec.gob.sri.anexo.ats.persistencia.util.Par;
import ec.gob.sri.anexo.catalogo.modelo.SecuencialesTransacciones;
import ec.gob.sri.anexo.prepersistencia.dao.service.IPrepersistenciaDao;
import ec.gob.sri.anexo.prepersistencia.modelo.AnexoDatosRecargados;
import ec.gob.sri.anexo.texto.util.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

/**
 * Stateless bean: every method builds its own maps and lists, and the fields hold only injected
 * collaborators and static, stateless helpers, so no call leaves state behind for the next one.
 */
@Stateless
@LocalBinding(jndiBinding="AdministradorRecarga/local")
public class AdministradorRecargaImpl implements AdministradorRecarga {
    
    /**
     * The isDebugEnabled guards around debug calls avoid building formatted strings when debug
     * logging is off.
     */
    private static final Logger log = Logger.getLogger(AdministradorRecargaImpl.class);
    
    /**
     * Rows per batch in procesarSeccion. Batch n covers positions (n-1)*10000+1 to n*10000, so the
     * first batch is 1 to 10000 and the third is 20001 to 30000. Being a long, contador *
     * TAMANIO_LOTE is computed in long arithmetic and does not wrap at int range for large counts.
     */
    private static final long TAMANIO_LOTE = 10000;
    
    /**
     * Source side of the reload: counts rows per section, returns changed rows per level and per
     * sublevel, and lists hashes of records deleted between the two headers.
     */
    @EJB(mappedName="PrepersistenciaDaoLocal")
    private IPrepersistenciaDao daoPre;
    
    /**
     * Target of every write: registers new entities, modifies existing ones, loads existing
     * parents by hash, publishes deletions and updates history. It is configured with the header
     * before any section runs.
     */
    @EJB(mappedName = "CargaDAO/local")
    private CargaDAO daoCarga;
    
    /**
     * Used once per reload, to load the header by the previous annex code.
     */
    @EJB(mappedName="CabeceraDao/local")
    private CabeceraDao daoCabecera;
    
    /**
     * Builds entity objects from an identifier and an attribute map; configured with the header
     * and the current annex code before the sections are processed.
     */
    @EJB(mappedName="AdministradorModelo/local")
    private AdministradorModelo adminModelo;
    
    /**
     * Supplies the SecuencialesTransacciones entries needed to build retentions; each lookup takes
     * a code plus one of the literal texts "1", "5" or "6" used below.
     */
    @EJB(mappedName="AdministradorCatalogoATS/local")
    private AdministradorCatalogoATS adminCatalogo;
    
    
    /**
     * Keeps only attributes whose key starts with formaPago, so a payment-forms unit yields just
     * its payment-form values and ignores any other attribute stored beside them. It holds no
     * state, so the single static instance serves every call.
     */
    private static Predicate<Entry<String, String>> filtroFormasPago = new Predicate<Entry<String, String>>() {

        @Override
        public boolean apply(Entry<String, String> dato) {
            return dato.getKey().startsWith("formaPago");
        }
    };
    
    /**
     * Maps a kept entry to its value; together with the filter above it turns {formaPago1=A,
     * formaPago2=B, other=X} into A and B.
     */
    private static Function<Entry<String, String>, String> transformadorFormasPago = new Function<Entry<String, String>, String>() {

        @Override
        public String apply(Entry<String, String> dato) {
            return dato.getValue();
        }
    };
    
    /**
     * Runs the whole reload for one annex. Each section call passes the section name plus up to
     * four path arrays: interior paths, sublevel paths, interior sublevel paths and group-deletion
     * paths; only the purchases call passes group-deletion paths. Sections run one after another
     * in the order written, and the final repointing of the current annex is reached only after
     * all of them return, so an exception from any section skips it.
     */
    @Override
    public void persistirRecarga(long codigoAnexo, long codigoAnexoAnterior, 
                                 long codigoCabecera, long codigoCabeceraAnterior, String codigoOperativo) 
               throws IllegalAccessException, InvocationTargetException {
        
        log.info(String.format("persistirRecarga() --> Persistir recarga del anexo ATS " + 
                               "CODIGO: %d, CODIGO ANTERIOR: %d, CABECERA: %d, CABECERA ANTERIOR: %d", 
                               codigoAnexo, codigoAnexoAnterior, codigoCabecera, codigoCabeceraAnterior));
        
        // The header is loaded by the previous annex code, not the current one; its code is what
        // every new or modified record is written against and what the current annex is repointed
        // to at the end.
        AtsCabecera cabecera = daoCabecera.obtenerPorCodigoAnexo(codigoAnexoAnterior);
        
        // Both collaborators are configured with this header before any section runs, since every
        // persistir method below goes through them.
        daoCarga.configurar(cabecera);
        // The model manager receives the current annex code as text, while the load DAO receives
        // only the header.
        adminModelo.configurar(cabecera, String.valueOf(codigoAnexo));
        
        // COMPRAS
        procesarSeccion(codigoAnexo, codigoAnexoAnterior, codigoCabecera,
                        codigoCabeceraAnterior, cabecera, "detalleCompras", 
                        new String[] { "compras/detalleCompras", "detalleCompras/formasDePago", "detalleCompras/pagoExterior" },
                        new String[] { "compras/detalleCompras/air/detalleAir", "compras/detalleCompras/reembolsos/reembolso" }, 
                        null, new String[] { "detalleCompras/formasDePago" });
        
        // VENTAS
        procesarSeccion(codigoAnexo, codigoAnexoAnterior, codigoCabecera,
                        codigoCabeceraAnterior, cabecera, "detalleVentas", 
                        new String[] { "ventas/detalleVentas" }, null, null, null);
        
        // VENTAS ESTABLECIMIENTO
        procesarSeccion(codigoAnexo, codigoAnexoAnterior, codigoCabecera,
                        codigoCabeceraAnterior, cabecera, "ventaEst", 
                        null, null, null, null);
            
        // EXPORTACIONES
        procesarSeccion(codigoAnexo, codigoAnexoAnterior, codigoCabecera,
                        codigoCabeceraAnterior, cabecera, "detalleExportaciones", 
                        null, null, null, null);
        
        // RECAP
        procesarSeccion(codigoAnexo, codigoAnexoAnterior, codigoCabecera,
                        codigoCabeceraAnterior, cabecera, "detalleRecap", 
                        new String[] { "detalleRecap/pagoExterior" }, 
                        new String[] { "recap/detalleRecap/air/detalleAir" }, null, null);
        
        // FIDEICOMISOS
        procesarSeccion(codigoAnexo, codigoAnexoAnterior, codigoCabecera,
                        codigoCabeceraAnterior, cabecera, "detalleFideicomisos", 
                        null, new String[] { "fideicomisos/detalleFideicomisos/fValor/detallefValor" }, 
                        new String[] { "fideicomisos/detalleFideicomisos/fValor/detallefValor/pagoExterior" }, 
                        null);    
        
        // COMPROBANTES ANULADOS
        procesarSeccion(codigoAnexo, codigoAnexoAnterior, codigoCabecera,
                        codigoCabeceraAnterior, cabecera, "detalleAnulados", 
                        null, null, null, null);    
        
        // RENDIMIENTOS FINANCIEROS
        procesarSeccion(codigoAnexo, codigoAnexoAnterior, codigoCabecera,
                        codigoCabeceraAnterior, cabecera, "detalleRendFinancieros", 
                        new String[] { "detalleRendFinancieros/ahorroPN", "detalleRendFinancieros/ctaExenta" }, 
                        new String[] { "rendFinancieros/detalleRendFinancieros/retenciones/detRet", "rendFinancieros/detalleRendFinancieros/retenciones/detRet/airRend/detalleAirRen" }, 
                        new String[] { "detalleRendFinancieros/retenciones/detRet/airRend/detalleAirRen" }, null);
        
        // ACTUALIZAR REFERENCIA A CABECERA EN TODAS LAS TABLAS
        daoCarga.modificarIDAnexoCabecera(codigoAnexo, cabecera.getCodigoCabecera());
    }

    /**
     * Processes one section: reads its changed rows in batches and persists them, then publishes
     * deleted records for every related path, then updates history once per distinct path. A null
     * array means the section has no paths of that kind; ventaEst, for example, passes four nulls
     * and so works on its own path alone.
     */
    private void procesarSeccion(long codigoAnexo, long codigoAnexoAnterior, 
                                 long codigoCabecera, long codigoCabeceraAnterior,
                                 AtsCabecera cabeceraATS, String rutaSeccion, 
                                 String[] rutasInternas, String[] rutasSubNivel, String[] rutasInternasSubNivel, 
                                 String[] rutasGruposEliminados) 
        throws IllegalAccessException, InvocationTargetException {
        
        if (log.isDebugEnabled()) {
            log.debug(String.format("procesarSeccion() --> " + 
                                    "Procesando seccion con RUTA %s", rutaSeccion));
        }
        
        // Both lists are emptied at the top of every batch, so a batch never carries rows from the
        // batch before it.
        List<AnexoDatosRecargados> datosModificados = new ArrayList<>();
        List<AnexoDatosRecargados> datosEliminados = new ArrayList<>();
        // contador numbers the batches from 1; desde and hasta are the inclusive position range of
        // the current batch.
        int contador = 1;
        long desde = 0, hasta = 0;
        
        // Total rows of this section for the current header; it bounds the batch loop.
        long totalRegistrosNivel = daoPre.obtenerNumeroRegistrosTotalPorNivel(codigoCabecera, rutaSeccion); 
        
        // With zero rows the batch loop is skipped, but the deletion and history steps after it
        // still run, so they do not depend on the section having rows in the current load.
        if (totalRegistrosNivel != 0) {
            // The condition hasta <= total is checked after each batch. With a total of 25000 the
            // batches are 1-10000, 10001-20000 and 20001-30000, then the loop stops because 30000
            // > 25000. With a total of exactly 10000, hasta equals the total after the first
            // batch, so a second batch 10001-20000 also runs.
            do {
                // desde continues one past the previous hasta; hasta starts at 0, so the first
                // batch begins at 1.
                desde = hasta + 1;
                hasta = contador * TAMANIO_LOTE ;
                contador++;

                if (log.isDebugEnabled()) {
                    log.debug(String.format("procesarSeccion() --> " +
                                            "Procesando lote de %d registros: %d hasta %d", TAMANIO_LOTE, desde, hasta));
                }
                
                datosModificados.clear();
                datosEliminados.clear();

                if (log.isDebugEnabled()) {
                    log.debug(String.format("INVOCANDO CONSULTA DE DATOS " + 
                                            "MODIFICADOS NIVEL: daoPre: cabeceraAnterior: %d, " + 
                                            "cabeceraActual: %d, ruta: %s", 
                                            codigoCabeceraAnterior, codigoCabecera, rutaSeccion));
                }

                // Sublevel paths and interior sublevel paths merged into one array, or null when
                // the section has no sublevel paths; the inputs do not change, so the result is
                // the same on every batch.
                String[] subNiveles = procesarSubNiveles(rutasSubNivel, rutasInternasSubNivel);

                // The section name is wrapped as %name%, for example %detalleVentas%, and passed
                // with the sublevel paths and the batch range. The returned list replaces
                // datosModificados; sublevel rows are appended to it afterwards.
                datosModificados = daoPre.consultarDatosModificadosEnRecargaPorNivel(codigoCabeceraAnterior, codigoCabecera, 
                                                                                     String.format("%%%s%%", rutaSeccion), subNiveles, desde, hasta);

                // Sublevel rows are fetched separately over the same range and appended, so one
                // list holds both first-level and sublevel changes before grouping.
                if ((subNiveles != null) && (subNiveles.length > 0)) {
                    List<AnexoDatosRecargados> datosSubNiveles = daoPre.consultarDatosModificadosEnRecargaPorSubNivel(codigoCabeceraAnterior, codigoCabecera, subNiveles, desde, hasta);

                    if ((datosSubNiveles != null) && (!datosSubNiveles.isEmpty())) {
                        datosModificados.addAll(datosSubNiveles);
                    }
                }

                // For each group-deletion path, formatted as %path with a leading wildcard only,
                // changed rows are queried with the current and previous header codes in the
                // reverse order from the query above; the results are gathered as eliminations for
                // the same batch range.
                if ((rutasGruposEliminados != null) && (rutasGruposEliminados.length > 0)) {
                    for (String rutaGrupoEliminado : rutasGruposEliminados) {
                        datosEliminados.addAll(
                             daoPre.consultarDatosModificadosEnRecargaPorNivel(codigoCabecera, codigoCabeceraAnterior, String.format("%%%s", rutaGrupoEliminado), desde, hasta));
                    }
                }

                // A batch with neither changes nor eliminations writes nothing.
                if ((!datosModificados.isEmpty()) || (!datosEliminados.isEmpty())) {
                    procesarDatosModificados(datosModificados, datosEliminados, cabeceraATS, codigoAnexo, codigoAnexoAnterior, rutaSeccion);
                }
            } while (hasta <= totalRegistrosNivel);
        }
        
        
        // After all batches, deleted records are published for each interior sublevel path and
        // then each sublevel path, using the sublevel variant of the deletion query.
        if ((rutasInternasSubNivel != null) && (rutasInternasSubNivel.length > 0)) {
            for (String ruta : rutasInternasSubNivel) {
                modificarRegistrosEliminados(codigoAnexo, codigoAnexoAnterior, codigoCabecera, codigoCabeceraAnterior, ruta, true);
            }
        }
        
        if ((rutasSubNivel != null) && (rutasSubNivel.length > 0)) {
            for (String ruta : rutasSubNivel) {
                modificarRegistrosEliminados(codigoAnexo, codigoAnexoAnterior, codigoCabecera, codigoCabeceraAnterior, ruta, true);
            }
        }
        
        // A fresh ArrayList is needed because Arrays.asList returns a fixed-size list that would
        // reject the add below.
        List<String> rutas = (rutasInternas == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(rutasInternas)));
        // The section path goes first, so the section's own deleted records are published before
        // those of its interior paths.
        rutas.add(0, rutaSeccion);
        
        
        for (String ruta : rutas) {
            modificarRegistrosEliminados(codigoAnexo, codigoAnexoAnterior, codigoCabecera, codigoCabeceraAnterior, ruta);
        }
        
        
        // The set drops a path listed in more than one array, so history is updated once per path;
        // HashSet iteration order is unspecified, so these updates run in no fixed order.
        HashSet<String> rutasHistorial = new HashSet<>();
        
        if (rutasInternasSubNivel != null) { rutasHistorial.addAll(Arrays.asList(rutasInternasSubNivel)); }
        if (rutasSubNivel != null) { rutasHistorial.addAll(Arrays.asList(rutasSubNivel)); }
        rutasHistorial.addAll(rutas);
        
        for (String ruta : rutasHistorial) {
            modificarHistorialRegistro(codigoAnexo, codigoAnexoAnterior, ruta);
        }
    }
    
    /**
     * Merges sublevel paths with interior sublevel paths. Both present: their concatenation,
     * sublevel paths first, so the two yield sublevel paths plus its one interior sublevel path
     * give three. Only sublevel paths: that same array. No sublevel paths: null, even when
     * interior sublevel paths exist.
     */
    private String[] procesarSubNiveles(String[] rutasSubNivel, String[] rutasInternasSubNivel) {
        if (rutasSubNivel != null) {
            if (rutasInternasSubNivel != null) {
                return ObjectArrays.concat(rutasSubNivel, rutasInternasSubNivel, String.class);
            } else {
                return (rutasSubNivel);
            }
        }
        
        return null;
    }
    
    /**
     * Groups one batch of changed and eliminated rows into UnidadInformacion trees per record
     * hash, then hands the trees to the modify and register dispatchers. Rows with a non-empty
     * modified attribute end up in registrosNuevos, the rest in registrosModificados, and
     * eliminations in registrosConEliminaciones.
     */
    private void procesarDatosModificados(List<AnexoDatosRecargados> modificacionesSeccion,
                                          List<AnexoDatosRecargados> eliminacionesSeccion,
                                                   AtsCabecera cabeceraATS, long codigoAnexo, long codigoAnexoAnterior, String rutaSeccion) 
                                              throws IllegalAccessException, InvocationTargetException {
        // Top-level trees keyed by record hash, one map per kind of change; their values are what
        // the dispatchers receive.
        Map<String, UnidadInformacion> registrosModificados = new HashMap<>();
        Map<String, UnidadInformacion> registrosNuevos = new HashMap<>();
        Map<String, UnidadInformacion> registrosConEliminaciones = new HashMap<>();
        
        // Pools index every unit built in this batch, top-level or nested, by its key, so later
        // rows for the same record or sublevel reuse that unit instead of creating a second one.
        Map<String, UnidadInformacion> poolUnidadesNuevas = new HashMap<>();
        Map<String, UnidadInformacion> poolUnidadesModificadas = new HashMap<>();
        Map<String, UnidadInformacion> poolUnidadesConEliminaciones = new HashMap<>();
        
        
        UnidadInformacion unidadModificaciones;
        
        log.info(String.format("MODIFICACIONES ENCONTRADAS para la seccion %s: %d", 
                               rutaSeccion, modificacionesSeccion.size()));
        
        for (AnexoDatosRecargados modificacion : modificacionesSeccion) {
            // Null and empty values both become null here, so the check below only ever sees null
            // or a non-empty string.
            String atributoModificado = (StringUtil.isNullOrEmpty(modificacion.getAtributoModificado()) ? null : modificacion.getAtributoModificado());
            
            if ((atributoModificado != null) && (atributoModificado.length() == 0)) {
                atributoModificado = null;
            }
            
            // A row carrying a non-empty atributoModificado is grouped with the new records; a row
            // without one is grouped with the modified records.
            boolean esRegistroNuevo = (atributoModificado != null);
            
            if (log.isDebugEnabled()) {
                log.debug(String.format("RECARGA: ********** esRegistroNuevo? %s **********", esRegistroNuevo));
            }
            
            // The record hash identifies the top-level record; the sublevel hash and the parent
            // sublevel hash, when present, place the row inside that record.
            String hashRegistro = modificacion.getHashRegistroDetalle();
            String hashSubNivel = modificacion.getHashDetalleSubnivel();
            String hashPadreSub = modificacion.getHashPadreDetalleSubnivel();

            if (esRegistroNuevo) {
                unidadModificaciones = determinarUnidadModificaciones(poolUnidadesNuevas, registrosNuevos, hashRegistro, hashSubNivel, hashPadreSub, rutaSeccion, modificacion.getRutaDetalle());
            } else {
                unidadModificaciones = determinarUnidadModificaciones(poolUnidadesModificadas, registrosModificados, hashRegistro, hashSubNivel, hashPadreSub, rutaSeccion, modificacion.getRutaDetalle());
            }
            
            // Each row contributes one attribute name and value, so a unit's attributes accumulate
            // across all rows that resolve to it.
            unidadModificaciones.putValorIndividual(modificacion.getAtributoNombre(), modificacion.getAtributoValorModificado());
        }
        
        // The pools are only lookup aids; once modifications are grouped they are cleared, and the
        // trees stay reachable through registrosNuevos and registrosModificados.
        poolUnidadesNuevas.clear();
        poolUnidadesModificadas.clear();
        
        // Eliminations are keyed by last path segment plus record hash, and each such unit is
        // attached once under a container for its record.
        for (AnexoDatosRecargados eliminacion : eliminacionesSeccion) {
            String hashRegistro = eliminacion.getHashRegistroDetalle();
            String rutaEliminacion = eliminacion.getRutaDetalle();
            
            // The last path segment names the unit: for path detalleCompras/formasDePago and hash
            // h the key becomes formasDePago/h.
            String[] partesRuta = rutaEliminacion.split("/");
            String nombreUnidad = partesRuta[partesRuta.length -1];            
            partesRuta = null;
            
            String hashUnidadEliminaciones = nombreUnidad + "/" + hashRegistro;
            
            // Rows with the same key add attributes to the same unit, so all removed payment forms
            // of one purchase collect in a single unit.
            UnidadInformacion unidadConEliminaciones = poolUnidadesConEliminaciones.get(hashUnidadEliminaciones);
                        
            if (unidadConEliminaciones == null) {
                unidadConEliminaciones = new UnidadInformacion();
                unidadConEliminaciones.setIdentificador(hashUnidadEliminaciones);
                unidadConEliminaciones.setRuta(rutaEliminacion);
                
                poolUnidadesConEliminaciones.put(hashUnidadEliminaciones, unidadConEliminaciones);
            }
            
            unidadConEliminaciones.putValorIndividual(eliminacion.getAtributoNombre(), eliminacion.getAtributoValorModificado());
            
            // The parent identifier doubles as an attached marker: it is null only when the unit
            // was just created, so each unit is added to its container's list exactly once.
            if (unidadConEliminaciones.getIdentificadorPadre() == null) {
                UnidadInformacion unidadContenedora = registrosConEliminaciones.get(hashRegistro);

                if (unidadContenedora == null) {
                    // One container per record hash, with the section path, holding the eliminated
                    // units in lists keyed by their full path.
                    unidadContenedora = new UnidadInformacion(true);
                    unidadContenedora.setIdentificador(hashRegistro);
                    unidadContenedora.setRuta(rutaSeccion);

                    registrosConEliminaciones.put(hashRegistro, unidadContenedora);
                }  

                List<UnidadInformacion> listaEliminaciones = unidadContenedora.getListaDatos(rutaEliminacion);

                if (listaEliminaciones == null) {
                    listaEliminaciones = unidadContenedora.crearListaDatos(rutaEliminacion);
                }

                unidadConEliminaciones.setIdentificadorPadre(hashRegistro);
                listaEliminaciones.add(unidadConEliminaciones);
            }
        }
        
        // After clearing, the elimination units are reachable only through
        // registrosConEliminaciones.
        poolUnidadesConEliminaciones.clear();        
        
        
        // Modifications, with the elimination containers alongside, are written before new
        // records; both use the code of the header loaded at the start of the reload.
        modificarRegistrosExistentes(registrosModificados.values(), registrosConEliminaciones, codigoAnexo, codigoAnexoAnterior, cabeceraATS.getCodigoCabecera(), 
                                     rutaSeccion);
        
        almacenarDatosNuevosRegistros(registrosNuevos.values(), codigoAnexo, cabeceraATS.getCodigoCabecera(), rutaSeccion);
    }
    
    /**
     * Returns the unit that receives the current row's attribute, creating and linking units as
     * needed. The key is the sublevel hash when there is one, otherwise the record hash. A new
     * unit becomes a top-level record, a child of its record or a child of its parent sublevel; an
     * existing unit reached from a different path gets a group child for that path.
     */
    private UnidadInformacion determinarUnidadModificaciones(Map<String, UnidadInformacion> poolUnidades, Map<String, UnidadInformacion> registrosPrimerNivel,
                                                             String hashRegistro, String hashSubNivel, String hashPadreSub, String rutaSeccion,
                                                             String rutaModificacion) {
        UnidadInformacion unidadPadre;
        List<UnidadInformacion> listaDatos;

        String hashUnidad = (hashSubNivel == null ? hashRegistro : hashSubNivel);

        // A pool hit means a unit with this key was already built earlier in this batch.
        UnidadInformacion unidadModificaciones = poolUnidades.get(hashUnidad);

        if (unidadModificaciones == null) {
            unidadModificaciones = new UnidadInformacion(true);
            unidadModificaciones.setIdentificador(hashUnidad);
            unidadModificaciones.setIdentificadorPadre(hashPadreSub);
            unidadModificaciones.setRuta(rutaModificacion);

            // No sublevel hash and a path ending with the section name means the row is the record
            // itself, as with compras/detalleCompras in section detalleCompras; the unit is
            // registered directly as a top-level record.
            if ((hashSubNivel == null) && (rutaModificacion.endsWith(rutaSeccion))) {
                registrosPrimerNivel.put(hashUnidad, unidadModificaciones);
            } else if (hashPadreSub == null) {
                UnidadInformacion unidadPrimerNivel = registrosPrimerNivel.get(hashRegistro);

                if (unidadPrimerNivel == null) {
                    unidadPrimerNivel = new UnidadInformacion(true);
                    unidadPrimerNivel.setIdentificador(hashRegistro);
                    unidadPrimerNivel.setRuta(rutaSeccion);

                    registrosPrimerNivel.put(hashRegistro, unidadPrimerNivel);

                    // The placeholder record is pooled too, so a later row for the record itself
                    // finds it instead of replacing it in registrosPrimerNivel.
                    poolUnidades.put(hashRegistro, unidadPrimerNivel);
                }

                // A unit sharing its key with its record is renamed lastSegment/hash, for example
                // formasDePago/h for a row at detalleCompras/formasDePago, so its pool key does
                // not collide with the record's own key.
                if (hashRegistro.equals(hashUnidad)) {
                    String[] partesRuta = rutaModificacion.split("/");
                    String nombreUnidad = partesRuta[partesRuta.length -1];            
                    partesRuta = null;

                    hashUnidad = nombreUnidad + "/" + hashUnidad;
                    unidadModificaciones.setIdentificador(hashUnidad);
                }

                // Children are listed under their full path; the list is created on first use.
                listaDatos = unidadPrimerNivel.getListaDatos(rutaModificacion);

                if (listaDatos == null) {
                    listaDatos = unidadPrimerNivel.crearListaDatos(rutaModificacion);
                }

                listaDatos.add(unidadModificaciones);
            } else {
                // A unit with a parent sublevel hash is nested under that parent when the parent
                // is already pooled.
                unidadPadre = poolUnidades.get(hashPadreSub);

                if (unidadPadre == null) {
                    // If the parent sublevel has not appeared in this batch, the unit falls back
                    // to its top-level record.
                    unidadPadre = registrosPrimerNivel.get(hashRegistro);
                }

                // If the record is unknown as well, an empty placeholder record is created,
                // registered and pooled, as in the branch above.
                if (unidadPadre == null) {
                    unidadPadre = new UnidadInformacion(true);
                    unidadPadre.setIdentificador(hashRegistro);
                    unidadPadre.setRuta(rutaSeccion);

                    registrosPrimerNivel.put(hashRegistro, unidadPadre);
                    poolUnidades.put(hashRegistro, unidadPadre);
                }

                listaDatos = unidadPadre.getListaDatos(rutaModificacion);

                if (listaDatos == null) {
                    listaDatos = unidadPadre.crearListaDatos(rutaModificacion);
                }

                listaDatos.add(unidadModificaciones);
            }

            // Pooled under its final key, which may be the renamed lastSegment/hash form.
            poolUnidades.put(hashUnidad, unidadModificaciones);

            return (unidadModificaciones);
        } else {
            // An existing unit reached from a different path stands for another group under the
            // same key, for example a purchase unit reached by a row at
            // detalleCompras/formasDePago; the row then goes to a group child keyed
            // lastSegment/key.
            if (! unidadModificaciones.getRuta().equals(rutaModificacion)) {
                String[] partesRuta = rutaModificacion.split("/");
                String nombreUnidad = partesRuta[partesRuta.length -1];            
                partesRuta = null;


                String hashUnidadGrupo = nombreUnidad + "/" + hashUnidad;
                UnidadInformacion unidadGrupo = poolUnidades.get(hashUnidadGrupo); 


                // The group child is created once, attached under the existing unit in the list
                // for its path and pooled, so later rows at that path land in it through the pool
                // lookup just above.
                if (unidadGrupo == null) {
                    unidadGrupo = new UnidadInformacion(true);
                    unidadGrupo.setIdentificador(hashUnidadGrupo);
                    unidadGrupo.setRuta(rutaModificacion);

                    listaDatos = unidadModificaciones.getListaDatos(rutaModificacion);

                    if (listaDatos == null) {
                        listaDatos = unidadModificaciones.crearListaDatos(rutaModificacion);
                    }

                    listaDatos.add(unidadGrupo);

                    poolUnidades.put(hashUnidadGrupo, unidadGrupo);
                }

                return (unidadGrupo);        
            } else {
                // Same key and same path: the row adds to the existing unit.
                return (unidadModificaciones);
            }
        }
    }
    
    /**
     * Sends new top-level records to the register method of the section whose name the path ends
     * with; a path matching none of the eight names registers nothing. Each register method builds
     * all entities of the batch and makes a single registrarInformacion call.
     */
    private void almacenarDatosNuevosRegistros(Collection<UnidadInformacion> registrosNuevos,
                                               long codigoAnexo, long codigoCabecera, String ruta) throws IllegalAccessException, InvocationTargetException {
        if (log.isDebugEnabled()) {
            log.debug(String.format("almacenarDatosNuevosRegistros() --> Registrando nuevos registros de %s, para anexo %s", 
                                    ruta, codigoAnexo));
        }
        
        // The suffix checks run in order, and none of the eight names ends with another, so at
        // most one branch matches.
        if (ruta.endsWith("detalleCompras")) {
            persistirComprasNuevas(registrosNuevos, codigoCabecera);
        } else if (ruta.endsWith("detalleVentas")) {
            persistirVentasNuevas(registrosNuevos, codigoCabecera);            
            
        } else if (ruta.endsWith("ventaEst")) {
            persistirVentasEstablecimientoNuevas(registrosNuevos, codigoCabecera);            
            
        } else if (ruta.endsWith("detalleExportaciones")) {
            persistirExportacionesNuevas(registrosNuevos, codigoCabecera);            
            
        } else if (ruta.endsWith("detalleRecap")) {
            persistirRecapsNuevos(registrosNuevos, codigoCabecera);            
            
        } else if (ruta.endsWith("detalleFideicomisos")) {
            persistirFideicomisosNuevos(registrosNuevos, codigoCabecera);            
            
        } else if (ruta.endsWith("detalleAnulados")) {
            persistirAnuladosNuevos(registrosNuevos, codigoCabecera);            
            
        } else if (ruta.endsWith("detalleRendFinancieros")) {
            persistirRendimientosNuevos(registrosNuevos, codigoCabecera);            
            
        }
    }
    
    /**
     * Sends modified records to the section's modify method, chosen by path suffix as in
     * almacenarDatosNuevosRegistros. Only the purchases branch passes the elimination containers
     * on.
     */
    private void modificarRegistrosExistentes(Collection<UnidadInformacion> registrosModificados, 
                                              Map<String, UnidadInformacion> registrosConEliminaciones, 
                                              long codigoAnexo, long codigoAnexoAnterior, 
                                              long codigoCabeceraATS, String ruta) throws IllegalAccessException, InvocationTargetException {
        
        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarRegistrosExistentes() --> Modificando registros existentes de %s, para anexo %s", 
                                    ruta, codigoAnexo));
        }
        
        // Annex codes go to the modify methods as text, while the header code stays numeric.
        String sCodigoAnexo = String.valueOf(codigoAnexo);
        String sCodigoAnexoAnterior = String.valueOf(codigoAnexoAnterior); 
        
        if (ruta.endsWith("detalleCompras")) {
            persistirComprasModificadas(registrosModificados, registrosConEliminaciones, 
                                        sCodigoAnexo, sCodigoAnexoAnterior, codigoCabeceraATS);
        } else if (ruta.endsWith("detalleVentas")) {
            persistirVentasModificadas(registrosModificados, 
                                       sCodigoAnexo, sCodigoAnexoAnterior, codigoCabeceraATS);
        } else if (ruta.endsWith("ventaEst")) {
            persistirVentasEstablecimientoModificadas(registrosModificados, 
                                                      sCodigoAnexo, sCodigoAnexoAnterior, codigoCabeceraATS);
        } else if (ruta.endsWith("detalleExportaciones")) {
            persistirExportacionesModificadas(registrosModificados, 
                                              sCodigoAnexo, sCodigoAnexoAnterior, codigoCabeceraATS);
        } else if (ruta.endsWith("detalleRecap")) {
            persistirRecapsModificados(registrosModificados, 
                                       sCodigoAnexo, sCodigoAnexoAnterior, codigoCabeceraATS);
        } else if (ruta.endsWith("detalleFideicomisos")) {
            persistirFideicomisosModificados(registrosModificados, 
                                             sCodigoAnexo, sCodigoAnexoAnterior, codigoCabeceraATS);
        } else if (ruta.endsWith("detalleAnulados")) {
            persistirAnuladosModificados(registrosModificados, 
                                         sCodigoAnexo, sCodigoAnexoAnterior, codigoCabeceraATS);
        } else if (ruta.endsWith("detalleRendFinancieros")) {
            persistirRendimientosModificados(registrosModificados, 
                                             sCodigoAnexo, sCodigoAnexoAnterior, codigoCabeceraATS);
        }
    }
    
    /**
     * First-level variant, used for the section path and its interior paths.
     */
    private void modificarRegistrosEliminados(long codigoAnexo, long codigoAnexoAnterior, 
                                              long codigoCabecera, long codigoCabeceraAnterior, String ruta) {    
        modificarRegistrosEliminados(codigoAnexo, codigoAnexoAnterior, codigoCabecera, codigoCabeceraAnterior, ruta, false);
    }
    
    /**
     * Publishes each record hash that the pre-persistence DAO reports as deleted between the two
     * headers for paths ending with ruta; subNivel selects the sublevel query. The path is passed
     * as %ruta, with a leading wildcard only.
     */
    private void modificarRegistrosEliminados(long codigoAnexo, long codigoAnexoAnterior, 
                                              long codigoCabecera, long codigoCabeceraAnterior, String ruta, boolean subNivel) {
        if (log.isDebugEnabled()) {
            log.debug(String.format("VERIFICANDO REGISTROS ELIMINADOS: codigoAnexo: %d, " + 
                                    "codigoAnexoAnterior: %d, codigoCabecera: %d, " + 
                                    "codigoCabeceraAnterior: %d, ruta: %s, subNivel: %s", 
                                    codigoAnexo, codigoAnexoAnterior, codigoCabecera, 
                                    codigoCabeceraAnterior, ruta, subNivel));
        }
        
        List<String> registrosEliminados;
        
        if (subNivel) {
            registrosEliminados = daoPre.consultarRegistrosEliminadosEnRecargaSubNivel(codigoAnexo, codigoAnexoAnterior, 
                                                                                       codigoCabecera, codigoCabeceraAnterior, 
                                                                                       String.format("%%%s", ruta)); 
        } else {
            registrosEliminados = daoPre.consultarRegistrosEliminadosEnRecarga(codigoAnexo, codigoAnexoAnterior, 
                                                                               codigoCabecera, codigoCabeceraAnterior, 
                                                                               String.format("%%%s", ruta));                
        }
        
        // A null or empty result publishes nothing.
        if ((registrosEliminados == null) || (registrosEliminados.isEmpty())) { return; }
        
        // One publish call per deleted hash, each with the path as given, without the wildcard.
        for (String hashRegistro : registrosEliminados) {            
            daoCarga.publicarEliminacionRegistro(hashRegistro, ruta);
        }
    }
    
    /**
     * Called once per distinct path at the end of a section.
     */
    private void modificarHistorialRegistro(long codigoAnexo, long codigoAnexoAnterior, String ruta) {
        daoCarga.actualizarHistorialRegistro(codigoAnexo, codigoAnexoAnterior, ruta);
    }
    
    /**
     * Builds new purchases and their children and registers them in one call. A purchase unit with
     * attributes is created; one without attributes, present only because it has new children, is
     * loaded by hash under the header and only its children are registered.
     */
    private void persistirComprasNuevas(Collection<UnidadInformacion> comprasNuevas, long codigoCabecera) 
        throws IllegalAccessException, InvocationTargetException {
        
        List<Compra> listaCompras = new ArrayList<>();
        List<DebitoCredito> listaDebitosCreditos = new ArrayList<>();
        List<Pago> listaPagos = new ArrayList<>();
        List<RetencionOtro> listaRetenciones = new ArrayList<>();
        List<Reembolso> listaReembolsos = new ArrayList<>();
        
        List<UnidadInformacion> listaInfoInterna;
        
        for (UnidadInformacion infoCompra : comprasNuevas) {
            Compra compra;
            
            // The loaded purchase is not added to listaCompras, so within this method only created
            // purchases are registered; it still supplies the hash and codes its new children
            // need.
            if (infoCompra.getDatosIndividuales().isEmpty()) {
                compra = daoCarga.obtenerCompraPorHash(codigoCabecera, infoCompra.getIdentificador(), "CDEF"); 
            } else {
                compra = adminModelo.crearCompra(
                            infoCompra.getIdentificador(), infoCompra.getDatosIndividuales());
                
                // Only the first payment-forms unit is read, and its formaPago values are reduced
                // to a set, so a repeated value counts once.
                listaInfoInterna = infoCompra.getListaDatos("formasDePago", true);
                
                if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                    UnidadInformacion unidadInterna = listaInfoInterna.get(0);
                    
                    Iterable<String> formasPagos = FluentIterable
                                                   .from(unidadInterna.getDatosIndividuales().entrySet())
                                                   .filter(filtroFormasPago)
                                                   .transform(transformadorFormasPago)
                                                   .toSet();    
                    
                    
                    // The set is joined with commas, skipping nulls: values A, B, A give A,B, in
                    // the order the unit's data map yields its entries.
                    compra.setFormasPago(Joiner.on(',').skipNulls().join(formasPagos));
                }
                
                listaCompras.add(compra);

                // A purchase whose codigoTipoComproba is 4 or 5 also produces a debit/credit entry
                // built from its hash, number, type and the same attribute map.
                int codigoTipoComproba = compra.getCodigoTipoComproba();

                if ((codigoTipoComproba == 4) || (codigoTipoComproba == 5)) {
                     DebitoCredito debitoCredito = adminModelo.crearDebitoCredito(compra.getHashCompras(), 
                                                                                  1, 
                                                                                  infoCompra.getIdentificador(),  
                                                                                  compra.getNumeroDocumento(), 
                                                                                  compra.getCodigoTipoComproba().toString(), 
                                                                                  infoCompra.getDatosIndividuales());

                     listaDebitosCreditos.add(debitoCredito);                            
                }
            }
            
            // Pago
            listaInfoInterna = infoCompra.getListaDatos("detalleCompras/pagoExterior", true);
            
            // Foreign payments, retentions and reimbursements are built for both created and
            // loaded purchases, each linked through the purchase's hash.
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                for (UnidadInformacion infoPago : listaInfoInterna) {
                    Pago pago = adminModelo.crearPago(compra.getHashCompras(), 
                                                      1, infoCompra.getIdentificador(), 
                                                      infoPago.getDatosIndividuales());

                    listaPagos.add(pago);
                }
            }        
            
            
            // Retenciones
            listaInfoInterna = infoCompra.getListaDatos("compras/detalleCompras/air/detalleAir", true);
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                // One catalog lookup per purchase, made only when it has retentions; its
                // identification code is shared by all of that purchase's retentions.
                SecuencialesTransacciones infoTransaccion = adminCatalogo.obtenerInfoTransaccion(compra.getCodigoSecuencTrans(), 
                                                                                                 String.valueOf(1));
                
                for (UnidadInformacion infoRetencion : listaInfoInterna) {
                    RetencionOtro retencion = 
                        adminModelo.crearRetencion(compra.getHashCompras(), String.valueOf(1), infoRetencion.getIdentificador(), 
                                                   infoTransaccion.getCodigoIdentificacion(), compra.getNumeroDocumento(),
                                                   infoRetencion.getDatosIndividuales());

                    listaRetenciones.add(retencion);
                }
            }
            
            
            // Reembolsos
            listaInfoInterna = infoCompra.getListaDatos("compras/detalleCompras/reembolsos/reembolso", true);
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                for (UnidadInformacion infoReembolso : listaInfoInterna) {
                    Reembolso reembolso = adminModelo.crearReembolso(
                                            compra.getHashCompras(), infoReembolso.getIdentificador(), 
                                            infoReembolso.getDatosIndividuales());
                    listaReembolsos.add(reembolso);
                }
            }
        }
        
        // All five lists go to the DAO together, after every unit of the batch has been processed.
        daoCarga.registrarInformacionCompras(listaCompras, listaDebitosCreditos, listaPagos, listaRetenciones, listaReembolsos);
    }
    
    /**
     * Each unit creates a sale; this method has no load-existing branch.
     */
    private void persistirVentasNuevas(Collection<UnidadInformacion> ventasNuevas, long codigoCabecera) 
        throws IllegalAccessException, InvocationTargetException {
        
        List<Venta> listaVentas = new ArrayList<>();
        List<DebitoCredito> listaDebitosCreditos = new ArrayList<>();
        
        for (UnidadInformacion infoVenta : ventasNuevas) {            
            Venta venta = adminModelo.crearVenta(
                             infoVenta.getIdentificador(), infoVenta.getDatosIndividuales());
            
            listaVentas.add(venta);
            
            // The sale's type code is a string parsed here; a non-numeric code throws
            // NumberFormatException, which leaves the method before anything is registered.
            int codigoTipoComproba = Integer.parseInt(venta.getCodigoTipoComproba());

            // Types 4 and 5 add a debit/credit entry; unlike purchases, it is given null instead
            // of the attribute map.
            if ((codigoTipoComproba == 4) || (codigoTipoComproba == 5)) {
                DebitoCredito debitoCredito = adminModelo.crearDebitoCredito(venta.getHashVentas(), 
                                                                             2, infoVenta.getIdentificador(), 
                                                                             venta.getNumeroDocumento(), 
                                                                             venta.getCodigoTipoComproba(), 
                                                                             null);
                    
               listaDebitosCreditos.add(debitoCredito);
            }            
        }
        
        daoCarga.registrarInformacionVentas(listaVentas, listaDebitosCreditos); 
    }
    
    /**
     * One establishment sale per unit, all registered in a single call.
     */
    private void persistirVentasEstablecimientoNuevas(Collection<UnidadInformacion> ventasEstablecimientoNuevas, long codigoCabecera) 
        throws IllegalAccessException, InvocationTargetException {

        List<VentaEstablecimiento> listaVentasEstablecimiento = new ArrayList<>();
        
        for (UnidadInformacion infoVentaEstablecimiento : ventasEstablecimientoNuevas) {            
            VentaEstablecimiento ventaEstablecimiento = adminModelo.crearVentaEstablecimiento(
                                                            infoVentaEstablecimiento.getIdentificador(), infoVentaEstablecimiento.getDatosIndividuales());
            
            listaVentasEstablecimiento.add(ventaEstablecimiento);          
        }
        
        daoCarga.registrarInformacionVentasEstablecimiento(listaVentasEstablecimiento);
    }
    
    /**
     * One export per unit, all registered in a single call.
     */
    private void persistirExportacionesNuevas(Collection<UnidadInformacion> exportacionesNuevas, long codigoCabecera) 
        throws IllegalAccessException, InvocationTargetException {
        
        List<Exportacion> listaExportaciones = new ArrayList<>();
        
        for (UnidadInformacion infoExportacion : exportacionesNuevas) {            
            Exportacion exportacion = adminModelo.crearExportacion(
                                            infoExportacion.getIdentificador(), infoExportacion.getDatosIndividuales());
            
            listaExportaciones.add(exportacion);          
        }
        
        daoCarga.registrarInformacionExportaciones(listaExportaciones);        
    }
    
    /**
     * Follows the purchase pattern for recap records, with foreign payments and retentions as
     * children.
     */
    private void persistirRecapsNuevos(Collection<UnidadInformacion> recapsNuevos, long codigoCabecera) 
        throws IllegalAccessException, InvocationTargetException {
        
        List<Recap> listaRecaps = new ArrayList<>();
        List<Pago> listaPagos = new ArrayList<>();
        List<RetencionOtro> listaRetenciones = new ArrayList<>();
        List<UnidadInformacion> listaInfoInterna;
        
        for (UnidadInformacion infoRecap : recapsNuevos) {
            Recap recap;
            
            // A unit without attributes is loaded by hash and not re-registered; only created
            // recaps go into listaRecaps.
            if (infoRecap.getDatosIndividuales().isEmpty()) {
                if (log.isDebugEnabled()) { log.debug("*** CARGANDO RECAP <<EXISTENTE>>: " + infoRecap.getIdentificador()); }                
                recap = daoCarga.obtenerRecapPorHash(codigoCabecera, infoRecap.getIdentificador(), "CDEF"); 
            } else {
                if (log.isDebugEnabled()) { log.debug("*** CREANDO RECAP <<NUEVO>>: " + infoRecap.getIdentificador()); }
                
                recap = adminModelo.crearRecap(
                            infoRecap.getIdentificador(), infoRecap.getDatosIndividuales());  
                
                listaRecaps.add(recap);
            }
            
            // Pago
            listaInfoInterna = infoRecap.getListaDatos("detalleRecap/pagoExterior", true);
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                for (UnidadInformacion infoPago : listaInfoInterna) {
                    Pago pago = adminModelo.crearPago(recap.getHashRecaps(), 
                                                      5, infoRecap.getIdentificador(), 
                                                      infoPago.getDatosIndividuales());

                    listaPagos.add(pago);
                }
            }        
            
            
            // Retenciones
            listaInfoInterna = infoRecap.getListaDatos("recap/detalleRecap/air/detalleAir", true);
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                // One catalog lookup per recap with retentions; the retentions receive the recap's
                // establishment identifier where purchases pass the document number.
                SecuencialesTransacciones infoTransaccion = adminCatalogo.obtenerInfoTransaccion(recap.getCodigoSecuencTrans(), 
                                                                                                 String.valueOf(5));
                
                for (UnidadInformacion infoRetencion : listaInfoInterna) {
                    RetencionOtro retencion = 
                        adminModelo.crearRetencion(recap.getHashRecaps(), String.valueOf(5), infoRetencion.getIdentificador(), 
                                                   infoTransaccion.getCodigoIdentificacion(), recap.getRucEstablecimiento(),
                                                   infoRetencion.getDatosIndividuales());

                    listaRetenciones.add(retencion);
                }
            }
        }
        
        // Recaps, payments and retentions are registered together after the loop.
        daoCarga.registrarInformacionRecaps(listaRecaps, listaPagos, listaRetenciones); 
    }
    
    /**
     * Two nested levels: trust values under each trust and foreign payments under each trust
     * value. At both levels a unit with attributes is created and a unit without attributes is
     * loaded by hash.
     */
    private void persistirFideicomisosNuevos(Collection<UnidadInformacion> fideicomisosNuevos, long codigoCabecera) 
        throws IllegalAccessException, InvocationTargetException {
        
        List<Fideicomiso> listaFideicomisos = new ArrayList<>();
        List<ValorFideicomiso> listaValoresFideicomisos = new ArrayList<>();
        List<Pago> listaPagos = new ArrayList<>();
        List<UnidadInformacion> listaInfoInterna, listaInfoPagos;        
        
        for (UnidadInformacion infoFideicomiso : fideicomisosNuevos) {
            Fideicomiso fideicomiso;
            
            // A loaded trust supplies the hash used to load or create its values.
            if (infoFideicomiso.getDatosIndividuales().isEmpty()) {
                if (log.isDebugEnabled()) { log.debug("*** CARGANDO FIDEICOMISO <<EXISTENTE>>: " + infoFideicomiso.getIdentificador()); }
                fideicomiso = daoCarga.obtenerFideicomisoPorHash(codigoCabecera, infoFideicomiso.getIdentificador(), "CDEF"); 
            } else {
                if (log.isDebugEnabled()) { log.debug("*** CREANDO FIDEICOMISO <<NUEVO>>: " + infoFideicomiso.getIdentificador()); }
                
                fideicomiso = adminModelo.crearFideicomiso(
                                  infoFideicomiso.getIdentificador(), infoFideicomiso.getDatosIndividuales());  
                
                listaFideicomisos.add(fideicomiso);
            }
            
            
            // Valor Fideicomiso
            listaInfoInterna = infoFideicomiso.getListaDatos("fideicomisos/detalleFideicomisos/fValor/detallefValor", true);
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                ValorFideicomiso valorFideicomiso;
                
                for (UnidadInformacion infoValorFideicomiso : listaInfoInterna) {
                    // A value without attributes is loaded by the trust's hash and its own
                    // identifier; only created values are added to the list.
                    if (infoValorFideicomiso.getDatosIndividuales().isEmpty()) {
                        if (log.isDebugEnabled()) { log.debug("*** CARGANDO VALORFIDEICOMISO <<EXISTENTE>>: " + infoValorFideicomiso.getIdentificador()); }
                        valorFideicomiso = daoCarga.obtenerValorFideicomisoPorHash(fideicomiso.getHashFideicomiso(), infoValorFideicomiso.getIdentificador(), "CDEF"); 
                    } else {
                        if (log.isDebugEnabled()) { log.debug("*** CREANDO VALORFIDEICOMISO <<NUEVO>>: " + infoValorFideicomiso.getIdentificador()); }

                        valorFideicomiso = adminModelo.crearValorFideicomiso(
                                                           fideicomiso.getHashFideicomiso(), infoValorFideicomiso.getIdentificador(), 
                                                           infoValorFideicomiso.getDatosIndividuales());                         
                        
                        listaValoresFideicomisos.add(valorFideicomiso);
                    }  
                    
                    
                    // Pagos a Fideicomisos
                    listaInfoPagos = infoValorFideicomiso.getListaDatos("fideicomisos/detalleFideicomisos/fValor/detallefValor/pagoExterior", true);

                    // Payments hang off the value's hash and carry the value unit's identifier
                    // rather than the payment's own.
                    if ((listaInfoPagos != null) && (!listaInfoPagos.isEmpty())) {
                        for (UnidadInformacion infoPago : listaInfoPagos) {
                            Pago pago = adminModelo.crearPago(
                                                valorFideicomiso.getHashValorFideicomiso(), 7, infoValorFideicomiso.getIdentificador(), 
                                                infoPago.getDatosIndividuales());

                            listaPagos.add(pago);
                        }
                    }                    
                }
            }            
        }
        
        // Trusts, values and payments are registered together after the loop.
        daoCarga.registrarInformacionFideicomisos(listaFideicomisos, listaValoresFideicomisos, listaPagos);       
    }
    
    /**
     * One voided receipt per unit, all registered in a single call.
     */
    private void persistirAnuladosNuevos(Collection<UnidadInformacion> anuladosNuevos, long codigoCabecera) 
            throws IllegalAccessException, InvocationTargetException {
        
        List<ComprobanteAnulado> listaAnulados = new ArrayList<>();
        
        for (UnidadInformacion infoAnulado : anuladosNuevos) {            
            ComprobanteAnulado anulado = adminModelo.crearComprobanteAnulado(
                                             infoAnulado.getIdentificador(), infoAnulado.getDatosIndividuales());
            
            listaAnulados.add(anulado); 
        }
        
        daoCarga.registrarInformacionAnulados(listaAnulados);        
    }
    
    /**
     * Builds financial-yield records with their amounts, withholding receipts and retentions. The
     * branch tests tieneDatosIndividuales, so, as in the other sections, a unit with attributes is
     * created and one without is loaded by hash.
     */
    private void persistirRendimientosNuevos(Collection<UnidadInformacion> rendimientosNuevos, long codigoCabecera) 
        throws IllegalAccessException, InvocationTargetException {
        
        List<Rendimiento> listaRendimientos = new ArrayList<>();
        List<ComprobanteRetencion> listaComprobantesRetencion = new ArrayList<>();
        List<MontoRendimiento> listaMontosRendimientos = new ArrayList<>();
        List<RetencionOtro> listaRetenciones = new ArrayList<>();
        List<UnidadInformacion> listaInfoInterna;
        
        // One map is reused for every savings and exempt-account amount; it is cleared before each
        // child so keys from the previous child do not carry over.
        Map<String, String> datosRegistro = new HashMap<>();
        
        for (UnidadInformacion infoRendimiento : rendimientosNuevos) {
            Rendimiento rendimiento;
            
            if (infoRendimiento.tieneDatosIndividuales()) {
                // The catalog entry is looked up by the unit's retenido attribute and passed into
                // the yield's creation.
                SecuencialesTransacciones infoTransaccion = adminCatalogo.obtenerInfoTransaccion(infoRendimiento.getValorIndividual("retenido"), String.valueOf(6));
                 
                rendimiento = adminModelo.crearRendimiento(
                                  infoRendimiento.getIdentificador(), infoTransaccion, infoRendimiento.getDatosIndividuales()); 
                listaRendimientos.add(rendimiento);               
            } else {                     
                rendimiento = daoCarga.obtenerRendimientoPorHash(codigoCabecera, infoRendimiento.getIdentificador(), "CDEF"); 
            }       
            
            
            // Ahorro
            listaInfoInterna = infoRendimiento.getListaDatos("ahorroPN", true);
            
            // Savings and exempt-account children become amounts with a fixed retention code each
            // and no withholding receipt, copying totalDep into deposito and rendGen into
            // baseImpAir.
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                for (UnidadInformacion infoAhorro : listaInfoInterna) {
                    datosRegistro.clear();
                    datosRegistro.put("codRetAir", "323B2");
                    datosRegistro.put("deposito", infoAhorro.getValorIndividual("totalDep"));
                    datosRegistro.put("baseImpAir", infoAhorro.getValorIndividual("rendGen"));
                    
                    MontoRendimiento monto = adminModelo.crearMontoRendimiento(
                                                rendimiento.getHashRendimiento(), null, infoRendimiento.getIdentificador(), datosRegistro);
                    
                    listaMontosRendimientos.add(monto);
                }
            }
            
            
            // Cuenta Exenta
            listaInfoInterna = infoRendimiento.getListaDatos("ctaExenta", true);
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                for (UnidadInformacion infoCuentaExenta : listaInfoInterna) {
                    datosRegistro.clear();
                    datosRegistro.put("codRetAir", "323C");
                    datosRegistro.put("deposito", infoCuentaExenta.getValorIndividual("totalDep"));
                    datosRegistro.put("baseImpAir", infoCuentaExenta.getValorIndividual("rendGen"));
                    
                    MontoRendimiento monto = adminModelo.crearMontoRendimiento(
                                                rendimiento.getHashRendimiento(), null, infoRendimiento.getIdentificador(), datosRegistro);
                    
                    listaMontosRendimientos.add(monto);
                }
            }
            
            
            // Comprobantes de Retención
            listaInfoInterna = infoRendimiento.getListaDatos("rendFinancieros/detalleRendFinancieros/retenciones/detRet", true);
            
            // When receipt units are present, each receipt is created and each retention under it
            // becomes an amount tied to that receipt plus a retention keyed by the amount's code.
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                List<UnidadInformacion> listaInfoRetenciones;                
                
                for (UnidadInformacion infoComprobanteRetencion : listaInfoInterna) {
                    ComprobanteRetencion comprobante = adminModelo.crearComprobanteRetencion(
                                                           rendimiento.getHashRendimiento(), infoComprobanteRetencion.getIdentificador(), 
                                                           infoComprobanteRetencion.getDatosIndividuales());
                    
                    listaComprobantesRetencion.add(comprobante);
                    
                    // Retenciones
                    listaInfoRetenciones = infoComprobanteRetencion.getListaDatos("rendFinancieros/detalleRendFinancieros/retenciones/detRet/airRend/detalleAirRen", true);
                    
                    if ((listaInfoRetenciones != null) && (!listaInfoRetenciones.isEmpty())) {
                        for (UnidadInformacion infoRetencion : listaInfoRetenciones) {
                            MontoRendimiento monto = adminModelo.crearMontoRendimiento(rendimiento.getHashRendimiento(), 
                                                                                       comprobante, 
                                                                                       infoRetencion.getIdentificador(), 
                                                                                       infoRetencion.getDatosIndividuales());
                            
                            listaMontosRendimientos.add(monto);
                            
                            // The retention takes the amount's code as its parent, so the amount
                            // has to be built first.
                            RetencionOtro retencion = adminModelo.crearRetencion(
                                                          monto.getCodigoMontosRendimiento(), 
                                                          String.valueOf(6), infoRetencion.getIdentificador(), 
                                                          rendimiento.getTipoIdentificacion(), rendimiento.getRucCiCliente(),
                                                          infoRetencion.getDatosIndividuales());

                            listaRetenciones.add(retencion);
                        }
                    }
                }
            } else {
                // Retenciones sin Comprobante de Retención
                listaInfoInterna = infoRendimiento.getListaDatos("rendFinancieros/detalleRendFinancieros/retenciones/detRet/airRend/detalleAirRen", true);
                
                // Without receipt units, retentions found directly under the yield are attached to
                // an existing receipt, loaded by the yield's hash and the retention's parent
                // identifier.
                if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                    for (UnidadInformacion infoRetencion : listaInfoInterna) {
                        ComprobanteRetencion comprobante = daoCarga.obtenerComprobanteRetencionPorHash(rendimiento.getHashRendimiento(), 
                                                                                                       infoRetencion.getIdentificadorPadre(), "CDEF");
                        
                        MontoRendimiento monto = adminModelo.crearMontoRendimiento(rendimiento.getHashRendimiento(), 
                                                                                   comprobante, 
                                                                                   infoRetencion.getIdentificador(), 
                                                                                   infoRetencion.getDatosIndividuales());

                        listaMontosRendimientos.add(monto);

                        RetencionOtro retencion = adminModelo.crearRetencion(
                                                      monto.getCodigoMontosRendimiento(), 
                                                      String.valueOf(6), infoRetencion.getIdentificador(), 
                                                      rendimiento.getTipoIdentificacion(), rendimiento.getRucCiCliente(),
                                                      infoRetencion.getDatosIndividuales());

                        listaRetenciones.add(retencion);                        
                    }
                }                
            }
        }
        
        // The four lists are registered together after every yield has been processed.
        daoCarga.registrarInformacionRendimientos(listaRendimientos, listaComprobantesRetencion, listaMontosRendimientos, listaRetenciones);
    }
    
    /**
     * Modifies existing purchases, including payment forms added and removed, then handles
     * purchases whose only change was removed payment forms. Each modification returns a Par with
     * the previous and current purchase; payments and reimbursements are written against the
     * current hash, retentions against both.
     */
    private void persistirComprasModificadas(Collection<UnidadInformacion> comprasModificadas, 
                                             Map<String, UnidadInformacion> registrosConEliminaciones, 
                                             String codigoAnexo, String codigoAnexoAnterior, long codigoCabeceraAnterior)
                throws IllegalAccessException, InvocationTargetException {
        
        List<UnidadInformacion> listaInfoInterna;
        UnidadInformacion unidadInterna;

        for (UnidadInformacion infoCompra : comprasModificadas) {
            // New payment forms come from the first payment-forms unit of the modified tree; null
            // when there is none.
            listaInfoInterna = infoCompra.getListaDatos("formasDePago", true);
            ImmutableSet<String> formasPagoNuevas = null;
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                unidadInterna = listaInfoInterna.get(0);
                
                formasPagoNuevas = FluentIterable
                      .from(unidadInterna.getDatosIndividuales().entrySet())
                      .filter(filtroFormasPago)
                      .transform(transformadorFormasPago)
                      .toSet();    
            }
            
            // Removed payment forms come from the elimination container with the same record hash,
            // when one exists.
            UnidadInformacion infoEliminacionCompra = registrosConEliminaciones.get(infoCompra.getIdentificador());
            ImmutableSet<String> formasPagoEliminadas = null;
            
            if (infoEliminacionCompra != null) {
                listaInfoInterna = infoEliminacionCompra.getListaDatos("formasDePago", true);
                            
                if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                    unidadInterna = listaInfoInterna.get(0);

                    formasPagoEliminadas = FluentIterable
                          .from(unidadInterna.getDatosIndividuales().entrySet())
                          .filter(filtroFormasPago)
                          .transform(transformadorFormasPago)
                          .toSet();    
                }
            }
            
            // The purchase is modified with its attributes and both payment-form sets in one call,
            // before any child update.
            Par<Compra> compra = daoCarga.modificarCompraExistente(codigoCabeceraAnterior, codigoAnexo, 
                                                                   infoCompra.getIdentificador(), infoCompra.getDatosIndividuales(), 
                                                                   formasPagoNuevas, formasPagoEliminadas);
            
            listaInfoInterna = infoCompra.getListaDatos("detalleCompras/pagoExterior", true);
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                for (UnidadInformacion infoPago : listaInfoInterna) {
                    daoCarga.modificarPagoExistente(compra.getActual().getHashCompras(), 
                                                    codigoAnexoAnterior, codigoAnexo, 
                                                    infoCompra.getIdentificador(), infoPago.getDatosIndividuales());
                }
            }
            
            // Retenciones
            listaInfoInterna = infoCompra.getListaDatos("compras/detalleCompras/air/detalleAir", true);
            
            // The catalog lookup uses the current purchase's code; each retention update receives
            // both the previous and the current hash.
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                SecuencialesTransacciones infoTransaccion = adminCatalogo.obtenerInfoTransaccion(compra.getActual().getCodigoSecuencTrans(), 
                                                                                                 String.valueOf(1));
                
                for (UnidadInformacion infoRetencion : listaInfoInterna) {
                    daoCarga.modificarRetencionExistente(compra.getAnterior().getHashCompras(), compra.getActual().getHashCompras(), 
                                                         infoTransaccion.getCodigoIdentificacion(), codigoAnexo, 
                                                         infoRetencion.getIdentificador(), infoRetencion.getDatosIndividuales());
                }                
            }
            
            
            // Reembolsos
            listaInfoInterna = infoCompra.getListaDatos("compras/detalleCompras/reembolsos/reembolso", true);
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                for (UnidadInformacion infoReembolso : listaInfoInterna) {
                    daoCarga.modificarReembolsoExistente(compra.getActual().getHashCompras(), 
                                                         codigoAnexoAnterior, codigoAnexo, 
                                                         infoReembolso.getIdentificador(), infoReembolso.getDatosIndividuales());
                }
            }
            
            // Removing the purchase marks its eliminations as handled, so the loop below only sees
            // purchases that had eliminations and no other modification. This mutates the map
            // built in procesarDatosModificados.
            registrosConEliminaciones.remove(infoCompra.getIdentificador());
        }
        
        // Each remaining purchase is modified with null attributes and no new forms, passing only
        // its removed payment forms.
        for (Iterator<Entry<String, UnidadInformacion>> itComprasEliminacionesFP = registrosConEliminaciones.entrySet().iterator(); itComprasEliminacionesFP.hasNext(); ) {
            Entry<String, UnidadInformacion> registroConEliminaciones = itComprasEliminacionesFP.next();
            
            ImmutableSet<String> formasPagoEliminadas = null;
            UnidadInformacion infoEliminacionCompra = registrosConEliminaciones.get(registroConEliminaciones.getKey());
            
            if (infoEliminacionCompra != null) {
                listaInfoInterna = infoEliminacionCompra.getListaDatos("formasDePago", true);

                if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                    unidadInterna = listaInfoInterna.get(0);

                    formasPagoEliminadas = FluentIterable
                          .from(unidadInterna.getDatosIndividuales().entrySet())
                          .filter(filtroFormasPago)
                          .transform(transformadorFormasPago)
                          .toSet();    
                }
            }
            
            daoCarga.modificarCompraExistente(codigoCabeceraAnterior, codigoAnexo, registroConEliminaciones.getKey(), null, null, formasPagoEliminadas);
        }
    }
    
    /**
     * Each modified sale is a single DAO call with its attributes.
     */
    private void persistirVentasModificadas(Collection<UnidadInformacion> ventasModificadas, 
                                            String codigoAnexo, String codigoAnexoAnterior, long codigoCabeceraAnterior)
            throws IllegalAccessException, InvocationTargetException {
        
        for (UnidadInformacion infoVenta : ventasModificadas) {
            daoCarga.modificarVentaExistente(codigoCabeceraAnterior, codigoAnexo, 
                                             infoVenta.getIdentificador(), infoVenta.getDatosIndividuales());
        }
    }
    
    /**
     * Each modified establishment sale is a single DAO call with its attributes.
     */
    private void persistirVentasEstablecimientoModificadas(Collection<UnidadInformacion> ventasEstablecimientoModificadas, 
                                                           String codigoAnexo, String codigoAnexoAnterior, long codigoCabeceraAnterior)
              throws IllegalAccessException, InvocationTargetException {
        
        for (UnidadInformacion infoVentaEstablecimiento : ventasEstablecimientoModificadas) {
            daoCarga.modificarVentaEstablecimientoExistente(codigoCabeceraAnterior, codigoAnexo, 
                                                            infoVentaEstablecimiento.getIdentificador(), infoVentaEstablecimiento.getDatosIndividuales());
        }
    }
    
    /**
     * Each modified export is a single DAO call with its attributes.
     */
    private void persistirExportacionesModificadas(Collection<UnidadInformacion> exportacionesModificadas, 
                                                   String codigoAnexo, String codigoAnexoAnterior, long codigoCabeceraAnterior)
            throws IllegalAccessException, InvocationTargetException {
        
        for (UnidadInformacion infoExportacion : exportacionesModificadas) {
            daoCarga.modificarExportacionExistente(codigoCabeceraAnterior, codigoAnexo, 
                                                   infoExportacion.getIdentificador(), infoExportacion.getDatosIndividuales());
        }        
    }
    
    /**
     * Modifies each recap, then its payments against the current hash and its retentions against
     * both the previous and current hashes.
     */
    private void persistirRecapsModificados(Collection<UnidadInformacion> recapsModificados, 
                                            String codigoAnexo, String codigoAnexoAnterior, long codigoCabeceraAnterior)
            throws IllegalAccessException, InvocationTargetException {
        
        List<UnidadInformacion> listaInfoInterna = null;
        
        for (UnidadInformacion infoRecap : recapsModificados) {
            Par<Recap> recap = daoCarga.modificarRecapExistente(codigoCabeceraAnterior, codigoAnexo, 
                                                                 infoRecap.getIdentificador(), infoRecap.getDatosIndividuales());
            
            // Pago
            listaInfoInterna = infoRecap.getListaDatos("detalleRecap/pagoExterior", true);
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                for (UnidadInformacion infoPago : listaInfoInterna) {
                    daoCarga.modificarPagoExistente(recap.getActual().getHashRecaps(), 
                                                    codigoAnexoAnterior, codigoAnexo, 
                                                    infoRecap.getIdentificador(), infoPago.getDatosIndividuales());
                }
            }      
            
            
            // Retenciones
            listaInfoInterna = infoRecap.getListaDatos("recap/detalleRecap/air/detalleAir", true);
            
            // The catalog lookup uses the current recap's code and is shared by all of its
            // retention updates.
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                SecuencialesTransacciones infoTransaccion = adminCatalogo.obtenerInfoTransaccion(recap.getActual().getCodigoSecuencTrans(), 
                                                                                                 String.valueOf(5));
                
                for (UnidadInformacion infoRetencion : listaInfoInterna) {
                    daoCarga.modificarRetencionExistente(recap.getAnterior().getHashRecaps(), recap.getActual().getHashRecaps(), 
                                                         infoTransaccion.getCodigoIdentificacion(), codigoAnexo, 
                                                         infoRetencion.getIdentificador(), infoRetencion.getDatosIndividuales());
                }                
            }
            
        }        
    }
    
    /**
     * Modifies each trust and, for each value unit, the value and its payments. When a trust has
     * no value units, payments found directly under the trust are updated with a null parent hash
     * and each payment's own identifier.
     */
    private void persistirFideicomisosModificados(Collection<UnidadInformacion> fideicomisosModificados, 
                                                  String codigoAnexo, String codigoAnexoAnterior, long codigoCabeceraAnterior)
            throws IllegalAccessException, InvocationTargetException {
        
        List<UnidadInformacion> listaInfoInterna = null, listaInfoPagos = null;
        
        for (UnidadInformacion infoFideicomiso : fideicomisosModificados) {
            Par<Fideicomiso> fideicomiso = daoCarga.modificarFideicomisoExistente(codigoCabeceraAnterior, codigoAnexo, 
                                                                                  infoFideicomiso.getIdentificador(), infoFideicomiso.getDatosIndividuales());
        
            // Valor Fideicomiso
            listaInfoInterna = infoFideicomiso.getListaDatos("fideicomisos/detalleFideicomisos/fValor/detallefValor", true);
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                for (UnidadInformacion infoValorFideicomiso : listaInfoInterna) {
                    // The value is modified under the current trust's hash; its payments use the
                    // current value's hash and the value unit's identifier.
                    Par<ValorFideicomiso> valorFideicomiso = daoCarga.modificarValorFideicomisoExistente(fideicomiso.getActual().getHashFideicomiso(), 
                                                                                                         codigoAnexoAnterior, codigoAnexo, 
                                                                                                         infoValorFideicomiso.getIdentificador(), 
                                                                                                         infoValorFideicomiso.getDatosIndividuales());

                    
                    // Pago
                    listaInfoPagos = infoValorFideicomiso.getListaDatos("fideicomisos/detalleFideicomisos/fValor/detallefValor/pagoExterior", true);
            
                    if ((listaInfoPagos != null) && (!listaInfoPagos.isEmpty())) {
                        for (UnidadInformacion infoPago : listaInfoPagos) {
                            daoCarga.modificarPagoExistente(valorFideicomiso.getActual().getHashValorFideicomiso(), 
                                                            codigoAnexoAnterior, codigoAnexo, 
                                                            infoValorFideicomiso.getIdentificador(), infoPago.getDatosIndividuales());
                        }
                    }                     
                }
            } else {
                // Pago
                listaInfoPagos = infoFideicomiso.getListaDatos("fideicomisos/detalleFideicomisos/fValor/detallefValor/pagoExterior", true);

                if ((listaInfoPagos != null) && (!listaInfoPagos.isEmpty())) {
                    for (UnidadInformacion infoPago : listaInfoPagos) {
                        daoCarga.modificarPagoExistente(null, 
                                                        codigoAnexoAnterior, codigoAnexo, infoPago.getIdentificador(), infoPago.getDatosIndividuales());
                    }
                }  
            }
        }
    }
    
    /**
     * Each modified voided receipt is a single DAO call with its attributes.
     */
    private void persistirAnuladosModificados(Collection<UnidadInformacion> anuladosModificados, 
                                              String codigoAnexo, String codigoAnexoAnterior, long codigoCabeceraAnterior)
            throws IllegalAccessException, InvocationTargetException {
        
        for (UnidadInformacion infoAnulado : anuladosModificados) {
            daoCarga.modificarAnuladoExistente(codigoCabeceraAnterior, codigoAnexo, 
                                               infoAnulado.getIdentificador(), infoAnulado.getDatosIndividuales());
        }
    }
    
    /**
     * Modifies yields and their children. Savings and exempt accounts send only the attributes
     * present. The receipt block and the block for retentions directly under the yield are
     * independent ifs, so both run for every yield.
     */
    private void persistirRendimientosModificados(Collection<UnidadInformacion> rendimientosModificados,
                                                  String codigoAnexo, String codigoAnexoAnterior, long codigoCabeceraAnterior) 
            throws IllegalAccessException, InvocationTargetException {
        
        List<UnidadInformacion> listaInfoInterna;
        Map<String, String> datosRegistro = new HashMap<>();
        
        for (UnidadInformacion infoRendimiento : rendimientosModificados) {
            Par<Rendimiento> rendimiento = daoCarga.modificarRendimientoExistente(codigoCabeceraAnterior, codigoAnexo, infoRendimiento.getIdentificador(),
                                                                                  infoRendimiento.getDatosIndividuales());
            
            // Ahorro
            listaInfoInterna = infoRendimiento.getListaDatos("ahorroPN", true);
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                for (UnidadInformacion infoAhorro : listaInfoInterna) {
                    datosRegistro.clear();
                    
                    // Only attributes actually present are put in the map, so an absent totalDep
                    // or rendGen is not sent as a key.
                    if (infoAhorro.hayValorIndividual("totalDep")) {
                        datosRegistro.put("deposito", infoAhorro.getValorIndividual("totalDep"));
                    }
                    
                    if (infoAhorro.hayValorIndividual("rendGen")) {
                        datosRegistro.put("baseImpAir", infoAhorro.getValorIndividual("rendGen"));
                    }
                    
                    // A child with neither attribute makes no call.
                    if (!datosRegistro.isEmpty()) {
                        daoCarga.modificarMontoRendimientoExistente(rendimiento.getActual().getHashRendimiento(), 
                                                                    codigoAnexoAnterior, codigoAnexo, "323B2",
                                                                    infoRendimiento.getIdentificador(), datosRegistro);
                        
                    }
                }
            }            
            
            
            // Cuenta Exenta
            listaInfoInterna = infoRendimiento.getListaDatos("ctaExenta", true);
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                for (UnidadInformacion infoCuentaExenta : listaInfoInterna) {
                    datosRegistro.clear();
                    
                    if (infoCuentaExenta.hayValorIndividual("totalDep")) {
                        datosRegistro.put("deposito", infoCuentaExenta.getValorIndividual("totalDep"));
                    }
                    
                    if (infoCuentaExenta.hayValorIndividual("rendGen")) {
                        datosRegistro.put("baseImpAir", infoCuentaExenta.getValorIndividual("rendGen"));
                    }
                    
                    if (!datosRegistro.isEmpty()) {
                        daoCarga.modificarMontoRendimientoExistente(rendimiento.getActual().getHashRendimiento(), 
                                                                    codigoAnexoAnterior, codigoAnexo, "323C",
                                                                    infoRendimiento.getIdentificador(), datosRegistro);
                        
                    }
                }
            }            
            
            
            // Comprobantes de Retención
            listaInfoInterna = infoRendimiento.getListaDatos("rendFinancieros/detalleRendFinancieros/retenciones/detRet", true);
            
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                List<UnidadInformacion> listaInfoRetenciones;                
                
                for (UnidadInformacion infoComprobanteRetencion : listaInfoInterna) {
                    Par<ComprobanteRetencion> comprobante = daoCarga.modificarComprobanteRetencionExistente(
                                                                    rendimiento.getActual().getHashRendimiento(), 
                                                                    codigoAnexoAnterior, codigoAnexo, 
                                                                    infoComprobanteRetencion.getIdentificador(), 
                                                                    infoComprobanteRetencion.getDatosIndividuales());
                    
                    // Retenciones
                    listaInfoRetenciones = infoComprobanteRetencion.getListaDatos("rendFinancieros/detalleRendFinancieros/retenciones/detRet/airRend/detalleAirRen", true);
                    
                    if ((listaInfoRetenciones != null) && (!listaInfoRetenciones.isEmpty())) {
                        for (UnidadInformacion infoRetencion : listaInfoRetenciones) {
                            // The amount is modified against the previous receipt's code and the
                            // current receipt; the returned pair then feeds the retention update
                            // with the previous and current amount codes.
                            Par<MontoRendimiento> monto = daoCarga.modificarMontoRendimientoExistente(
                                                                comprobante.getAnterior().getCodigoComprobantesRetencion(), 
                                                                comprobante.getActual(), 
                                                                codigoAnexoAnterior, codigoAnexo, 
                                                                infoRetencion.getIdentificador(), 
                                                                infoRetencion.getDatosIndividuales());
                            
                            daoCarga.modificarRetencionExistente(monto.getAnterior().getCodigoMontosRendimiento(), 
                                                                 monto.getActual().getCodigoMontosRendimiento(), 
                                                                 rendimiento.getActual().getTipoIdentificacion(), 
                                                                 codigoAnexo, infoRetencion.getIdentificador(), 
                                                                 infoRetencion.getDatosIndividuales());
                        }
                    }
                }
            }

            
            // Retenciones sin Comprobante de Retención
            listaInfoInterna = infoRendimiento.getListaDatos("rendFinancieros/detalleRendFinancieros/retenciones/detRet/airRend/detalleAirRen", true);
            
            // Retentions under the yield itself reuse an existing receipt instead of one from a
            // modified receipt unit.
            if ((listaInfoInterna != null) && (!listaInfoInterna.isEmpty())) {
                for (UnidadInformacion infoRetencion : listaInfoInterna) {
                    // The receipt is loaded by the current yield's hash and the retention's parent
                    // identifier, and serves both as the previous code and as the current receipt.
                    ComprobanteRetencion comprobante = daoCarga.obtenerComprobanteRetencionPorHash(rendimiento.getActual().getHashRendimiento(), 
                                                                                                   infoRetencion.getIdentificadorPadre(), "CDEF");
                    
                    Par<MontoRendimiento> monto = daoCarga.modificarMontoRendimientoExistente(
                                                        comprobante.getCodigoComprobantesRetencion(), 
                                                        comprobante, 
                                                        codigoAnexoAnterior, codigoAnexo, 
                                                        infoRetencion.getIdentificador(), 
                                                        infoRetencion.getDatosIndividuales());

                    daoCarga.modificarRetencionExistente(monto.getAnterior().getCodigoMontosRendimiento(), 
                                                         monto.getActual().getCodigoMontosRendimiento(), 
                                                         rendimiento.getActual().getTipoIdentificacion(), 
                                                         codigoAnexo, infoRetencion.getIdentificador(), 
                                                         infoRetencion.getDatosIndividuales());
                }
            }
        }
    }     
}
