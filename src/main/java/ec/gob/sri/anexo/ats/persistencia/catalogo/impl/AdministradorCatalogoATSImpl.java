/*
 * Serves transaction sequential data to ATS persistence from a catalogue that a loader fills from
 * the database when the bean is created. init borrows one connection from the injected data
 * source, hands it to the loader obtained for the server source so it can load, and then releases
 * it. obtenerInfoTransaccion later reads from that loader by a pair of codes and does not touch
 * the database itself.
 */
package ec.gob.sri.anexo.ats.persistencia.catalogo.impl;

import ec.gob.sri.anexo.ats.persistencia.catalogo.AdministradorCatalogoATS;
import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.api.utils.MultiKey;
import ec.gob.sri.anexo.catalogo.carga.impl.AdministradorCargaSecuencialesImpl;
import ec.gob.sri.anexo.catalogo.modelo.SecuencialesTransacciones;
import ec.gob.sri.anexo.persistencia.excepcion.PersistenciaRuntimeException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.jboss.ejb3.annotation.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = "AdministradorCatalogoATS/local")
public class AdministradorCatalogoATSImpl implements
    AdministradorCatalogoATS {

  /*
   * Logs
   */
  private static final Logger log = Logger
      .getLogger(AdministradorCatalogoATSImpl.class);

  /**
   * Set only in init; business calls depend on it, and the container runs init before any of them.
   */
  private AdministradorCargaSecuencialesImpl admSecuenciales;

  @Resource(mappedName = "java:/RigDS")
  private DataSource dataSource;

  @PostConstruct
  public void init() throws PersistenciaRuntimeException {

    Connection conexion = null;
    try {
      conexion = dataSource.getConnection();

      admSecuenciales = AdministradorCargaSecuencialesImpl
          .getInstancia(FuenteEnum.SERVIDOR);

      admSecuenciales.inicializar(conexion);

    } catch (Exception e) {
      log.error("init() --> Imposible inicializar los catalogos de " +
          "ATS para uso en PERSISTENCIA.", e);
      // Any failure while getting the connection or loading is logged and rethrown wrapped, so the
      // instance is not used half-initialised.
      throw new PersistenciaRuntimeException(
          "Imposible inicializar los catalogos de ATS para uso en PERSISTENCIA.", e);
    } finally {
      // Null when getConnection itself failed; a close failure is only logged, so it cannot hide
      // the load result.
      if (conexion != null) {
        try {
          conexion.close();
        } catch (SQLException e) {
          log.error("init() --> Imposible cerrar la conexion utilizada para inicializar los catalogos.", e);
        }
      }
    }

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public SecuencialesTransacciones obtenerInfoTransaccion(
      String codigoSecuencialTransaccion, String codigoTipoTransaccion) {

    // Key order is the sequential code first, then the transaction type code.
    MultiKey datos = new MultiKey(new Object[]{
      codigoSecuencialTransaccion, codigoTipoTransaccion});

    return admSecuenciales.getObjeto(datos);

  }

}
