package ec.gob.sri.anexo.ats.persistencia.carga.impl;

import com.google.common.base.Joiner;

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
import ec.gob.sri.anexo.ats.persistencia.carga.CargaDAO;
import ec.gob.sri.anexo.ats.persistencia.carga.MapeadorEntidades;
import ec.gob.sri.anexo.ats.persistencia.catalogo.AdministradorCatalogoATS;
import ec.gob.sri.anexo.ats.persistencia.dao.ComprasDao;
import ec.gob.sri.anexo.ats.persistencia.dao.ComprobantesAnuladosDao;
import ec.gob.sri.anexo.ats.persistencia.dao.ComprobantesRetencionDao;
import ec.gob.sri.anexo.ats.persistencia.dao.DebitosCreditosDao;
import ec.gob.sri.anexo.ats.persistencia.dao.ExportacionesDao;
import ec.gob.sri.anexo.ats.persistencia.dao.FideicomisosDao;
import ec.gob.sri.anexo.ats.persistencia.dao.MontosRendimientoDao;
import ec.gob.sri.anexo.ats.persistencia.dao.PagosDao;
import ec.gob.sri.anexo.ats.persistencia.dao.RecapsDao;
import ec.gob.sri.anexo.ats.persistencia.dao.ReembolsosDao;
import ec.gob.sri.anexo.ats.persistencia.dao.RendimientosDao;
import ec.gob.sri.anexo.ats.persistencia.dao.RetencionesOtroDao;
import ec.gob.sri.anexo.ats.persistencia.dao.ValoresFideicomisosDao;
import ec.gob.sri.anexo.ats.persistencia.dao.VentasDao;
import ec.gob.sri.anexo.ats.persistencia.dao.VentasEstablecimientoDao;
import ec.gob.sri.anexo.ats.persistencia.modelo.AdministradorModelo;
import ec.gob.sri.anexo.ats.persistencia.util.Par;
import ec.gob.sri.anexo.catalogo.modelo.SecuencialesTransacciones;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

/**
 * Realiza la implementación de la obtención y almacenamiento de las entidades
 * al momento de realizar la carga de información de ATS.
 *
 */
@Stateless
@LocalBinding(jndiBinding = "CargaDAO/local")
public class CargaDAOImpl implements CargaDAO {

    /**
     * Logger para la clase <code>CargaDAOImpl</code>
     */
    private static final Logger log = Logger.getLogger(CargaDAOImpl.class);

    /**
     * Consulta SQL para modificar, en las entidades específicas, el estado de
     * carga del registro a: 'ELIM' (Eliminado)
     */
    private static final String SQL_UPD_ESTADO_CARGA_ENTIDAD = "UPDATE %s c "
            + "SET c.estadoCarga = 'ELIM' "
            + "WHERE c.hashRegistroDetalle = :hashRE "
            + "AND c.estadoCarga = 'CDEF'";

    /**
     * Consulta SQL para actualizar el historial de registros de una entidad.
     */
    private static final String SQL_UPD_HISTORIAL_REGISTRO = "UPDATE %s c "
            + "SET c.historialRegistroAnexo = CONCAT(c.historialRegistroAnexo, '-', :codAnexo) "
            + "WHERE CONCAT('-', c.historialRegistroAnexo) LIKE :histRE "
            + "AND c.estadoCarga = 'CDEF'";

    /**
     * Consulta SQL para actualizar el ID del anexo, dentro de la entidad cabecera.
     */
    private static final String SQL_UPD_CABECERA_ID_ANEXO = "UPDATE AtsCabecera c "
            + "SET c.codigoRigRegistroAnexo = :codigoAnexo "
            + "WHERE c.codigoCabecera = :codigoCabecera";

    /**
     * Constante identificador del parametro en la consulta: <code>SQL_UPD_ESTADO_CARGA_ENTIDAD</code>
     */
    private static final String PARAM_HASH_REGISTRO = "hashRE";

    /**
     * Constante identificador del parametro en la consulta: <code>SQL_UPD_HISTORIAL_REGISTRO</code>
     */
    private static final String PARAM_HISTORIAL_REGISTRO = "histRE";

    /**
     * Constante identificador del parametro en la consulta: <code>SQL_UPD_HISTORIAL_REGISTRO</code>
     */
    private static final String PARAM_CODIGO_ANEXO = "codAnexo";

    /**
     * Entity manager encargado de administrar la unidad de persistencia.
     */
    @PersistenceContext(unitName = "anexosAts")
    private EntityManager em;

    /**
     * EJB usado para obtener el nombre de la entidad que corresponde
     * a la etiqueta de una sección del anexo.
     */
    @EJB(mappedName="MapeadorEntidades/local")
    private MapeadorEntidades mapeador;

    /**
     * Instancia del administrador del catálogo de ATS:
     * EJB (desplegado de forma local) usado para obtener los detalles de
     * catálogos ATS
     */
    @EJB(mappedName="AdministradorCatalogoATS/local")
    private AdministradorCatalogoATS adminCatalogo;

