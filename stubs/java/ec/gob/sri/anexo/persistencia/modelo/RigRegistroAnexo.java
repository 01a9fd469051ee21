package ec.gob.sri.anexo.persistencia.modelo;

/**
 * Sustituto del registro de un anexo recibido de la plataforma (tabla RIG_REGISTRO_ANEXO).
 */
public class RigRegistroAnexo {

    private final byte[] archivoAnexo;

    /**
     * @param archivoAnexo el archivo ZIP del anexo.
     */
    public RigRegistroAnexo(byte[] archivoAnexo) {
        this.archivoAnexo = archivoAnexo;
    }

    public byte[] getArchivoAnexo() {
        return archivoAnexo;
    }
}
