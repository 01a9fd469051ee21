-- Tablas de la plataforma que usa la carga de un anexo (base del SRI), en el modo Oracle de HSQLDB:
-- el registro de los anexos recibidos, los periodos y la tabla de campos clave de los registros del anexo.
CREATE TABLE RIG_REGISTRO_ANEXO (CODIGO_RIG_REGISTRO_ANEXO NUMBER(18) PRIMARY KEY, CODIGO_OPERATIVO VARCHAR2(10) NOT NULL, ARCHIVO_ANEXO BLOB NOT NULL, FECHA_RECEPCION DATE DEFAULT SYSDATE);
CREATE SEQUENCE RIG_SEQ_REGISTRO_ANEXO START WITH 1;
CREATE TABLE SRI_PERIODOS (CODIGO_PERIODO NUMBER(10) PRIMARY KEY, CODIGO_OPERATIVO VARCHAR2(10) NOT NULL, MES NUMBER(2) NOT NULL, ANIO NUMBER(4) NOT NULL, FECHA_INICIO DATE NOT NULL, FECHA_FINAL DATE NOT NULL);
INSERT INTO SRI_PERIODOS VALUES (201601, 'IVA', 1, 2016, DATE '2016-01-01', DATE '2016-01-31');
INSERT INTO SRI_PERIODOS VALUES (201602, 'IVA', 2, 2016, DATE '2016-02-01', DATE '2016-02-29');
INSERT INTO SRI_PERIODOS VALUES (201603, 'IVA', 3, 2016, DATE '2016-03-01', DATE '2016-03-31');
INSERT INTO SRI_PERIODOS VALUES (201604, 'IVA', 4, 2016, DATE '2016-04-01', DATE '2016-04-30');
INSERT INTO SRI_PERIODOS VALUES (201605, 'IVA', 5, 2016, DATE '2016-05-01', DATE '2016-05-31');
INSERT INTO SRI_PERIODOS VALUES (201606, 'IVA', 6, 2016, DATE '2016-06-01', DATE '2016-06-30');
INSERT INTO SRI_PERIODOS VALUES (201607, 'IVA', 7, 2016, DATE '2016-07-01', DATE '2016-07-31');
INSERT INTO SRI_PERIODOS VALUES (201608, 'IVA', 8, 2016, DATE '2016-08-01', DATE '2016-08-31');
INSERT INTO SRI_PERIODOS VALUES (201609, 'IVA', 9, 2016, DATE '2016-09-01', DATE '2016-09-30');
INSERT INTO SRI_PERIODOS VALUES (201610, 'IVA', 10, 2016, DATE '2016-10-01', DATE '2016-10-31');
INSERT INTO SRI_PERIODOS VALUES (201611, 'IVA', 11, 2016, DATE '2016-11-01', DATE '2016-11-30');
INSERT INTO SRI_PERIODOS VALUES (201612, 'IVA', 12, 2016, DATE '2016-12-01', DATE '2016-12-31');
-- Campos clave (etiquetas XML, en orden) que identifican un registro de cada seccion del anexo: con ellos se
-- calcula el hash del registro, encadenado con el de su registro padre.
CREATE TABLE RIG_CLAVES_ANEXO (CODIGO_OPERATIVO VARCHAR2(10) NOT NULL, RUTA_DETALLE VARCHAR2(200) NOT NULL, NOMBRE_CAMPO VARCHAR2(50) NOT NULL, ORDEN_CAMPO NUMBER(3) NOT NULL, PRIMARY KEY (CODIGO_OPERATIVO, RUTA_DETALLE, NOMBRE_CAMPO));
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleCompras', 'tpIdProv', 1);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleCompras', 'idProv', 2);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleCompras', 'tipoComprobante', 3);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleCompras', 'establecimiento', 4);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleCompras', 'puntoEmision', 5);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleCompras', 'secuencial', 6);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'compras/detalleCompras/air/detalleAir', 'codRetAir', 1);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'compras/detalleCompras/reembolsos/reembolso', 'tipoComprobanteReemb', 1);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'compras/detalleCompras/reembolsos/reembolso', 'tpIdProvReemb', 2);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'compras/detalleCompras/reembolsos/reembolso', 'idProvReemb', 3);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'compras/detalleCompras/reembolsos/reembolso', 'establecimientoReemb', 4);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'compras/detalleCompras/reembolsos/reembolso', 'puntoEmisionReemb', 5);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'compras/detalleCompras/reembolsos/reembolso', 'secuencialReemb', 6);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleVentas', 'tpIdCliente', 1);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleVentas', 'idCliente', 2);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleVentas', 'tipoComprobante', 3);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleVentas', 'tipoEmision', 4);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'ventaEst', 'codEstab', 1);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleExportaciones', 'tpIdClienteEx', 1);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleExportaciones', 'idClienteEx', 2);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleExportaciones', 'tipoComprobante', 3);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleExportaciones', 'establecimiento', 4);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleExportaciones', 'puntoEmision', 5);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleExportaciones', 'secuencial', 6);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleRecap', 'establecimientoRecap', 1);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleRecap', 'identificacionRecap', 2);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleRecap', 'tipoComprobante', 3);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleRecap', 'numeroRecap', 4);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'recap/detalleRecap/air/detalleAir', 'codRetAir', 1);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleFideicomisos', 'tipoBeneficiario', 1);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleFideicomisos', 'idBeneficiario', 2);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleFideicomisos', 'rucFideicomiso', 3);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'fideicomisos/detalleFideicomisos/fValor/detallefValor', 'tipoFideicomiso', 1);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleAnulados', 'tipoComprobante', 1);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleAnulados', 'establecimiento', 2);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleAnulados', 'puntoEmision', 3);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleAnulados', 'secuencialInicio', 4);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleAnulados', 'secuencialFin', 5);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleRendFinancieros', 'retenido', 1);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'detalleRendFinancieros', 'idRetenido', 2);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'rendFinancieros/detalleRendFinancieros/retenciones/detRet', 'estabRetencion', 1);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'rendFinancieros/detalleRendFinancieros/retenciones/detRet', 'ptoEmiRetencion', 2);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'rendFinancieros/detalleRendFinancieros/retenciones/detRet', 'secRetencion', 3);
INSERT INTO RIG_CLAVES_ANEXO VALUES ('IVA', 'rendFinancieros/detalleRendFinancieros/retenciones/detRet/airRend/detalleAirRen', 'codRetAir', 1);
-- Secuenciales de transaccion que consulta la carga y que sql/catalogos.sql y sql/talon.sql no tienen: el del
-- establecimiento de un recap (tipo 5, codigo de tres digitos) y el del sujeto retenido de un rendimiento
-- financiero (tipo 6).
ALTER TABLE IVA_SECUENCIALES_TRANSACCIONES ALTER COLUMN CODIGO_SECUENC_TRANS SET DATA TYPE VARCHAR2(3);
INSERT INTO IVA_TIPOS_TRANSACCIONES VALUES ('6', 'RENDIMIENTOS FINANCIEROS');
INSERT INTO IVA_SECUENCIALES_TRANSACCIONES VALUES ('001', '5', 'R');
INSERT INTO IVA_SECUENCIALES_TRANSACCIONES VALUES ('23', '6', 'R');
