package ec.gob.sri.anexo.prepersistencia.dao.impl;

import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;
import ec.gob.sri.anexo.prepersistencia.dao.service.IPrepersistenciaDao;
import ec.gob.sri.anexo.prepersistencia.modelo.AnexoDatosRecargados;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

/**
 * Sustituto del bean de la plataforma de anexos (módulo de prepersistencia, no incluido), desplegado como
 * "PrepersistenciaDaoLocal": compara con SQL las filas de RIG_PREPERSISTENCIA_DETALLE (un atributo de un registro
 * por fila) de la cabecera del anexo anterior y la del anexo sustitutivo.
 */
@Stateless
public class PrepersistenciaDaoImpl implements IPrepersistenciaDao {

    private static final Logger log = Logger.getLogger(PrepersistenciaDaoImpl.class);

    /**
     * Atributos de la cabecera actual que no están con el mismo valor, en el mismo registro y ruta, en la cabecera
     * anterior; solo de los registros de primer nivel en la ventana [desde, hasta] (numerados por hash). La marca de
     * registro nuevo se pone cuando el registro (o subregistro) no existe en la cabecera anterior. %s: filtro de rutas.
     */
    private static final String SQL_DATOS_MODIFICADOS = "SELECT CASE WHEN EXISTS (SELECT 1 FROM RIG_PREPERSISTENCIA_DETALLE o "
            + "WHERE o.CODIGO_CABECERA = ? AND o.HASH_REGISTRO_DETALLE = r.HASH_REGISTRO_DETALLE "
            + "AND DECODE(o.HASH_DETALLE_SUBNIVEL, r.HASH_DETALLE_SUBNIVEL, 1, 0) = 1) THEN NULL ELSE 'NUEVO' END, "
            + "r.HASH_REGISTRO_DETALLE, r.HASH_DETALLE_SUBNIVEL, r.HASH_PADRE_DETALLE_SUBNIVEL, r.RUTA_DETALLE, "
            + "r.ATRIBUTO_NOMBRE, r.ATRIBUTO_VALOR FROM RIG_PREPERSISTENCIA_DETALLE r "
            + "WHERE r.CODIGO_CABECERA = ? AND %1$s "
            + "AND r.HASH_REGISTRO_DETALLE IN (SELECT HASH_REGISTRO_DETALLE FROM (SELECT HASH_REGISTRO_DETALLE, ROWNUM NUMERO "
            + "FROM (SELECT DISTINCT HASH_REGISTRO_DETALLE FROM RIG_PREPERSISTENCIA_DETALLE WHERE CODIGO_CABECERA = ? AND %1$s "
            + "ORDER BY HASH_REGISTRO_DETALLE)) WHERE NUMERO BETWEEN ? AND ?) "
            + "AND NOT EXISTS (SELECT 1 FROM RIG_PREPERSISTENCIA_DETALLE o WHERE o.CODIGO_CABECERA = ? "
            + "AND o.RUTA_DETALLE = r.RUTA_DETALLE AND o.HASH_REGISTRO_DETALLE = r.HASH_REGISTRO_DETALLE "
            + "AND DECODE(o.HASH_DETALLE_SUBNIVEL, r.HASH_DETALLE_SUBNIVEL, 1, 0) = 1 "
            + "AND o.ATRIBUTO_NOMBRE = r.ATRIBUTO_NOMBRE AND DECODE(o.ATRIBUTO_VALOR, r.ATRIBUTO_VALOR, 1, 0) = 1) "
            + "ORDER BY r.HASH_REGISTRO_DETALLE, r.RUTA_DETALLE, r.HASH_DETALLE_SUBNIVEL";

    /**
     * Hashes (%s: de primer nivel o de subnivel) con la ruta dada en la cabecera anterior y no en la actual.
     */
    private static final String SQL_REGISTROS_ELIMINADOS = "SELECT DISTINCT o.%1$s FROM RIG_PREPERSISTENCIA_DETALLE o "
            + "WHERE o.CODIGO_CABECERA = ? AND o.RUTA_DETALLE LIKE ? AND o.%1$s IS NOT NULL "
            + "AND NOT EXISTS (SELECT 1 FROM RIG_PREPERSISTENCIA_DETALLE r WHERE r.CODIGO_CABECERA = ? "
            + "AND r.RUTA_DETALLE = o.RUTA_DETALLE AND r.%1$s = o.%1$s)";

    private static final String SQL_NUMERO_REGISTROS = "SELECT COUNT(DISTINCT HASH_REGISTRO_DETALLE) "
            + "FROM RIG_PREPERSISTENCIA_DETALLE WHERE CODIGO_CABECERA = ? AND RUTA_DETALLE LIKE ?";

    @Resource(mappedName = "java:/RigDS")
    private DataSource ds;

    @Override
    public long obtenerNumeroRegistrosTotalPorNivel(long codigoCabecera, String rutaSeccion) {
        try (Connection conexion = ds.getConnection();
             PreparedStatement sentencia = conexion.prepareStatement(SQL_NUMERO_REGISTROS)) {
            sentencia.setLong(1, codigoCabecera);
            sentencia.setString(2, "%" + rutaSeccion + "%");
            try (ResultSet resultado = sentencia.executeQuery()) {
                resultado.next();
                return resultado.getLong(1);
            }
        } catch (SQLException e) {
            throw new PersistenciaRuntimeException("Error al contar los registros prepersistidos de " + rutaSeccion, e);
        }
    }

