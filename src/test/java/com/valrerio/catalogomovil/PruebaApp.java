/*
 * Base class for the screen tests, run with Robolectric. Before each test it starts a
 * ServidorCatalogo loaded from stubs/servidor/datos.txt on a free port, points the
 * Factory.SERVIDOR system property at it, sets the clock to now and fixes the device's ANDROID_ID.
 * After each test it stops the server and clears the property. The helpers store or read the
 * partner configuration, open activities, drive Nuevo through code entry, stock check and sending,
 * flatten query results into a string, read the latest dialog and collect a screen's visible
 * texts. espera is how tests wait for the app's background requests.
 */
package com.valrerio.catalogomovil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;


import com.valrerio.catalogomovil.dao.ConfiguracionDAO;
import com.valrerio.catalogomovil.dto.ConfiguracionDTO;
import com.valrerio.catalogomovil.util.Factory;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import servidor.ServidorCatalogo;

/**
 * Common ground of the tests: a fresh stand-in server on a free port with the setting pointed at
 * it, the clock at today, and helpers to store a partner and wait for the app's requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {
	/**
	 * Created anew for each test by preparaServidor.
	 */
	protected ServidorCatalogo servidor;
	/**
	 * The Nuevo screen used by producto, agrega, texto, consultaExistencias and envia. enviaPedido
	 * or a subclass must set it first, or those helpers throw NullPointerException.
	 */
	protected Nuevo nuevo;
	protected Application app;

	@Before
	public void preparaServidor() throws Exception {
		servidor = new ServidorCatalogo(Paths.get("stubs/servidor/datos.txt"));
		// inicia(0) lets the server choose a free port; the port it returns becomes part of the
		// URL.
		System.setProperty(Factory.SERVIDOR, "http://127.0.0.1:" + servidor.inicia(0));
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		app = RuntimeEnvironment.getApplication();
		// A fixed ANDROID_ID gives every test the same device id.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
	}

	@After
	public void detiene() {
		servidor.detiene();
		// Clearing the property keeps the stopped server's address from lingering into later
		// tests.
		System.clearProperty(Factory.SERVIDOR);
	}

	/** Stores partner 1001 of the stand-in's records, as activation and configuration do. */
	protected void guardaSocio(int idCentro, int porcentaje, int ganancia) {
		ConfiguracionDTO cfg = new ConfiguracionDTO();
		cfg.setSocio("1001");
		// Series A1 and code X9 are the values the configuration tests expect to remain after a
		// rejected update.
		cfg.setSerie("A1");
		cfg.setCodigo("X9");
		cfg.setNombre("Ana Perez");
		cfg.setCelular("");
		cfg.setCentro(idCentro);
		cfg.setPorcentaje(porcentaje);
		cfg.setGanancia(ganancia);
		SQLiteDatabase bd = Factory.getBaseDatos(app, false);
		// Writes go through a database opened with false; reads, as in configuracion and consulta,
		// use true.
		new ConfiguracionDAO().actualizaConfiguracion(bd, cfg);
		Factory.close(bd);
	}

	/** The partner data the app has stored. */
	protected ConfiguracionDTO configuracion() {
		SQLiteDatabase bd = Factory.getBaseDatos(app, true);
		ConfiguracionDTO cfg = new ConfiguracionDAO().seleccionaConfiguracion(bd);
		Factory.close(bd);
		return cfg;
	}

	protected void conWiFi() {
		// Reports an active, connected Wi-Fi network to the app through the ConnectivityManager
		// shadow.
		ConnectivityManager red = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(red).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	protected <T extends Activity> T abre(Class<T> pantalla) {
		// setup runs the activity through create, start, resume and visible, so its views are laid
		// out and can be clicked.
		return Robolectric.buildActivity(pantalla).setup().get();
	}

	/** Runs the main looper until the condition holds, while the app's requests run in the background. */
	protected static void espera(BooleanSupplier condicion) {
		// There is a 30-second real-time limit. Each round idles the main looper, checks the
		// condition, then sleeps 20 ms so background request threads can progress.
		long limite = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < limite) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt is flagged again, and the loop keeps going until the limit.
				Thread.currentThread().interrupt();
			}
		}
		// Reached only if the condition was still false when the limit passed.
		fail("The condition never held");
	}

	/** Takes an order in Nuevo (code, size position, pieces per product), checks its stock and sends it. */
	protected void enviaPedido(Object... lineas) {
		nuevo = abre(Nuevo.class);
		// Arguments come in triples (code, size position, pieces), so their count must be a
		// multiple of three; an argument of the wrong type throws ClassCastException.
		for (int i = 0; i < lineas.length; i += 3) {
			agrega((String) lineas[i], (Integer) lineas[i + 1], (Integer) lineas[i + 2]);
		}
		consultaExistencias();
		envia();
	}

	protected Dialog producto(String codigo) {
		((EditText) nuevo.findViewById(R.id.EditTextPedidoCodigo)).setText(codigo);
		// agregaCodigo is called with a null View, as a button press would call it.
		nuevo.agregaCodigo(null);
		return ShadowDialog.getLatestDialog();
	}

	protected void agrega(String codigo, int talla, int cantidad) {
		// cantidad is 1-based while the quantity spinner is 0-based, so 2 pieces selects position
		// 1.
		Dialog dialogo = producto(codigo);
		((Spinner) dialogo.findViewById(R.id.SpinnerTalla)).setSelection(talla);
		((Spinner) dialogo.findViewById(R.id.SpinnerCantidad)).setSelection(cantidad - 1);
		// Idling lets the dialog's posted updates run before the add button is clicked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		dialogo.findViewById(R.id.ButtonAgregaProducto).performClick();
	}

	protected String texto(int id) {
		return ((TextView) nuevo.findViewById(id)).getText().toString();
	}

	protected String consulta(String sql) {
		SQLiteDatabase bd = Factory.getBaseDatos(app, true);
		Cursor cursor = bd.rawQuery(sql, null);
		StringBuilder filas = new StringBuilder();
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				// Columns of one row are joined with &, each row ends with |, and no rows give an
				// empty string. A NULL column appears as the text null.
				filas.append(i == 0 ? "" : "&").append(cursor.getString(i));
			}
			filas.append('|');
		}
		cursor.close();
		Factory.close(bd);
		return filas.toString();
	}

	/** The message of the latest AlertDialog. */
	protected static String mensaje() {
		// Throws NullPointerException if no AlertDialog has been shown yet.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Waits for the message dialog, reads it and accepts it. */
	protected static String aceptaMensaje() {
		// The dialog with CustomTextViewMensaje may appear only after a background reply, hence
		// the wait.
		espera(() -> ShadowDialog.getLatestDialog().findViewById(R.id.CustomTextViewMensaje) != null);
		Dialog dialogo = ShadowDialog.getLatestDialog();
		String texto = ((TextView) dialogo.findViewById(R.id.CustomTextViewMensaje)).getText().toString();
		dialogo.findViewById(R.id.CustomButtonAcepta).performClick();
		return texto;
	}

	protected String consultaExistencias() {
		nuevo.consultarExistencia(null);
		// Confirms the stock-check prompt right away, then waits for the result message.
		ShadowDialog.getLatestDialog().findViewById(R.id.CustomButtonConfirmaPedido).performClick();
		return aceptaMensaje();
	}

	protected String envia() {
		nuevo.enviarPedido(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.CustomButtonConfirmaEnvio).performClick();
		return aceptaMensaje();
	}

	/** The texts a screen shows (an empty field shows its hint in brackets), top to bottom. */
	static List<String> textos(Activity pantalla) {
		return textos(pantalla.getWindow().getDecorView());
	}

	static List<String> textos(View vista) {
		List<String> textos = new ArrayList<>();
		textos(vista, textos);
		return textos;
	}

	private static void textos(View vista, List<String> textos) {
		// Invisible and gone views are skipped, along with all their children.
		if (vista.getVisibility() != View.VISIBLE) {
			return;
		}
		if (vista instanceof TextView) {
			TextView texto = (TextView) vista;
			String valor = texto.getText().toString();
			// An empty EditText contributes its hint in brackets; an empty plain TextView
			// contributes nothing.
			if (valor.isEmpty() && texto instanceof EditText && texto.getHint() != null) {
				valor = "[" + texto.getHint() + "]";
			}
			if (!valor.isEmpty()) {
				textos.add(valor);
			}
		}
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				textos(((ViewGroup) vista).getChildAt(i), textos);
			}
		}
	}

	/**
	 * Consumes the next activity this screen started and returns its class, or null if none was
	 * started.
	 */
	protected static Class<?> siguiente(Activity pantalla) {
		return siguiente(shadowOf(pantalla).getNextStartedActivity());
	}

	protected static Class<?> siguiente(Intent intento) {
		if (intento == null) {
			return null;
		}
		try {
			// Loads the class named by the intent's component; an intent without a component makes
			// this throw NullPointerException.
			return Class.forName(intento.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
