package ec.gob.sri.anexo.catalogo.carga.impl;

import ec.gob.sri.anexo.catalogo.api.carga.AdministradorCatalogos;
import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.modelo.RigDetalleCatalogo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sustituto del administrador de carga de la plataforma de anexos (no incluido): los catálogos genéricos de un anexo
 * (RIG_CATALOGO_TIPO, con su nemónico; RIG_CATALOGO_ANEXO, los anexos que lo usan; y sus detalles en
 * RIG_DETALLE_CATALOGO). Los detalles de un catálogo van por su código de detalle, porque un mismo valor puede
 * repetirse con otra vigencia (p. ej. el IVA del 12%).
 */
public final class AdministradorCargaCatalogosImpl implements AdministradorCatalogos {

    private static final AdministradorCargaCatalogosImpl INSTANCIA = new AdministradorCargaCatalogosImpl();

    /** Detalles por nemónico del catálogo y código de detalle. */
    private Map<String, Map<String, RigDetalleCatalogo>> catalogos =
            new HashMap<String, Map<String, RigDetalleCatalogo>>();

    private AdministradorCargaCatalogosImpl() {
    }

    /**
     * @param fuente fuente de los datos.
     * @return la instancia del administrador.
     */
    public static AdministradorCatalogos getInstancia(FuenteEnum fuente) {
        return INSTANCIA;
    }

    @Override
    public void inicializarCatalogosPorAnexo(Connection conexion, String codigoOperativo, FuenteEnum fuente)
            throws SQLException {
        Map<String, Map<String, RigDetalleCatalogo>> cargados = new HashMap<String, Map<String, RigDetalleCatalogo>>();
        try (PreparedStatement sentencia = conexion.prepareStatement("SELECT ct.NEMONICO, "
                + "dc.CODIGO_DETALLE_CATALOGO, dc.VALOR_CATALOGO, dc.NOMBRE_DETALLE_CATALOGO, dc.FECHA_INICIO, "
                + "dc.FECHA_FIN, dc.VALOR_NUMERICO FROM RIG_CATALOGO_TIPO ct, RIG_CATALOGO_ANEXO ca, "
                + "RIG_DETALLE_CATALOGO dc WHERE ca.CODIGO_CATALOGO_TIPO = ct.CODIGO_CATALOGO_TIPO "
                + "AND ca.CODIGO_OPERATIVO = ? AND dc.CODIGO_CATALOGO_TIPO = ct.CODIGO_CATALOGO_TIPO "
                + "ORDER BY dc.CODIGO_DETALLE_CATALOGO")) {
            sentencia.setString(1, codigoOperativo);
            try (ResultSet fila = sentencia.executeQuery()) {
                while (fila.next()) {
                    Map<String, RigDetalleCatalogo> detalles = cargados.get(fila.getString(1));
                    if (detalles == null) {
                        detalles = new LinkedHashMap<String, RigDetalleCatalogo>();
                        cargados.put(fila.getString(1), detalles);
                    }
                    detalles.put(fila.getString(2), new RigDetalleCatalogo(fila.getString(3), fila.getString(4),
                            fila.getDate(5), fila.getDate(6), fila.getBigDecimal(7)));
                }
            }
        }
        catalogos = cargados;
    }

    @Override
    public RigDetalleCatalogo getValor(String nemonico, String valor) {
        for (RigDetalleCatalogo detalle : getValoresCatalogo(nemonico).values()) {
            if (detalle.getValorCatalogo().equals(valor)) {
                return detalle;
            }
        }
        return null;
    }

    @Override
    public Map<String, RigDetalleCatalogo> getValoresCatalogo(String nemonico) {
        Map<String, RigDetalleCatalogo> detalles = catalogos.get(nemonico);
        return detalles == null ? Collections.<String, RigDetalleCatalogo> emptyMap() : Collections
                .unmodifiableMap(detalles);
    }

    @Override
    public boolean verificarValorDetalle(String nemonico, String valor) {
        return getValor(nemonico, valor) != null;
    }
}
