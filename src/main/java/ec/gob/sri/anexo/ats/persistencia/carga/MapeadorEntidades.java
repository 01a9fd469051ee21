/*
 * Maps a label to an entity name, after container initialisation through init.
 */
package ec.gob.sri.anexo.ats.persistencia.carga;

import javax.annotation.PostConstruct;

public interface MapeadorEntidades
{

	@PostConstruct public void init();

	public String getNombreEntidad( String etiqueta );

}
