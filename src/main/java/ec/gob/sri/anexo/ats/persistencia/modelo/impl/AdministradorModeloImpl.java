/*
 * Builds the persistence entities of an ATS annex load (purchases, payments, withholdings,
 * reimbursements, sales, debit and credit notes, exports, recaps, trusts, annulled vouchers and
 * yields) from string maps, and makes revised copies of existing ones. configurar must run first:
 * it stores the header, the annex code and the IVA period that later calls stamp on new entities,
 * so crear methods that read them fail with NullPointerException if it has not. Most crear methods
 * fill a new entity from the map through AyudanteEntidades and then overwrite fixed fields,
 * usually a fresh UUID key, load state CDEF, the detail hash and the annex code. Each actualizar
 * method instead duplicates the given entity, overlays the map on the copy and stamps it with the
 * new annex code. Child entities are linked to their parent only through the hash, code or object
 * the caller passes in.
 */
package ec.gob.sri.anexo.ats.persistencia.modelo.impl;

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
import ec.gob.sri.anexo.ats.persistencia.modelo.AdministradorModelo;
import ec.gob.sri.anexo.catalogo.modelo.SecuencialesTransacciones;
import ec.gob.sri.anexo.dao.service.ISriPeriodosDAO;
import ec.gob.sri.anexo.texto.util.StringUtil;
import ec.gob.sri.anexo.validacion.modelo.SriPeriodos;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import javax.ejb.EJB;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;

import org.jboss.ejb3.annotation.LocalBinding;

/**
 * Guarda la cabecera, el periodo y el código de anexo que configura su cliente: una instancia por cliente, que no
 * expira mientras el bean que la inyecta siga en el pool.
 */
@Stateful
@StatefulTimeout(-1)
@LocalBinding(jndiBinding = "AdministradorModelo/local")
public class AdministradorModeloImpl implements AdministradorModelo {

    /**
     * Used only by configurar, to look up the IVA period for the header's month and year.
     */
    @EJB(mappedName = "SriPeriodosDaoLocal")
    private ISriPeriodosDAO daoPeriodos;

    /**
     * Does the reflective work for every factory method: llenarEntidad copies map values onto an
     * entity and duplicar copies an existing one, which is why the methods declare
     * IllegalAccessException and InvocationTargetException.
     */
    private final AyudanteEntidades ayudanteEntidades = AyudanteEntidades.getInstance();

    /**
     * These three fields are conversational state set together by configurar and read by the
     * factory methods; until configurar runs they are null.
     */
    private SriPeriodos periodo;
    private AtsCabecera cabecera;
    private String codigoAnexo;

    /**
     * A random UUID with its four hyphens removed, so 36 characters become 32 hex digits; used as
     * the unique key of each new entity or copy.
     */
    private String generarUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Must be called before the factory methods. When codigoAnexo is null or empty by StringUtil's
     * test, the header's own registry code is used as text instead, so a header code of 15 gives
     * "15". The header must not be null, since it is read on either path.
     */
    @Override
    public void configurar(AtsCabecera cabecera, String codigoAnexo) {
        this.cabecera = cabecera;
        this.codigoAnexo = StringUtil.isNullOrEmpty(codigoAnexo)
                ? String.valueOf(cabecera.getCodigoRigRegistroAnexo())
                : codigoAnexo;

        // The period is looked up with the fixed operation code "IVA"; whatever the DAO returns is
        // stored as is, and later periodo.getPeriodo() calls need it to be non-null.
        this.periodo = daoPeriodos.verificarPeriodoExiste("IVA", cabecera.getMes(), cabecera.getAnio());
    }

