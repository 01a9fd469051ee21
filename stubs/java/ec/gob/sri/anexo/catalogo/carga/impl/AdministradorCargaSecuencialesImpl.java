package ec.gob.sri.anexo.catalogo.carga.impl;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.api.excepciones.InstaciacionExcepcion;
import ec.gob.sri.anexo.catalogo.api.utils.MultiKey;
import ec.gob.sri.anexo.catalogo.modelo.SecuencialesTransacciones;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Sustituto del administrador de carga de la plataforma de anexos (no incluido): los secuenciales de transacción
 * (IVA_SECUENCIALES_TRANSACCIONES), por la clave (secuencial de transacción, tipo de transacción).
 */
public final class AdministradorCargaSecuencialesImpl extends AdministradorCargaBase<SecuencialesTransacciones> {

    private static final AdministradorCargaSecuencialesImpl INSTANCIA = new AdministradorCargaSecuencialesImpl();

    private AdministradorCargaSecuencialesImpl() {
    }

    /**
     * @param fuente fuente de los datos.
     * @return la instancia del administrador.
     * @throws InstaciacionExcepcion si no hay catálogo para la fuente.
     */
    public static AdministradorCargaSecuencialesImpl getInstancia(FuenteEnum fuente) throws InstaciacionExcepcion {
        verificarFuente(fuente);
        return INSTANCIA;
    }

    @Override
    protected String getConsulta() {
        return "SELECT CODIGO_SECUENC_TRANS, CODIGO_TIPO_TRANSACCION, CODIGO_IDENTIFICACION "
                + "FROM IVA_SECUENCIALES_TRANSACCIONES";
    }

    @Override
    protected Object crearClave(ResultSet fila) throws SQLException {
        return new MultiKey(new Object[] { fila.getString(1), fila.getString(2) });
    }

    @Override
    protected SecuencialesTransacciones crearObjeto(ResultSet fila) throws SQLException {
        return new SecuencialesTransacciones(fila.getString(3));
    }
}
