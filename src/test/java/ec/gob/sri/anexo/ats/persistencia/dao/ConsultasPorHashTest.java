/*
 * Checks that each DAO's obtenerPorHash returns the one record whose parent, hash and load state
 * "CDEF" all match, when decoys differ in only one of those values. iniciar starts the embedded
 * container once for the class and persists two header rows to act as parents. comprobar builds
 * entities by reflection through registro and asignar, persists three decoys and then the target,
 * runs the search lambda, and compares ids read from the field annotated with @Id. Depending on
 * the DAO, the parent is a Long header code, a String key, an entity reference or a history
 * string.
 */
package ec.gob.sri.anexo.ats.persistencia.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import ec.gob.sri.anexo.anfitrion.Anfitrion;
import ec.gob.sri.anexo.ats.persistencia.api.dao.PersistenciaDao;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.AtsCabecera;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Compra;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ComprobanteAnulado;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ComprobanteRetencion;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Exportacion;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Fideicomiso;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.MontoRendimiento;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Pago;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Recap;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Reembolso;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Rendimiento;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.RetencionOtro;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.ValorFideicomiso;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.Venta;
import ec.gob.sri.anexo.ats.persistencia.api.modelo.VentaEstablecimiento;

import java.lang.reflect.Field;
import java.util.UUID;

import javax.persistence.Id;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Las búsquedas por hash de los DAO (las usa la recarga, no la carga): cada una devuelve el único registro vigente
 * (CDEF) del hash pedido dentro de su padre, entre registros que difieren en uno solo de esos datos.
 */
public class ConsultasPorHashTest {

    /**
     * Gives every DAO's obtenerPorHash, whatever its parameter types, one shape, so comprobar can
     * call it with an untyped parent; each lambda casts the parent to the type its DAO takes.
     */
    private interface Busqueda<T> {
        T buscar(Object padre, String hash);
    }

    /**
     * Codes of the two headers created in iniciar: cabecera is the parent being searched for, and
     * otraCabecera holds the decoy that has the same hash.
     */
    private static long cabecera;
    private static long otraCabecera;

    @BeforeClass
    public static void iniciar() throws Exception {
        // buscar and nuevaCabecera read the context that this call sets up, so it must come first.
        Anfitrion.iniciar();
        cabecera = nuevaCabecera();
        otraCabecera = nuevaCabecera();
    }

    /**
     * Persists an empty header and reads its code after persistir, so it relies on the persist
     * filling in the generated code.
     */
    private static long nuevaCabecera() throws Exception {
        AtsCabecera atsCabecera = new AtsCabecera();
        ((CabeceraDao) Anfitrion.buscar("CabeceraDao/local")).persistir(atsCabecera);
        return atsCabecera.getCodigoCabecera();
    }

