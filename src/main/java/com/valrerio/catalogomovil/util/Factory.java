package com.valrerio.catalogomovil.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valrerio.catalogomovil.dao.ActualizaDAO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.HttpResponse;

/**
 * Utilerias de la aplicacion: base de datos, red, fechas, formatos y archivos de los catalogos.
 */
public class Factory {
	/**
	 * Propiedad del sistema que, cuando existe (p. ej. http://127.0.0.1:8089), reemplaza esquema,
	 * host y puerto de cada direccion que llama la aplicacion.
	 */
	public static final String SERVIDOR = "catalogomovil.servidor";
	private static final String BASE_DATOS = "catalogomovil.db";
	/**
	 * onUpgrade does nothing, so raising this version leaves the existing tables as they are. Only
	 * a fresh install runs onCreate.
	 */
	private static final int VERSION_BASE_DATOS = 1;
	/**
	 * Not read from the manifest. Keep it equal to the manifest by hand.
	 */
	private static final int VERSION = 20;
	/**
	 * The store check compares this with the version on the store page. When they are equal, no
	 * update dialog is shown.
	 */
	private static final String VERSION_NOMBRE = "2.0";
	/**
	 * Days. fechaPedidosAntiguos turns this into milliseconds.
	 */
	private static final long DIAS_PEDIDOS_ANTIGUOS = 30;
	/** Formato de la fecha de vencimiento de las reservas que manda el servidor. */
	private static final String FORMATO_FECHA_LARGA = "yyyy-MM-dd HH:mm:ss";
	/**
	 * The slashes on both sides let it go straight after the storage root and before a catalogue
	 * id or file name.
	 */
	private static final String CARPETA = "/CatalogoMovil/";

	private static BaseDatos baseDatos;
	/** Conexiones entregadas y aun no cerradas: mientras haya alguna, la base esta ocupada. */
	private static int abiertas;

	/**
	 * Helper bound to one context. getBaseDatos replaces it when the context changes.
	 */
	private static class BaseDatos extends SQLiteOpenHelper {
		private final Context contexto;

		BaseDatos(Context contexto) {
			super(contexto, BASE_DATOS, null, VERSION_BASE_DATOS);
			this.contexto = contexto;
		}

		/**
		 * Crea las tablas y carga los datos iniciales en el orden en que estan declaradas las
		 * consultas.
		 */
		@Override
		public void onCreate(SQLiteDatabase bd) {
			// Order matters: a table must exist before the statements that fill it.
			for (Consulta consulta : Consulta.values()) {
				bd.execSQL(consulta.getConsulta());
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase bd, int anterior, int nueva) {
		}
	}

	/**
	 * Regresa la base de datos de la aplicacion. Con soloLectura la abre con getReadableDatabase,
	 * que entrega la misma conexion de escritura cuando puede, porque algunos llamadores escriben
	 * sobre ella. Cada llamada se cierra con close.
	 */
	public static synchronized SQLiteDatabase getBaseDatos(Context context, boolean soloLectura) {
		// Keying on the application context stops the helper from holding a closed activity.
		Context aplicacion = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (baseDatos == null || baseDatos.contexto != aplicacion) {
			if (baseDatos != null) {
				// Closing the old helper also closes the connections that callers still hold from
				// it.
				baseDatos.close();
			}
			baseDatos = new BaseDatos(aplicacion);
			// Connections handed out by the previous helper are no longer counted.
			abiertas = 0;
		}
		abiertas++;
		return soloLectura ? baseDatos.getReadableDatabase() : baseDatos.getWritableDatabase();
	}

	/**
	 * Libera una conexion de getBaseDatos; la base se cierra cuando ya nadie la usa.
	 */
	public static synchronized void close(SQLiteDatabase bd) {
		// A null bd or an extra close is ignored, so the count never goes below zero.
		if (bd == null || abiertas == 0) {
			return;
		}
		abiertas--;
		// The shared helper closes only when the last user lets go. Closing it earlier would close
		// the connection for every other caller.
		if (abiertas == 0 && baseDatos != null) {
			baseDatos.close();
		}
	}

	/**
	 * Indica si alguna parte de la aplicacion esta usando la base de datos.
	 */
	public static synchronized boolean isDbLock() {
		return abiertas > 0;
	}

	public static boolean isConectado(Context context) {
		NetworkInfo red = redActiva(context);
		return red != null && red.isConnected();
	}

