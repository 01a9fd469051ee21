package ec.gob.sri.anexo.catalogo.carga.impl;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.api.excepciones.InstaciacionExcepcion;
import ec.gob.sri.anexo.catalogo.modelo.ItemRegimenAduaneroValidacion;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Sustituto del administrador de carga de la plataforma de anexos (no incluido): los regímenes aduaneros
 * (CAE_VIW_REGIMENES), por código.
 */
public final class AdministradorCargaRegimenesImpl extends AdministradorCargaBase<ItemRegimenAduaneroValidacion> {

    private static final AdministradorCargaRegimenesImpl INSTANCIA = new AdministradorCargaRegimenesImpl();

    private AdministradorCargaRegimenesImpl() {
    }

    /**
     * @param fuente fuente de los datos.
     * @return la instancia del administrador.
     * @throws InstaciacionExcepcion si no hay catálogo para la fuente.
     */
    public static AdministradorCargaRegimenesImpl getInstancia(FuenteEnum fuente) throws InstaciacionExcepcion {
        verificarFuente(fuente);
        return INSTANCIA;
    }

    @Override
    protected String getConsulta() {
        return "SELECT CODIGO_REGIMEN, CODIGO_REGIMEN_SICE, CODIGO_REGIMEN_ECUAPASS FROM CAE_VIW_REGIMENES "
                + "ORDER BY CODIGO_REGIMEN";
    }

    @Override
    protected Object crearClave(ResultSet fila) throws SQLException {
        return fila.getString(1);
    }

    @Override
    protected ItemRegimenAduaneroValidacion crearObjeto(ResultSet fila) throws SQLException {
        return new ItemRegimenAduaneroValidacion(fila.getString(1), fila.getString(2), fila.getString(3));
    }
}