    @Test
    public void devuelveElRegistroVigenteDelHashEnSuPadre() throws Exception {
        final ComprasDao compras = Anfitrion.buscar("ComprasDao/local");
        comprobar(Compra.class, compras, "codigoCabecera", cabecera, otraCabecera,
                (p, h) -> compras.obtenerPorHash((Long) p, h, "CDEF"));
        final VentasDao ventas = Anfitrion.buscar("VentasDao/local");
        comprobar(Venta.class, ventas, "codigoCabecera", cabecera, otraCabecera,
                (p, h) -> ventas.obtenerPorHash((Long) p, h, "CDEF"));
        final VentasEstablecimientoDao ventasEst = Anfitrion.buscar("VentasEstablecimientoDao/local");
        comprobar(VentaEstablecimiento.class, ventasEst, "codigoCabecera", cabecera, otraCabecera,
                (p, h) -> ventasEst.obtenerPorHash((Long) p, h, "CDEF"));
        final ExportacionesDao exportaciones = Anfitrion.buscar("ExportacionesDao/local");
        comprobar(Exportacion.class, exportaciones, "codigoCabecera", cabecera, otraCabecera,
                (p, h) -> exportaciones.obtenerPorHash((Long) p, h, "CDEF"));
        final RecapsDao recaps = Anfitrion.buscar("RecapsDao/local");
        comprobar(Recap.class, recaps, "codigoCabecera", cabecera, otraCabecera,
                (p, h) -> recaps.obtenerPorHash((Long) p, h, "CDEF"));
        final FideicomisosDao fideicomisos = Anfitrion.buscar("FideicomisosDao/local");
        comprobar(Fideicomiso.class, fideicomisos, "codigoCabecera", cabecera, otraCabecera,
                (p, h) -> fideicomisos.obtenerPorHash((Long) p, h, "CDEF"));
        final ComprobantesAnuladosDao anulados = Anfitrion.buscar("ComprobantesAnuladosDao/local");
        comprobar(ComprobanteAnulado.class, anulados, "codigoCabecera", cabecera, otraCabecera,
                (p, h) -> anulados.obtenerPorHash((Long) p, h, "CDEF"));
        final RendimientosDao rendimientos = Anfitrion.buscar("RendimientosDao/local");
        comprobar(Rendimiento.class, rendimientos, "codigoCabecera", cabecera, otraCabecera,
                (p, h) -> rendimientos.obtenerPorHash((Long) p, h, "CDEF"));

        // These parents are String keys, so two fresh uuid values act as two distinct parents and
        // no parent row needs to be persisted.
        final RetencionesOtroDao retenciones = Anfitrion.buscar("RetencionesOtroDao/local");
        comprobar(RetencionOtro.class, retenciones, "hashOrigen", uuid(), uuid(),
                (p, h) -> retenciones.obtenerPorHash((String) p, h, "CDEF"));
        final ValoresFideicomisosDao valores = Anfitrion.buscar("ValoresFideicomisosDao/local");
        comprobar(ValorFideicomiso.class, valores, "hashFideicomisos", uuid(), uuid(),
                (p, h) -> valores.obtenerPorHash((String) p, h, "CDEF"));
        final ComprobantesRetencionDao comprobantes = Anfitrion.buscar("ComprobantesRetencionDao/local");
        ComprobanteRetencion comprobante = comprobar(ComprobanteRetencion.class, comprobantes, "codigoIrfRendimientos",
                uuid(), uuid(), (p, h) -> comprobantes.obtenerPorHash((String) p, h, "CDEF"));
        // MontoRendimiento's parent is an entity reference, so a second persisted
        // ComprobanteRetencion is the decoy parent; the lambda passes the comprobante's code to
        // the DAO.
        ComprobanteRetencion otroComprobante = new ComprobanteRetencion();
        comprobantes.persistir(otroComprobante);
        final MontosRendimientoDao montos = Anfitrion.buscar("MontosRendimientoDao/local");
        comprobar(MontoRendimiento.class, montos, "comprobanteRetencion", comprobante, otroComprobante,
                (p, h) -> montos.obtenerPorHash(((ComprobanteRetencion) p).getCodigoComprobantesRetencion(), h, "CDEF"));
        // por rendimiento: además del padre, el hash y el estado, distingue el tipo de rendimiento
        String rendimiento = uuid();
        // The fijos pair gives all four records the type "323B2", and that type is passed as a
        // fourth search criterion.
        MontoRendimiento ahorro = comprobar(MontoRendimiento.class, montos, "codigoIrfRendimientos", rendimiento, uuid(),
                (p, h) -> montos.obtenerPorHash((String) p, h, "CDEF", "323B2"), "tipoRendimiento", "323B2");
        // Shares the parent, hash and state of ahorro and differs only in type "323C", so only the
        // type can tell the two apart.
        MontoRendimiento cuentaExenta = registro(MontoRendimiento.class, "codigoIrfRendimientos", rendimiento,
                ahorro.getHashRegistroDetalle(), "CDEF", "tipoRendimiento", "323C");
        montos.persistir(cuentaExenta);
        // The same parent and hash return different rows for "323B2" and "323C", which shows that
        // the type is part of the lookup key.
        assertEquals(ahorro.getCodigoMontosRendimiento(), montos.obtenerPorHash(rendimiento,
                ahorro.getHashRegistroDetalle(), "CDEF", "323B2").getCodigoMontosRendimiento());
        assertEquals(cuentaExenta.getCodigoMontosRendimiento(), montos.obtenerPorHash(rendimiento,
                ahorro.getHashRegistroDetalle(), "CDEF", "323C").getCodigoMontosRendimiento());
    }

