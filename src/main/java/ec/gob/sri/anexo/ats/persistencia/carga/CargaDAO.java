/*
 * Local EJB data-access contract for annex loading, split by section: purchases, sales, sales per
 * establishment, exports, recaps, trusts, voided receipts and yields. Top-level records are looked
 * up by header code, record hash and a load-state string. Child records such as trust values and
 * withholding receipts are looked up by their parent's hash instead. Each modificar...Existente
 * method takes a string-keyed field map for a stored record and declares the checked reflection
 * exceptions, which callers must handle or rethrow. The registrar methods take each section's
 * record list together with its dependent lists.
 */
package ec.gob.sri.anexo.ats.persistencia.carga;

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
import ec.gob.sri.anexo.ats.persistencia.util.Par;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface CargaDAO
{

	/**
	 * Receives the whole header entity, while the other methods here take only its numeric code.
	 */
	public void configurar( AtsCabecera atsCabecera );

	/**
	 * Both codes are primitive long here, so neither can be null, unlike the boxed annex code that
	 * AdministradorCarga.persistir accepts.
	 */
	public void modificarIDAnexoCabecera( long codigoAnexo, long codigoCabecera );

	/**
	 * Identifies the record only by its hash and a section label, with no header or annex code.
	 */
	public void publicarEliminacionRegistro( String hashRegistro, String etiquetaSeccionAnexo );

	/**
	 * Takes the current and previous annex codes with a section label, the same pair of annex
	 * codes that AdministradorRecarga.persistirRecarga receives.
	 */
	public void actualizarHistorialRegistro( long codigoAnexo, long codigoAnexoAnterior, String etiquetaSeccionAnexo );

	/**
	 * Looked up by header code, hash and load-state string; recaps, trusts and yields below use
	 * the same three-part key.
	 */
	public Compra obtenerCompraPorHash( long codigoCabecera, String hash, String estadoCarga );

	public Recap obtenerRecapPorHash( long codigoCabecera, String hash, String estadoCarga );

	public Fideicomiso obtenerFideicomisoPorHash( long codigoCabecera, String hash, String estadoCarga );

	/**
	 * A child lookup whose first argument is the parent trust's hash rather than a header code, so
	 * the parent hash must be known first.
	 */
	public ValorFideicomiso obtenerValorFideicomisoPorHash( String hashFideicomiso, String hash, String estadoCarga );

	/**
	 * Keyed by the parent yield's hash rather than a header code, in the same way as trust values.
	 */
	public ComprobanteRetencion obtenerComprobanteRetencionPorHash( String hashRendimiento, String hash, String estadoCarga );

	public Rendimiento obtenerRendimientoPorHash( long codigoCabecera, String hash, String estadoCarga );

	/**
	 * Only the purchase update also takes two sets named for new and removed payment forms
	 * alongside the field map, and it returns a Par of Compra.
	 */
	public Par<Compra> modificarCompraExistente( long codigoCabeceraAnterior, String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos,
			Set<String> formasPagoNuevas, Set<String> formasPagoEliminadas )
			throws IllegalAccessException, InvocationTargetException;

	/**
	 * Child updates like this one take the annex codes as Strings plus the new parent hash, so
	 * callers pass the old and new annex codes in text form.
	 */
	public void modificarPagoExistente( String nuevoHashOrigen, String codigoAnexo, String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	/**
	 * Unlike the other child updates, this one takes both the old and new origin hashes and an
	 * informant id type, but no old annex code.
	 */
	public void modificarRetencionExistente( String hashOrigen, String nuevoHashOrigen, String tipoIdInformante, String nuevoCodigoAnexo, String hashRegistro,
			Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	public void modificarReembolsoExistente( String nuevoHashCompra, String codigoAnexo, String nuevoCodigoAnexo, String hashRegistro,
			Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	/**
	 * Sales, per-establishment sales, exports and voided receipts return nothing. The header-keyed
	 * updates for purchases, recaps, trusts and yields return a Par.
	 */
	public void modificarVentaExistente( long codigoCabeceraAnterior, String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	public void modificarVentaEstablecimientoExistente( long codigoCabeceraAnterior, String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	public void modificarExportacionExistente( long codigoCabeceraAnterior, String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	public Par<Recap> modificarRecapExistente( long codigoCabeceraAnterior, String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	public Par<Fideicomiso> modificarFideicomisoExistente( long codigoCabeceraAnterior, String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	public Par<ValorFideicomiso> modificarValorFideicomisoExistente( String hashFideicomiso, String codigoAnexo, String nuevoCodigoAnexo, String hashRegistro,
			Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	public void modificarAnuladoExistente( long codigoCabeceraAnterior, String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	public Par<Rendimiento> modificarRendimientoExistente( long codigoCabeceraAnterior, String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	public Par<ComprobanteRetencion> modificarComprobanteRetencionExistente( String hashRendimiento, String codigoAnexo, String nuevoCodigoAnexo, String hashRegistro,
			Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	/**
	 * First overload of this name: it returns void and is keyed by the yield's hash and a
	 * yield-type string.
	 */
	public void modificarMontoRendimientoExistente( String hashRendimiento, String codigoAnexo, String nuevoCodigoAnexo, String tipoRendimiento, String hashRegistro,
			Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	/**
	 * Second overload: both take six arguments, so the compiler chooses by the first one, a String
	 * hash here versus a long receipt code. This one also receives the new ComprobanteRetencion
	 * object and returns a Par.
	 */
	public Par<MontoRendimiento> modificarMontoRendimientoExistente( long codigoComprobanteRetencion, ComprobanteRetencion nuevoComprobanteRetencion, String codigoAnexo,
			String nuevoCodigoAnexo, String hashRegistro, Map<String, String> datos )
			throws IllegalAccessException, InvocationTargetException;

	/**
	 * Purchases carry four dependent lists: DebitoCredito, Pago, RetencionOtro and Reembolso.
	 */
	public void registrarInformacionCompras( List<Compra> lstCompra, List<DebitoCredito> lstDebitoCredito, List<Pago> lstPago,
			List<RetencionOtro> lstRetenciones, List<Reembolso> lstReembolso );

	public void registrarInformacionVentas( List<Venta> lstVenta, List<DebitoCredito> lstDebitoCredito );

	public void registrarInformacionVentasEstablecimiento( List<VentaEstablecimiento> lstVentaEstablecimiento );

	public void registrarInformacionExportaciones( List<Exportacion> lstExportacion );

	/**
	 * Pago and RetencionOtro lists also appear for purchases, and trusts and yields share these
	 * types too, so the same element types reach several registrar methods.
	 */
	public void registrarInformacionRecaps( List<Recap> lstRecap, List<Pago> lstPago, List<RetencionOtro> lstRetenciones );

	public void registrarInformacionFideicomisos( List<Fideicomiso> lstFideicomiso, List<ValorFideicomiso> lstValorFideicomiso, List<Pago> lstPago );

	public void registrarInformacionAnulados( List<ComprobanteAnulado> lstAnulado );

	/**
	 * Yields carry three dependent lists: ComprobanteRetencion, MontoRendimiento and
	 * RetencionOtro.
	 */
	public void registrarInformacionRendimientos( List<Rendimiento> lstRendimiento, List<ComprobanteRetencion> lstComprobanteRetencion,
			List<MontoRendimiento> lstMontoRendimiento, List<RetencionOtro> lstRetenciones );

}
