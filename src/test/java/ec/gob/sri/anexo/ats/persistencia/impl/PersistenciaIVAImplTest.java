/*
 * Registers the sample XML as an anexo through Anfitrion, persists it with
 * PersistenciaIVAImpl/local and asks for its talón. The talón must equal what
 * GeneradorTalonAnexoAts builds from the same bytes.
 */
package ec.gob.sri.anexo.ats.persistencia.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.gob.sri.anexo.anfitrion.Anfitrion;
import ec.gob.sri.anexo.ats.persistencia.talon.GeneradorTalonAnexoAts;
import ec.gob.sri.anexo.persistencia.service.IPersistenciaAnexo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;

/**
 * La entrada de la plataforma (PersistenciaIVAImpl/local): persistir un anexo recibido y pedir su talón resumen.
 */
public class PersistenciaIVAImplTest {

    @Test
    public void persisteElAnexoYDaElTalonDeSuXml() throws Exception {
        Anfitrion.iniciar();
        byte[] xml;
        try (InputStream entrada = getClass().getClassLoader().getResourceAsStream("ejemplos/ats-anexo.xml")) {
            // The "\A" delimiter reads the whole resource as one token, which is then encoded back
            // to UTF-8 bytes.
            xml = new Scanner(entrada, "UTF-8").useDelimiter("\\A").next().getBytes("UTF-8");
        }
        long codigoAnexo = Anfitrion.registrarAnexo("ats-anexo.xml", xml);
        IPersistenciaAnexo persistencia = Anfitrion.buscar("PersistenciaIVAImpl/local");
        persistencia.persistir(codigoAnexo, 0L, "IVA");

        String talon = persistencia.generarTalonResumen(codigoAnexo, "IVA");
        assertTrue(talon, talon.contains("COMPROBANTES ANULADOS: 5"));
        // Builds the expected talón directly from the XML bytes with a fresh connection and
        // "SERVIDOR", so the module must give the same text.
        assertEquals(new GeneradorTalonAnexoAts(new ByteArrayInputStream(xml)).generar(Anfitrion.conexion(), "SERVIDOR"),
            talon);
    }
}