    /**
     * Requires a non-null map, because datos.get is called after the fill. The fields set after
     * llenarEntidad win over any map value of the same name, so the informant, period, retention
     * percentage codes 1 and 2, key and header code cannot be supplied by the caller.
     */
    @Override
    public Compra crearCompra(String hash, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        Compra compra = new Compra();
        ayudanteEntidades.llenarEntidad(datos, compra);

        // The voucher series is the establishment code followed by the emission point code, e.g.
        // 001 and 002 give 001002; both keys are expected in datos.
        compra.setNumeroSerieComprob(datos.get("establecimiento") + datos.get("puntoEmision"));
        compra.setRucContribInforman(cabecera.getIdInformante());
        compra.setCodigoPeriodoInfor(periodo.getPeriodo().toString());
        compra.setCodigoPorcRetIva1(1);
        compra.setCodigoPorcRetIva2(2);
        // hashCompras is the new purchase's own key, while hashRegistroDetalle below keeps the
        // caller's detail hash; children such as reimbursements receive the purchase key as
        // hashCompra.
        compra.setHashCompras(generarUUID());
        compra.setCodigoCabecera(cabecera.getCodigoCabecera());
        compra.setEstadoCarga("CDEF");
        compra.setHashRegistroDetalle(hash);
        compra.setHistorialRegistroAnexo(codigoAnexo);

        return compra;
    }

    /**
     * Unlike most factories this one does not touch the header or period, so it only needs
     * codigoAnexo from configurar; the origin code and type link the payment to whatever record it
     * belongs to.
     */
    @Override
    public Pago crearPago(String codigoOrigen, int origen, String hashDetalle, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        Pago pago = new Pago();
        ayudanteEntidades.llenarEntidad(datos, pago);

        pago.setOrigenPago(origen);
        pago.setCodigoOrigen(codigoOrigen);
        pago.setEstadoCarga("CDEF");
        pago.setHashRegistroDetalle(hashDetalle);
        pago.setHistorialRegistroAnexo(codigoAnexo);
        return pago;
    }

    /**
     * Combines both sources of date information: year and period come from the looked-up period,
     * while the withholding month and year come from the header as text, e.g. month 3 gives "3".
     * Each record counts as one withholding.
     */
    @Override
    public RetencionOtro crearRetencion(String codigoOrigen, String origen, String hashDetalle, String tipoIdInformante, String idRetenido, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        RetencionOtro retencion = new RetencionOtro();
        ayudanteEntidades.llenarEntidad(datos, retencion);

        retencion.setInformante(cabecera.getIdInformante());
        retencion.setAnio(periodo.getAnio());
        retencion.setPeriodo(periodo.getPeriodo());
        retencion.setCodigoTipoIdentificacion(tipoIdInformante);
        retencion.setMesRetencion(String.valueOf(cabecera.getMes()));
        retencion.setAnioRetencion(String.valueOf(cabecera.getAnio()));
        retencion.setNumeroRetenciones(1L);
        retencion.setRucCedPasRetenido(idRetenido);
        retencion.setOrigenRetencion(origen);
        retencion.setHashOrigen(codigoOrigen);
        retencion.setHashOtros(generarUUID());
        retencion.setEstadoCarga("CDEF");
        retencion.setHashRegistroDetalle(hashDetalle);
        retencion.setHistorialRegistroAnexo(codigoAnexo);
        return retencion;
    }

    /**
     * The reimbursement is tied to its purchase only by hashCompra, stored in codigoIvaCompras;
     * nothing here checks that such a purchase exists.
     */
    @Override
    public Reembolso crearReembolso(String hashCompra, String hashDetalle, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        Reembolso reembolso = new Reembolso();
        ayudanteEntidades.llenarEntidad(datos, reembolso);

        reembolso.setCodigoIvaCompras(hashCompra);
        reembolso.setEstadoCarga("CDEF");
        reembolso.setHashRegistroDetalle(hashDetalle);
        reembolso.setHistorialRegistroAnexo(codigoAnexo);
        return reembolso;
    }

    /**
     * The issue date is always overwritten with the period's final date, so any date in the map is
     * discarded for sales.
     */
    @Override
    public Venta crearVenta(String hash, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        Venta venta = new Venta();
        ayudanteEntidades.llenarEntidad(datos, venta);

        venta.setRucContribInforman(cabecera.getIdInformante());
        venta.setCodigoPeriodoInfor(periodo.getPeriodo().toString());
        venta.setFechaEmisionCompro(periodo.getFechaFinal());
        venta.setHashVentas(generarUUID());
        venta.setCodigoCabecera(cabecera.getCodigoCabecera());
        venta.setEstadoCarga("CDEF");
        venta.setHashRegistroDetalle(hash);
        venta.setHistorialRegistroAnexo(codigoAnexo);
        return venta;
    }

