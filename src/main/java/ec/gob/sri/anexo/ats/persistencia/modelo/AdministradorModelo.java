/*
 * Declares the local EJB contract for building and updating ATS annex model objects from data maps
 * keyed by field name. Each crear method has a matching actualizar method that takes the existing
 * object, a new data map and the code of the new annex, and returns the same type. Child records
 * are tied to their parent by the parent's hash, which is passed alongside the child's own detail
 * hash. Every factory method declares the reflection exceptions IllegalAccessException and
 * InvocationTargetException, so callers must handle them or pass them on.
 */
package ec.gob.sri.anexo.ats.persistencia.modelo;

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
import ec.gob.sri.anexo.catalogo.modelo.SecuencialesTransacciones;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import javax.ejb.Local;

/**
 * Administra la creacion y actualizacion de los objetos del modelo del anexo ATS
 * a partir de los datos recibidos.
 * 
 */
@Local()
public interface AdministradorModelo  {
	
	/**
	 * Receives the header and the annex code as a String, while the persistence services pass the
	 * annex code as a Long.
	 */
	public void configurar(AtsCabecera cabecera, String codigoAnexo);
	
	/**
	 * Builds a purchase from its record hash and its field map.
	 */
	Compra crearCompra(String hash, Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;

	/**
	 * The origin here is an int, while crearRetencion takes its origin as a String.
	 */
	Pago crearPago(String codigoOrigen, int origen,
			String hashDetalle, Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;
	
	/**
	 * Besides the field map, this needs the informant identification type and the withheld party's
	 * id.
	 */
	RetencionOtro crearRetencion(String codigoOrigen, 
			String origen, String hashDetalle, String tipoIdInformante, String idRetenido, 
			Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;
	
	/**
	 * Links the reimbursement to its purchase through hashCompra.
	 */
	Reembolso crearReembolso(String hashCompra, 
			String hashDetalle, 
			Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;

	Venta crearVenta(String hash, Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;

	/**
	 * Takes the document number and voucher code apart from the map, together with the origin hash
	 * and its int origin.
	 */
	DebitoCredito crearDebitoCredito(String hashOrigen, int origen, 
			String hashDetalle, String numeroDocumento, 
			String codigoComprobante, Map<String, String> datosDebitoCredito)
			throws IllegalAccessException, InvocationTargetException;

	VentaEstablecimiento crearVentaEstablecimiento(String hashDetalle,
			Map<String, String> datosVentaEstablecimiento)
			throws IllegalAccessException, InvocationTargetException;

	Exportacion crearExportacion(String hash,
			Map<String, String> datosExportacion)
			throws IllegalAccessException, InvocationTargetException;

	Recap crearRecap(String hash, Map<String, String> datosRecap)
			throws IllegalAccessException, InvocationTargetException;
	
	Fideicomiso crearFideicomiso(String hash, Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;

	/**
	 * Links the value to its trust through hashFideicomiso.
	 */
	ValorFideicomiso crearValorFideicomiso(String hashFideicomiso,
			String hashDetalle, Map<String, String> datosValorFideicomiso)
			throws IllegalAccessException, InvocationTargetException;
	
	ComprobanteAnulado crearComprobanteAnulado(String hash, Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;
	
	/**
	 * Unlike the other builders, this one also receives the transaction sequence counters.
	 */
	Rendimiento crearRendimiento(String hash, SecuencialesTransacciones secuencialesTransacciones, 
			Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;
	
	/**
	 * Links the withholding voucher to its yield record through hashRendimiento.
	 */
	ComprobanteRetencion crearComprobanteRetencion(String hashRendimiento, 
			String hashDetalle, 
			Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;
	
	/**
	 * Takes both the parent yield hash and an already built ComprobanteRetencion object, so that
	 * voucher has to be created first.
	 */
	MontoRendimiento crearMontoRendimiento(String hashRendimiento, 
			ComprobanteRetencion comprobanteRetencion, 
			String hashDetalle, Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;
	
	/**
	 * Returns a Compra built from the existing purchase and the new map, for the annex given by
	 * nuevoCodigoAnexo.
	 */
	Compra actualizarCompra(Compra compra, Map<String, String> datosCompra, String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;

	/**
	 * Also receives codigoOrigen, so the payment can be tied to a new origin code.
	 */
	Pago actualizarPago(Pago pago, String codigoOrigen, 
			Map<String, String> datosPago, String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;
		
	/**
	 * Also receives the origin code and the informant id type, matching the inputs of
	 * crearRetencion.
	 */
	RetencionOtro actualizarRetencion(RetencionOtro retencion, 
			String codigoOrigen, 
			String tipoIdInformante,
			Map<String, String> datosRetencionOtro,
			String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;
	
	/**
	 * Receives hashCompra again so the reimbursement can point to the reloaded purchase.
	 */
	Reembolso actualizarReembolso(Reembolso reembolso, String hashCompra, Map<String, String> datosReembolso, String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;

	Venta actualizarVenta(Venta venta, Map<String, String> datosVenta, String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;

	VentaEstablecimiento actualizarVentaEstablecimiento(VentaEstablecimiento ventaEstablecimiento,
			Map<String, String> datosVentaEstablecimiento, String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;

	Exportacion actualizarExportacion(Exportacion exportacion,
			Map<String, String> datosExportacion, String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;

	Recap actualizarRecap(Recap recap, Map<String, String> datosRecap, String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;
	
	Fideicomiso actualizarFideicomiso(Fideicomiso fideicomiso, 
			Map<String, String> datosFideicomiso, 
			String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;

	ValorFideicomiso actualizarValorFideicomiso(ValorFideicomiso valorFideicomiso,
			Map<String, String> datosValorFideicomiso, String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;
	
	ComprobanteAnulado actualizarComprobanteAnulado(ComprobanteAnulado comprobanteAnulado, 
			Map<String, String> datosComprobanteAnulado,
			String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;
	
	/**
	 * Also receives the sequence counters, matching crearRendimiento.
	 */
	Rendimiento actualizarRendimiento(Rendimiento rendimiento, 
			SecuencialesTransacciones secuencialesTransacciones, 
			Map<String, String> datosRendimiento,
			String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;
	
	ComprobanteRetencion actualizarComprobanteRetencion(ComprobanteRetencion comprobanteRetencion, 
			Map<String, String> datosComprobanteRetencion,
			String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;
	
	/**
	 * Unlike crearMontoRendimiento, this takes neither a parent hash nor a voucher object.
	 */
	MontoRendimiento actualizarMontoRendimiento(MontoRendimiento montoRendimiento, 
			Map<String, String> datosMontoRendimiento,
			String nuevoCodigoAnexo)
			throws IllegalAccessException, InvocationTargetException;
	
}
