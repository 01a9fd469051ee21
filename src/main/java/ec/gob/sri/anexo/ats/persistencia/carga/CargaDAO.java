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

	public void configurar( AtsCabecera atsCabecera );

	public void modificarIDAnexoCabecera( long atsCabecera, long idAnexo );

	public void publicarEliminacionRegistro( String nombreEntidad, String contribuyente );

	public void actualizarHistorialRegistro( long atsCabecera, long idEntidad, String contribuyente );

	public Compra obtenerCompraPorHash( long atsCabecera, String compra, String contribuyente );

	public Recap obtenerRecapPorHash( long atsCabecera, String recap, String contribuyente );

	public Fideicomiso obtenerFideicomisoPorHash( long atsCabecera, String codigo, String contribuyente );

	public ValorFideicomiso obtenerValorFideicomisoPorHash( String atsCabecera, String codigo, String contribuyente );

	public ComprobanteRetencion obtenerComprobanteRetencionPorHash( String atsCabecera, String codigo, String contribuyente );

	public Rendimiento obtenerRendimientoPorHash( long atsCabecera, String codigo, String contribuyente );

	public Par<Compra> modificarCompraExistente( long atCabecera, String compra, String contribuyente, Map<String, String> nuevoRegistro,
			Set<String> camposIgnorar, Set<String> camposMayusculas )
			throws IllegalAccessException, InvocationTargetException;

	public void modificarPagoExistente( String atCabecera, String compra, String contribuyente, String pago, Map<String, String> nuevoRegistro )
			throws IllegalAccessException, InvocationTargetException;

	public void modificarRetencionExistente( String atCabecera, String compra, String contribuyente, String formas, String retencion,
			Map<String, String> nuevoRegistro )
			throws IllegalAccessException, InvocationTargetException;

	public void modificarReembolsoExistente( String atCabecera, String compra, String contribuyente, String compraReembolso,
			Map<String, String> nuevoRegistro )
			throws IllegalAccessException, InvocationTargetException;

	public void modificarVentaExistente( long atCabecera, String compra, String contribuyente, Map<String, String> registroCarga )
			throws IllegalAccessException, InvocationTargetException;

	public void modificarVentaEstablecimientoExistente( long atCabecera, String compra, String contribuyente, Map<String, String> registroCarga )
			throws IllegalAccessException, InvocationTargetException;

	public void modificarExportacionExistente( long atCabecera, String compra, String contribuyente, Map<String, String> registroCarga )
			throws IllegalAccessException, InvocationTargetException;

	public Par<Recap> modificarRecapExistente( long atCabecera, String compra, String contribuyente, Map<String, String> registroCarga )
			throws IllegalAccessException, InvocationTargetException;

	public Par<Fideicomiso> modificarFideicomisoExistente( long atCabecera, String compra, String contribuyente, Map<String, String> registroCarga )
			throws IllegalAccessException, InvocationTargetException;

	public Par<ValorFideicomiso> modificarValorFideicomisoExistente( String atCabecera, String compra, String contribuyente, String numeroComprobantes,
			Map<String, String> registroCarga )
			throws IllegalAccessException, InvocationTargetException;

	public void modificarAnuladoExistente( long atCabecera, String compra, String contribuyente, Map<String, String> registroCarga )
			throws IllegalAccessException, InvocationTargetException;

	public Par<Rendimiento> modificarRendimientoExistente( long atCabecera, String compra, String contribuyente, Map<String, String> registroCarga )
			throws IllegalAccessException, InvocationTargetException;

	public Par<ComprobanteRetencion> modificarComprobanteRetencionExistente( String atCabecera, String compra, String contribuyente, String basesImp,
			Map<String, String> registroCarga )
			throws IllegalAccessException, InvocationTargetException;

	public void modificarMontoRendimientoExistente( String atCabecera, String compra, String contribuyente, String basesImp, String montos,
			Map<String, String> registroCarga )
			throws IllegalAccessException, InvocationTargetException;

	public Par<MontoRendimiento> modificarMontoRendimientoExistente( long atCabecera, ComprobanteRetencion comprobanteRetencion, String montos,
			String contribuyente, String compra, Map<String, String> registroCarga )
			throws IllegalAccessException, InvocationTargetException;

	public void registrarInformacionCompras( List<Compra> lstCompra, List<DebitoCredito> lstDebitoCredito, List<Pago> lstPago,
			List<RetencionOtro> lstRetenciones, List<Reembolso> lstReembolso );

	public void registrarInformacionVentas( List<Venta> lstVenta, List<DebitoCredito> lstDebitoCredito );

	public void registrarInformacionVentasEstablecimiento( List<VentaEstablecimiento> lstVentaEstablecimiento );

	public void registrarInformacionExportaciones( List<Exportacion> lstExportacion );

	public void registrarInformacionRecaps( List<Recap> lstRecap, List<Pago> lstPago, List<RetencionOtro> lstRetenciones );

	public void registrarInformacionFideicomisos( List<Fideicomiso> lstFideicomiso, List<ValorFideicomiso> lstValorFideicomiso, List<Pago> lstPago );

	public void registrarInformacionAnulados( List<ComprobanteAnulado> lstAnulado );

	public void registrarInformacionRendimientos( List<Rendimiento> lstRendimiento, List<ComprobanteRetencion> lstComprobanteRetencion,
			List<MontoRendimiento> lstMontoRendimiento, List<RetencionOtro> lstRetenciones );

}