    /**
     * The only factory that accepts a null map: then no fill happens and both series fields stay
     * unset, while the informant, period, document number, voucher type, key and origin are still
     * stamped.
     */
    @Override
    public DebitoCredito crearDebitoCredito(String hashOrigen, int origen, String hashDetalle,
            String numeroDocumento, String codigoComprobante, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        DebitoCredito debitoCredito = new DebitoCredito();

        if (datos != null) {
            ayudanteEntidades.llenarEntidad(datos, debitoCredito);

            debitoCredito.setNumeroSerieComprob(datos.get("establecimiento") + datos.get("puntoEmision"));
            // The modified voucher's series is built the same way as the own series, from
            // estabModificado followed by ptoEmiModificado.
            debitoCredito.setNumeroSerCompModi(datos.get("estabModificado") + datos.get("ptoEmiModificado"));
        }

        debitoCredito.setRucContribInforman(cabecera.getIdInformante());
        debitoCredito.setCodigoPeriodoInfor(periodo.getPeriodo().toString());

        debitoCredito.setNumeroDocumento(numeroDocumento);
        debitoCredito.setCodigoTipoComproba(codigoComprobante);

        debitoCredito.setHashDebitosCreditos(generarUUID());
        debitoCredito.setCodigoOrigen(hashOrigen);
        debitoCredito.setOrigenDebitoCredito(origen);

        debitoCredito.setEstadoCarga("CDEF");
        debitoCredito.setHashRegistroDetalle(hashDetalle);
        debitoCredito.setHistorialRegistroAnexo(codigoAnexo);
        return debitoCredito;
    }

    /**
     * Reads neither period nor informant; only the header code links these establishment totals to
     * the load.
     */
    @Override
    public VentaEstablecimiento crearVentaEstablecimiento(String hashDetalle, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        VentaEstablecimiento ventaEstablecimiento = new VentaEstablecimiento();

        ayudanteEntidades.llenarEntidad(datos, ventaEstablecimiento);
        ventaEstablecimiento.setCodigoCabecera(cabecera.getCodigoCabecera());
        ventaEstablecimiento.setEstadoCarga("CDEF");
        ventaEstablecimiento.setHashRegistroDetalle(hashDetalle);
        ventaEstablecimiento.setHistorialRegistroAnexo(codigoAnexo);
        return ventaEstablecimiento;
    }

    /**
     * Requires a non-null map. The refrendo number is derived after the fill because
     * generarNumeroRefrendo reads the ref parts just copied from datos.
     */
    @Override
    public Exportacion crearExportacion(String hash, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        Exportacion exportacion = new Exportacion();
        ayudanteEntidades.llenarEntidad(datos, exportacion);

        exportacion.setNumeroSerComproban(datos.get("establecimiento") + datos.get("puntoEmision"));
        // For exports whose exportacionDe is not 1 this sets the refrendo to null, replacing any
        // value the map supplied.
        exportacion.setNumeroRefrendoComp(generarNumeroRefrendo(exportacion));

        exportacion.setRucContribInforman(cabecera.getIdInformante());
        exportacion.setCodigoPeriodoInfor(periodo.getPeriodo().toString());
        exportacion.setHashExportaciones(generarUUID());
        exportacion.setCodigoCabecera(cabecera.getCodigoCabecera());

        exportacion.setEstadoCarga("CDEF");
        exportacion.setHashRegistroDetalle(hash);
        exportacion.setHistorialRegistroAnexo(codigoAnexo);
        return exportacion;

    }

    /**
     * estado and estadoCarga are both set to CDEF, and the load date is the moment of creation.
     */
    @Override
    public Recap crearRecap(String hash, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        Recap recap = new Recap();
        ayudanteEntidades.llenarEntidad(datos, recap);

        recap.setPeriodo(periodo.getPeriodo());
        recap.setInformante(cabecera.getIdInformante());
        recap.setEstado("CDEF");
        recap.setAnio(cabecera.getAnio());
        recap.setMes(cabecera.getMes());
        recap.setFechaCarga(new Date());
        recap.setHashRecaps(generarUUID());
        recap.setCodigoCabecera(cabecera.getCodigoCabecera());
        recap.setEstadoCarga("CDEF");
        recap.setHashRegistroDetalle(hash);
        recap.setHistorialRegistroAnexo(codigoAnexo);
        return recap;
    }

