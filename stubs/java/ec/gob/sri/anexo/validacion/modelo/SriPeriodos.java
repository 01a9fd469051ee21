package ec.gob.sri.anexo.validacion.modelo;

import java.util.Date;

/**
 * Sustituto del periodo de la plataforma de anexos (tabla SRI_PERIODOS, no incluida).
 */
public class SriPeriodos {

    private final Integer periodo;
    private final Integer anio;
    private final Date fechaFinal;

    /**
     * @param periodo código del periodo.
     * @param anio año del periodo.
     * @param fechaFinal último día del periodo.
     */
    public SriPeriodos(Integer periodo, Integer anio, Date fechaFinal) {
        this.periodo = periodo;
        this.anio = anio;
        this.fechaFinal = fechaFinal;
    }

    public Integer getPeriodo() {
        return periodo;
    }

    public Integer getAnio() {
        return anio;
    }

    public Date getFechaFinal() {
        return fechaFinal;
    }
}
