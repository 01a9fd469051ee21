package ec.gob.sri.anexo.catalogo.carga.impl;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.api.excepciones.InstaciacionExcepcion;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parte común de los sustitutos de los administradores de carga de catálogos de la plataforma de anexos (no
 * incluidos): leen el catálogo entero con una consulta por la conexión que reciben y responden desde memoria, por
 * clave.
 * 
 * @param <T> tipo de los objetos del catálogo.
 */
public abstract class AdministradorCargaBase<T> {

    /** Objetos del catálogo por clave, en el orden de la consulta. */
    private Map<Object, T> objetos = new LinkedHashMap<Object, T>();

    /**
     * @return la consulta SQL que lee el catálogo.
     */
    protected abstract String getConsulta();

    /**
     * @param fila fila actual de la consulta.
     * @return la clave de la fila.
     * @throws SQLException error al leer la fila.
     */
    protected abstract Object crearClave(ResultSet fila) throws SQLException;

    /**
     * @param fila fila actual de la consulta.
     * @return el objeto de la fila.
     * @throws SQLException error al leer la fila.
     */
    protected abstract T crearObjeto(ResultSet fila) throws SQLException;

    /**
     * Carga el catálogo en memoria; no guarda la conexión.
     * 
     * @param conexion conexión a la base de la fuente.
     * @throws SQLException error al leer el catálogo.
     */
    public void inicializar(Connection conexion) throws SQLException {
        Map<Object, T> cargados = new LinkedHashMap<Object, T>();
        try (Statement sentencia = conexion.createStatement();
                ResultSet fila = sentencia.executeQuery(getConsulta())) {
            while (fila.next()) {
                cargados.put(crearClave(fila), crearObjeto(fila));
            }
        }
        objetos = cargados;
    }

    /**
     * @param clave clave buscada.
     * @return <b>true</b> si el catálogo tiene un objeto con esa clave.
     */
    public boolean verificar(Object clave) {
        return objetos.containsKey(clave);
    }

    /**
     * @param clave clave buscada.
     * @return el objeto con esa clave, o <b>null</b>.
     */
    public T getObjeto(Object clave) {
        return objetos.get(clave);
    }

    /**
     * @return los objetos del catálogo.
     */
    public List<T> getLista() {
        return new ArrayList<T>(objetos.values());
    }

    /**
     * @param fuente fuente pedida.
     * @throws InstaciacionExcepcion si no es la base del servidor, la única fuente que hay.
     */
    static void verificarFuente(FuenteEnum fuente) throws InstaciacionExcepcion {
        if (fuente != FuenteEnum.SERVIDOR) {
            throw new InstaciacionExcepcion("No hay catalogos para la fuente " + fuente);
        }
    }
}
