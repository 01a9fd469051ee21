package ec.gob.sri.anexo.ats.persistencia.catalogo;

import ec.gob.sri.anexo.catalogo.modelo.SecuencialesTransacciones;

import javax.ejb.Local;

/**
 * Contrato de servicio de catálogos para Anexo ATS.
 */
@Local
public interface AdministradorCatalogoATS {
    /**
     * Obtiene secuencial de transacción que coincide con los parámetros
     * ingresados.
     * 
     * @param codigoTipoComprobante Código de tipo de comprobante.
     * @param codigoTipoTransaccion Código de tipo de transacción.
     * @return La secuencial de transacción con datos.
     */
    SecuencialesTransacciones obtenerInfoTransaccion(String codigoTipoComprobante, String codigoTipoTransaccion);
}
