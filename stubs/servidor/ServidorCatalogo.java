/*
 * STAND-IN SERVER, not the real backend. The app's web backend (the catalogue's business and
 * sign-in server: partners, stock, orders, catalogues, operator chat and surveys) and the store
 * page that publishes the app's version can't be had here; this small server takes their place on
 * this machine so the app can run. JDK classes only.
 *
 * Start:  java stubs/servidor/ServidorCatalogo.java 8089 [stubs/servidor/datos.txt]
 * then run the app with -Dcatalogomovil.servidor=http://127.0.0.1:8089.
 *
 * It answers the POST form field "param" (a '|'-separated command whose first field is its id)
 * on /Movil/servicio and /CatalogoMovil/servicio (1 partner, 3 status, 4 catalogue updates,
 * 5 options, 6 stock, 7 confirm) and on /MovilChat/servicio and /CatalogoMovilChat/servicio
 * (1 message, 2 operator, 3 statuses, 4 find survey, 5 consent, 6 question, 7 answer), and the
 * GETs of the store page, the catalogue zips and the survey images. Every reply is computed from
 * the request and the records of datos.txt, which the server keeps and changes in memory.
 *
 * Its own rules, where the real server's are unknown:
 * - a stock check (6) reserves each line that has pieces of its product and size for 10 minutes;
 * - a confirm (7) answers Error when a reservation is missing or expired, ErrorMsg|text when the
 *   stock of a line is gone, else takes one piece per line and records the lines with status 1;
 * - each status request (3) moves a line on: 1 becomes 4 (Negado) when its product and size have
 *   no pieces left, else 2 (Surtido); 2 becomes 3 (Tienda);
 * - an option (5) for a denied line is another size of the same product with pieces, or else
 *   another product with pieces; it is recorded as a new line of the order with status 1;
 * - the operator answers every message it receives, quoting it, on the next operator request (2).
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ServidorCatalogo {
	private static final long RESERVA = 10 * 60 * 1000L;
	private static final String ERROR = "<html><body><h1>500</h1>Error interno del servidor</body></html>";

	private final Path carpeta;
	private final List<String[]> socios = new ArrayList<>();
	private String versionTienda = "";
	private final Map<String, Existencia> existencias = new LinkedHashMap<>();
	private final Map<Integer, String[]> catalogos = new LinkedHashMap<>();
	private final List<String[]> productos = new ArrayList<>();
	private final Map<Integer, Encuesta> encuestas = new LinkedHashMap<>();
	private final List<String[]> preguntas = new ArrayList<>();
	private final Map<String, Existencia> reservas = new HashMap<>();
	private final Map<String, Long> vencimientos = new HashMap<>();
	private final Map<String, Linea> lineas = new LinkedHashMap<>();
	private final Map<String, Integer> opciones = new HashMap<>();
	private final Map<String, String> mensajes = new LinkedHashMap<>();
	private final Map<String, List<String>> operador = new HashMap<>();
	private long desfase;
	private boolean caido;
	private HttpServer http;

	static class Existencia {
		String idProducto, talla, origen, precio;
		int piezas, idCatalogo;
	}

	static class Linea {
		String idProducto, talla, origen, destino;
		int estatus;
	}

	static class Encuesta {
		int id, estatus = 1;
		String socio, nombre;
		final Map<String, String> respuestas = new LinkedHashMap<>();
	}

	public ServidorCatalogo(Path datos) throws IOException {
		carpeta = datos.toAbsolutePath().getParent();
		for (String linea : Files.readAllLines(datos, StandardCharsets.UTF_8)) {
			if (linea.isBlank() || linea.startsWith("#")) {
				continue;
			}
			String[] c = linea.split("\\|", -1);
			switch (c[0]) {
				case "socio": socios.add(c); break;
				case "tienda": versionTienda = c[1]; break;
				case "existencia":
					Existencia e = new Existencia();
					e.idProducto = c[1];
					e.talla = c[2];
					e.piezas = Integer.parseInt(c[3]);
					e.origen = c[4];
					e.idCatalogo = Integer.parseInt(c[5]);
					e.precio = c[6];
					existencias.put(c[1] + "|" + c[2], e);
					break;
				case "catalogo": catalogos.put(Integer.valueOf(c[1]), c); break;
				case "producto": productos.add(c); break;
				case "encuesta":
					Encuesta en = new Encuesta();
					en.id = Integer.parseInt(c[1]);
					en.socio = c[2];
					en.nombre = c[3];
					encuestas.put(en.id, en);
					break;
				case "pregunta": preguntas.add(c); break;
				default: throw new IOException("Registro desconocido: " + linea);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		ServidorCatalogo servidor = new ServidorCatalogo(Paths.get(args.length > 1 ? args[1] : "stubs/servidor/datos.txt"));
		System.out.println("Servidor de prueba en http://127.0.0.1:" + servidor.inicia(puerto));
	}

	/** Starts on the loopback address; 0 takes a free port. Returns the port. */
	public int inicia(int puerto) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		http.createContext("/", this::atiende);
		http.start();
		return http.getAddress().getPort();
	}

	public void detiene() {
		http.stop(0);
	}

	/** Moves this server's clock on, so that reservations expire. */
	public synchronized void adelantaReloj(long milisegundos) {
		desfase += milisegundos;
	}

	/** While down, every command is answered with an error page. */
	public synchronized void caido(boolean caido) {
		this.caido = caido;
	}

	public synchronized void ponVersionTienda(String version) {
		versionTienda = version;
	}

	public synchronized void ponPiezas(String idProducto, String talla, int piezas) {
		existencias.get(idProducto + "|" + talla).piezas = piezas;
	}

	public synchronized Map<String, String> respuestas(int idEncuesta) {
		return new LinkedHashMap<>(encuestas.get(idEncuesta).respuestas);
	}

	public synchronized int estatusEncuesta(int idEncuesta) {
		return encuestas.get(idEncuesta).estatus;
	}

	public synchronized List<String> mensajesRecibidos() {
		return new ArrayList<>(mensajes.values());
	}

	private void atiende(HttpExchange intercambio) throws IOException {
		String ruta = intercambio.getRequestURI().getPath();
		byte[] cuerpo;
		int codigo = 200;
		String tipo = "text/plain; charset=UTF-8";
		synchronized (this) {
			if ("POST".equals(intercambio.getRequestMethod())) {
				String param = param(intercambio);
				String respuesta;
				if (caido) {
					respuesta = ERROR;
				} else if (ruta.equals("/Movil/servicio") || ruta.equals("/CatalogoMovil/servicio")) {
					respuesta = web(param.split("\\|", -1));
				} else if (ruta.equals("/MovilChat/servicio") || ruta.equals("/CatalogoMovilChat/servicio")) {
					respuesta = chat(param.split("\\|", -1), intercambio.getRequestHeaders().getFirst("Host"));
				} else {
					respuesta = null;
				}
				cuerpo = respuesta == null ? null : respuesta.getBytes(StandardCharsets.UTF_8);
			} else if (ruta.equals("/store/apps/details")) {
				tipo = "text/html; charset=UTF-8";
				cuerpo = ("<html><body><div itemprop=\"softwareVersion\"> " + versionTienda + " </div></body></html>").getBytes(StandardCharsets.UTF_8);
			} else if (ruta.endsWith(".zip")) {
				tipo = "application/zip";
				cuerpo = zip(ruta.substring(ruta.lastIndexOf('/') + 1, ruta.length() - 4));
			} else if (ruta.startsWith("/encuesta/") && ruta.endsWith(".jpg")) {
				tipo = "image/jpeg";
				cuerpo = Files.readAllBytes(carpeta.resolve("encuesta.jpg"));
			} else {
				cuerpo = null;
			}
		}
		if (cuerpo == null) {
			codigo = 404;
			cuerpo = "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8);
		}
		intercambio.getResponseHeaders().set("Content-Type", tipo);
		intercambio.sendResponseHeaders(codigo, cuerpo.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(cuerpo);
		}
	}

	/** The form field "param", decoded with the charset the client names (forms default to ISO-8859-1). */
	private static String param(HttpExchange intercambio) throws IOException {
		String cuerpo = new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String tipo = intercambio.getRequestHeaders().getFirst("Content-Type");
		Matcher charset = Pattern.compile("charset=([^;\\s]+)").matcher(tipo == null ? "" : tipo);
		String codificacion = charset.find() ? charset.group(1) : "ISO-8859-1";
		for (String par : cuerpo.split("&")) {
			if (par.startsWith("param=")) {
				return URLDecoder.decode(par.substring(6), codificacion);
			}
		}
		return "";
	}

	private long ahora() {
		return System.currentTimeMillis() + desfase;
	}

	private String web(String[] c) {
		switch (c[0]) {
			case "1": return String.valueOf(socio(c[1], c[2], c[3]) != null);
			case "3": return estatus(c);
			case "4": return catalogos(c);
			case "5": return opciones(c);
			case "6": return existencias(c);
			case "7": return confirma(c);
			default: return ERROR;
		}
	}

	private String[] socio(String socio, String serie, String codigo) {
		for (String[] s : socios) {
			if (s[1].equals(socio) && s[2].equals(serie) && s[3].equals(codigo)) {
				return s;
			}
		}
		return null;
	}

	/** 6|idPedido|socio|tienda|tipo|det&idProducto&talla|... reserves the lines in stock. */
	private String existencias(String[] c) {
		StringBuilder respuesta = new StringBuilder("6|").append(c[1]);
		long vence = ahora() + RESERVA;
		String fecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(vence));
		for (int i = 5; i < c.length; i++) {
			String[] d = c[i].split("&");
			Existencia e = existencias.get(d[1] + "|" + d[2]);
			if (e != null && e.piezas > 0) {
				reservas.put(c[1] + "|" + d[0], e);
				vencimientos.put(c[1] + "|" + d[0], vence);
				respuesta.append('|').append(d[0]).append('&').append(e.origen).append('&').append(c[3]).append('&').append(fecha);
			}
		}
		return respuesta.toString();
	}

	/** 7|idPedido|socio|tienda|tipo|det&idProducto&talla|... confirms the order. */
	private String confirma(String[] c) {
		for (int i = 5; i < c.length; i++) {
			Long vence = vencimientos.get(c[1] + "|" + c[i].split("&")[0]);
			if (vence == null || vence < ahora()) {
				return "Error";
			}
		}
		for (int i = 5; i < c.length; i++) {
			Existencia e = reservas.get(c[1] + "|" + c[i].split("&")[0]);
			if (e.piezas <= 0) {
				return "ErrorMsg|El artículo " + e.idProducto + " talla " + e.talla + " ya no tiene existencia.";
			}
		}
		for (int i = 5; i < c.length; i++) {
			String llave = c[1] + "|" + c[i].split("&")[0];
			Existencia e = reservas.remove(llave);
			vencimientos.remove(llave);
			e.piezas--;
			lineas.put(llave, linea(e, c[3]));
		}
		return "EXITO";
	}

	private static Linea linea(Existencia e, String destino) {
		Linea l = new Linea();
		l.idProducto = e.idProducto;
		l.talla = e.talla;
		l.origen = e.origen;
		l.destino = destino;
		l.estatus = 1;
		return l;
	}

	/** 3|idPedido&det|... one status a line, in the order asked. */
	private String estatus(String[] c) {
		List<String> estatus = new ArrayList<>();
		for (int i = 1; i < c.length; i++) {
			Linea l = lineas.get(c[i].replace('&', '|'));
			if (l == null) {
				estatus.add("1");
				continue;
			}
			if (l.estatus == 1) {
				Existencia e = existencias.get(l.idProducto + "|" + l.talla);
				l.estatus = e == null || e.piezas <= 0 ? 4 : 2;
			} else if (l.estatus == 2) {
				l.estatus = 3;
			}
			estatus.add(String.valueOf(l.estatus));
		}
		return String.join("|", estatus);
	}

	/** 5|idPedido&det|... an option line and its pedido_detalle_negado row for each denied line. */
	private String opciones(String[] c) {
		List<String> registros = new ArrayList<>();
		for (int i = 1; i < c.length; i++) {
			String llave = c[i].replace('&', '|');
			Linea negada = lineas.get(llave);
			if (negada == null || negada.estatus != 4) {
				continue;
			}
			String idPedido = llave.substring(0, llave.indexOf('|'));
			Integer opcion = opciones.get(llave);
			if (opcion == null) {
				Existencia e = alternativa(negada);
				if (e == null) {
					continue;
				}
				opcion = 0;
				for (String l : lineas.keySet()) {
					if (l.startsWith(idPedido + "|")) {
						opcion = Math.max(opcion, Integer.parseInt(l.substring(idPedido.length() + 1)));
					}
				}
				opcion++;
				e.piezas--;
				lineas.put(idPedido + "|" + opcion, linea(e, negada.destino));
				opciones.put(llave, opcion);
			}
			Linea o = lineas.get(idPedido + "|" + opcion);
			Existencia e = existencias.get(o.idProducto + "|" + o.talla);
			registros.add("I|pedido_detalle|id_pedido&id_pedido_detalle&id_producto&talla&id_catalogo&precio&origen&destino&id_estatus|1&2&1&1&2&3&1&1&2|0&1|"
					+ String.join("&", idPedido, "" + opcion, o.idProducto, o.talla, "" + e.idCatalogo, e.precio, o.origen, o.destino, "1"));
			registros.add("I|pedido_detalle_negado|id_pedido&id_pedido_detalle&id_pedido_detalle_opcion|1&2&2|0&1&2|"
					+ String.join("&", idPedido, llave.substring(idPedido.length() + 1), "" + opcion));
		}
		return String.join("$", registros);
	}

	private Existencia alternativa(Linea negada) {
		Existencia otra = null;
		for (Existencia e : existencias.values()) {
			if (e.piezas > 0 && e.idProducto.equals(negada.idProducto)) {
				return e;
			}
			if (e.piezas > 0 && otra == null) {
				otra = e;
			}
		}
		return otra;
	}

	/** 4|idCatalogo&versionFinal|... the lines that bring the device's catalogues to this server's versions. */
	private String catalogos(String[] c) {
		List<String> cambios = new ArrayList<>();
		Map<Integer, String> conocidos = new HashMap<>();
		for (int i = 1; i < c.length; i++) {
			String[] d = c[i].split("&");
			conocidos.put(Integer.valueOf(d[0]), d[1].trim());
		}
		for (Map.Entry<Integer, String> conocido : conocidos.entrySet()) {
			String[] cat = catalogos.get(conocido.getKey());
			String version = cat == null ? "0" : cat[6];
			if (!version.equals(conocido.getValue())) {
				cambios.add("U|catalogo|version_final|id_catalogo|2|2|" + version + "|" + conocido.getKey());
			}
		}
		for (String[] cat : catalogos.values()) {
			if (!conocidos.containsKey(Integer.valueOf(cat[1]))) {
				cambios.add("I|catalogo|id_catalogo&anio&temporada&catalogo&orden&version_datos&version_imagen&version_final|2&2&1&1&2&2&2&2|0|"
						+ String.join("&", cat[1], cat[2], cat[3], cat[4], cat[5], "0", "0", cat[6]));
			}
		}
		return cambios.isEmpty() ? "SIN CAMBIOS" : String.join("\n", cambios);
	}

	/**
	 * The zip idCatalogo_datos_version[_img]: idCatalogo.txt with the catalogue's products, and with
	 * _img an image idCatalogo/codigo.jpg for each. Null (404) when the version is not the current one.
	 */
	private byte[] zip(String nombre) throws IOException {
		String[] partes = nombre.split("_");
		String[] cat = partes.length < 3 ? null : catalogos.get(Integer.valueOf(partes[0]));
		if (cat == null || !cat[6].equals(partes[2])) {
			return null;
		}
		StringBuilder producto = new StringBuilder("I|producto|id_producto&codigo&marca&modelo&color&corrida&precio&id_catalogo|1&1&1&1&1&1&3&2|0&7");
		StringBuilder talla = new StringBuilder("I|producto_talla|id_producto&talla|1&1|0&1");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (String[] p : productos) {
				if (!p[1].equals(cat[1])) {
					continue;
				}
				producto.append('|').append(String.join("&", p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[1]));
				for (String t : p[9].split(",")) {
					talla.append('|').append(p[2]).append('&').append(t);
				}
				if (partes.length > 3) {
					zip.putNextEntry(new ZipEntry(cat[1] + "/" + imagen(p[3]) + ".jpg"));
					zip.write(Files.readAllBytes(carpeta.resolve("zapato.jpg")));
				}
			}
			zip.putNextEntry(new ZipEntry(cat[1] + ".txt"));
			zip.write(("D|producto|id_catalogo|" + cat[1] + "\n" + producto + "\n" + talla + "\n").getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	/** The image's name as the app looks it up: a code that is not an int without its first character. */
	private static String imagen(String codigo) {
		try {
			Integer.parseInt(codigo);
			return codigo;
		} catch (NumberFormatException e) {
			return codigo.substring(1);
		}
	}

	private String chat(String[] c, String host) {
		switch (c[0]) {
			case "1": return mensaje(c);
			case "2": return operador(c[2]);
			case "3":
				List<String> estatus = new ArrayList<>();
				for (int i = 1; i < c.length; i++) {
					estatus.add(mensajes.containsKey(c[i].replace('&', '|')) ? "3" : "1");
				}
				return "chat|" + String.join("|", estatus);
			case "4":
				for (Encuesta e : encuestas.values()) {
					if (e.socio.equals(c[1].trim()) && e.estatus < 4) {
						return e.id + "|" + e.nombre + "|" + e.estatus;
					}
				}
				return "error";
			case "5":
				encuesta(c[1]).estatus = Integer.parseInt(c[3].trim());
				return encuesta(c[1]).estatus == 2 ? pregunta(encuesta(c[1]), host) : "rechazada";
			case "6": return pregunta(encuesta(c[1]), host);
			case "7":
				Encuesta e = encuesta(c[1]);
				e.respuestas.put(c[3], c[5] + "|" + (c.length > 6 ? c[6] : ""));
				e.estatus = 3;
				return pregunta(e, host);
			default: return ERROR;
		}
	}

	private Encuesta encuesta(String id) {
		return encuestas.get(Integer.valueOf(id.trim()));
	}

	/** 1|id|origen|estatus|fecha|mensaje|androidId|socio|centro: stored; the operator will answer it. */
	private String mensaje(String[] c) {
		mensajes.put(c[6] + "|" + c[1], c[5]);
		operador.computeIfAbsent(c[7], s -> new ArrayList<>())
				.add(("Recibimos su mensaje \"" + c[5] + "\", en breve le damos respuesta.").replace('&', 'y').replace('|', '!'));
		return "true|" + c[1] + "|2";
	}

	private String operador(String socio) {
		List<String> pendientes = operador.remove(socio.trim());
		if (pendientes == null || pendientes.isEmpty()) {
			return "No hay mensajes";
		}
		StringBuilder respuesta = new StringBuilder("op");
		for (String m : pendientes) {
			respuesta.append('|').append(m).append('&').append(ahora());
		}
		return respuesta.toString();
	}

	/** The first question not yet answered, as JSON; "error" once all are answered. */
	private String pregunta(Encuesta e, String host) {
		for (String[] p : preguntas) {
			if (!p[1].equals(String.valueOf(e.id)) || e.respuestas.containsKey(p[2])) {
				continue;
			}
			StringBuilder json = new StringBuilder("{\"id_pregunta\":").append(p[2])
					.append(",\"descripcion\":").append(texto(p[4]))
					.append(",\"imagen\":").append(texto("http://" + host + "/encuesta/" + p[2] + ".jpg"))
					.append(",\"id_tipo\":").append(p[3]).append(",\"respuestas\":[");
			String[] respuestas = p[5].split(";");
			for (int i = 0; i < respuestas.length; i++) {
				json.append(i > 0 ? "," : "").append("{\"id_respuesta\":").append(Integer.parseInt(p[2]) * 10 + i + 1)
						.append(",\"descripcion\":").append(texto(respuestas[i])).append('}');
			}
			return json.append("]}").toString();
		}
		e.estatus = 4;
		return "error";
	}

	private static String texto(String valor) {
		return "\"" + valor.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
