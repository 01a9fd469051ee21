-- Filas de catalogos de la plataforma (base del SRI) que el talon resumen necesita ademas de las de
-- sql/catalogos.sql: el tipo de transaccion 5 (recaps de tarjetas de credito) con su secuencial y el comprobante 41.
INSERT INTO IVA_TIPOS_TRANSACCIONES VALUES ('5', 'RECAP DE TARJETAS DE CREDITO');
INSERT INTO IVA_SECUENCIALES_TRANSACCIONES VALUES ('22', '5', 'R');
INSERT INTO IVA_COMPROBANTES_TRANSACCIONES VALUES ('901', 41, '22', 'ACTIVO');
