package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

public interface IResumenTalonRetencion {

  public String crearCadenaTalonRetencionSeccion(String codigoComprobante, String descripcionComprobante, String datosAdicionales);
}
