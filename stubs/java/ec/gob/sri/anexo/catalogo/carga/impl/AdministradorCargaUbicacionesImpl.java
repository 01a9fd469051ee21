package ec.gob.sri.anexo.catalogo.carga.impl;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.modelo.AdmUbicacionesGeograficas;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sustituto del administrador de carga de la plataforma de anexos (no incluido): las ubicaciones geográficas
 * (ADM_UBICACIONES_GEOGRAFICAS): provincias (sin ubicación padre), sus cantones y las parroquias de cada cantón.
 */
public final class AdministradorCargaUbicacionesImpl {

    private static final AdministradorCargaUbicacionesImpl INSTANCIA = new AdministradorCargaUbicacionesImpl();

    /** Ubicaciones por código de la ubicación padre; las provincias, con la clave <b>null</b>. */
    private Map<String, List<AdmUbicacionesGeograficas>> hijas = new HashMap<String, List<AdmUbicacionesGeograficas>>();

    private AdministradorCargaUbicacionesImpl() {
    }

    /**
     * @param fuente fuente de los datos.
     * @return la instancia del administrador.
     */
    public static AdministradorCargaUbicacionesImpl getInstancia(FuenteEnum fuente) {
        return INSTANCIA;
    }

    /**
     * Carga las ubicaciones en memoria; no guarda la conexión.
     * 
     * @param conexion conexión a la base de la fuente.
     * @throws SQLException error al leer las ubicaciones.
     */
    public void inicializarUbicaciones(Connection conexion) throws SQLException {
        Map<String, List<AdmUbicacionesGeograficas>> cargadas = new HashMap<String, List<AdmUbicacionesGeograficas>>();
        try (Statement sentencia = conexion.createStatement();
                ResultSet fila = sentencia.executeQuery("SELECT CODIGO_UBICACION, NOMBRE_UBICACION, "
                        + "CODIGO_UBICACION_PADRE FROM ADM_UBICACIONES_GEOGRAFICAS ORDER BY CODIGO_UBICACION")) {
            while (fila.next()) {
                List<AdmUbicacionesGeograficas> lista = cargadas.get(fila.getString(3));
                if (lista == null) {
                    lista = new ArrayList<AdmUbicacionesGeograficas>();
                    cargadas.put(fila.getString(3), lista);
                }
                lista.add(new AdmUbicacionesGeograficas(fila.getString(1), fila.getString(2)));
            }
        }
        hijas = cargadas;
    }

    /**
     * @return las provincias.
     */
    public List<AdmUbicacionesGeograficas> getProvincias() {
        return getHijas(null);
    }

    /**
     * @param codigoProvincia código de la provincia.
     * @return los cantones de la provincia.
     */
    public List<AdmUbicacionesGeograficas> getCantonesPorProvincia(String codigoProvincia) {
        return getHijas(codigoProvincia);
    }

    /**
     * @param codigoCanton código del cantón.
     * @return las parroquias del cantón.
     */
    public List<AdmUbicacionesGeograficas> getParroquiasPorCanton(String codigoCanton) {
        return getHijas(codigoCanton);
    }

    private List<AdmUbicacionesGeograficas> getHijas(String codigoPadre) {
        List<AdmUbicacionesGeograficas> lista = hijas.get(codigoPadre);
        return lista == null ? new ArrayList<AdmUbicacionesGeograficas>() : new ArrayList<AdmUbicacionesGeograficas>(lista);
    }
}
