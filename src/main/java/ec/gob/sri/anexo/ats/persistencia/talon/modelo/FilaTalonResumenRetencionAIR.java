package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

import java.math.BigDecimal;

/**
 * Estructura para las filas del resumen Retenciones en la Fuente (AIR)
 *
 */
public class FilaTalonResumenRetencionAIR {

  /**
   * Campos
   */
  private String codigo;
  private String descripcionConceptoRetencion;
  private Long numeroRegistros;
  private BigDecimal baseImponible;
  private BigDecimal valorRetenido;
  private String tipoComprobante;

  /**
   * Leaves tipoComprobante null. Rows built this way return null from getTipoComprobante unless
   * setTipoComprobante is called.
   */
  public FilaTalonResumenRetencionAIR(String codigo, String descripcionConceptoRetencion) {
    this.codigo = codigo;
    this.descripcionConceptoRetencion = descripcionConceptoRetencion;
    this.numeroRegistros = 0L;
    this.baseImponible = BigDecimal.ZERO;
    this.valorRetenido = BigDecimal.ZERO;
  }

  /**
   * Same empty start as the two-argument constructor: count 0, base and retained value zero. It
   * also records tipoComprobante.
   */
  public FilaTalonResumenRetencionAIR(String codigo, String descripcionConceptoRetencion, String tipoComprobante) {
    this.codigo = codigo;
    this.descripcionConceptoRetencion = descripcionConceptoRetencion;
    this.tipoComprobante = tipoComprobante;
    this.numeroRegistros = 0L;
    this.baseImponible = BigDecimal.ZERO;
    this.valorRetenido = BigDecimal.ZERO;
  }

  /**
   * True only for a count above zero. The Long is unboxed, so a null count set through
   * setNumeroRegistros throws here.
   */
  public boolean diferenteCero() {
    return this.numeroRegistros > 0L;
  }

  /**
   * @return the codigo
   */
  public String getCodigo() {
    return codigo;
  }

  /**
   * @param codigo the codigo to set
   */
  public void setCodigo(String codigo) {
    this.codigo = codigo;
  }

  /**
   * @return the descripcionConceptoRetencion
   */
  public String getDescripcionConceptoRetencion() {
    return descripcionConceptoRetencion;
  }

  /**
   * @param descripcionConceptoRetencion the descripcionConceptoRetencion to set
   */
  public void setDescripcionConceptoRetencion(String descripcionConceptoRetencion) {
    this.descripcionConceptoRetencion = descripcionConceptoRetencion;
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
   * @return the baseImponible
   */
  public BigDecimal getBaseImponible() {
    return baseImponible;
  }

  /**
   * @param baseImponible the baseImponible to set
   */
  public void setBaseImponible(BigDecimal baseImponible) {
    this.baseImponible = baseImponible;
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
