package ec.gob.sri.anexo.persistencia.service;

import javax.ejb.Local;

/**
 * Sustituto de la interfaz de persistencia de la plataforma de anexos (no incluida): la plataforma la llama, por
 * tipo de anexo, para guardar un anexo recibido, aplicar un sustitutivo y generar su talón resumen.
 */
@Local
public interface IPersistenciaAnexo {

    long persistirDataCabecera(Long codigoAnexo, long codigoCabecera);

    void persistir(Long codigoAnexo, long codigoCabecera, String codigoOperativo);

    void persistirRecarga(Long codigoAnexo, Long codigoAnexoAnterior, long codigoCabecera, long codigoCabeceraAnterior,
        String codigoOperativo);

    String generarTalonResumen(Long codigoAnexo, String codigoOperativo);
}
