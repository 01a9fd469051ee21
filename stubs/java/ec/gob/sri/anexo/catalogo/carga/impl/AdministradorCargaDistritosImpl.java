package ec.gob.sri.anexo.catalogo.carga.impl;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.api.excepciones.InstaciacionExcepcion;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Sustituto del administrador de carga de la plataforma de anexos (no incluido): los distritos aduaneros
 * (CAE_VIW_DISTRITOS_ADUANEROS), por código.
 */
public final class AdministradorCargaDistritosImpl extends AdministradorCargaBase<String> {

    private static final AdministradorCargaDistritosImpl INSTANCIA = new AdministradorCargaDistritosImpl();

    private AdministradorCargaDistritosImpl() {
    }

    /**
     * @param fuente fuente de los datos.
     * @return la instancia del administrador.
     * @throws InstaciacionExcepcion si no hay catálogo para la fuente.
     */
    public static AdministradorCargaDistritosImpl getInstancia(FuenteEnum fuente) throws InstaciacionExcepcion {
        verificarFuente(fuente);
        return INSTANCIA;
    }

    @Override
    protected String getConsulta() {
        return "SELECT CODIGO_DISTRITO_ADUANERO, NOMBRE_DISTRITO_ADUANERO FROM CAE_VIW_DISTRITOS_ADUANEROS";
    }

    @Override
    protected Object crearClave(ResultSet fila) throws SQLException {
        return fila.getString(1);
    }

    @Override
    protected String crearObjeto(ResultSet fila) throws SQLException {
        return fila.getString(2);
    }
}