    /**
     * Trusts carry the fixed operation code "IVA" and their own key; value rows are later linked
     * to that key through crearValorFideicomiso.
     */
    @Override
    public Fideicomiso crearFideicomiso(String hash, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        Fideicomiso fideicomiso = new Fideicomiso();
        ayudanteEntidades.llenarEntidad(datos, fideicomiso);

        fideicomiso.setPeriodo(periodo.getPeriodo());
        fideicomiso.setInformante(cabecera.getIdInformante());
        fideicomiso.setAnio(cabecera.getAnio());
        fideicomiso.setEstado("CDEF");
        fideicomiso.setFechaCarga(new Date());
        fideicomiso.setCodigoOperativo("IVA");
        fideicomiso.setHashFideicomiso(generarUUID());
        fideicomiso.setCodigoCabecera(cabecera.getCodigoCabecera());
        fideicomiso.setEstadoCarga("CDEF");
        fideicomiso.setHashRegistroDetalle(hash);
        fideicomiso.setHistorialRegistroAnexo(codigoAnexo);
        return fideicomiso;
    }

    /**
     * hashFideicomiso is the parent trust's key and is stored as hashFideicomisos, so the trust
     * should already have been created.
     */
    @Override
    public ValorFideicomiso crearValorFideicomiso(String hashFideicomiso, String hashDetalle, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        ValorFideicomiso valorFideicomiso = new ValorFideicomiso();
        ayudanteEntidades.llenarEntidad(datos, valorFideicomiso);

        valorFideicomiso.setInformante(cabecera.getIdInformante());
        valorFideicomiso.setPeriodo(periodo.getPeriodo());
        valorFideicomiso.setAnio(cabecera.getAnio());
        valorFideicomiso.setEstado("CDEF");
        valorFideicomiso.setFechaCarga(new Date());
        valorFideicomiso.setCodigoOperativo("IVA");
        valorFideicomiso.setHashValorFideicomiso(generarUUID());
        valorFideicomiso.setHashFideicomisos(hashFideicomiso);
        valorFideicomiso.setHashRegistroDetalle(hashDetalle);
        valorFideicomiso.setEstadoCarga("CDEF");
        valorFideicomiso.setHistorialRegistroAnexo(codigoAnexo);
        return valorFideicomiso;
    }

    /**
     * Stamped like a trust record: informant, period, header year, load date, operation "IVA",
     * status and a new key.
     */
    @Override
    public ComprobanteAnulado crearComprobanteAnulado(String hash, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        ComprobanteAnulado anulado = new ComprobanteAnulado();
        ayudanteEntidades.llenarEntidad(datos, anulado);

        anulado.setInformante(cabecera.getIdInformante());
        anulado.setPeriodo(periodo.getPeriodo());
        anulado.setAnio(cabecera.getAnio());
        anulado.setFechaCarga(new Date());
        anulado.setCodigoOperativo("IVA");
        anulado.setEstado("CDEF");
        anulado.setHashComprobante(generarUUID());
        anulado.setCodigoCabecera(cabecera.getCodigoCabecera());
        anulado.setEstadoCarga("CDEF");
        anulado.setHashRegistroDetalle(hash);
        anulado.setHistorialRegistroAnexo(codigoAnexo);
        return anulado;
    }

    /**
     * No reflective fill happens here: the only value taken from the map is idRetenido, the
     * client's id, so other map entries are ignored. infoTransaccion must be non-null, as it
     * supplies the identification type; the yield type is the fixed code "000".
     */
    @Override
    public Rendimiento crearRendimiento(String hash, SecuencialesTransacciones infoTransaccion, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        Rendimiento rendimiento = new Rendimiento();

        rendimiento.setRucCiCliente(datos.get("idRetenido"));
        rendimiento.setTipoIdentificacion(infoTransaccion.getCodigoIdentificacion());
        rendimiento.setInformante(cabecera.getIdInformante());
        rendimiento.setAnioRendimiento(cabecera.getAnio());
        rendimiento.setMesRendimiento(cabecera.getMes());
        rendimiento.setCodigoTipoRendimiento("000");
        rendimiento.setHashRendimiento(generarUUID());
        rendimiento.setCodigoCabecera(cabecera.getCodigoCabecera());
        rendimiento.setFechaCarga(new Date());
        rendimiento.setEstado("CDEF");
        rendimiento.setEstadoCarga("CDEF");
        rendimiento.setHashRegistroDetalle(hash);
        rendimiento.setHistorialRegistroAnexo(codigoAnexo);
        return rendimiento;
    }

