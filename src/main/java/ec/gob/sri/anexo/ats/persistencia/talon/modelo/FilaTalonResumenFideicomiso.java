package ec.gob.sri.anexo.ats.persistencia.talon.modelo;

import java.math.BigDecimal;

/**
 * Estructura para las filas del resumen Fideicomiso
 *
 */
public class FilaTalonResumenFideicomiso {

  /**
   * Campos
   */
  String codigoFideicomiso;
  /**
   * Like codigoFideicomiso, this field has package access rather than private. Code in this
   * package can therefore read or change it without the accessors.
   */
  String descripcionFideicomiso;
  private Long numeroRegistros;
  private BigDecimal totalBeneficioIndividual;
  private BigDecimal valorRetenido;

  /**
   * Every row starts empty. The count is 0, and the benefit total and retained value are
   * BigDecimal.ZERO, so diferenteCero is false until the count is raised.
   */
  public FilaTalonResumenFideicomiso(String codigoFideicomiso, String descripcionFideicomiso) {
    this.codigoFideicomiso = codigoFideicomiso;
    this.descripcionFideicomiso = descripcionFideicomiso;
    this.numeroRegistros = 0L;
    this.totalBeneficioIndividual = BigDecimal.ZERO;
    this.valorRetenido = BigDecimal.ZERO;
  }

  /**
   * True only for a count above zero. Unboxes numeroRegistros, so a null passed to
   * setNumeroRegistros makes this throw.
   */
  public boolean diferenteCero() {
    return this.numeroRegistros > 0L;
  }

  /**
   * @return the codigoFideicomiso
   */
  public String getCodigoFideicomiso() {
    return codigoFideicomiso;
  }

  /**
   * @param codigoFideicomiso the codigoFideicomiso to set
   */
  public void setCodigoFideicomiso(String codigoFideicomiso) {
    this.codigoFideicomiso = codigoFideicomiso;
  }

  /**
   * @return the descripcionFideicomiso
   */
  public String getDescripcionFideicomiso() {
    return descripcionFideicomiso;
  }

  /**
   * @param tipoFideicomiso the descripcionFideicomiso to set
   */
  public void setDescripcionFideicomiso(String tipoFideicomiso) {
    this.descripcionFideicomiso = tipoFideicomiso;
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
   * @return the totalBeneficioIndividual
   */
  public BigDecimal getTotalBeneficioIndividual() {
    return totalBeneficioIndividual;
  }

  /**
   * @param totalBeneficioIndividual the totalBeneficioIndividual to set
   */
  public void setTotalBeneficioIndividual(BigDecimal totalBeneficioIndividual) {
    this.totalBeneficioIndividual = totalBeneficioIndividual;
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
}
