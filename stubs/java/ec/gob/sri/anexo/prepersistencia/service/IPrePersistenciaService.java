package ec.gob.sri.anexo.prepersistencia.service;

import java.util.Map;

import javax.ejb.Local;

/**
 * Sustituto del servicio de prepersistencia de la plataforma de anexos (no incluido): la parte que da la tabla de
 * campos clave de los registros de un anexo.
 */
@Local
public interface IPrePersistenciaService {

    /**
     * @param codigoOperativo código operativo del anexo, p. ej. "IVA".
     * @return por ruta de sección del anexo, sus campos clave (etiqueta XML -> orden en la clave).
     */
    Map<String, Map<String, String>> obtenerTablaClavesAnexo(String codigoOperativo);
}