    /**
     * Links the voucher to its yield through hashRendimiento stored as codigoIrfRendimientos; the
     * voucher gets no UUID key of its own here.
     */
    @Override
    public ComprobanteRetencion crearComprobanteRetencion(String hashRendimiento, String hashDetalle, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        ComprobanteRetencion comprobante = new ComprobanteRetencion();
        ayudanteEntidades.llenarEntidad(datos, comprobante);

        comprobante.setCodigoIrfRendimientos(hashRendimiento);
        comprobante.setEstadoCarga("CDEF");
        comprobante.setHashRegistroDetalle(hashDetalle);
        comprobante.setHistorialRegistroAnexo(codigoAnexo);
        return comprobante;
    }

    /**
     * The amount is linked twice, to the yield by its hash and to the voucher object itself, so
     * the voucher has to be built before its amounts.
     */
    @Override
    public MontoRendimiento crearMontoRendimiento(String hashRendimiento, ComprobanteRetencion comprobante, String hashDetalle, Map<String, String> datos)
            throws IllegalAccessException, InvocationTargetException {
        MontoRendimiento monto = new MontoRendimiento();
        ayudanteEntidades.llenarEntidad(datos, monto);

        monto.setCodigoMontosRendimiento(generarUUID());
        monto.setComprobanteRetencion(comprobante);
        monto.setCodigoIrfRendimientos(hashRendimiento);
        monto.setEstadoCarga("CDEF");
        monto.setHashRegistroDetalle(hashDetalle);
        monto.setHistorialRegistroAnexo(codigoAnexo);
        return monto;
    }

    /**
     * The copy gets a new key and the new annex code; the original entity is passed back untouched
     * by these setters. Series changes are computed against the original's series, not the filled
     * copy's.
     */
    @Override
    public Compra actualizarCompra(Compra compra, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        Compra compraActualizada = (Compra) ayudanteEntidades.duplicar(compra);
        ayudanteEntidades.llenarEntidad(datos, compraActualizada);

        if (datos != null) {
            // Returns null when neither establecimiento nor puntoEmision is in the map, in which
            // case the copy keeps the duplicated series.
            String numeroSerieComprobante = determinarCambioNumeroSerieComprobante(
                    compra.getNumeroSerieComprob(),
                    datos.get("establecimiento"),
                    datos.get("puntoEmision"));
            if (numeroSerieComprobante != null) {
                compraActualizada.setNumeroSerieComprob(numeroSerieComprobante);
            }
        }

        compraActualizada.setHashCompras(generarUUID());
        compraActualizada.setEstadoCarga("CDEF");
        compraActualizada.setHistorialRegistroAnexo(nuevoCodigoAnexo);

        return compraActualizada;
    }

    /**
     * The payment copy gets no new UUID; instead codigoPagos is cleared to 0 so the copy does not
     * carry the original's code.
     */
    @Override
    public Pago actualizarPago(Pago pagoExistente, String codigoOrigen, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        Pago pagoActualizado = (Pago) ayudanteEntidades.duplicar(pagoExistente);
        ayudanteEntidades.llenarEntidad(datos, pagoActualizado);

        pagoActualizado.setCodigoPagos(0L);

        pagoActualizado.setEstadoCarga("CDEF");
        pagoActualizado.setHistorialRegistroAnexo(nuevoCodigoAnexo);

        // A null origin keeps the origin duplicated from the existing payment.
        if (codigoOrigen != null) {
            pagoActualizado.setCodigoOrigen(codigoOrigen);
        }

        return pagoActualizado;
    }

