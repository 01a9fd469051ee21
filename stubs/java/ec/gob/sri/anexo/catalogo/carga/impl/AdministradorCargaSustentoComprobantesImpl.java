package ec.gob.sri.anexo.catalogo.carga.impl;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.api.excepciones.InstaciacionExcepcion;
import ec.gob.sri.anexo.catalogo.api.utils.MultiKey;
import ec.gob.sri.anexo.catalogo.modelo.ItemSecuencialSustentoValidacion;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Sustituto del administrador de carga de la plataforma de anexos (no incluido): los sustentos tributarios admitidos
 * para cada comprobante (IVA_SECUENCIALES_COMPROBANTES activos: comprobante y crédito tributario) en cada secuencial
 * de transacción que admite el comprobante (IVA_COMPROBANTES_TRANSACCIONES, IVA_SECUENCIALES_TRANSACCIONES), por la
 * clave (secuencial de transacción, tipo de comprobante, sustento, tipo de transacción).
 */
public final class AdministradorCargaSustentoComprobantesImpl extends
        AdministradorCargaBase<ItemSecuencialSustentoValidacion> {

    private static final AdministradorCargaSustentoComprobantesImpl INSTANCIA =
            new AdministradorCargaSustentoComprobantesImpl();

    private AdministradorCargaSustentoComprobantesImpl() {
    }

    /**
     * @param fuente fuente de los datos.
     * @return la instancia del administrador.
     * @throws InstaciacionExcepcion si no hay catálogo para la fuente.
     */
    public static AdministradorCargaSustentoComprobantesImpl getInstancia(FuenteEnum fuente)
            throws InstaciacionExcepcion {
        verificarFuente(fuente);
        return INSTANCIA;
    }

    @Override
    protected String getConsulta() {
        return "SELECT st.CODIGO_SECUENC_TRANS, sc.CODIGO_TIPO_COMPROBANTE, sc.CODIGO_CREDITO_TRIBUTARIO, "
                + "st.CODIGO_TIPO_TRANSACCION FROM IVA_SECUENCIALES_COMPROBANTES sc, IVA_COMPROBANTES_TRANSACCIONES ct, "
                + "IVA_SECUENCIALES_TRANSACCIONES st WHERE ct.CODIGO_SECUENC_TRANS = st.CODIGO_SECUENC_TRANS "
                + "AND ct.CODIGO_TIPO_COMPROBANTE = TO_NUMBER(sc.CODIGO_TIPO_COMPROBANTE) "
                + "AND sc.ESTADO = 'ACTIVO' AND ct.ESTADO = 'ACTIVO'";
    }

    @Override
    protected Object crearClave(ResultSet fila) throws SQLException {
        return new MultiKey(new Object[] { fila.getString(1), fila.getString(2), fila.getString(3), fila.getString(4) });
    }

    @Override
    protected ItemSecuencialSustentoValidacion crearObjeto(ResultSet fila) throws SQLException {
        return new ItemSecuencialSustentoValidacion(fila.getString(3), fila.getString(2));
    }
}
