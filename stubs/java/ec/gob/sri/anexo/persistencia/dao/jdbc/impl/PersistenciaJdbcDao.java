package ec.gob.sri.anexo.persistencia.dao.jdbc.impl;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Sustituto del DAO JDBC de persistencia de la plataforma de anexos (no incluido): lee el archivo de un anexo
 * recibido de la tabla RIG_REGISTRO_ANEXO.
 */
public class PersistenciaJdbcDao {

    private static final String SQL_ARCHIVO = "SELECT ARCHIVO_ANEXO FROM RIG_REGISTRO_ANEXO WHERE CODIGO_RIG_REGISTRO_ANEXO = ?";

    private final DataSource ds;

    /**
     * @param ds fuente de datos de la base de la plataforma.
     */
    public PersistenciaJdbcDao(DataSource ds) {
        this.ds = ds;
    }

    /**
     * @param codigoAnexo código del anexo registrado.
     * @return el archivo ZIP del anexo.
     * @throws SQLException si falla la consulta o el anexo no está registrado.
     */
    public byte[] consultarArchivoAnexoPorId(long codigoAnexo) throws SQLException {
        try (Connection conexion = ds.getConnection(); PreparedStatement sentencia = conexion.prepareStatement(SQL_ARCHIVO)) {
            sentencia.setLong(1, codigoAnexo);
            try (ResultSet resultado = sentencia.executeQuery()) {
                if (!resultado.next()) {
                    throw new SQLException("No existe el archivo del anexo " + codigoAnexo);
                }
                Blob archivo = resultado.getBlob(1);
                return archivo.getBytes(1, (int) archivo.length());
            }
        }
    }
}