    /**
     * Unlike actualizarPago, codigoOrigen and tipoIdInformante are written even when null, so
     * callers must pass the values they want kept.
     */
    @Override
    public RetencionOtro actualizarRetencion(RetencionOtro retencionExistente, String codigoOrigen, String tipoIdInformante, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        RetencionOtro retencionActualizada = (RetencionOtro) ayudanteEntidades.duplicar(retencionExistente);

        ayudanteEntidades.llenarEntidad(datos, retencionActualizada);

        retencionActualizada.setHashOtros(generarUUID());
        retencionActualizada.setHashOrigen(codigoOrigen);
        retencionActualizada.setCodigoTipoIdentificacion(tipoIdInformante);

        retencionActualizada.setEstadoCarga("CDEF");
        retencionActualizada.setHistorialRegistroAnexo(nuevoCodigoAnexo);
        return retencionActualizada;
    }

    /**
     * The code is cleared to 0 and the purchase link is always replaced by hashCompra, letting a
     * revised reimbursement point at a revised purchase's key.
     */
    @Override
    public Reembolso actualizarReembolso(Reembolso reembolsoExistente, String hashCompra, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        Reembolso reembolsoActualizado = (Reembolso) ayudanteEntidades.duplicar(reembolsoExistente);

        ayudanteEntidades.llenarEntidad(datos, reembolsoActualizado);

        reembolsoActualizado.setCodigoReembolsos(0L);
        reembolsoActualizado.setCodigoIvaCompras(hashCompra);

        reembolsoActualizado.setEstadoCarga("CDEF");
        reembolsoActualizado.setHistorialRegistroAnexo(nuevoCodigoAnexo);
        return reembolsoActualizado;
    }

    /**
     * Only the key, load state and annex code are forced; the issue date and header fields stay as
     * duplicated unless the map overrides them.
     */
    @Override
    public Venta actualizarVenta(Venta venta, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        Venta ventaActualizada = (Venta) ayudanteEntidades.duplicar(venta);
        ayudanteEntidades.llenarEntidad(datos, ventaActualizada);

        ventaActualizada.setHashVentas(generarUUID());
        ventaActualizada.setEstadoCarga("CDEF");
        ventaActualizada.setHistorialRegistroAnexo(nuevoCodigoAnexo);
        return ventaActualizada;
    }

    /**
     * Cleared to 0 like the payment and reimbursement copies; no UUID key is involved for this
     * type.
     */
    @Override
    public VentaEstablecimiento actualizarVentaEstablecimiento(VentaEstablecimiento ventaEstablecimiento, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        VentaEstablecimiento ventaEstablecimientoActualizada = (VentaEstablecimiento) ayudanteEntidades.duplicar(ventaEstablecimiento);
        ayudanteEntidades.llenarEntidad(datos, ventaEstablecimientoActualizada);

        ventaEstablecimientoActualizada.setCodigoVentasEstablecimiento(0L);
        ventaEstablecimientoActualizada.setEstadoCarga("CDEF");
        ventaEstablecimientoActualizada.setHistorialRegistroAnexo(nuevoCodigoAnexo);

        return ventaEstablecimientoActualizada;
    }

    /**
     * The series is merged as in actualizarCompra, then the refrendo number is recomputed from the
     * copy's possibly updated ref parts.
     */
    @Override
    public Exportacion actualizarExportacion(Exportacion exportacion, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        Exportacion exportacionActualizada = (Exportacion) ayudanteEntidades.duplicar(exportacion);
        ayudanteEntidades.llenarEntidad(datos, exportacionActualizada);

        if (datos != null) {
            String numeroSerieComprobante = determinarCambioNumeroSerieComprobante(
                    exportacion.getNumeroSerComproban(),
                    datos.get("establecimiento"),
                    datos.get("puntoEmision"));
            if (numeroSerieComprobante != null) {
                exportacionActualizada.setNumeroSerComproban(numeroSerieComprobante);
            }
        }

        String nuevoNumeroRefrendo = generarNumeroRefrendo(exportacionActualizada);
        // Only a non-null, different value is written, so an export whose exportacionDe is not 1
        // keeps its duplicated refrendo instead of losing it.
        if (nuevoNumeroRefrendo != null && !nuevoNumeroRefrendo.equals(exportacionActualizada.getNumeroRefrendoComp())) {
            exportacionActualizada.setNumeroRefrendoComp(nuevoNumeroRefrendo);
        }

        exportacionActualizada.setHashExportaciones(generarUUID());
        exportacionActualizada.setEstadoCarga("CDEF");
        exportacionActualizada.setHistorialRegistroAnexo(nuevoCodigoAnexo);
        return exportacionActualizada;
    }

