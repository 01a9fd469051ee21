/*
 * Reads, through JDBC on the java:/RigDS data source, the VFL_CALENDARIOS rows whose tax
 * obligation description contains ANEXO TRANSACCIONAL SIMPLIFICADO. Each row is returned as a
 * PlazosEntrega holding the starting RUC digit and the payment day, ordered by payment day
 * ascending. A SQLException is logged and rethrown as PersistenciaRuntimeException, and the
 * connection is closed in finally, where a close failure is only logged.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import ec.gob.sri.anexo.ats.modelo.PlazosEntrega;
import ec.gob.sri.anexo.ats.persistencia.dao.IListadoPlazoEntregaDAO;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "ListadoPlazoEntregaDAO/local")
public class ListadoPlazoEntregaDAO implements IListadoPlazoEntregaDAO {

    private static final Logger LOG = Logger.getLogger(ListadoPlazoEntregaDAO.class);

    @Resource(mappedName = "java:/RigDS")
    private DataSource dataSource;

    @Override
    public List<PlazosEntrega> buscarTodosListadoPlazoEntrega() {
        Connection connection = null;
        List<PlazosEntrega> resultado = new ArrayList<PlazosEntrega>();
        // The subquery picks obligation codes by description text, so the calendar rows of every
        // obligation whose description contains that phrase are included, not just one
        // obligation's.
        String sqlConsulta = "SELECT vfl.digito_ruc_desde, vfl.dia_pago FROM VFL_CALENDARIOS vfl WHERE VFL.codigo_obligacion_tributaria IN ( select CODIGO_OBLIGACION_TRIBUTARIA from vfl_obligaciones_tributarias where descripcion like '%ANEXO TRANSACCIONAL SIMPLIFICADO%') ORDER BY vfl.DIA_PAGO ASC";
        try {
            connection = dataSource.getConnection();
            ResultSet result = connection.createStatement().executeQuery(sqlConsulta);
            while (result.next()) {
                // getInt returns 0 for an SQL NULL, so a missing digit or day reaches
                // PlazosEntrega as 0 instead of failing.
                resultado.add(new PlazosEntrega(result.getInt(1),//digito ruc desde
                        result.getInt(2) // dia de pago
                ));
            }
        } catch (SQLException e) {
            LOG.error(e.toString());
            throw new PersistenciaRuntimeException("Excepcion al consultar los datos::", e);
        } finally {
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException e) {
                    LOG.error("Error en la ejecucion de la consulta", e);
                }
            }
        }
        return resultado;
    }

}
