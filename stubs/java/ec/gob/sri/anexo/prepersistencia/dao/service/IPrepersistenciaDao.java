package ec.gob.sri.anexo.prepersistencia.dao.service;

import ec.gob.sri.anexo.prepersistencia.modelo.AnexoDatosRecargados;

import java.util.List;

import javax.ejb.Local;

/**
 * Sustituto de la interfaz de la plataforma de anexos (módulo de prepersistencia, no incluido) que compara los
 * datos prepersistidos de dos cabeceras: la del anexo anterior y la del anexo sustitutivo.
 */
@Local
public interface IPrepersistenciaDao {

    /**
     * @param codigoCabecera cabecera de prepersistencia.
     * @param rutaSeccion etiqueta del detalle de la sección, p. ej. "detalleCompras".
     * @return número de registros de primer nivel de la sección.
     */
    long obtenerNumeroRegistrosTotalPorNivel(long codigoCabecera, String rutaSeccion);

    /**
     * Atributos de los registros de la cabecera actual, en la ventana de registros [desde, hasta], que no están
     * con el mismo valor en la cabecera anterior; excluye las rutas de los subniveles.
     * 
     * @param codigoCabeceraAnterior cabecera con la que se compara.
     * @param codigoCabecera cabecera cuyos atributos se devuelven.
     * @param patronRuta patrón LIKE de las rutas.
     * @param subNiveles finales de las rutas de los subniveles a excluir, o <code>null</code>.
     * @param desde primer registro (desde 1).
     * @param hasta último registro.
     */
    List<AnexoDatosRecargados> consultarDatosModificadosEnRecargaPorNivel(long codigoCabeceraAnterior, long codigoCabecera,
                                                                          String patronRuta, String[] subNiveles,
                                                                          long desde, long hasta);

    /**
     * Igual que el anterior, sin subniveles a excluir.
     */
    List<AnexoDatosRecargados> consultarDatosModificadosEnRecargaPorNivel(long codigoCabeceraAnterior, long codigoCabecera,
                                                                          String patronRuta, long desde, long hasta);

    /**
     * Igual que el anterior, para las rutas que terminan en alguno de los subniveles.
     */
    List<AnexoDatosRecargados> consultarDatosModificadosEnRecargaPorSubNivel(long codigoCabeceraAnterior, long codigoCabecera,
                                                                             String[] subNiveles, long desde, long hasta);

    /**
     * @return hashes de los registros de primer nivel con la ruta dada en la cabecera anterior y no en la actual.
     */
    List<String> consultarRegistrosEliminadosEnRecarga(long codigoAnexo, long codigoAnexoAnterior, long codigoCabecera,
                                                       long codigoCabeceraAnterior, String patronRuta);

    /**
     * @return hashes de los registros anidados con la ruta dada en la cabecera anterior y no en la actual.
     */
    List<String> consultarRegistrosEliminadosEnRecargaSubNivel(long codigoAnexo, long codigoAnexoAnterior, long codigoCabecera,
                                                               long codigoCabeceraAnterior, String patronRuta);
}
