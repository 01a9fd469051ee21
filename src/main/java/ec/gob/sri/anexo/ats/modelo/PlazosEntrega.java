package ec.gob.sri.anexo.ats.modelo;

import java.io.Serializable;

/**
 * Fila del listado de plazos de entrega del ATS segun el digito del RUC (tabla VFL_CALENDARIOS)
 * 
 *
 */
public class PlazosEntrega implements Serializable {

	private static final long serialVersionUID = 1L;

	private int digitoRucDesde;

	private int diaPago;

	/**
	 * Keeps the RUC digit and due day of one calendar row as given; no range is checked.
	 */
	public PlazosEntrega(int digitoRucDesde, int diaPago) {
		this.digitoRucDesde = digitoRucDesde;
		this.diaPago = diaPago;
	}

	public int getDigitoRucDesde() {
		return digitoRucDesde;
	}

	public int getDiaPago() {
		return diaPago;
	}

}
