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
	
	public void configurar(AtsCabecera atsCabecera, String codigoOperativo);
	
	Compra crearCompra(String codigoOperativo, Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;

	Pago crearPago(String codigoOperativo, int secuencial,
			String codigoSecuencial, Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;
	
	RetencionOtro crearRetencion(String codigoOperativo, 
			String codigoComprobanteVTA, String codigoSustento, String codigoComprobanteRET, String secuencial, 
			Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;
	
	Reembolso crearReembolso(String codigoOperativo, 
			String codigoComprobanteReembolso, 
			Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;

	Venta crearVenta(String codigoOperativo, Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;

	DebitoCredito crearDebitoCredito(String codigoOperativo, int secuencialVenta, 
			String codigoSustento, String codigoComprobante, 
			String secuencialComprobante, Map<String, String> datosDebitoCredito)
			throws IllegalAccessException, InvocationTargetException;

	VentaEstablecimiento crearVentaEstablecimiento(String codigoOperativo,
			Map<String, String> datosVentaEstablecimiento)
			throws IllegalAccessException, InvocationTargetException;

	Exportacion crearExportacion(String codigoOperativo,
			Map<String, String> datosExportacion)
			throws IllegalAccessException, InvocationTargetException;

	Recap crearRecap(String codigoOperativo, Map<String, String> datosRecap)
			throws IllegalAccessException, InvocationTargetException;
	
	Fideicomiso crearFideicomiso(String codigoOperativo, Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;

	ValorFideicomiso crearValorFideicomiso(String codigoOperativo,
			String secuencialFideicomiso, Map<String, String> datosValorFideicomiso)
			throws IllegalAccessException, InvocationTargetException;
	
	ComprobanteAnulado crearComprobanteAnulado(String codigoOperativo, Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;
	
	Rendimiento crearRendimiento(String codigoOperativo, SecuencialesTransacciones secuencialesTransacciones, 
			Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;
	
	ComprobanteRetencion crearComprobanteRetencion(String codigoOperativo, 
			String codigoRendimiento, 
			Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;
	
	MontoRendimiento crearMontoRendimiento(String codigoOperativo, 
			ComprobanteRetencion comprobanteRetencion, 
			String secuencialComprobante, Map<String, String> datos)
			throws IllegalAccessException, InvocationTargetException;
	
	Compra actualizarCompra(Compra compra, Map<String, String> datosCompra, String codigoOperativo)
			throws IllegalAccessException, InvocationTargetException;

	Pago actualizarPago(Pago pago, String datosPago, 
			Map<String, String> datosFormaPago, String codigoTabla)
			throws IllegalAccessException, InvocationTargetException;
		
	RetencionOtro actualizarRetencion(RetencionOtro retencion, 
			String codigoComprobanteVTA, 
			String codigoSustento,
			Map<String, String> datosRetencionOtro,
			String codigoOperativo)
			throws IllegalAccessException, InvocationTargetException;
	
	Reembolso actualizarReembolso(Reembolso reembolso, String codigoRetencionOtro, Map<String, String> datosReembolso, String codigoIdentificacionProveedor)
			throws IllegalAccessException, InvocationTargetException;

	Venta actualizarVenta(Venta venta, Map<String, String> datosVenta, String secuencialESTAB)
			throws IllegalAccessException, InvocationTargetException;

	VentaEstablecimiento actualizarVentaEstablecimiento(VentaEstablecimiento ventaEstablecimiento,
			Map<String, String> datosVentaEST, String codigoIdentificacionEST)
			throws IllegalAccessException, InvocationTargetException;

	Exportacion actualizarExportacion(Exportacion exportacion,
			Map<String, String> datosExportacion, String codigoSecuencial)
			throws IllegalAccessException, InvocationTargetException;

	Recap actualizarRecap(Recap recap, Map<String, String> datosRecap, String codigoTipoComprobante)
			throws IllegalAccessException, InvocationTargetException;
	
	Fideicomiso actualizarFideicomiso(Fideicomiso fideicomiso, 
			Map<String, String> datosFideicomiso, 
			String codigoAgenteRetencion)
			throws IllegalAccessException, InvocationTargetException;

	ValorFideicomiso actualizarValorFideicomiso(ValorFideicomiso valorFideicomiso,
			Map<String, String> datosValorFideicomiso, String codigoAgenteRetencion)
			throws IllegalAccessException, InvocationTargetException;
	
	ComprobanteAnulado actualizarComprobanteAnulado(ComprobanteAnulado comprobanteAnulado, 
			Map<String, String> datosComprobanteAnulado,
			String codigoTipoTrans)
			throws IllegalAccessException, InvocationTargetException;
	
	Rendimiento actualizarRendimiento(Rendimiento rendimiento, 
			SecuencialesTransacciones secuencialesTransacciones, 
			Map<String, String> datosRendimiento,
			String codigoTipoRendimiento)
			throws IllegalAccessException, InvocationTargetException;
	
	ComprobanteRetencion actualizarComprobanteRetencion(ComprobanteRetencion comprobanteRetencion, 
			Map<String, String> datosComprobanteRetencion,
			String secuencialComprobante)
			throws IllegalAccessException, InvocationTargetException;
	
	MontoRendimiento actualizarMontoRendimiento(MontoRendimiento montoRendimiento, 
			Map<String, String> datosMontoRendimiento,
			String codigoRendimiento)
			throws IllegalAccessException, InvocationTargetException;
	
}
