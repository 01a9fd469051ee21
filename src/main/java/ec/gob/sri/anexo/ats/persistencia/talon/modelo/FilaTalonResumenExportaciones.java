package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

import java.math.BigDecimal;

/**
 * Estructura para las filas del resumen Exportaciones
 *
 */
public class FilaTalonResumenExportaciones {

  /**
   * Campos
   */
  private String codigoTipoComprobante;
  private String descripcionComprobante;
  private Long numeroRegistros;
  private BigDecimal valorFOBComprobante;

  /**
   * This is the only constructor, so every row starts empty. The count is 0 and the FOB value is
   * BigDecimal.ZERO, which makes diferenteCero false until setNumeroRegistros raises the count.
   */
  public FilaTalonResumenExportaciones(String codigoTipoComprobante, String descripcionComprobante) {
    this.codigoTipoComprobante = codigoTipoComprobante;
    this.descripcionComprobante = descripcionComprobante;
    this.numeroRegistros = 0L;
    this.valorFOBComprobante = BigDecimal.ZERO;
  }

  /**
   * True only for a count above zero. A null count from setNumeroRegistros throws a
   * NullPointerException here on unboxing.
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
   * @return the valorFOBComprobante
   */
  public BigDecimal getValorFOBComprobante() {
    return valorFOBComprobante;
  }

  /**
   * @param valorFOBComprobante the valorFOBComprobante to set
   */
  public void setValorFOBComprobante(BigDecimal valorFOBComprobante) {
    this.valorFOBComprobante = valorFOBComprobante;
  }
}
