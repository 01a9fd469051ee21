-- Tabla de prepersistencia de la plataforma (base del SRI), en el modo Oracle de HSQLDB: cada anexo recibido se
-- guarda bajo una cabecera de prepersistencia, un atributo de un registro por fila, con el hash del registro de
-- primer nivel, el del registro anidado y el de su padre anidado (nulos en el primer nivel).
CREATE SEQUENCE RIG_SEQ_PREPERSISTENCIA_CABECERA START WITH 1;
CREATE TABLE RIG_PREPERSISTENCIA_DETALLE (
  CODIGO_CABECERA NUMBER(18) NOT NULL,
  RUTA_DETALLE VARCHAR2(200) NOT NULL,
  HASH_REGISTRO_DETALLE VARCHAR2(128) NOT NULL,
  HASH_DETALLE_SUBNIVEL VARCHAR2(128),
  HASH_PADRE_DETALLE_SUBNIVEL VARCHAR2(128),
  ATRIBUTO_NOMBRE VARCHAR2(100) NOT NULL,
  ATRIBUTO_VALOR VARCHAR2(4000));
CREATE INDEX RIG_IDX_PREPERSISTENCIA_HASH ON RIG_PREPERSISTENCIA_DETALLE (CODIGO_CABECERA, HASH_REGISTRO_DETALLE);