    /**
     * Instancia del administrador de modelo:
     * clase EJB (enlace local) usada para configurar y actualizar
     * las entidades del modelo.
     */
    @EJB(mappedName="AdministradorModelo/local")
    private AdministradorModelo adminModelo;

    /**
     * Instancia 'EJB local' de la ABE: <code>ComprasDao</code>.
     */
    @EJB(mappedName="ComprasDao/local")
    private ComprasDao daoCompras;

    /**
     * Instancia 'EJB local' de la ABE: <code>PagosDao</code>.
     */
    @EJB(mappedName="PagosDao/local")
    private PagosDao daoPagos;

    /**
     * Instancia 'EJB local' de la ABE: <code>RetencionesOtroDao</code>.
     */
    @EJB(mappedName="RetencionesOtroDao/local")
    private RetencionesOtroDao daoRetenciones;

    /**
     * Instancia 'EJB local' de la ABE <code>ReembolsosDao</code>;
     * encargada de las operaciones a nivel de la base de datos.
     */
    @EJB(mappedName="ReembolsosDao/local")
    private ReembolsosDao daoReembolsos;

    /**
     * Instancia 'EJB local' de la ABE: <code>VentasDao</code>.
     */
    @EJB(mappedName="VentasDao/local")
    private VentasDao daoVentas;

    /**
     * Instancia de 'EJB local' de la ABE: <code>DebitosCreditosDao</code>.
     */
    @EJB(mappedName="DebitosCreditosDao/local")
    private DebitosCreditosDao daoDebitosCreditos;

    /**
     * Instancia de 'EJB local' de la ABE: <code>VentasEstablecimientoDao</code>.
     */
    @EJB(mappedName="VentasEstablecimientoDao/local")
    private VentasEstablecimientoDao daoVentasEstablecimiento;

    /**
     * Instancia de 'EJB local' de la ABE: <code>ExportacionesDao</code>.
     */
    @EJB(mappedName="ExportacionesDao/local")
    private ExportacionesDao daoExportaciones;

    /**
     * Instancia de 'EJB local' de la ABE: <code>RecapsDao</code>.
     */
    @EJB(mappedName="RecapsDao/local")
    private RecapsDao daoRecaps;

    /**
     * Instancia del 'EJB local' de la ABE: <code>FideicomisosDao</code>.
     */
    @EJB(mappedName="FideicomisosDao/local")
    private FideicomisosDao daoFideicomisos;

    /**
     * Instancia del 'EJB local' de la ABE: <code>ValoresFideicomisosDao</code>.
     */
    @EJB(mappedName="ValoresFideicomisosDao/local")
    private ValoresFideicomisosDao daoValoresFideicomisos;

    /**
     * Instancia del 'EJB local' de la ABE: <code>ComprobantesAnuladosDao</code>.
     */
    @EJB(mappedName="ComprobantesAnuladosDao/local")
    private ComprobantesAnuladosDao daoAnulados;

    /**
     * Instancia del 'EJB local' de la ABE: <code>RendimientosDao</code>.
     */
    @EJB(mappedName="RendimientosDao/local")
    private RendimientosDao daoRendimientos;

    /**
     * Instancia del 'EJB local' de la ABE: <code>ComprobantesRetencionDao</code>.
     */
    @EJB(mappedName="ComprobantesRetencionDao/local")
    private ComprobantesRetencionDao daoComprobantesRetencion;

    /**
     * Instancia del 'EJB local' de la ABE: <code>MontosRendimientoDao</code>.
     */
    @EJB(mappedName="MontosRendimientoDao/local")
    private MontosRendimientoDao daoMontosRendimiento;

    @Override
    public void configurar(AtsCabecera cabecera) {
        adminModelo.configurar(cabecera, null);
    }

    @Override
    public void modificarIDAnexoCabecera(long codigoAnexo, long codigoCabecera) {
        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarIDAnexoCabecera() --> CODIGO_ANEXO: %d, CODIGO_CABECERA %d", codigoAnexo, codigoCabecera));
        }

