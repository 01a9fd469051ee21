package ec.gob.sri.anexo.catalogo.api.carga;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.modelo.RigDetalleCatalogo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * Sustituto del API de catálogos de la plataforma de anexos (no incluido): catálogos genéricos (RIG_DETALLE_CATALOGO)
 * de un anexo, identificados por su nemónico.
 */
public interface AdministradorCatalogos {

    /**
     * Carga en memoria los catálogos del anexo; no guarda la conexión.
     * 
     * @param conexion conexión a la base de la fuente.
     * @param codigoOperativo código operativo del anexo, p. ej. "IVA".
     * @param fuente fuente de los datos.
     * @throws SQLException error al leer los catálogos.
     */
    void inicializarCatalogosPorAnexo(Connection conexion, String codigoOperativo, FuenteEnum fuente)
            throws SQLException;

    /**
     * @param nemonico nemónico del catálogo.
     * @param valor valor del detalle.
     * @return el detalle con ese valor, o <b>null</b>.
     */
    RigDetalleCatalogo getValor(String nemonico, String valor);

    /**
     * @param nemonico nemónico del catálogo.
     * @return los detalles del catálogo (vacío si no existe).
     */
    Map<String, RigDetalleCatalogo> getValoresCatalogo(String nemonico);

    /**
     * @param nemonico nemónico del catálogo.
     * @param valor valor del detalle.
     * @return <b>true</b> si el catálogo tiene un detalle con ese valor.
     */
    boolean verificarValorDetalle(String nemonico, String valor);
}