    @Test
    public void pagosYReembolsosSeBuscanPorElUltimoAnexoDeSuHistorial() throws Exception {
        // el padre es el historial: vale el que termina en el anexo anterior, no el que solo lo contiene
        final PagosDao pagos = Anfitrion.buscar("PagosDao/local");
        // The target's history "7-8" ends in anexo 8, while the decoy "8-9" contains 8 but ends in
        // 9; the search passes "8" and ignores p.
        Pago pago = comprobar(Pago.class, pagos, "historialRegistroAnexo", "7-8", "8-9",
                (p, h) -> pagos.obtenerPorHash(h, "CDEF", "8"));
        final ReembolsosDao reembolsos = Anfitrion.buscar("ReembolsosDao/local");
        comprobar(Reembolso.class, reembolsos, "historialRegistroAnexo", "7-8", "8-9",
                (p, h) -> reembolsos.obtenerPorHash(h, "CDEF", "8"));
        // la recarga vuelve a persistir una copia con el código en 0: debe ser una fila nueva
        long codigo = pago.getCodigoPagos();
        // A copy with its code reset to 0 is persisted again; the code it gets afterwards must
        // differ from the old one, which proves a new row was inserted.
        pago.setCodigoPagos(0L);
        pago.setEstadoCarga("SUS");
        pagos.persistir(pago);
        assertNotEquals(codigo, pago.getCodigoPagos());
    }

    /**
     * Persiste el registro buscado y tres que difieren de él en el padre, el hash o el estado (todos con las
     * propiedades fijas dadas en pares nombre, valor); lo busca.
     * 
     * @return el registro encontrado.
     */
    private static <T> T comprobar(Class<T> clase, PersistenciaDao<T, ?> dao, String propiedadPadre, Object padre,
            Object otroPadre, Busqueda<T> busqueda, Object... fijos) throws Exception {
        // Example: with hash H, the rows are (padre, H, SUS), (otroPadre, H, CDEF), (padre, new
        // hash, CDEF) and then (padre, H, CDEF). Only the last matches all three criteria. Because
        // the target is persisted last, a query that ignored one criterion could return an earlier
        // decoy.
        String hash = uuid();
        T buscado = registro(clase, propiedadPadre, padre, hash, "CDEF", fijos);
        dao.persistir(registro(clase, propiedadPadre, padre, hash, "SUS", fijos));
        dao.persistir(registro(clase, propiedadPadre, otroPadre, hash, "CDEF", fijos));
        dao.persistir(registro(clase, propiedadPadre, padre, uuid(), "CDEF", fijos));
        dao.persistir(buscado);
        T encontrado = busqueda.buscar(padre, hash);
        // Compares @Id values, which works whether the id is generated on persist or set to a uuid
        // in registro; the class name in the message points to the failing DAO.
        assertEquals(clase.getSimpleName(), id(buscado), id(encontrado));
        return encontrado;
    }

    /**
     * Assignment order matters: history defaults to "1", then come the fijos, then the parent,
     * hash and state. So a parent property named historialRegistroAnexo overrides the default.
     * fijos must hold name/value pairs, or fijos[i + 1] overruns the array.
     */
    private static <T> T registro(Class<T> clase, String propiedadPadre, Object padre, String hash, String estado,
            Object... fijos) throws Exception {
        T entidad = clase.newInstance();
        asignar(entidad, "historialRegistroAnexo", "1");
        for (int i = 0; i < fijos.length; i += 2) {
            asignar(entidad, (String) fijos[i], fijos[i + 1]);
        }
        asignar(entidad, propiedadPadre, padre);
        asignar(entidad, "hashRegistroDetalle", hash);
        asignar(entidad, "estadoCarga", estado);
        Field id = campoId(clase);
        // String ids get a uuid here; ids of any other type are left for persistence to assign.
        if (id.getType() == String.class) {
            id.set(entidad, uuid());
        }
        return entidad;
    }

    private static void asignar(Object entidad, String propiedad, Object valor) throws Exception {
        // getDeclaredField finds only fields declared on the class itself, so an inherited
        // property throws NoSuchFieldException.
        Field campo = entidad.getClass().getDeclaredField(propiedad);
        campo.setAccessible(true);
        campo.set(entidad, valor);
    }

    private static Object id(Object entidad) throws Exception {
        return campoId(entidad.getClass()).get(entidad);
    }

    private static Field campoId(Class<?> clase) {
        for (Field campo : clase.getDeclaredFields()) {
            if (campo.isAnnotationPresent(Id.class)) {
                campo.setAccessible(true);
                return campo;
            }
        }
        throw new IllegalArgumentException(clase.getName());
    }

    private static String uuid() {
        // Gives a random 32-character hex string without dashes, used for hashes, String parents
        // and String ids.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
