package ec.gob.sri.anexo.catalogo.carga.impl;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.api.excepciones.InstaciacionExcepcion;
import ec.gob.sri.anexo.catalogo.api.utils.MultiKey;
import ec.gob.sri.anexo.catalogo.modelo.ItemSecuencialComprobanteValidacion;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sustituto del administrador de carga de la plataforma de anexos (no incluido): los tipos de comprobante admitidos en
 * cada secuencial de transacción (IVA_COMPROBANTES_TRANSACCIONES activos con IVA_SECUENCIALES_TRANSACCIONES y
 * ADM_TIPOS_DOCUMENTOS), por la clave (secuencial de transacción, tipo de comprobante en dos cifras, tipo de
 * transacción).
 */
public final class AdministradorCargaSecuencialesComprobantesImpl extends
        AdministradorCargaBase<ItemSecuencialComprobanteValidacion> {

    private static final AdministradorCargaSecuencialesComprobantesImpl INSTANCIA =
            new AdministradorCargaSecuencialesComprobantesImpl();

    private AdministradorCargaSecuencialesComprobantesImpl() {
    }

    /**
     * @param fuente fuente de los datos.
     * @return la instancia del administrador.
     * @throws InstaciacionExcepcion si no hay catálogo para la fuente.
     */
    public static AdministradorCargaSecuencialesComprobantesImpl getInstancia(FuenteEnum fuente)
            throws InstaciacionExcepcion {
        verificarFuente(fuente);
        return INSTANCIA;
    }

    @Override
    protected String getConsulta() {
        return "SELECT st.CODIGO_SECUENC_TRANS, ct.CODIGO_TIPO_COMPROBANTE, st.CODIGO_TIPO_TRANSACCION, td.DESCRIPCION "
                + "FROM IVA_COMPROBANTES_TRANSACCIONES ct, IVA_SECUENCIALES_TRANSACCIONES st, ADM_TIPOS_DOCUMENTOS td "
                + "WHERE ct.CODIGO_SECUENC_TRANS = st.CODIGO_SECUENC_TRANS AND td.CODIGO = ct.CODIGO_TIPO_COMPROBANTE "
                + "AND ct.ESTADO = 'ACTIVO' "
                + "ORDER BY st.CODIGO_TIPO_TRANSACCION, ct.CODIGO_TIPO_COMPROBANTE";
    }

    @Override
    protected Object crearClave(ResultSet fila) throws SQLException {
        return new MultiKey(new Object[] { fila.getString(1), String.format("%02d", fila.getInt(2)), fila.getString(3) });
    }

    @Override
    protected ItemSecuencialComprobanteValidacion crearObjeto(ResultSet fila) throws SQLException {
        return new ItemSecuencialComprobanteValidacion(String.format("%02d", fila.getInt(2)), fila.getString(4),
                fila.getString(3));
    }

    /**
     * @param codigoTipoTransaccion código del tipo de transacción, p. ej. "1" compras.
     * @return los comprobantes admitidos en la transacción, uno por secuencial que lo admite.
     */
    public List<ItemSecuencialComprobanteValidacion> getListaComprobantesPorTransaccion(String codigoTipoTransaccion) {
        List<ItemSecuencialComprobanteValidacion> lista = new ArrayList<ItemSecuencialComprobanteValidacion>();
        for (ItemSecuencialComprobanteValidacion item : getLista()) {
            if (item.getCodigoTipoTransaccion().equals(codigoTipoTransaccion)) {
                lista.add(item);
            }
        }
        return lista;
    }
}