    @Override
    public List<AnexoDatosRecargados> consultarDatosModificadosEnRecargaPorNivel(long codigoCabeceraAnterior, long codigoCabecera,
                                                                                 String patronRuta, String[] subNiveles,
                                                                                 long desde, long hasta) {
        List<String> patrones = new ArrayList<>();
        StringBuilder filtro = new StringBuilder("(RUTA_DETALLE LIKE ?");
        patrones.add(patronRuta);
        for (String subNivel : (subNiveles == null ? new String[0] : subNiveles)) {
            filtro.append(" AND RUTA_DETALLE NOT LIKE ?");
            patrones.add("%" + subNivel);
        }
        return consultarDatosModificados(codigoCabeceraAnterior, codigoCabecera, filtro.append(")").toString(), patrones, desde, hasta);
    }

    @Override
    public List<AnexoDatosRecargados> consultarDatosModificadosEnRecargaPorNivel(long codigoCabeceraAnterior, long codigoCabecera,
                                                                                 String patronRuta, long desde, long hasta) {
        return consultarDatosModificadosEnRecargaPorNivel(codigoCabeceraAnterior, codigoCabecera, patronRuta, null, desde, hasta);
    }

    @Override
    public List<AnexoDatosRecargados> consultarDatosModificadosEnRecargaPorSubNivel(long codigoCabeceraAnterior, long codigoCabecera,
                                                                                    String[] subNiveles, long desde, long hasta) {
        List<String> patrones = new ArrayList<>();
        for (String subNivel : subNiveles) {
            patrones.add("%" + subNivel);
        }
        String filtro = "(RUTA_DETALLE LIKE ?" + String.join("", Collections.nCopies(subNiveles.length - 1, " OR RUTA_DETALLE LIKE ?")) + ")";
        return consultarDatosModificados(codigoCabeceraAnterior, codigoCabecera, filtro, patrones, desde, hasta);
    }

    @Override
    public List<String> consultarRegistrosEliminadosEnRecarga(long codigoAnexo, long codigoAnexoAnterior, long codigoCabecera,
                                                              long codigoCabeceraAnterior, String patronRuta) {
        return consultarRegistrosEliminados("HASH_REGISTRO_DETALLE", codigoCabecera, codigoCabeceraAnterior, patronRuta);
    }

    @Override
    public List<String> consultarRegistrosEliminadosEnRecargaSubNivel(long codigoAnexo, long codigoAnexoAnterior, long codigoCabecera,
                                                                      long codigoCabeceraAnterior, String patronRuta) {
        return consultarRegistrosEliminados("HASH_DETALLE_SUBNIVEL", codigoCabecera, codigoCabeceraAnterior, patronRuta);
    }

    private List<AnexoDatosRecargados> consultarDatosModificados(long codigoCabeceraAnterior, long codigoCabecera, String filtro,
                                                                 List<String> patrones, long desde, long hasta) {
        if (log.isDebugEnabled()) {
            log.debug(String.format("consultarDatosModificados() --> cabeceras %d/%d, rutas %s, registros %d a %d",
                                    codigoCabeceraAnterior, codigoCabecera, patrones, desde, hasta));
        }
        List<AnexoDatosRecargados> datos = new ArrayList<>();
        try (Connection conexion = ds.getConnection();
             PreparedStatement sentencia = conexion.prepareStatement(String.format(SQL_DATOS_MODIFICADOS, filtro))) {
            int i = 1;
            sentencia.setLong(i++, codigoCabeceraAnterior);
            sentencia.setLong(i++, codigoCabecera);
            for (String patron : patrones) {
                sentencia.setString(i++, patron);
            }
            sentencia.setLong(i++, codigoCabecera);
            for (String patron : patrones) {
                sentencia.setString(i++, patron);
            }
            sentencia.setLong(i++, desde);
            sentencia.setLong(i++, hasta);
            sentencia.setLong(i, codigoCabeceraAnterior);
            try (ResultSet resultado = sentencia.executeQuery()) {
                while (resultado.next()) {
                    datos.add(new AnexoDatosRecargados(resultado.getString(1), resultado.getString(2), resultado.getString(3),
                                                       resultado.getString(4), resultado.getString(5), resultado.getString(6),
                                                       resultado.getString(7)));
                }
            }
        } catch (SQLException e) {
            throw new PersistenciaRuntimeException("Error al comparar los datos prepersistidos de " + patrones, e);
        }
        return datos;
    }

    private List<String> consultarRegistrosEliminados(String columnaHash, long codigoCabecera, long codigoCabeceraAnterior,
                                                      String patronRuta) {
        List<String> hashes = new ArrayList<>();
        try (Connection conexion = ds.getConnection();
             PreparedStatement sentencia = conexion.prepareStatement(String.format(SQL_REGISTROS_ELIMINADOS, columnaHash))) {
            sentencia.setLong(1, codigoCabeceraAnterior);
            sentencia.setString(2, patronRuta);
            sentencia.setLong(3, codigoCabecera);
            try (ResultSet resultado = sentencia.executeQuery()) {
                while (resultado.next()) {
                    hashes.add(resultado.getString(1));
                }
            }
        } catch (SQLException e) {
            throw new PersistenciaRuntimeException("Error al buscar los registros eliminados de " + patronRuta, e);
        }
        return hashes;
    }
}
