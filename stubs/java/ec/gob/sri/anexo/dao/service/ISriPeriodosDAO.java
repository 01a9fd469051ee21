package ec.gob.sri.anexo.dao.service;

import ec.gob.sri.anexo.validacion.modelo.SriPeriodos;

import javax.ejb.Local;

/**
 * Sustituto del DAO de periodos de la plataforma de anexos (no incluido).
 */
@Local
public interface ISriPeriodosDAO {

    /**
     * @param codigoOperativo código operativo del anexo, p. ej. "IVA".
     * @param mes mes del periodo.
     * @param anio año del periodo.
     * @return el periodo del anexo para ese mes y año, o <code>null</code> si no existe.
     */
    SriPeriodos verificarPeriodoExiste(String codigoOperativo, Integer mes, Integer anio);
}
