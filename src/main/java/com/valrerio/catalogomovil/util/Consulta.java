/*
 * Holds, as enum constants, the SQL text that builds the app's local database: CREATE TABLE and
 * CREATE INDEX statements for each table, followed by INSERT statements that load seed rows. Each
 * constant stores one statement string, which it receives in its constructor and returns unchanged
 * from getConsulta(); nothing here opens a connection or executes anything. An index or insert
 * constant only works after the CREATE constant for its table has run. Several inserts name no
 * columns (INSERT INTO producto SELECT ...), so their values must match the column order and count
 * of the matching CREATE. The CREATE statements lack IF NOT EXISTS, and each seed insert targets a
 * table with a primary key, so running the set a second time on the same database fails.
 */
package com.valrerio.catalogomovil.util;

/**
 * Se definen las sentencias SQL para crear las tablas, los indices e insertar los datos iniciales
 */
public enum Consulta {
    //Tabla configuracion que almacenara el numero de socio, serie, codigo vendedor, nombre vendedor, celular vendedor, id de centro,
    // porcentaje descuento, temporada activa y porcentaje de ganancia
    CREA_TABLA_CONFIGURACION("CREATE TABLE [configuracion](" +
            "[socio] TEXT PRIMARY KEY," +
            "[serie] TEXT, " +
            "[codigo] TEXT," +
            "[nombre] TEXT," +
            "[celular] TEXT," +
            "[id_centro] INTEGER," +
            "[porcentaje] INTEGER," +
            "[temporada] TEXT," +
            "[ganancia] INTEGER)"),
    //Tabla producto para guardar los datos de los productos, la llave primaria esta compuesta por el numero de producto mas el numero de catalogo
    CREA_TABLA_PRODUCTO("CREATE TABLE [producto](" +
            "[id_producto] TEXT," +
            "[codigo] TEXT," +
            "[marca] TEXT," +
            "[modelo] TEXT," +
            "[color] TEXT," +
            "[corrida] TEXT," +
            "[precio] REAL, " +
            "[id_catalogo] INTEGER, " +
            "PRIMARY KEY([id_producto],[id_catalogo])) "),
    //Indice para la tabla producto sobre el codigo
    CREA_INDICE_PRODUCTO("CREATE INDEX indice_producto ON producto (codigo)"),
    //Tabla producto_cancelado para identificar los productos cancelados
    CREA_TABLA_PRODUCTO_CANCELADO("CREATE TABLE [producto_cancelado](" +
            "[id_producto] TEXT) "),
    //Tabla centro de trabajo que contiene la informacion de tiendas y centros
    CREA_TABLA_CENTRO("CREATE TABLE [centro](" +
            "[id_centro] INTEGER PRIMARY KEY," +
            "[estado] TEXT," +
            "[tienda] TEXT," +
            "[tipo] INTEGER," +
            "[descripcion] TEXT) "),
    //Tabla de tallas para identificar los prefijos que se ocupan y mostrarlos en un interfaz mas entendible
    CREA_TABLA_TALLA("CREATE TABLE [talla](" +
            "[talla] TEXT PRIMARY KEY," +
            "[talla_visible] TEXT," +
            "[orden] INTEGER) "),
    //Se usa para generar los detales de tallas de un producto, el id_producto al que pertenece mas la talla
    CREA_TABLA_PRODUCTO_TALLA("CREATE TABLE [producto_talla] (" +
            "[id_producto] TEXT," +
            "[talla] TEXT, " +
            "PRIMARY KEY([id_producto],[talla])) "),
    //Informacion del pedido original, contiene una relacion de la llave primaria con los datos al centro de trabajo y la fecha del pedido
    CREA_TABLA_PEDIDO("CREATE TABLE [pedido](" +
            " [id_pedido] TEXT PRIMARY KEY," +
            "[fecha] INTEGER," +
            "[id_centro] INTEGER," +
            "[nuevo] INTEGER, " +
            "[cliente] TEXT) "),
    //Detalle del pedido original, liga el pedido con los productos que van, ademas el catalogo al que pertenecen y el destino y origen en caso de enviarse
    CREA_TABLA_PEDIDO_DETALLE("CREATE TABLE [pedido_detalle](" +
            "[id_pedido] TEXT," +
            "[id_pedido_detalle] INTEGER," +
            "[id_producto] TEXT," +
            "[talla] TEXT, " +
            "[id_catalogo] INT," +
            "[precio] REAL," +
            "[id_estatus] INTEGER," +
            "[origen] TEXT," +
            "[destino] TEXT," +
            "[fecha_vencimiento] INTEGER, " +
            "PRIMARY KEY([id_pedido],[id_pedido_detalle])) "),
    //Detalles negados de un pedido, con la opcion de cada detalle
    CREA_TABLA_PEDIDO_DETALLE_NEGADO("CREATE TABLE [pedido_detalle_negado](" +
            "[id_pedido] TEXT," +
            "[id_pedido_detalle] INTEGER," +
            "[id_pedido_detalle_opcion] INTEGER," +
            "\tPRIMARY KEY([id_pedido],[id_pedido_detalle],[id_pedido_detalle_opcion])) "),
    //Se almacenan todos los estatus del pedido original
    //1  Pedido
    //2  Surtido
    //3  Tienda
    //4  Negado
    CREA_TABLA_ESTATUS("CREATE TABLE [estatus](" +
            "[id_estatus] INTEGER PRIMARY KEY," +
            "[nombre] TEXT) "),
    //se generan la informacion de los catalogos, el nombre del catalogo y su temporada
    CREA_TABLA_CATALOGO("CREATE TABLE [catalogo] ( " +
            "id_catalogo INTEGER PRIMARY KEY, " +
            "anio INTEGER, " +
            "temporada TEXT, " +
            "catalogo TEXT, " +
            "orden INTEGER, " +
            "version_datos INTEGER, " +
            "version_imagen INTEGER, " +
            "version_final INTEGER) "),
    //Para guardar propiedades de la aplicacion se usa esta tabla
    CREA_TABLA_PROPIEDAD("CREATE TABLE [propiedad] ( " +
            "id_propiedad TEXT PRIMARY KEY, " +
            "valor TEXT) "),
    //Se inserta el registro por default de la configuracion
    INSERTA_CONFIGURACION("INSERT INTO configuracion(" +
            "[socio]," +
            "[serie]," +
            "[codigo]," +
            "[nombre]," +
            "[celular]," +
            "[id_centro]," +
            "[porcentaje]," +
            "[temporada]," +
            "[ganancia]" +
            ") VALUES(" +
            "'','','','','',0,0,'',0" +
            ") "),
    //Tabla de mensajes de la conversacion
    CREA_TABLA_CONVERSACION("CREATE TABLE [conversacion] " +
            "([id_conversacion] INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "[id_origen] INTEGER, " +
            "[id_estatus] INTEGER, " +
            "[fecha] INTEGER, " +
            "[mensaje] TEXT) "),
    //Tabla con el catalogo de encuestas
    CREA_TABLA_ENCUESTA("CREATE TABLE [encuesta] (" +
            "[id_encuesta] INTEGER PRIMARY KEY, " +
            "[nombre] TEXT, " +
            "[id_estatus] INTEGER) "),
    //Se inserta una encuesta default
    INSERTA_ENCUESTA("INSERT INTO encuesta (" +
            "[id_encuesta], " +
            "[nombre], " +
            "[id_estatus]) " +
            "SELECT 0,'SIN_ENCUESTA',0 "),
    //Inserta estatus conocidos por el sistema
    //1  Pedido
    //2  Surtido
    //3  Tienda
    //4  Negado
    INSERTA_ESTATUS("INSERT INTO estatus (" +
            "[id_estatus]," +
            "[nombre]) " +
            "SELECT 1,'Pedido'" +
            " UNION SELECT 2,'Surtido'" +
            " UNION SELECT 3,'Tienda'" +
            " UNION SELECT 4,'Negado' "),
    //Se inserta todos los catalogos disponibles
    INSERTA_CATALOGO("INSERT INTO catalogo (" +
            "id_catalogo," +
            "anio," +
            "temporada," +
            "catalogo, " +
            "orden, " +
            "version_datos, " +
            "version_imagen, " +
            "version_final)" +
            "       SELECT 152,18,'OI','DAMA',1,0,0,1" +
            " UNION SELECT 150,18,'OI','CABALLERO',2,0,0,1" +
            " UNION SELECT 151,18,'OI','CASUAL',3,0,0,1" +
            " UNION SELECT 153,18,'OI','NIÑA',4,0,0,1" +
            " UNION SELECT 154,18,'OI','NIÑO',5,0,0,1" +
            " UNION SELECT 155,18,'OI','MODA',6,0,0,1" +
            " UNION SELECT 156,18,'OI','TEENS',7,0,0,1" +
            " UNION SELECT 145,18,'OI','Q1 KIDS',9,0,0,1" +
            " UNION SELECT 146,18,'OI','Q1 WOMEN',10,0,0,1" +
            " UNION SELECT 147,18,'OI','Q1 MEN I',11,0,0,1" +
            " UNION SELECT 148,18,'OI','Q1 MEN II',12,0,0,1 "),
    //Se agregan datos semilla de productos
    INSERTA_PRODUCTO("INSERT INTO producto " +
            "SELECT 'CZTANTIDERRANTXXXX-1','6482','CALZANETTO','ANTIDERRAPANTE','NT','UNI-UNI',51.00,0 " +
            "UNION SELECT 'CZTCONFORPIENTXXXX-1','6481','CALZANETTO','CONFORPIE','NT','UNI-UNI',51.00,0 " +
            "UNION SELECT 'CZTLIMANTNOBCFXXXX-1','6480','CALZANETTO','LIM./ANT/NOB.','CF','UNI-UNI',69.00,0 " +
            "UNION SELECT 'CZTLIMANTNOBNGXXXX-1','6479','CALZANETTO','LIM./ANT/NOB.','NG','UNI-UNI',69.00,0 " +
            "UNION SELECT 'CZTLIMANTNOBNTXXXX-1','6478','CALZANETTO','LIM./ANT/NOB.','NT','UNI-UNI',69.00,0 " +
            "UNION SELECT 'CZTLIMZAPDEPCOXXXX-1','14164','CALZANETTO','LIM.ZAP/DEP','CO','UNI-UNI',69.00,0 " +
            "UNION SELECT 'CZTLUSTRADORANXXXX-1','6472','CALZANETTO','LUSTRADOR','AN','UNI-UNI',39.00,0 " +
            "UNION SELECT 'CZTLUSTRADORCFXXXX-1','6475','CALZANETTO','LUSTRADOR','CF','UNI-UNI',34.00,0 " +
            "UNION SELECT 'CZTLUSTRADORNGXXXX-1','6474','CALZANETTO','LUSTRADOR','NG','UNI-UNI',34.00,0 " +
            "UNION SELECT 'CZTLUSTRADORNTXXXX-1','6473','CALZANETTO','LUSTRADOR','NT','UNI-UNI',30.00,0 " +
            "UNION SELECT 'OSOCEPILLO15CMXXXX-1','33565','EL OSO','CEPILLO 15','CM','UNI-UNI',59.00,0 " +
            "UNION SELECT 'OSOCERALIQUIBLXXXX-1','33566','EL OSO','CERA LIQUIDA 60 ML','BL','UNI-UNI',12.00,0 " +
            "UNION SELECT 'OSOCERALIQUICFXXXX-1','33567','EL OSO','CERA LIQUIDA 60 ML','CF','UNI-UNI',12.00,0 " +
            "UNION SELECT 'OSOCERALIQUINGXXXX-1','33568','EL OSO','CERA LIQUIDA 60 ML','NG','UNI-UNI',12.00,0 " +
            "UNION SELECT 'OSOGRASACREMNGXXXX-1','33569','EL OSO','GRASA CREMA 90 G 2 EN 1','NG','UNI-UNI',23.00,0 " +
            "UNION SELECT 'OSOLUSTROSOXCFXXXX-1','33570','EL OSO','LUSTROSO','CF','UNI-UNI',28.00,0 " +
            "UNION SELECT 'OSOLUSTROSOXNGXXXX-1','33571','EL OSO','LUSTROSO','NG','UNI-UNI',28.00,0 " +
            "UNION SELECT 'OSOLUSTROSOXNTXXXX-1','33572','EL OSO','LUSTROSO','NT','UNI-UNI',28.00,0 " +
            "UNION SELECT 'OSOTINTAFUERCFXXXX-1','33573','EL OSO','TINTA FUERTE 125 ML','CF','UNI-UNI',16.00,0 " +
            "UNION SELECT 'OSOTINTAFUERNGXXXX-1','33574','EL OSO','TINTA FUERTE 125 ML','NG','UNI-UNI',16.00,0 " +
            "UNION SELECT 'TRYACTECASTONTXXXX-1','14573','TROY','ACTE.CASTOR','NT','UNI-UNI',61.00,0 " +
            "UNION SELECT 'TRYCERALIQUIBLXXXX-1','28083','TROY','CERA LIQUIDA','BL','UNI-UNI',36.00,0 " +
            "UNION SELECT 'TRYCERALIQUICFXXXX-1','14575','TROY','CERA LIQUIDA','CF','UNI-UNI',36.00,0 " +
            "UNION SELECT 'TRYCERALIQUINGXXXX-1','14576','TROY','CERA LIQUIDA','NG','UNI-UNI',36.00,0 " +
            "UNION SELECT 'TRYDESODORANUNXXXX-1','28084','TROY','DESODORANTE PARA CALZADO','UN','UNI-UNI',39.00,0 " +
            "UNION SELECT 'TRYJABONCBZANTXXXX-1','14578','TROY','JABON CBZA.','NT','UNI-UNI',42.00,0 " +
            "UNION SELECT 'TRYJGOCEPILLNTXXXX-1','14579','TROY','JGO.CEPILLO','NT','UNI-UNI',68.00,0 " +
            "UNION SELECT 'TRYPLANCABALUNXXXX-1','14580','TROY','PLAN CABALLERO','UN','25-29',30.00,0 " +
            "UNION SELECT 'TRYPLANDAMAXNTXXXX-1','14581','TROY','PLAN DAMA','NT','22-26',30.00,0"),
    /**
     * Gives each seed product its sizes as (id_producto, talla) pairs, in the column order of
     * producto_talla. The ids match the rows of INSERTA_PRODUCTO, and each talla value is a key
     * seeded by INSERTA_TALLA. Products whose corrida is 'UNI-UNI' get the single size 'UNI'. A
     * range corrida becomes one row per whole size: '25-29' on TRYPLANCABALUNXXXX-1 becomes 250,
     * 260, 270, 280 and 290, and '22-26' becomes 220 through 260, five rows each. UNION collapses
     * a pair listed twice inside this statement into one row, while a pair already in the table
     * fails the composite primary key.
     */
    INSERTA_PRODUCTO_TALLA("INSERT INTO producto_talla " +
            "SELECT 'CZTANTIDERRANTXXXX-1','UNI' " +
            "UNION SELECT 'CZTCONFORPIENTXXXX-1','UNI' " +
            "UNION SELECT 'CZTLIMANTNOBCFXXXX-1','UNI' " +
            "UNION SELECT 'CZTLIMANTNOBNGXXXX-1','UNI' " +
            "UNION SELECT 'CZTLIMANTNOBNTXXXX-1','UNI' " +
            "UNION SELECT 'CZTLIMZAPDEPCOXXXX-1','UNI' " +
            "UNION SELECT 'CZTLUSTRADORANXXXX-1','UNI' " +
            "UNION SELECT 'CZTLUSTRADORCFXXXX-1','UNI' " +
            "UNION SELECT 'CZTLUSTRADORNGXXXX-1','UNI' " +
            "UNION SELECT 'CZTLUSTRADORNTXXXX-1','UNI' " +
            "UNION SELECT 'OSOCEPILLO15CMXXXX-1','UNI' " +
            "UNION SELECT 'OSOCERALIQUIBLXXXX-1','UNI' " +
            "UNION SELECT 'OSOCERALIQUICFXXXX-1','UNI' " +
            "UNION SELECT 'OSOCERALIQUINGXXXX-1','UNI' " +
            "UNION SELECT 'OSOGRASACREMNGXXXX-1','UNI' " +
            "UNION SELECT 'OSOLUSTROSOXCFXXXX-1','UNI' " +
            "UNION SELECT 'OSOLUSTROSOXNGXXXX-1','UNI' " +
            "UNION SELECT 'OSOLUSTROSOXNTXXXX-1','UNI' " +
            "UNION SELECT 'OSOTINTAFUERCFXXXX-1','UNI' " +
            "UNION SELECT 'OSOTINTAFUERNGXXXX-1','UNI' " +
            "UNION SELECT 'TRYACTECASTONTXXXX-1','UNI' " +
            "UNION SELECT 'TRYCERALIQUIBLXXXX-1','UNI' " +
            "UNION SELECT 'TRYCERALIQUICFXXXX-1','UNI' " +
            "UNION SELECT 'TRYCERALIQUINGXXXX-1','UNI' " +
            "UNION SELECT 'TRYDESODORANUNXXXX-1','UNI' " +
            "UNION SELECT 'TRYJABONCBZANTXXXX-1','UNI' " +
            "UNION SELECT 'TRYJGOCEPILLNTXXXX-1','UNI' " +
            "UNION SELECT 'TRYPLANCABALUNXXXX-1','250' " +
            "UNION SELECT 'TRYPLANCABALUNXXXX-1','260' " +
            "UNION SELECT 'TRYPLANCABALUNXXXX-1','270' " +
            "UNION SELECT 'TRYPLANCABALUNXXXX-1','280' " +
            "UNION SELECT 'TRYPLANCABALUNXXXX-1','290' " +
            "UNION SELECT 'TRYPLANDAMAXNTXXXX-1','220' " +
            "UNION SELECT 'TRYPLANDAMAXNTXXXX-1','230' " +
            "UNION SELECT 'TRYPLANDAMAXNTXXXX-1','240' " +
            "UNION SELECT 'TRYPLANDAMAXNTXXXX-1','250' " +
            "UNION SELECT 'TRYPLANDAMAXNTXXXX-1','260'"),
    /**
     * Loads the size lookup in the order (talla, talla_visible, orden): the stored code, the label
     * shown to the user, and a sort position. For example, '020' is shown as '2', '145' as '14.5'
     * and 'CHIMED' as 'CHI-MED'. Codes such as '1112' are shown unchanged. orden rises by 4 per
     * row, from 1 to 429, so sorting by it keeps the listed sequence and leaves room to place a
     * new size between two rows. Sorting by the code text would instead put '1015' (orden 429,
     * last) between '100' and '110'. The first row passes '1' as text, and the INTEGER column
     * affinity stores it as the number 1.
     */
    INSERTA_TALLA("INSERT INTO talla " +
            "SELECT '020','2','1' " +
            "UNION SELECT '030','3',5 " +
            "UNION SELECT '040','4',9 " +
            "UNION SELECT '050','5',13 " +
            "UNION SELECT '060','6',17 " +
            "UNION SELECT '070','7',21 " +
            "UNION SELECT '080','8',25 " +
            "UNION SELECT '090','9',29 " +
            "UNION SELECT '100','10',33 " +
            "UNION SELECT '110','11',37 " +
            "UNION SELECT '120','12',41 " +
            "UNION SELECT '1112','1112',45 " +
            "UNION SELECT '130','13',49 " +
            "UNION SELECT '140','14',53 " +
            "UNION SELECT '1314','1314',57 " +
            "UNION SELECT '145','14.5',61 " +
            "UNION SELECT '150','15',65 " +
            "UNION SELECT '155','15.5',69 " +
            "UNION SELECT '160','16',73 " +
            "UNION SELECT '1516','1516',77 " +
            "UNION SELECT '165','16.5',81 " +
            "UNION SELECT '170','17',85 " +
            "UNION SELECT '175','17.5',89 " +
            "UNION SELECT '180','18',93 " +
            "UNION SELECT '1718','1718',97 " +
            "UNION SELECT '185','18.5',101 " +
            "UNION SELECT '190','19',105 " +
            "UNION SELECT '195','19.5',109 " +
            "UNION SELECT '200','20',113 " +
            "UNION SELECT '1920','1920',117 " +
            "UNION SELECT '205','20.5',121 " +
            "UNION SELECT '210','21',125 " +
            "UNION SELECT '215','21.5',129 " +
            "UNION SELECT '220','22',133 " +
            "UNION SELECT '2122','2122',137 " +
            "UNION SELECT '225','22.5',141 " +
            "UNION SELECT '230','23',145 " +
            "UNION SELECT '2223','2223',149 " +
            "UNION SELECT '235','23.5',153 " +
            "UNION SELECT '240','24',157 " +
            "UNION SELECT '2324','2324',161 " +
            "UNION SELECT '245','24.5',165 " +
            "UNION SELECT '250','25',169 " +
            "UNION SELECT '255','25.5',173 " +
            "UNION SELECT '260','26',177 " +
            "UNION SELECT '2526','2526',181 " +
            "UNION SELECT '265','26.5',185 " +
            "UNION SELECT '270','27',189 " +
            "UNION SELECT '2627','2627',193 " +
            "UNION SELECT '275','27.5',197 " +
            "UNION SELECT '280','28',201 " +
            "UNION SELECT '285','28.5',205 " +
            "UNION SELECT '290','29',209 " +
            "UNION SELECT '2829','2829',213 " +
            "UNION SELECT '295','29.5',217 " +
            "UNION SELECT '300','30',221 " +
            "UNION SELECT '2930','2930',225 " +
            "UNION SELECT '310','31',229 " +
            "UNION SELECT '320','32',233 " +
            "UNION SELECT '330','33',237 " +
            "UNION SELECT '340','34',241 " +
            "UNION SELECT '350','35',245 " +
            "UNION SELECT '360','36',249 " +
            "UNION SELECT '370','37',253 " +
            "UNION SELECT '380','38',257 " +
            "UNION SELECT '390','39',261 " +
            "UNION SELECT '400','40',265 " +
            "UNION SELECT '410','41',269 " +
            "UNION SELECT '420','42',273 " +
            "UNION SELECT '460','46',277 " +
            "UNION SELECT '530','53',281 " +
            "UNION SELECT '540','54',285 " +
            "UNION SELECT '550','55',289 " +
            "UNION SELECT '560','56',293 " +
            "UNION SELECT '570','57',297 " +
            "UNION SELECT '580','58',301 " +
            "UNION SELECT '590','59',305 " +
            "UNION SELECT '600','60',309 " +
            "UNION SELECT '790','79',313 " +
            "UNION SELECT 'UNI','UNI',317 " +
            "UNION SELECT 'XSX','XSX',321 " +
            "UNION SELECT 'XCH','XCH',325 " +
            "UNION SELECT 'CHI','CHI',329 " +
            "UNION SELECT 'CHIMED','CHI-MED',333 " +
            "UNION SELECT 'MED','MED',337 " +
            "UNION SELECT 'GDE','GDE',341 " +
            "UNION SELECT 'GDEXGD','GDE-XGD',345 " +
            "UNION SELECT 'XGD','XGD',349 " +
            "UNION SELECT 'XXG','XXG',353 " +
            "UNION SELECT 'JUM','JUM',357 " +
            "UNION SELECT 'ULTR','ULTR',361 " +
            "UNION SELECT '32A','32A',365 " +
            "UNION SELECT '32B','32B',369 " +
            "UNION SELECT '32C','32C',373 " +
            "UNION SELECT '32D','32D',377 " +
            "UNION SELECT '34A','34A',381 " +
            "UNION SELECT '34B','34B',385 " +
            "UNION SELECT '34C','34C',389 " +
            "UNION SELECT '34D','34D',393 " +
            "UNION SELECT '36A','36A',397 " +
            "UNION SELECT '36B','36B',401 " +
            "UNION SELECT '36C','36C',405 " +
            "UNION SELECT '36D','36D',409 " +
            "UNION SELECT '38A','38A',413 " +
            "UNION SELECT '38B','38B',417 " +
            "UNION SELECT '38C','38C',421 " +
            "UNION SELECT '38D','38D',425 " +
            "UNION SELECT '1015','1015',429 "),
    /**
     * Seeds the work centers in the order (id_centro, estado, tienda, tipo, descripcion). In these
     * rows tipo is 0 where the description starts with 'CT /' and 3 where it starts with 'CA /'.
     * The list is split between this constant and INSERTA_CENTRO_2: this one stops at id 280 and
     * the second continues from 283, so both must run to load every center. Because id_centro is
     * the primary key, running either one twice fails. Accented text is kept as Java string
     * literals and stored as TEXT.
     */
    INSERTA_CENTRO("INSERT INTO centro " +
            "SELECT 3,'AGUASCALIENTES','CAPM006AGS',3,'CA / AGUASCALIENTES / BENITO JUÁREZ 210-216, COL. CENTRO' " +
            "UNION SELECT 4,'AGUASCALIENTES','CAPM013AGS',3,'CA / AGUASCALIENTES / AV. CONVENCION SUR 902, SANTA ELENA' " +
            "UNION SELECT 5,'AGUASCALIENTES','CAPM018AGS',3,'CA / AGUASCALIENTES / JOSÉ MARÍA CHAVEZ No. 626, COL. EL ENCINO' " +
            "UNION SELECT 31,'CAMPECHE','A152',3,'CA / CENTRO HISTÓRICO CALLE 53 No. 26' " +
            "UNION SELECT 40,'CHIAPAS','A058SUN',0,'CT / TAPACHULA / PLAZA GALERIAS' " +
            "UNION SELECT 41,'CHIAPAS','A030SER',0,'CT / TUXTLA GUTIÉRREZ / COL. MALDONADO' " +
            "UNION SELECT 42,'CHIAPAS','A030ASER',3,'CA / SAN CRISTOBAL / COL. SANTA LUCÍA' " +
            "UNION SELECT 43,'CHIAPAS','A058ASUN',3,'CA / TAPACHULA / CENTRO' " +
            "UNION SELECT 44,'CHIAPAS','A031JSSE',3,'CA / VILLAFLORES / COL. BAJIAL' " +
            "UNION SELECT 45,'CHIAPAS','A159',3,'CA / COMITÁN / BLVD. DR. BELISARIO DOMÍNGUEZ S/N' " +
            "UNION SELECT 47,'CHIAPAS','A125',3,'CA / COMALAPA / COL. CENTRO' " +
            "UNION SELECT 49,'CHIAPAS','A150',3,'CA / PALENQUE / DR. MANUEL VELASCO SUÁREZ. #60 LA ESPERANZA' " +
            "UNION SELECT 50,'CHIAPAS','A156',3,'CA / TAPACHULA / AV. CENTRAL NORTE 94-B' " +
            "UNION SELECT 51,'CHIAPAS','CACG017CHS',3,'CA / TAPACHULA / 8a. AVENIDA NORTE No.21' " +
            "UNION SELECT 53,'CHIAPAS','CACG020CHS',3,'CA / CHIAPAS / OCOSINGO' " +
            "UNION SELECT 54,'CHIAPAS','CACG021CHS',3,'CA / MOTOZINTLA / PRIMERA CALLE ORIENTE, CENTRO' " +
            "UNION SELECT 55,'CHIAPAS','CACG023CHS',3,'CA / PIJIJIAPAN / SEGUNDA AVENIDA NORTE, CENTRO' " +
            "UNION SELECT 56,'CHIAPAS','CACG024CHS',3,'CA / LAS MARGARITAS / CENTRAL PONIENTE, CENTRO' " +
            "UNION SELECT 90,'CIUDAD DE MEXICO','A059SAP',0,'CT / VALLEJO / AV. NORTE 45 #1072  INDUSTRIAL VALLEJO' " +
            "UNION SELECT 93,'CIUDAD DE MEXICO','A126',3,'CA / XOCHIMILCO / AV. GUADALUPE RAMÍREZ, BARRIO DE SAN MARCOS' " +
            "UNION SELECT 94,'CIUDAD DE MEXICO','CTPK064MDF',0,'CT / IZTAPALAPA / AV. ERMITA IZTAPALAPA No. 1806 B' " +
            "UNION SELECT 95,'CIUDAD DE MEXICO','CAOR002CMX',3,'CA / ALVARO OBREGON / CALLE FRONTERA 4 LOCAL B, SAN ANGEL' " +
            "UNION SELECT 112,'ESTADO DE MEXICO','AC018',3,'CA / CUAUTITLÁN IZCALLI /FRANCISCO FANTINI CENTRO' " +
            "UNION SELECT 113,'ESTADO DE MEXICO','AC021',3,'CA / ECATEPEC / VÍA MORELOS 263 COL. SANTA MARIA TULPETLAC' " +
            "UNION SELECT 114,'ESTADO DE MEXICO','A128',3,'CA / NAUCALPAN / CALLE JARDÍN 19-A COL. CENTRO' " +
            "UNION SELECT 116,'ESTADO DE MEXICO','CAOR008EDM',3,'CA / TULTITLAN / AVENIDA PRADOS S/N LOTE 100 LOC A-12 Y G-01, SAN PABLO DE LAS SALINAS' " +
            "UNION SELECT 117,'ESTADO DE MEXICO','CAOR013EDM',3,'CA / TIANGUISTENCO / AV JOSE MARIA MORELOS 102, CENTRO' " +
            "UNION SELECT 121,'GUANAJUATO','CAPM003GTO',3,'CA / CELAYA / AV. TECNOLÓGICO 403 LOC. 11 CIUDAD INDUSTRIAL' " +
            "UNION SELECT 122,'GUANAJUATO','CAPM008GTO',3,'CA / IRAPUATO / AV. REVOLUCIÓN No. 501 COL. INDEPENDENCIA' " +
            "UNION SELECT 123,'GUANAJUATO','CAPM010GTO',3,'CA / SALAMANCA / BENITO JUÁREZ 301 COL. CENTRO' " +
            "UNION SELECT 140,'HIDALGO','A051SMA',0,'CT / PACHUCA / BLVD. EVERARDO MARQUEZ #477-A, ADOLFO LOPEZ MATEOS' " +
            "UNION SELECT 141,'HIDALGO','A031ISSE',3,'CA / TULANCINGO / 1RO DE MAYO ORIENTE  #106-A COL. CENTRO' " +
            "UNION SELECT 142,'HIDALGO','AC010',3,'CA / ACTÓPAN / AV. IGNACIO ZARAGOZA #34 COL. CENTRO' " +
            "UNION SELECT 145,'HIDALGO','AC020',3,'CA / TÚLA / AV. VICENTE GUERRERO #13 COL. BARRIO ALTO' " +
            "UNION SELECT 146,'HIDALGO','A123',3,'CA / PACHUCA / HIDALGO #303 COL. CENTRO' " +
            "UNION SELECT 181,'MORELOS','CANV004MOR',3,'CA / CUERNAVACA / GUERRERO 12, CENTRO' " +
            "UNION SELECT 182,'MORELOS','CANV010MOR',3,'CA / MORELOS / GALEANA 2 LOC 2, CENTRO' " +
            "UNION SELECT 183,'MORELOS','CANV016MOR',3,'CA / CUAUTLA 1 / HERMENEGILDO GALEANA 12, CENTRO' " +
            "UNION SELECT 184,'MORELOS','CANV019MOR',3,'CA / JOJUTLA 1 / ALTAMIRANO 205, CENTRO' " +
            "UNION SELECT 210,'OAXACA','A001MIR',0,'CT / OAXACA / COL. SANTA ROSA PANZACOLA' " +
            "UNION SELECT 211,'OAXACA','A031DSSE',3,'CA / HUAJUAPAN DE LEÓN / COL. CENTRO' " +
            "UNION SELECT 213,'OAXACA','AC003',3,'CA / TUXTEPEC / COL. CENTRO' " +
            "UNION SELECT 214,'OAXACA','A001AMIR',3,'CA / OAXACA / COL. CENTRO PORTALES' " +
            "UNION SELECT 215,'OAXACA','AC015',3,'CA / JUCHITÁN / COL. CENTRO' " +
            "UNION SELECT 217,'OAXACA','A130',3,'CA / TLAXIACO / COL. CENTRO' " +
            "UNION SELECT 218,'OAXACA','A138',3,'CA / CEN XOXOCOTLAN PALESTINA' " +
            "UNION SELECT 219,'OAXACA','CACN010OAX',3,'CA / MIAHUATLAN / 3 DE OCTUBRE 319 COL. CENTRO' " +
            "UNION SELECT 230,'PUEBLA','A023PAR',0,'CT / PUEBLA / COL. SANTA MARIA' " +
            "UNION SELECT 231,'PUEBLA','AC005',3,'CA / ACATLÁN DE OSORIO / COL. CENTRO' " +
            "UNION SELECT 232,'PUEBLA','A031ASSE',3,'CA / ACATZINGO / COL. CENTRO' " +
            "UNION SELECT 233,'PUEBLA','A031PSSE',3,'CA / AMALUCAN / COL. AMALUCAN' " +
            "UNION SELECT 234,'PUEBLA','A031QSSE',3,'CA / ATLIXCO / COL. CENTRO' " +
            "UNION SELECT 235,'PUEBLA','AC001',3,'CA / BALCONES DEL SUR / PLAZA COMERCIAL BALCONES DEL SUR' " +
            "UNION SELECT 236,'PUEBLA','A031SSSE',3,'CA / CHOLULA / COL. CENTRO' " +
            "UNION SELECT 238,'PUEBLA','A031NSSE',3,'CA / MAYORAZGO / COL. ÁNGELES MAYORAZGO' " +
            "UNION SELECT 239,'PUEBLA','A031VSSE',3,'CA / NIEVES / COL. CENTRO' " +
            "UNION SELECT 241,'PUEBLA','A031OSSE',3,'CA / SAN MARTÍN / COL. CENTRO' " +
            "UNION SELECT 243,'PUEBLA','A031MSSE',3,'CA / TECAMACHALCO / COL. CENTRO' " +
            "UNION SELECT 244,'PUEBLA','A031FSSE',3,'CA / TEHUACÁN 1 / COL. CENTRO CALLE 1 PTE.' " +
            "UNION SELECT 245,'PUEBLA','AC008',3,'CA / TEHUACÁN 2 / COL. CENTRO CALLE 3 SUR' " +
            "UNION SELECT 246,'PUEBLA','A031USSE',3,'CA / TEPEACA / COL. CENTRO' " +
            "UNION SELECT 247,'PUEBLA','A031GSSE',3,'CA / TEZIUTLÁN / COL. CENTRO' " +
            "UNION SELECT 248,'PUEBLA','AC007',3,'CA / XILOTZINGO / COL. RANCHO SAN JOSÉ XILOTZINGO' " +
            "UNION SELECT 249,'PUEBLA','A031KSSE',3,'CA / ZACATLÁN / COL. CENTRO' " +
            "UNION SELECT 250,'PUEBLA','AC012',3,'CA / CD SERDÁN / COL. CENTRO, PLAZA COMERCIAL SORIANA' " +
            "UNION SELECT 252,'PUEBLA','A131',3,'CA / AMOZOC / COL. CENTRO' " +
            "UNION SELECT 253,'PUEBLA','CAPK084PUE',3,'CA / PUEBLA / 2 PTE. 1102 COL. CENTRO' " +
            "UNION SELECT 254,'PUEBLA','CAPK089PUE',3,'CA / HUEJOTZINGO / REFORMA' " +
            "UNION SELECT 270,'QUERETARO','A069PAM',0,'CT / QUERÉTARO / CENTRO' " +
            "UNION SELECT 271,'QUERETARO','AC013',3,'CA / SAN JUAN DEL RÍO / CENTRO' " +
            "UNION SELECT 272,'QUERETARO','CAPM017QTO',3,'CA / QUERÉTARO / CANDILES' " +
            "UNION SELECT 274,'QUERETARO','CAPM019QTO',3,'CA / QUERÉTARO / AV DEL SOL LOC C13 EL SOL' " +
            "UNION SELECT 280,'QUINTANA ROO','A046SCA',0,'CT / CANCÚN / AV. LÓPEZ PORTILLO/BENITO JUÁREZ' "),
    //Segunda parte de los centros de trabajo
    INSERTA_CENTRO_2("INSERT INTO centro " +
            "SELECT 283,'QUINTANA ROO','A134',3,'CA / PLAYA DEL CARMEN / AV.30 X32 Y 34 NTE GONZALO GUERRERO' " +
            "UNION SELECT 284,'QUINTANA ROO','CAGL014QRO',3,'CA / CANCÚN 2 / AV. TULUM LOTE 2,3,4 Y 5' " +
            "UNION SELECT 285,'QUINTANA ROO','CAGL015QRO',3,'CA / COZUMEL / AV. PEDRO JOAQUIN COLDWELL NO. 101 CALLE 2 NTE. Y 4 NTE.' " +
            "UNION SELECT 286,'QUINTANA ROO','CAGL019QRO',3,'CA / CHETUMAL / AV. DE LOS HÉROES 101, PLUTARCO ELIAS CALLES' " +
            "UNION SELECT 291,'SAN LUIS POTOSI','CAPM011SLP',3,'CA / SAN LUIS POTOSI / AV. VENUSTIANO CARRANZA NO.757 COL. CENTRO' " +
            "UNION SELECT 320,'TABASCO','A034UNZ',0,'CT / VILLAHERMOSA / CASA BLANCA, RUÍZ CORTINES' " +
            "UNION SELECT 321,'TABASCO','A031BSSE',3,'CA / COMALCALCO / COL. VICENTE GUERRERO' " +
            "UNION SELECT 322,'TABASCO','AC002',3,'CA / MACUSPANA / CENTRO, MACUSPANA' " +
            "UNION SELECT 324,'TABASCO','AC019',3,'CA / VILLAHERMOSA / CENTRO, MADERO' " +
            "UNION SELECT 325,'TABASCO','AC014',3,'CA / CÁRDENAS / CENTRO, REYES HERNÁNDEZ' " +
            "UNION SELECT 350,'TLAXCALA','A031RSSE',3,'CA / APIZACO / COL. CENTRO' " +
            "UNION SELECT 351,'TLAXCALA','A031ESSE',3,'CA / HUAMANTLA / COL. CENTRO' " +
            "UNION SELECT 352,'TLAXCALA','A031LSSE',3,'CA / SANTA ANA CHIAUTEMPAN / COL. CENTRO' " +
            "UNION SELECT 353,'TLAXCALA','A031HSSE',3,'CA / TLAXCALA / COL. CENTRO' " +
            "UNION SELECT 354,'TLAXCALA','AC004',3,'CA / ZACATELCO / 2A. SECCIÓN' " +
            "UNION SELECT 370,'VERACRUZ','A031CSSE',3,'CA / CORDOBA / COL CENTRO' " +
            "UNION SELECT 372,'VERACRUZ','A034AUNZ',3,'CA / MINATITLÁN / COL. CENTRO' " +
            "UNION SELECT 373,'VERACRUZ','A129',3,'CA / ORIZABA / COL. CENTRO' " +
            "UNION SELECT 374,'VERACRUZ','A136',3,'CA / CORDOBA / AV. 1 No. 3511' " +
            "UNION SELECT 375,'VERACRUZ','AL015',3,'CA / COATZACOALCOS / AV. BENITO JUÁREZ NO. 316' " +
            "UNION SELECT 376,'VERACRUZ','CAPK082VER',3,'CA / COSCOMATEPEC / AVENIDA 4 MIGUEL LERDO DE TEJADA 15, INT. 1-2' " +
            "UNION SELECT 380,'YUCATAN','A028GDZ',0,'CT / MÉRIDA / AVENIDA ITZAES' " +
            "UNION SELECT 381,'YUCATAN','AC009',3,'CA / MÉRIDA / COL. CENTRO' " +
            "UNION SELECT 382,'YUCATAN','A132',3,'CA / TIZIMIN / TIZIMIN' " +
            "UNION SELECT 385,'YUCATAN','CAGL018YUC',3,'CA / MÉRIDA / KANASIN' " +
            "UNION SELECT 401,'ZACATECAS','CAPM009ZAC',3,'CA / GUADALUPE / CALLE FRONTERA 172-C' "),
    /**
     * Seeds application properties as (id_propiedad, valor) pairs under the single-letter keys A
     * to E, and ends the constant list. Keys B and C start out empty. Because id_propiedad is the
     * primary key, each key holds one value and a later insert with the same key fails, so
     * changing a value means updating the existing row.
     */
    INSERTA_PROPIEDAD("INSERT INTO propiedad " +
            "SELECT 'A','repository.catalogo.example' " +
            "UNION SELECT 'B','' " +
            "UNION SELECT 'C','' " +
            "UNION SELECT 'D','/android/' " +
            "UNION SELECT 'E','http://www.catalogo.example:88/PakarMovil/pakar' ");

    /**
     * SQL text for this constant, assigned once by the constructor. Each enum constant is a single
     * shared instance, so every caller reads the same string, and nothing in this enum reassigns
     * it after construction.
     */
    private String consulta;

    /**
     * Enum constructors are implicitly private. Java calls this once per constant, in declaration
     * order, when Consulta is first initialized, so callers cannot add statements at runtime.
     */
    Consulta(String consulta) {
        this.consulta = consulta;
    }

    /**
     * Returns the stored statement exactly as written, with no parameter placeholders and no
     * trailing semicolon, so the caller runs it as one literal statement. The caller decides which
     * constants run and in what order, and must create each table before any index or insert that
     * uses it.
     */
    public String getConsulta() {
        return consulta;
    }
}
