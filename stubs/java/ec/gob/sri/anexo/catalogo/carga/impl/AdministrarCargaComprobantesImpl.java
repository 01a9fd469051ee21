package ec.gob.sri.anexo.catalogo.carga.impl;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.api.excepciones.InstaciacionExcepcion;
import ec.gob.sri.anexo.catalogo.modelo.ItemComprobantesValidacion;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Sustituto del administrador de carga de la plataforma de anexos (no incluido): los tipos de comprobante activos
 * (ADM_TIPOS_DOCUMENTOS), por su código numérico.
 */
public final class AdministrarCargaComprobantesImpl extends AdministradorCargaBase<ItemComprobantesValidacion> {

    private static final AdministrarCargaComprobantesImpl INSTANCIA = new AdministrarCargaComprobantesImpl();

    private AdministrarCargaComprobantesImpl() {
    }

    /**
     * @param fuente fuente de los datos.
     * @return la instancia del administrador.
     * @throws InstaciacionExcepcion si no hay catálogo para la fuente.
     */
    public static AdministrarCargaComprobantesImpl getInstancia(FuenteEnum fuente) throws InstaciacionExcepcion {
        verificarFuente(fuente);
        return INSTANCIA;
    }

    @Override
    protected String getConsulta() {
        return "SELECT CODIGO, DESCRIPCION FROM ADM_TIPOS_DOCUMENTOS WHERE ACTIVO = 'S'";
    }

    @Override
    protected Object crearClave(ResultSet fila) throws SQLException {
        return fila.getInt(1);
    }

    @Override
    protected ItemComprobantesValidacion crearObjeto(ResultSet fila) throws SQLException {
        return new ItemComprobantesValidacion(fila.getInt(1), fila.getString(2));
    }
}
