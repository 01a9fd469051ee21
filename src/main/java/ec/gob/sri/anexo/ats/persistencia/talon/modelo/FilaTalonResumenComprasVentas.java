package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

import java.math.BigDecimal;

/**
 * Estructura para las filas del resumen Compras y Ventas
 *
 */
public class FilaTalonResumenComprasVentas {

  /**
   * Campos
   */
  private String codigoTipoComprobante;
  private String descripcionComprobante;
  private Long numeroRegistros;
  private BigDecimal baseImponibleTarifaCero;
  private BigDecimal baseImponibleGravada;
  private BigDecimal baseImponibleNoGravada;
  private BigDecimal valorIva;
  private String tipoTransaccion;

  /**
   * Stores every argument as given, with no null check. A null numeroRegistros here makes
   * diferenteCero throw a NullPointerException when it unboxes the count.
   */
  public FilaTalonResumenComprasVentas(String codigoTipoComprobante, String descripcionComprobante, Long numeroRegistros,
          BigDecimal baseImponibleTarifaCero, BigDecimal baseImponibleGravada, BigDecimal baseImponibleNoGravada,
          BigDecimal valorIva, String tipoTransaccion) {
    this.codigoTipoComprobante = codigoTipoComprobante;
    this.descripcionComprobante = descripcionComprobante;
    this.numeroRegistros = numeroRegistros;
    this.baseImponibleTarifaCero = baseImponibleTarifaCero;
    this.baseImponibleGravada = baseImponibleGravada;
    this.baseImponibleNoGravada = baseImponibleNoGravada;
    this.valorIva = valorIva;
    this.tipoTransaccion = tipoTransaccion;
  }

  /**
   * Builds an empty row. The count starts at 0 and every amount starts at BigDecimal.ZERO, so sums
   * can be added onto them without a null check. diferenteCero stays false until the count is
   * raised.
   */
  public FilaTalonResumenComprasVentas(String codigoTipoComprobante, String descripcionComprobante, String tipoTransaccion) {
    this.codigoTipoComprobante = codigoTipoComprobante;
    this.descripcionComprobante = descripcionComprobante;
    this.tipoTransaccion = tipoTransaccion;
    this.numeroRegistros = 0L;
    this.baseImponibleTarifaCero = BigDecimal.ZERO;
    this.baseImponibleGravada = BigDecimal.ZERO;
    this.baseImponibleNoGravada = BigDecimal.ZERO;
    this.valorIva = BigDecimal.ZERO;
  }

  /**
   * True only when at least one record was counted; a count of zero or below gives false. The Long
   * is unboxed, so a null count set through the setter or the full constructor throws.
   */
  public boolean diferenteCero() {
    return this.numeroRegistros > 0L;
  }

  /**
   * @return the codigoTipoComprobante
   */
  public String getCodigoTipoComprobante() {
    return codigoTipoComprobante;
  }

  /**
   * @param codigoTipoComprobante the codigoTipoComprobante to set
   */
  public void setCodigoTipoComprobante(String codigoTipoComprobante) {
    this.codigoTipoComprobante = codigoTipoComprobante;
  }

  /**
   * @return the descripcionComprobante
   */
  public String getDescripcionComprobante() {
    return descripcionComprobante;
  }

  /**
   * @param descripcionComprobante the descripcionComprobante to set
   */
  public void setDescripcionComprobante(String descripcionComprobante) {
    this.descripcionComprobante = descripcionComprobante;
  }

  /**
   * @return the numeroRegistros
   */
  public Long getNumeroRegistros() {
    return numeroRegistros;
  }

  /**
   * @param numeroRegistros the numeroRegistros to set
   */
  public void setNumeroRegistros(Long numeroRegistros) {
    this.numeroRegistros = numeroRegistros;
  }

  /**
   * @return the baseImponibleTarifaCero
   */
  public BigDecimal getBaseImponibleTarifaCero() {
    return baseImponibleTarifaCero;
  }

  /**
   * @param baseImponibleTarifaCero the baseImponibleTarifaCero to set
   */
  public void setBaseImponibleTarifaCero(BigDecimal baseImponibleTarifaCero) {
    this.baseImponibleTarifaCero = baseImponibleTarifaCero;
  }

  /**
   * @return the baseImponibleGravada
   */
  public BigDecimal getBaseImponibleGravada() {
    return baseImponibleGravada;
  }

  /**
   * @param baseImponibleGravada the baseImponibleGravada to set
   */
  public void setBaseImponibleGravada(BigDecimal baseImponibleGravada) {
    this.baseImponibleGravada = baseImponibleGravada;
  }

  /**
   * @return the baseImponibleNoGravada
   */
  public BigDecimal getBaseImponibleNoGravada() {
    return baseImponibleNoGravada;
  }

  /**
   * @param baseImponibleNoGravada the baseImponibleNoGravada to set
   */
  public void setBaseImponibleNoGravada(BigDecimal baseImponibleNoGravada) {
    this.baseImponibleNoGravada = baseImponibleNoGravada;
  }

  /**
   * @return the valorIva
   */
  public BigDecimal getValorIva() {
    return valorIva;
  }

  /**
   * @param valorIva the valorIva to set
   */
  public void setValorIva(BigDecimal valorIva) {
    this.valorIva = valorIva;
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

}