        // This is a bulk JPQL update. It goes straight to the database and does not refresh
        // AtsCabecera instances already loaded in this persistence context.
        Query consulta = em.createQuery(SQL_UPD_CABECERA_ID_ANEXO);
        consulta.setParameter("codigoAnexo", codigoAnexo);
        consulta.setParameter("codigoCabecera", codigoCabecera);
        // The affected row count is ignored. An unknown codigoCabecera changes nothing and raises
        // no error.
        consulta.executeUpdate();
    }

    @Override
    public void publicarEliminacionRegistro(String hashRegistro, String etiquetaSeccionAnexo) {
        String nombreEntidad = mapeador.getNombreEntidad(etiquetaSeccionAnexo);

        // NO EXISTE ENTIDAD MAPEADA PARA LA SECCIÓN
        if(nombreEntidad == null) {
            // Unmapped section labels are logged and skipped rather than treated as an error.
            log.info("NO SE PUDO MAPEAR LA ETIQUETA DE LA SECCION: " + etiquetaSeccionAnexo);
            return;
        }

        String sentencia = String.format(SQL_UPD_ESTADO_CARGA_ENTIDAD, nombreEntidad);
        if (log.isDebugEnabled()) {
            log.debug(String.format(
                    "EJECUTANDO SENTENCIA QUE MARCA ELIMINACION: %s, para HASH: %s",
                    sentencia, hashRegistro));
        }

        // Only rows in CDEF with this hash become ELIM. Rows that are already SUS or ELIM keep
        // their state. No matching row is not an error.
        Query consulta = em.createQuery(sentencia);
        consulta.setParameter(PARAM_HASH_REGISTRO, hashRegistro);
        consulta.executeUpdate();
    }

    @Override
    public void actualizarHistorialRegistro(long codigoAnexo,
            long codigoAnexoAnterior, String etiquetaSeccionAnexo) {
        String nombreEntidad = mapeador.getNombreEntidad(etiquetaSeccionAnexo);

        // NO EXISTE ENTIDAD MAPEADA PARA LA SECCIÓN
        if(nombreEntidad == null) {
            // Unmapped sections are skipped without logging, unlike publicarEliminacionRegistro.
            return;
        }

        // The entity name is formatted into the statement text because JPQL cannot bind an entity
        // name as a parameter. The annex codes still go through named parameters.
        String sentencia = String.format(SQL_UPD_HISTORIAL_REGISTRO, nombreEntidad);

        if (log.isDebugEnabled()) {
            // The doubled percent sign prints a literal '%', so the log shows the same pattern
            // that is bound below.
            log.debug(String.format("Ejecutando: %s, {0}: %%-%d, {1}: %d",
                    sentencia, codigoAnexoAnterior, codigoAnexo));
        }

        Query consulta = em.createQuery(sentencia);
        // The bound pattern is "%-" followed by the previous annex code. The statement compares it
        // against the history with a '-' prepended, so it matches only when the last segment of
        // the history equals that code. Example: with history "12-15", previous code 15 and new
        // code 20, "-12-15" matches "%-15" and the history becomes "12-15-20". A history "115"
        // becomes "-115" and does not match. A history of just "15" still matches because of the
        // added '-'. Only CDEF rows are changed.
        consulta.setParameter(PARAM_HISTORIAL_REGISTRO, String.format("%%-%d", codigoAnexoAnterior));
        consulta.setParameter(PARAM_CODIGO_ANEXO, codigoAnexo);
        consulta.executeUpdate();
    }

    /**
     * Obtiene una Compra ya existente para atenderse.
     *
     * @param codigoCabecera: corresponde al id de la Cabecera del anexo ATS (primary key).
     * @param hash: identificador del registro a buscar.
     * @param estadoCarga: estado de carga del registro a buscar.
     *
     * @return La compra con cargada con datos previos
     */
    @Override
    public Compra obtenerCompraPorHash(long codigoCabecera,
            String hash, String estadoCarga) {

        // The obtener*PorHash methods take estadoCarga from the caller, while the modificar*
        // methods always look up CDEF.
        return daoCompras.obtenerPorHash(codigoCabecera, hash, estadoCarga);

    }

    @Override
    public Recap obtenerRecapPorHash(long codigoCabecera,
            String hash, String estadoCarga) {

        return daoRecaps.obtenerPorHash(codigoCabecera, hash, estadoCarga);

    }

    @Override
    public Fideicomiso obtenerFideicomisoPorHash(long codigoCabecera,
            String hash, String estadoCarga) {

        return daoFideicomisos.obtenerPorHash(codigoCabecera, hash, estadoCarga);

    }

    /**
     * Child records are found through their parent's hash rather than a header code.
     */
    @Override
    public ValorFideicomiso obtenerValorFideicomisoPorHash(String hashFideicomiso,
            String hash, String estadoCarga) {

        return daoValoresFideicomisos.obtenerPorHash(hashFideicomiso, hash, estadoCarga);

    }

    @Override
    public ComprobanteRetencion obtenerComprobanteRetencionPorHash(String hashRendimiento,
            String hash, String estadoCarga) {

        return daoComprobantesRetencion.obtenerPorHash(hashRendimiento, hash, estadoCarga);

    }

    @Override
    public Rendimiento obtenerRendimientoPorHash(long codigoCabecera,
            String hash, String estadoCarga) {

        return daoRendimientos.obtenerPorHash(codigoCabecera, hash, estadoCarga);

    }

    /**
     * Modifica un objeto de compra ya existente a partir de cada uno de los nuevos detalles.
     *
     * @param codigoCabeceraAnterior: corresponde al id de la Cabecera del anexo ATS anterior  (primary key).
     * @param nuevoCodigoAnexo: código del anexo actual.
     * @param hashRegistro: identificador del registro a buscar en la Base de datos.
     * @param datos: mapa con los nuevos detalles que conforman el registro.
     * @param formasPagoNuevas: códigos de formas de pago a agregar.
     * @param formasPagoEliminadas: códigos de formas de pago a eliminar.
     *
     * @return Par con la compra existente y la compra con modificaciones.
     */
    @Override
    public Par<Compra> modificarCompraExistente(long codigoCabeceraAnterior, String nuevoCodigoAnexo,
            String hashRegistro, Map<String, String> datos,
            Set<String> formasPagoNuevas,
            Set<String> formasPagoEliminadas)
                    throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarCompraExistente() --> Obteniendo compra con HASH %s para sustituir.", hashRegistro));
        }

        // Only the CDEF version under the previous header is replaced. Once any change is
        // requested, a null lookup result fails at getFormasPago below.
        Compra compraExistente
            = daoCompras.obtenerPorHash(codigoCabeceraAnterior, hashRegistro, "CDEF");

        boolean datosVacios = datos == null || datos.isEmpty();
        boolean formasPagoNuevasVacia = formasPagoNuevas == null || formasPagoNuevas.isEmpty();
        boolean formasPagoEliminadasVacia = formasPagoEliminadas == null || formasPagoEliminadas.isEmpty();

        // With nothing to apply, no row is written and the pair holds the same instance twice.
        if (datosVacios && formasPagoNuevasVacia && formasPagoEliminadasVacia) {
            return new Par<>(compraExistente, compraExistente);
        }

        boolean noCambioFormasPago = true;
        String codigosFormasPago = compraExistente.getFormasPago();
        if (!formasPagoNuevasVacia || !formasPagoEliminadasVacia) {
            // Stored codes are split on ',' into a LinkedHashSet. This drops duplicates and keeps
            // the stored order, so new codes are appended at the end. Additions run before
            // removals, so a code present in both sets ends up removed. Example: stored "01,02",
            // new {"03","02"} and removed {"01"} give "02,03".
            Set<String> formasPagoExistentes
                = codigosFormasPago == null
                    ? new LinkedHashSet<>()
                    : new LinkedHashSet<>(Arrays.asList(codigosFormasPago.split(",")));

            if (!formasPagoNuevasVacia) {
                formasPagoExistentes.addAll(formasPagoNuevas);
            }

            if (!formasPagoEliminadasVacia) {
                formasPagoExistentes.removeAll(formasPagoEliminadas);
            }

            // skipNulls keeps a null code in either incoming set out of the joined string.
            codigosFormasPago = Joiner.on(',').skipNulls().join(formasPagoExistentes);
            // Adding codes that are already present, or removing absent ones, rebuilds the same
            // string and counts as no change. When the stored value is null this comparison is
            // always false. Any requested payment adjustment on a row with no stored codes then
            // counts as a change, even when the result is "".
            noCambioFormasPago = codigosFormasPago.equals(compraExistente.getFormasPago());
        }

        // Payment changes that rebuild the identical list, with no other data, are handled the
        // same as no change at all.
        if (noCambioFormasPago && datosVacios) {
            return new Par<>(compraExistente, compraExistente);
        }

        //la compra existente ahora como tal es una sustituta
        compraExistente.setEstadoCarga("SUS");
        // The existing row leaves CDEF before its replacement is built, so lookups and bulk
        // updates that filter on CDEF no longer pick it up. Work continues with the instance
        // returned by actualizar, not the one passed in.
        compraExistente = daoCompras.actualizar(compraExistente);

        // datos can be null or empty here when only the payment list changed.
        Compra compraActualizada = adminModelo.actualizarCompra(compraExistente, datos, nuevoCodigoAnexo);

        // Set after the model update, so the merged payment list wins over whatever
        // actualizarCompra carried over.
        if (!noCambioFormasPago) {
            compraActualizada.setFormasPago(codigosFormasPago);
        }

        // The state change of the old row and the insert of the new one happen in the same call.
        // Under the default container-managed transaction of a stateless bean, they commit or roll
        // back together.
        daoCompras.persistir(compraActualizada);

        return new Par<>(compraExistente, compraActualizada);
    }

    @Override
    public void modificarPagoExistente(String nuevoHashOrigen, String codigoAnexo,
            String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos)
                    throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarPagoExistente() --> Obteniendo pago con HASH %s para sustituir.", hashRegistro));
        }

        // The pago is found by hash, state and the previous annex code, not by a header. It is
        // replaced even when datos is empty. A null lookup result fails at setEstadoCarga.
        Pago pagoExistente
            = daoPagos.obtenerPorHash(hashRegistro, "CDEF", codigoAnexo);

        //el pago existente ahora como tal es un sustituto
        pagoExistente.setEstadoCarga("SUS");
        pagoExistente = daoPagos.actualizar(pagoExistente);

        Pago pagoActualizado
            = adminModelo.actualizarPago(pagoExistente, nuevoHashOrigen, datos, nuevoCodigoAnexo);

        daoPagos.persistir(pagoActualizado);
    }

    @Override
    public void modificarRetencionExistente(String hashOrigen, String nuevoHashOrigen,
            String tipoIdInformante, String nuevoCodigoAnexo, String hashRegistro,
            Map<String, String> datos) throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarRetencionExistente() --> Obteniendo retencion con HASH %s para sustituir.", hashRegistro));
        }

        // The retención is found through the hash of its origin record. It is replaced even when
        // datos is empty.
        RetencionOtro retencionExistente
            = daoRetenciones.obtenerPorHash(hashOrigen, hashRegistro, "CDEF");

        //la retención existente ahora como tal es una sustituta
        retencionExistente.setEstadoCarga("SUS");
        retencionExistente = daoRetenciones.actualizar(retencionExistente);

        RetencionOtro retencionActualizada
            = adminModelo.actualizarRetencion(
                    retencionExistente, nuevoHashOrigen, tipoIdInformante, datos, nuevoCodigoAnexo);

        daoRetenciones.persistir(retencionActualizada);
    }

    @Override
    public void modificarReembolsoExistente(String nuevoHashCompra, String codigoAnexo,
            String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos)
                    throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarReembolsoExistente() --> Obteniendo reembolso con HASH %s para sustituir.", hashRegistro));
            log.debug(String.format("nuevoHashCompra %s, codigoAnexo %s, nuevoCodigoAnexo %s, hashRegistro %s", nuevoHashCompra, codigoAnexo, nuevoCodigoAnexo, hashRegistro));
        }

        // The reembolso is found by hash, state and the previous annex code. It is replaced even
        // when datos is empty. A null lookup result fails at setEstadoCarga.
        Reembolso reembolsoExistente
            = daoReembolsos.obtenerPorHash(hashRegistro, "CDEF", codigoAnexo);

        //el reembolso existente ahora como tal es un sustituto
        reembolsoExistente.setEstadoCarga("SUS");
        reembolsoExistente = daoReembolsos.actualizar(reembolsoExistente);

        Reembolso reembolsoActualizado
            = adminModelo.actualizarReembolso(reembolsoExistente, nuevoHashCompra, datos, nuevoCodigoAnexo);

        daoReembolsos.persistir(reembolsoActualizado);
    }

    /**
     * Modifica un objeto de Ventas ya existente a partir de cada uno de los nuevos detalles.
     *
     * @param codigoCabeceraAnterior:    corresponde al id de la Cabecera del anexo ATS anterior (primary key).
     * @param nuevoCodigoAnexo: código del anexo actual.
     * @param hashRegistro:     identificador del registro a buscar en la Base de datos.
     * @param datos:            mapa con los nuevos detalles que conforman el registro.
     */
    @Override
    public void modificarVentaExistente(long codigoCabeceraAnterior, String nuevoCodigoAnexo,
            String hashRegistro, Map<String, String> datos)
                    throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarVentaExistente() --> Obteniendo venta con HASH %s para sustituir.", hashRegistro));
        }

        // There is no empty-data shortcut, so every call produces a SUS row and a new replacement
        // row.
        Venta ventaExistente
            = daoVentas.obtenerPorHash(codigoCabeceraAnterior, hashRegistro, "CDEF");

        //la venta existente ahora como tal es una sustituta
        ventaExistente.setEstadoCarga("SUS");
        ventaExistente = daoVentas.actualizar(ventaExistente);

        Venta ventaActualizada = adminModelo.actualizarVenta(ventaExistente, datos, nuevoCodigoAnexo);

        daoVentas.persistir(ventaActualizada);
    }

    /**
     * Modifica un objeto de VentaEstablecimiento ya existente a partir de cada uno de los nuevos detalles.
     *
     * @param codigoCabeceraAnterior:    corresponde al id de la Cabecera del anexo ATS anterior (primary key).
     * @param nuevoCodigoAnexo: código del anexo actual.
     * @param hashRegistro:     identificador del registro a buscar en la Base de datos.
     * @param datos:            mapa con los nuevos detalles que conforman el registro.
     */
    @Override
    public void modificarVentaEstablecimientoExistente(long codigoCabeceraAnterior,
            String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos)
                    throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarVentaEstablecimientoExistente() --> Obteniendo ventaEstablecimiento con HASH %s para sustituir.", hashRegistro));
        }

        // There is no empty-data shortcut here, so a replacement is always written.
        VentaEstablecimiento ventaEstablecimientoExistente
            = daoVentasEstablecimiento.obtenerPorHash(codigoCabeceraAnterior, hashRegistro, "CDEF");

        //la ventaEstablecimiento existente ahora como tal es una sustituta
        ventaEstablecimientoExistente.setEstadoCarga("SUS");
        ventaEstablecimientoExistente = daoVentasEstablecimiento.actualizar(ventaEstablecimientoExistente);

        VentaEstablecimiento ventaEstablecimientoActualizada
            = adminModelo.actualizarVentaEstablecimiento(ventaEstablecimientoExistente,
                    datos, nuevoCodigoAnexo);

        daoVentasEstablecimiento.persistir(ventaEstablecimientoActualizada);
    }

    /**
     * Modifica un objeto de Exportacion ya existente a partir de cada uno de los nuevos detalles.
     *
     * @param codigoCabeceraAnterior:    corresponde al id de la Cabecera del anexo ATS anterior (primary key).
     * @param nuevoCodigoAnexo: código del anexo actual.
     * @param hashRegistro:     identificador del registro a buscar en la Base de datos.
     * @param datos:            mapa con los nuevos detalles que conforman el registro.
     */
    @Override
    public void modificarExportacionExistente(long codigoCabeceraAnterior,
            String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos)
                    throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarExportacionExistente() --> Obteniendo exportacion con HASH %s para sustituir.", hashRegistro));
        }

        // There is no empty-data shortcut here, so a replacement is always written.
        Exportacion exportacionExistente
            = daoExportaciones.obtenerPorHash(codigoCabeceraAnterior, hashRegistro, "CDEF");

        //la exportacion existente ahora como tal es una sustituta
        exportacionExistente.setEstadoCarga("SUS");
        exportacionExistente = daoExportaciones.actualizar(exportacionExistente);

        Exportacion exportacionActualizada = adminModelo.actualizarExportacion(exportacionExistente, datos, nuevoCodigoAnexo);

        daoExportaciones.persistir(exportacionActualizada);
    }

    @Override
    public Par<Recap> modificarRecapExistente(long codigoCabeceraAnterior,
            String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos)
                    throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarRecapExistente() --> Obteniendo recap con HASH %s para sustituir.", hashRegistro));
        }

        Recap recapExistente
            = daoRecaps.obtenerPorHash(codigoCabeceraAnterior, hashRegistro, "CDEF");

        // Unlike modificarCompraExistente, datos must not be null here. An empty map leaves the
        // row untouched and returns the same instance twice.
        if (datos.isEmpty()) {
            return new Par<>(recapExistente, recapExistente);
        }

        // For recaps both estado and estadoCarga move to SUS, while compras, ventas and similar
        // entities change only estadoCarga.
        recapExistente.setEstado("SUS");
        recapExistente.setEstadoCarga("SUS");

        recapExistente = daoRecaps.actualizar(recapExistente);

        Recap recapActualizado
            = adminModelo.actualizarRecap(recapExistente, datos, nuevoCodigoAnexo);

        daoRecaps.persistir(recapActualizado);

        return new Par<>(recapExistente, recapActualizado);
    }

    @Override
    public Par<Fideicomiso> modificarFideicomisoExistente(long codigoCabeceraAnterior,
            String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos)
                    throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarFideicomisoExistente() --> Obteniendo fideicomiso con HASH %s para sustituir.", hashRegistro));
        }

        Fideicomiso fideicomisoExistente
            = daoFideicomisos.obtenerPorHash(codigoCabeceraAnterior, hashRegistro, "CDEF");

        if (datos.isEmpty()) {
            return new Par<>(fideicomisoExistente, fideicomisoExistente);
        }

        // Both state fields move to SUS, as for recaps and rendimientos.
        fideicomisoExistente.setEstadoCarga("SUS");
        fideicomisoExistente.setEstado("SUS");
        fideicomisoExistente = daoFideicomisos.actualizar(fideicomisoExistente);

        Fideicomiso fideicomisoActualizado
            = adminModelo.actualizarFideicomiso(fideicomisoExistente, datos, nuevoCodigoAnexo);

        daoFideicomisos.persistir(fideicomisoActualizado);

        return new Par<>(fideicomisoExistente, fideicomisoActualizado);
    }

    @Override
    public Par<ValorFideicomiso> modificarValorFideicomisoExistente(String hashFideicomiso,
            String codigoAnexo, String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos)
                    throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarValorFideicomisoExistente() --> Obteniendo valorFideicomiso con HASH %s para sustituir.", hashRegistro));
        }

        // The valor is found through its fideicomiso's hash rather than a header code. datos must
        // not be null.
        ValorFideicomiso valorFideicomisoExistente
            = daoValoresFideicomisos.obtenerPorHash(hashFideicomiso, hashRegistro, "CDEF");

        if (datos.isEmpty()) {
            return new Par<>(valorFideicomisoExistente, valorFideicomisoExistente);
        }

        valorFideicomisoExistente.setEstadoCarga("SUS");
        valorFideicomisoExistente.setEstado("SUS");
        valorFideicomisoExistente = daoValoresFideicomisos.actualizar(valorFideicomisoExistente);

        ValorFideicomiso valorFideicomisoActualizado
            = adminModelo.actualizarValorFideicomiso(valorFideicomisoExistente, datos, nuevoCodigoAnexo);

        daoValoresFideicomisos.persistir(valorFideicomisoActualizado);

        return new Par<>(valorFideicomisoExistente, valorFideicomisoActualizado);
    }

    @Override
    public void modificarAnuladoExistente(long codigoCabeceraAnterior,
            String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos)
                    throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarAnuladoExistente() --> Obteniendo anulado con HASH %s para sustituir.", hashRegistro));
        }

        // There is no empty-data shortcut here, so a replacement is always written.
        ComprobanteAnulado anuladoExistente
            = daoAnulados.obtenerPorHash(codigoCabeceraAnterior, hashRegistro, "CDEF");

        //el comprobante anulado existente ahora como tal es un sustituto
        anuladoExistente.setEstadoCarga("SUS");
        anuladoExistente = daoAnulados.actualizar(anuladoExistente);

        ComprobanteAnulado anuladoActualizado
            = adminModelo.actualizarComprobanteAnulado(anuladoExistente, datos, nuevoCodigoAnexo);

        daoAnulados.persistir(anuladoActualizado);
    }

    @Override
    public Par<Rendimiento> modificarRendimientoExistente(long codigoCabeceraAnterior,
            String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos)
                    throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarRendimientoExistente() --> Obteniendo rendimiento con HASH %s para sustituir.", hashRegistro));
        }

        Rendimiento rendimientoExistente
            = daoRendimientos.obtenerPorHash(codigoCabeceraAnterior, hashRegistro, "CDEF");

        if (datos.isEmpty()) {
            return new Par<>(rendimientoExistente, rendimientoExistente);
        }

        // Both estado and estadoCarga move to SUS before the replacement is built.
        rendimientoExistente.setEstado("SUS");
        rendimientoExistente.setEstadoCarga("SUS");
        rendimientoExistente = daoRendimientos.actualizar(rendimientoExistente);

        SecuencialesTransacciones infoTransaccion = null;
        // The catalog lookup runs only when "retenido" is supplied. Otherwise
        // actualizarRendimiento receives null transaction info.
        if (datos.containsKey("retenido")) {
            infoTransaccion
                = adminCatalogo.obtenerInfoTransaccion(
                        datos.get("retenido"), String.valueOf(6));
        }

        Rendimiento rendimientoActualizado
            = adminModelo.actualizarRendimiento(rendimientoExistente, infoTransaccion, datos, nuevoCodigoAnexo);

        daoRendimientos.persistir(rendimientoActualizado);

        return new Par<>(rendimientoExistente, rendimientoActualizado);
    }

    @Override
    public Par<ComprobanteRetencion> modificarComprobanteRetencionExistente(String hashRendimiento,
            String codigoAnexo, String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos)
                    throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarComprobanteRetencionExistente() --> Obteniendo comprobanteRetencion con HASH %s para sustituir.", hashRegistro));
        }

        // The comprobante is found through the hash of its rendimiento. Only estadoCarga changes
        // for this entity.
        ComprobanteRetencion comprobanteExistente
            = daoComprobantesRetencion.obtenerPorHash(hashRendimiento, hashRegistro, "CDEF");

        if (datos.isEmpty()) {
            return new Par<>(comprobanteExistente, comprobanteExistente);
        }

        comprobanteExistente.setEstadoCarga("SUS");
        comprobanteExistente = daoComprobantesRetencion.actualizar(comprobanteExistente);

        ComprobanteRetencion comprobanteActualizado
            = adminModelo.actualizarComprobanteRetencion(comprobanteExistente, datos, nuevoCodigoAnexo);

        daoComprobantesRetencion.persistir(comprobanteActualizado);

        return new Par<>(comprobanteExistente, comprobanteActualizado);
    }

    @Override
    public void modificarMontoRendimientoExistente(String hashRendimiento,
            String codigoAnexo, String nuevoCodigoAnexo, String tipoRendimiento, String hashRegistro,
            Map<String, String> datos) throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarMontoRendimientoExistente() --> Obteniendo montoRendimiento-rendimiento con HASH %s para sustituir.", hashRegistro));
        }

        // This overload finds the amount through the rendimiento hash and tipoRendimiento. It has
        // no empty-data shortcut, so it always writes a replacement.
        MontoRendimiento montoExistente
            = daoMontosRendimiento.obtenerPorHash(hashRendimiento, hashRegistro, "CDEF", tipoRendimiento);

        montoExistente.setEstadoCarga("SUS");
        montoExistente = daoMontosRendimiento.actualizar(montoExistente);

        MontoRendimiento montoActualizado
            = adminModelo.actualizarMontoRendimiento(montoExistente, datos, nuevoCodigoAnexo);

        daoMontosRendimiento.persistir(montoActualizado);
    }

    @Override
    public Par<MontoRendimiento> modificarMontoRendimientoExistente(long codigoComprobanteRetencion,
            ComprobanteRetencion nuevoComprobanteRetencion,
            String codigoAnexo,
            String nuevoCodigoAnexo,
            String hashRegistro,
            Map<String, String> datos) throws IllegalAccessException, InvocationTargetException {

        if (log.isDebugEnabled()) {
            log.debug(String.format("modificarMontoRendimientoExistente() --> Obteniendo montoRendimiento-comprobante con HASH %s para sustituir.", hashRegistro));
        }

        // This overload finds the amount through the numeric code of its comprobante. datos must
        // not be null.
        MontoRendimiento montoExistente
            = daoMontosRendimiento.obtenerPorHash(codigoComprobanteRetencion, hashRegistro, "CDEF");

        if (datos.isEmpty()) {
            return new Par<>(montoExistente, montoExistente);
        }

        montoExistente.setEstadoCarga("SUS");
        montoExistente = daoMontosRendimiento.actualizar(montoExistente);

        MontoRendimiento montoActualizado
            = adminModelo.actualizarMontoRendimiento(montoExistente, datos, nuevoCodigoAnexo);

        // The link to the new comprobante is set after the model update, so it wins over any link
        // the update kept from the old row.
        montoActualizado.setComprobanteRetencion(nuevoComprobanteRetencion);

        daoMontosRendimiento.persistir(montoActualizado);

        return new Par<>(montoExistente, montoActualizado);
    }

    /**
     * Realiza la persistencia de la información de compras dada.
     */
    @Override
    public void registrarInformacionCompras(List<Compra> listaCompras,
            List<DebitoCredito> listaDebitosCreditos,
            List<Pago> listaPagos,
            List<RetencionOtro> listaRetenciones,
            List<Reembolso> listaReembolsos) {

        // The caller's lists are emptied only after every persist returns. If one throws, all five
        // lists keep their contents. All lists must be non-null and mutable.
        daoCompras.persistirCompras(listaCompras);

        daoDebitosCreditos.persistirDebitosCreditos(listaDebitosCreditos);

        daoPagos.persistirPagos(listaPagos);

        daoRetenciones.persistirRetenciones(listaRetenciones);

        daoReembolsos.persistirReembolsos(listaReembolsos);

        // Se limpia los registros insertados
        listaCompras.clear();
        listaDebitosCreditos.clear();
        listaPagos.clear();
        listaRetenciones.clear();
        listaReembolsos.clear();
    }

    /**
     * Realiza la persistencia de la información de ventas.
     */
    @Override
    public void registrarInformacionVentas(List<Venta> listaVentas,
            List<DebitoCredito> listaDebitosCreditos) {

        // Both lists are cleared only after both persists return, and they must be mutable.
        daoVentas.persistirVentas(listaVentas);

        daoDebitosCreditos.persistirDebitosCreditos(listaDebitosCreditos);

        listaVentas.clear();
        listaDebitosCreditos.clear();
    }

    /**
     * Realiza la persistencia de la información de ventas por establecimiento.
     */
    @Override
    public void registrarInformacionVentasEstablecimiento(List<VentaEstablecimiento> listaVentasEstablecimiento) {

        daoVentasEstablecimiento.persistirVentasEstablecimiento(listaVentasEstablecimiento);

        listaVentasEstablecimiento.clear();
    }

    /**
     * Realiza la persistencia de la información de exportaciones.
     */
    @Override
    public void registrarInformacionExportaciones(List<Exportacion> listaExportaciones) {

        daoExportaciones.persistirExportaciones(listaExportaciones);

        listaExportaciones.clear();
    }

    @Override
    public void registrarInformacionRecaps(List<Recap> listaRecaps,
            List<Pago> listaPagos, List<RetencionOtro> listaRetenciones) {

        // The lists are cleared only after all three persists return. If one throws, nothing is
        // cleared.
        daoRecaps.persistirRecaps(listaRecaps);

        daoPagos.persistirPagos(listaPagos);

        daoRetenciones.persistirRetenciones(listaRetenciones);

        listaRecaps.clear();
        listaPagos.clear();
        listaRetenciones.clear();
    }

    @Override
    public void registrarInformacionFideicomisos(List<Fideicomiso> listaFideicomisos,
            List<ValorFideicomiso> listaValoresFideicomisos, List<Pago> listaPagos) {

        // The lists are cleared only after all three persists return. If one throws, nothing is
        // cleared.
        daoFideicomisos.persistirFideicomisos(listaFideicomisos);

        daoValoresFideicomisos.persistirValoresFideicomisos(listaValoresFideicomisos);

        daoPagos.persistirPagos(listaPagos);

        listaFideicomisos.clear();
        listaValoresFideicomisos.clear();
        listaPagos.clear();
    }

    @Override
    public void registrarInformacionAnulados(List<ComprobanteAnulado> listaAnulados) {

        daoAnulados.persistirComprobantesAnulados(listaAnulados);

        listaAnulados.clear();
    }

    @Override
    public void registrarInformacionRendimientos(List<Rendimiento> listaRendimientos,
            List<ComprobanteRetencion> listaComprobantesRetencion,
            List<MontoRendimiento> listaMontosRendimientos,
            List<RetencionOtro> listaRetenciones) {

        // The lists are cleared only after all four persists return. If one throws, nothing is
        // cleared.
        daoRendimientos.persistirRendimientos(listaRendimientos);

        daoComprobantesRetencion.persistirComprobantesRetencion(listaComprobantesRetencion);

        daoMontosRendimiento.persistirMontosRendimiento(listaMontosRendimientos);

        daoRetenciones.persistirRetenciones(listaRetenciones);

        listaRendimientos.clear();
        listaComprobantesRetencion.clear();
        listaMontosRendimientos.clear();
        listaRetenciones.clear();
    }
}