    /**
     * Status and load date are refreshed along with the key, so the copy reads as loaded now.
     */
    @Override
    public Recap actualizarRecap(Recap recap, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        Recap recapActualizado = (Recap) ayudanteEntidades.duplicar(recap);
        ayudanteEntidades.llenarEntidad(datos, recapActualizado);

        recapActualizado.setEstado("CDEF");
        recapActualizado.setFechaCarga(new Date());
        recapActualizado.setHashRecaps(generarUUID());
        recapActualizado.setEstadoCarga("CDEF");
        recapActualizado.setHistorialRegistroAnexo(nuevoCodigoAnexo);
        return recapActualizado;
    }

    /**
     * Period, informant and operation code are left as duplicated; only date, status, key and
     * annex code change.
     */
    @Override
    public Fideicomiso actualizarFideicomiso(Fideicomiso fideicomiso, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        Fideicomiso fideicomisoActualizado = (Fideicomiso) ayudanteEntidades.duplicar(fideicomiso);
        ayudanteEntidades.llenarEntidad(datos, fideicomisoActualizado);

        fideicomisoActualizado.setFechaCarga(new Date());
        fideicomisoActualizado.setEstado("CDEF");
        fideicomisoActualizado.setHashFideicomiso(generarUUID());
        fideicomisoActualizado.setEstadoCarga("CDEF");
        fideicomisoActualizado.setHistorialRegistroAnexo(nuevoCodigoAnexo);
        return fideicomisoActualizado;
    }

    /**
     * The link to the parent trust, hashFideicomisos, is kept from the duplicate and not changed
     * here.
     */
    @Override
    public ValorFideicomiso actualizarValorFideicomiso(ValorFideicomiso valorFideicomiso, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        ValorFideicomiso valorFideicomisoActualizado = (ValorFideicomiso) ayudanteEntidades.duplicar(valorFideicomiso);
        ayudanteEntidades.llenarEntidad(datos, valorFideicomisoActualizado);

        valorFideicomisoActualizado.setFechaCarga(new Date());
        valorFideicomisoActualizado.setEstado("CDEF");
        valorFideicomisoActualizado.setHashValorFideicomiso(generarUUID());
        valorFideicomisoActualizado.setEstadoCarga("CDEF");
        valorFideicomisoActualizado.setHistorialRegistroAnexo(nuevoCodigoAnexo);
        return valorFideicomisoActualizado;
    }

    /**
     * Same refresh as for trusts: load date, status, a new key and the new annex code.
     */
    @Override
    public ComprobanteAnulado actualizarComprobanteAnulado(ComprobanteAnulado anulado, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        ComprobanteAnulado anuladoActualizado = (ComprobanteAnulado) ayudanteEntidades.duplicar(anulado);
        ayudanteEntidades.llenarEntidad(datos, anuladoActualizado);

        anuladoActualizado.setFechaCarga(new Date());
        anuladoActualizado.setEstado("CDEF");
        anuladoActualizado.setHashComprobante(generarUUID());
        anuladoActualizado.setEstadoCarga("CDEF");
        anuladoActualizado.setHistorialRegistroAnexo(nuevoCodigoAnexo);
        return anuladoActualizado;
    }

    /**
     * No reflective fill here either. datos must be non-null; idRetenido is applied whenever the
     * key is present, even when its value is null. A null infoTransaccion keeps the duplicated
     * identification type.
     */
    @Override
    public Rendimiento actualizarRendimiento(Rendimiento rendimiento, SecuencialesTransacciones infoTransaccion, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        Rendimiento rendimientoActualizado = (Rendimiento) ayudanteEntidades.duplicar(rendimiento);

        if (infoTransaccion != null) {
            rendimientoActualizado.setTipoIdentificacion(infoTransaccion.getCodigoIdentificacion());
        }

        if (datos.containsKey("idRetenido")) {
            rendimientoActualizado.setRucCiCliente(datos.get("idRetenido"));
        }

        rendimientoActualizado.setFechaCarga(new Date());
        rendimientoActualizado.setEstado("CDEF");
        rendimientoActualizado.setHashRendimiento(generarUUID());
        rendimientoActualizado.setEstadoCarga("CDEF");
        rendimientoActualizado.setHistorialRegistroAnexo(nuevoCodigoAnexo);
        return rendimientoActualizado;
    }

