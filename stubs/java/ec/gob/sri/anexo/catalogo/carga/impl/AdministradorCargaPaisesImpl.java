package ec.gob.sri.anexo.catalogo.carga.impl;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.modelo.AdmPais;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Sustituto del administrador de carga de la plataforma de anexos (no incluido): los países (ADM_PAISES).
 */
public final class AdministradorCargaPaisesImpl extends AdministradorCargaBase<AdmPais> {

    private static final AdministradorCargaPaisesImpl INSTANCIA = new AdministradorCargaPaisesImpl();

    private AdministradorCargaPaisesImpl() {
    }

    /**
     * @param fuente fuente de los datos.
     * @return la instancia del administrador.
     */
    public static AdministradorCargaPaisesImpl getInstancia(FuenteEnum fuente) {
        return INSTANCIA;
    }

    @Override
    protected String getConsulta() {
        return "SELECT CODIGO_PAIS, NOMBRE_PAIS FROM ADM_PAISES ORDER BY CODIGO_PAIS";
    }

    @Override
    protected Object crearClave(ResultSet fila) throws SQLException {
        return fila.getString(1);
    }

    @Override
    protected AdmPais crearObjeto(ResultSet fila) throws SQLException {
        return new AdmPais(fila.getString(1), fila.getString(2));
    }

    /**
     * @param conexion conexión a la base de la fuente.
     * @throws SQLException error al leer los países.
     */
    public void inicializarPaises(Connection conexion) throws SQLException {
        inicializar(conexion);
    }

    /**
     * @return los países, por código.
     */
    public List<AdmPais> getListaPaises() {
        return getLista();
    }

    /**
     * @param codigoPais código del país.
     * @return <b>true</b> si el país existe.
     */
    public boolean verificarPais(String codigoPais) {
        return verificar(codigoPais);
    }
}
