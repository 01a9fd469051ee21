package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

import java.math.BigDecimal;

/**
 * Estructura para el resumen de valores retenidos
 *
 */
public class ResumenRetencion {

  /**
   * Campos
   */
  private String nemonicoRetencion;
  private String descripcionRetencion;
  private BigDecimal valorRetenido;
  private String tipoTransaccion;
  /**
   * No constructor sets this field. It stays null until setTipoComprobante is called.
   */
  private String tipoComprobante;

  /**
   * valorRetenido starts at BigDecimal.ZERO so amounts can be added without a null check.
   * tipoComprobante is left null.
   */
  public ResumenRetencion(String nemonicoRetencion, String descripcionRetencion, String tipoTransaccion) {
    this.nemonicoRetencion = nemonicoRetencion;
    this.descripcionRetencion = descripcionRetencion;
    this.tipoTransaccion = tipoTransaccion;
    this.valorRetenido = BigDecimal.ZERO;
  }
  
    /**
     * Leaves both tipoTransaccion and tipoComprobante null. Only valorRetenido is given a starting
     * value of BigDecimal.ZERO.
     */
    public ResumenRetencion(String nemonicoRetencion, String descripcionRetencion) {
    this.nemonicoRetencion = nemonicoRetencion;
    this.descripcionRetencion = descripcionRetencion;
    this.valorRetenido = BigDecimal.ZERO;
  }

  /**
   * @return the nemonicoRetencion
   */
  public String getNemonicoRetencion() {
    return nemonicoRetencion;
  }

  /**
   * @param nemonicoRetencion the nemonicoRetencion to set
   */
  public void setNemonicoRetencion(String nemonicoRetencion) {
    this.nemonicoRetencion = nemonicoRetencion;
  }

  /**
   * @return the descripcionRetencion
   */
  public String getDescripcionRetencion() {
    return descripcionRetencion;
  }

  /**
   * @param descripcionRetencion the descripcionRetencion to set
   */
  public void setDescripcionRetencion(String descripcionRetencion) {
    this.descripcionRetencion = descripcionRetencion;
  }

  /**
   * @return the valorRetenido
   */
  public BigDecimal getValorRetenido() {
    return valorRetenido;
  }

  /**
   * @param valorRetenido the valorRetenido to set
   */
  public void setValorRetenido(BigDecimal valorRetenido) {
    this.valorRetenido = valorRetenido;
  }

  /**
   * @return the tipoTransaccion
   */
  public String getTipoTransaccion() {
    return tipoTransaccion;
  }

  /**
   * @param tipoTransaccion the tipoTransaccion to set
   */
  public void setTipoTransaccion(String tipoTransaccion) {
    this.tipoTransaccion = tipoTransaccion;
  }

  /**
   * @return the tipoComprobante
   */
  public String getTipoComprobante() {
    return tipoComprobante;
  }

  /**
   * @param tipoComprobante the tipoComprobante to set
   */
  public void setTipoComprobante(String tipoComprobante) {
    this.tipoComprobante = tipoComprobante;
  }
}
