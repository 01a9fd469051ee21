package ec.gob.sri.anexo.catalogo.carga.impl;

import ec.gob.sri.anexo.catalogo.api.enums.FuenteEnum;
import ec.gob.sri.anexo.catalogo.api.excepciones.GetObjetoException;
import ec.gob.sri.anexo.catalogo.api.excepciones.InstaciacionExcepcion;
import ec.gob.sri.anexo.catalogo.api.utils.MultiKey;
import ec.gob.sri.anexo.catalogo.modelo.ItemConceptosRetencionValidacion;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Sustituto del administrador de carga de la plataforma de anexos (no incluido): los conceptos de retención en la
 * fuente del impuesto a la renta (AIR_CONCEPTOS_RETENCION); un código puede tener varias vigencias.
 */
public final class AdministradorCargaConceptosRetencionImpl extends
        AdministradorCargaBase<ItemConceptosRetencionValidacion> {

    private static final AdministradorCargaConceptosRetencionImpl INSTANCIA =
            new AdministradorCargaConceptosRetencionImpl();

    private AdministradorCargaConceptosRetencionImpl() {
    }

    /**
     * @param fuente fuente de los datos.
     * @return la instancia del administrador.
     * @throws InstaciacionExcepcion si no hay catálogo para la fuente.
     */
    public static AdministradorCargaConceptosRetencionImpl getInstancia(FuenteEnum fuente)
            throws InstaciacionExcepcion {
        verificarFuente(fuente);
        return INSTANCIA;
    }

    @Override
    protected String getConsulta() {
        return "SELECT CODIGO_CONCEPTO, NOMBRE_CAMPO, FECHA_INICIO, FECHA_FIN "
                + "FROM AIR_CONCEPTOS_RETENCION ORDER BY CODIGO_CONCEPTO, FECHA_INICIO";
    }

    @Override
    protected Object crearClave(ResultSet fila) throws SQLException {
        return new MultiKey(new Object[] { fila.getString(1), fila.getDate(3) });
    }

    @Override
    protected ItemConceptosRetencionValidacion crearObjeto(ResultSet fila) throws SQLException {
        return new ItemConceptosRetencionValidacion(fila.getString(1), fila.getString(2), fila.getDate(3),
                fila.getDate(4));
    }

    /**
     * Obtiene el concepto vigente el primer día del periodo.
     * 
     * @param codigo código del concepto, p. ej. "303".
     * @param datos mes y año del periodo, como texto: { "07", "2016" }.
     * @return el concepto vigente.
     * @throws GetObjetoException si el código no tiene un concepto vigente en el periodo.
     */
    public ItemConceptosRetencionValidacion getObjetoConDatos(Object codigo, Object[] datos) throws GetObjetoException {
        Date fechaPeriodo = new GregorianCalendar(Integer.parseInt(datos[1].toString().trim()),
                Integer.parseInt(datos[0].toString().trim()) - 1, 1).getTime();
        for (ItemConceptosRetencionValidacion item : getLista()) {
            if (item.getCodigo().equals(codigo) && !fechaPeriodo.before(item.getFechaInicio())
                    && (item.getFechaFin() == null || !fechaPeriodo.after(item.getFechaFin()))) {
                return item;
            }
        }
        throw new GetObjetoException("No existe el concepto de retencion " + codigo + " vigente en " + datos[0] + "/"
                + datos[1]);
    }
}
