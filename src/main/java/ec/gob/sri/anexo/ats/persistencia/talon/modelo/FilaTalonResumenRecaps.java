package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

import java.math.BigDecimal;

/**
 * Estructura para las filas del resumen Recaps
 *
 */
public class FilaTalonResumenRecaps {

  /**
   * Campos
   */
  private String codigoTipoComprobante;
  private String descripcionComprobante;
  private Long numeroRegistros;
  private BigDecimal totalConsumo;
  private BigDecimal valorIva;

  /**
   * Every row starts empty. The count is 0, and both totalConsumo and valorIva are
   * BigDecimal.ZERO, so amounts can be added without null checks.
   */
  public FilaTalonResumenRecaps(String codigoTipoComprobante, String descripcionComprobante) {
    this.codigoTipoComprobante = codigoTipoComprobante;
    this.descripcionComprobante = descripcionComprobante;
    this.numeroRegistros = 0L;
    this.totalConsumo = BigDecimal.ZERO;
    this.valorIva = BigDecimal.ZERO;
  }

  /**
   * True only for a count above zero. A null count from setNumeroRegistros throws a
   * NullPointerException on unboxing.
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
   * @return the totalConsumo
   */
  public BigDecimal getTotalConsumo() {
    return totalConsumo;
  }

  /**
   * @param totalConsumo the totalConsumo to set
   */
  public void setTotalConsumo(BigDecimal totalConsumo) {
    this.totalConsumo = totalConsumo;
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
}
