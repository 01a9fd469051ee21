package ec.gob.sri.anexo.catalogo.modelo;

import java.util.Date;

/**
 * Sustituto del modelo de catálogos de la plataforma de anexos (no incluido): un concepto de retención en la fuente
 * del impuesto a la renta (AIR_CONCEPTOS_RETENCION) y su vigencia.
 */
public class ItemConceptosRetencionValidacion {

    private final String codigo;
    private final String nombreCampo;
    private final Date fechaInicio;
    private final Date fechaFin;

    /**
     * @param codigo código del concepto (campo del formulario), p. ej. "303".
     * @param nombreCampo descripción del concepto.
     * @param fechaInicio inicio de la vigencia.
     * @param fechaFin fin de la vigencia, <b>null</b> si sigue vigente.
     */
    public ItemConceptosRetencionValidacion(String codigo, String nombreCampo, Date fechaInicio, Date fechaFin) {
        this.codigo = codigo;
        this.nombreCampo = nombreCampo;
        this.fechaInicio = fechaInicio;
        this.fechaFin = fechaFin;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getNombreCampo() {
        return nombreCampo;
    }

    public Date getFechaInicio() {
        return fechaInicio;
    }

    public Date getFechaFin() {
        return fechaFin;
    }
}
