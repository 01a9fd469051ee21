/*
 * Maps IVA_CREDITOS_TRIBUTARIOS to a JPA entity holding a string code, a description and a state
 * stored by enum name. Named queries list rows, search by description, look up by code and compute
 * the next key.
 */
package ec.gob.sri.anexo.ats.modelo;

import ec.gob.sri.anexo.ats.modelo.enums.EstadoEnum;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * Entity para la tabla IVA_CREDITOS_TRIBUTARIOS
 * 
 *
 */
@Entity
@Table(name = "IVA_CREDITOS_TRIBUTARIOS")
@NamedQueries({
		// buscarPorDescripcion upper-cases the stored description and applies like, so the caller
		// must pass the pattern in upper case with its own wildcards, for example "%IVA%".
		// findByCodigo likewise compares the upper-cased code, so passing "ab" never matches.
		@NamedQuery(name = "IvaCreditosTributario.findAll", query = "select o from IvaCreditosTributario o order by o.descripcion"),
		@NamedQuery(name = "IvaCreditosTributario.buscarPorDescripcion", query = "select o from IvaCreditosTributario o where upper(o.descripcion) "
				+ "like :descripcion order by o.codigoCreditoTributario"),
		@NamedQuery(name = "IvaCreditosTributario.findByCodigo", query = "select o from IvaCreditosTributario o where upper(o.codigoCreditoTributario)=:codigo"),
		@NamedQuery(name = "IvaCreditosTributario.buscarPkSiguiente", query = "select max(to_number(o.codigoCreditoTributario))+1 from IvaCreditosTributario o") })
public class IvaCreditosTributario implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "CODIGO_CREDITO_TRIBUTARIO", unique = true, nullable = false)
	private String codigoCreditoTributario;

	// Has no column annotation, so by JPA default descripcion maps to a column of the same name.
	private String descripcion;

	@Enumerated(EnumType.STRING)
	private EstadoEnum estado;

	public String getCodigoCreditoTributario() {
		return codigoCreditoTributario;
	}

	public void setCodigoCreditoTributario(String codigoCreditoTributario) {
		this.codigoCreditoTributario = codigoCreditoTributario;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public EstadoEnum getEstado() {
		return estado;
	}

	public void setEstado(EstadoEnum estado) {
		this.estado = estado;
	}
	
}