    @Override
    public ComprobanteRetencion actualizarComprobanteRetencion(ComprobanteRetencion comprobante, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        ComprobanteRetencion comprobanteActualizado = (ComprobanteRetencion) ayudanteEntidades.duplicar(comprobante);
        ayudanteEntidades.llenarEntidad(datos, comprobanteActualizado);

        // The amounts list is copied into a new ArrayList, so adding to or removing from the
        // copy's list leaves the original's list unchanged, though both hold the same amount
        // objects; the original list must be non-null.
        comprobanteActualizado.setMontosRendimiento(new ArrayList<>(comprobante.getMontosRendimiento()));
        // Cleared to 0 like the other copies keyed by a numeric code.
        comprobanteActualizado.setCodigoComprobantesRetencion(0L);
        comprobanteActualizado.setEstadoCarga("CDEF");
        comprobanteActualizado.setHistorialRegistroAnexo(nuevoCodigoAnexo);
        return comprobanteActualizado;
    }

    /**
     * Gets a new UUID code but keeps the duplicated voucher and yield links, so a revised
     * voucher's amounts still reference what the original referenced.
     */
    @Override
    public MontoRendimiento actualizarMontoRendimiento(MontoRendimiento monto, Map<String, String> datos, String nuevoCodigoAnexo)
            throws IllegalAccessException, InvocationTargetException {
        MontoRendimiento montoActualizado = (MontoRendimiento) ayudanteEntidades.duplicar(monto);
        ayudanteEntidades.llenarEntidad(datos, montoActualizado);

        montoActualizado.setCodigoMontosRendimiento(generarUUID());
        montoActualizado.setEstadoCarga("CDEF");
        montoActualizado.setHistorialRegistroAnexo(nuevoCodigoAnexo);
        return montoActualizado;
    }

    /**
     * Returns null when neither part is given; otherwise splits the current series after its third
     * character and replaces only the parts supplied. Example: serieActual 001002 with
     * establecimiento 003 and puntoEmision null gives 003 plus 002, that is 003002. serieActual
     * must then be non-null and at least three characters long, or substring throws.
     */
    private static String determinarCambioNumeroSerieComprobante(String serieActual, String establecimiento, String puntoEmision) {
        boolean cambioEstablecimiento = establecimiento != null;
        boolean cambioPuntoEmision = puntoEmision != null;

        if (!cambioEstablecimiento && !cambioPuntoEmision) {
            return null;
        }

        String codEstablecimiento = serieActual.substring(0, 3);
        String codPuntoEmision = serieActual.substring(3);

        if (cambioEstablecimiento && !codEstablecimiento.equals(establecimiento)) {
            codEstablecimiento = establecimiento;
        }

        if (cambioPuntoEmision && !codPuntoEmision.equals(puntoEmision)) {
            codPuntoEmision = puntoEmision;
        }

        return codEstablecimiento + codPuntoEmision;
    }

    /**
     * Builds the refrendo only for exports whose exportacionDe is 1 by joining district, year,
     * regime, correlative and verifier with no separators; a null verifier becomes empty, so parts
     * A, B, C, D and no verifier give ABCD. For any other value it returns null.
     */
    private static String generarNumeroRefrendo(Exportacion exportacion) {
        if (exportacion.getExportacionDe() == 1) {
            return String.format("%s%s%s%s%s",
                    exportacion.getRefDistAduanero(),
                    exportacion.getRefAnio(),
                    exportacion.getRefRegimen(),
                    exportacion.getRefCorrelativo(),
                    exportacion.getRefVerificador() == null ? "" : exportacion.getRefVerificador());
        }
        return null;
    }

}