	public static boolean isConectadoWiFi(Context context) {
		NetworkInfo red = redActiva(context);
		// Only TYPE_WIFI counts. Mobile data gives false here but true in isConectado.
		return red != null && red.isConnected() && red.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static NetworkInfo redActiva(Context context) {
		ConnectivityManager conexion = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no manager, both connection checks report false.
		return conexion == null ? null : conexion.getActiveNetworkInfo();
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Numero de la linea del telefono, o "" cuando no se tiene permiso para leerlo.
	 */
	public static String getNumeroTelefono(Context context) {
		try {
			TelephonyManager telefono = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number can return null when the SIM does not store the number.
			String numero = telefono.getLine1Number();
			return numero == null ? "" : numero;
		} catch (SecurityException e) {
			Log.e("getNumeroTelefono", ".." + e.getMessage());
			return "";
		}
	}

	/** versionCode del manifiesto. */
	public static int getAppVersion() {
		return VERSION;
	}

	/** versionName del manifiesto, el que publica la tienda. */
	public static String getAppVersionName() {
		return VERSION_NOMBRE;
	}

	/** Importe con dos decimales, p. ej. 1234.5 da "1,234.50". */
	public static String formatoNumero(double numero) {
		// Locale.US fixes the comma and point whatever the phone language. A new DecimalFormat is
		// made on each call because the class is not thread-safe.
		return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(numero);
	}

	public static String formatoFecha(long fecha) {
		// Uses the phone's default time zone.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date(fecha));
	}

	/** Fecha y hora actuales para formar el id de un pedido, p. ej. "20261212211500". */
	public static String formatoFechaId() {
		// Resolution is one second, so two orders formed within the same second get the same id.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(fechaActual()));
	}

	/**
	 * Convierte la fecha de vencimiento que manda el servidor (yyyy-MM-dd HH:mm:ss) a
	 * milisegundos; 0 si no la entiende.
	 */
	public static long formatoFechaLong(String fecha) {
		try {
			// trim drops spaces and line ends left from the server line. A null fecha throws
			// NullPointerException, which is not caught here. The date is read in the phone's time
			// zone.
			return new SimpleDateFormat(FORMATO_FECHA_LARGA, Locale.US).parse(fecha.trim()).getTime();
		} catch (ParseException e) {
			Log.e("formatoFechaLong", ".." + e.getMessage());
			return 0;
		}
	}

	public static long fechaActual() {
		return System.currentTimeMillis();
	}

	/** Los pedidos con fecha anterior a esta se consideran antiguos. */
	public static long fechaPedidosAntiguos() {
		// DIAS_PEDIDOS_ANTIGUOS is a long, so the product stays in long arithmetic. 30 ×
		// 86,400,000 = 2,592,000,000 ms, which is above the int limit.
		return fechaActual() - DIAS_PEDIDOS_ANTIGUOS * 24 * 60 * 60 * 1000L;
	}

	public static boolean isSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Carpeta donde se descargan y descomprimen los catalogos: en la memoria externa cuando la
	 * hay, y si no en la interna de la aplicacion.
	 */
	public static String getDirectorio(Context context) {
		// The result of mkdirs is ignored. If it fails, the path is still returned and later
		// writes to it fail.
		File carpeta = isSdcard() ? new File(Environment.getExternalStorageDirectory() + CARPETA) : context.getFilesDir();
		carpeta.mkdirs();
		// Ends in "/" so that a file name can be appended directly.
		return carpeta.getPath() + "/";
	}

	/** Carpeta con las imagenes (codigo.jpg) de un catalogo. */
	public static String getDirectorio(int idCatalogo) {
		// Always under external storage. Unlike getDirectorio(Context), it has no internal
		// fallback and creates no folder.
		return Environment.getExternalStorageDirectory() + CARPETA + idCatalogo + "/";
	}

	/**
	 * Cambia esquema, host y puerto de la direccion por los de la propiedad SERVIDOR, cuando
	 * existe; la ruta y la consulta se conservan.
	 */
	public static String direccion(String url) {
		String servidor = System.getProperty(SERVIDOR);
		if (servidor == null || servidor.isEmpty()) {
			return url;
		}
		try {
			URI uri = new URI(url);
			return servidor.replaceAll("/+$", "") + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
		} catch (URISyntaxException e) {
			// An unparsable address is used unchanged.
			return url;
		}
	}

	/**
	 * Descarga la direccion en el archivo destino. Falso si el servidor no responde 200 o falla la
	 * escritura.
	 */
	public static boolean descarga(String url, String destino) {
		HttpURLConnection conexion = null;
		try {
			conexion = (HttpURLConnection) new URL(direccion(url)).openConnection();
			// Any other code, redirects included, returns false before any file is created.
			if (conexion.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// A failure while copying leaves a partial file at destino.
			try (InputStream entrada = conexion.getInputStream(); OutputStream salida = new FileOutputStream(destino)) {
				copia(entrada, salida);
			}
			return true;
		} catch (IOException e) {
			Log.e("descarga", ".." + e.getMessage());
			return false;
		} finally {
			if (conexion != null) {
				// Runs on every path, including the early non-200 return.
				conexion.disconnect();
			}
		}
	}

	/**
	 * Descomprime el zip dentro de la carpeta destino, conservando sus subcarpetas.
	 */
	public static boolean descomprime(String zip, String destino) {
		try (ZipInputStream entrada = new ZipInputStream(new FileInputStream(zip))) {
			for (ZipEntry elemento; (elemento = entrada.getNextEntry()) != null; ) {
				File archivo = new File(destino, elemento.getName());
				if (elemento.isDirectory()) {
					archivo.mkdirs();
					continue;
				}
				// Parent folders are made here because a folder entry may be missing or come after
				// its files.
				archivo.getParentFile().mkdirs();
				try (OutputStream salida = new FileOutputStream(archivo)) {
					// copia stops at the end of the current entry. The zip stream must stay open
					// for the next entry, so only salida is closed here.
					copia(entrada, salida);
				}
			}
			return true;
		} catch (IOException e) {
			Log.e("descomprime", ".." + e.getMessage());
			return false;
		}
	}

	private static void copia(InputStream entrada, OutputStream salida) throws IOException {
		byte[] buffer = new byte[8192];
		// Writes only leidos bytes, because the last read usually fills the buffer only in part.
		for (int leidos; (leidos = entrada.read(buffer)) != -1; ) {
			salida.write(buffer, 0, leidos);
		}
	}

	/**
	 * Aplica a la base de datos las lineas I|..., U|... y D|... del archivo de un catalogo, las
	 * mismas que manda el servidor al actualizar. Falso si alguna falla o no se puede leer.
	 */
	public static boolean procesaArchivo(String archivo, SQLiteDatabase bd) {
		ActualizaDAO dao = new ActualizaDAO();
		boolean exito = true;
		try (BufferedReader lector = new BufferedReader(new InputStreamReader(new FileInputStream(archivo), "UTF-8"))) {
			for (String linea; (linea = lector.readLine()) != null; ) {
				// split drops trailing empty fields: "a|b||" gives two items, not four.
				String[] datos = linea.split("\\|");
				// Only the first character is checked. Any other line, including an empty one, is
				// skipped.
				if (linea.startsWith("I")) {
					// &= does not short-circuit, so later lines are still applied after a failure
					// and the result still reports it.
					exito &= dao.insert(datos, bd);
				} else if (linea.startsWith("U")) {
					exito &= dao.update(datos, bd);
				} else if (linea.startsWith("D")) {
					exito &= dao.delete(datos, bd);
				}
			}
		} catch (IOException e) {
			Log.e("procesaArchivo", ".." + e.getMessage());
			// Lines applied before the read error stay in the database.
			return false;
		}
		return exito;
	}

	/**
	 * Borra un archivo o una carpeta con todo su contenido. Verdadero si ya no existe.
	 */
	public static boolean eliminaArchivo(String ruta) {
		return elimina(new File(ruta));
	}

	private static boolean elimina(File archivo) {
		File[] contenido = archivo.listFiles();
		if (contenido != null) {
			for (File hijo : contenido) {
				// Children go first because a folder can only be deleted when empty. Their results
				// are ignored, and the final check decides.
				elimina(hijo);
			}
		}
		// Also true when the path never existed.
		return archivo.delete() || !archivo.exists();
	}

	/**
	 * Lee el cuerpo de la respuesta; cada linea termina en "\n". "" si falla la lectura.
	 */
	public static String readContent(HttpResponse response) {
		StringBuilder texto = new StringBuilder();
		// Reads with the platform default charset, whereas procesaArchivo names UTF-8.
		try (BufferedReader lector = new BufferedReader(new InputStreamReader(response.getEntity().getContent()))) {
			for (String linea; (linea = lector.readLine()) != null; ) {
				texto.append(linea).append('\n');
			}
		} catch (IOException | IllegalStateException e) {
			Log.e("readContent", ".." + e.getMessage());
			// Whatever was read before the failure is discarded.
			return "";
		}
		return texto.toString();
	}
}
