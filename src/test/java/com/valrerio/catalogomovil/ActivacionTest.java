/*
 * Robolectric tests that fill the three Activacion fields and call activar, then check the saved
 * configuration and which screen opens next. The last test covers the store version check that
 * Inicio runs over WiFi. They rely on PruebaApp helpers such as abre, espera, mensaje,
 * configuracion and the servidor object.
 */
package com.valrerio.catalogomovil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valrerio.catalogomovil.util.Factory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Activation and the store version check. */
public class ActivacionTest extends PruebaApp {

	private Activacion activa(String socio, String serie, String codigo) {
		Activacion activacion = abre(Activacion.class);
		((EditText) activacion.findViewById(R.id.EditTextActivaSocio)).setText(socio);
		((EditText) activacion.findViewById(R.id.EditTextActivaSerie)).setText(serie);
		((EditText) activacion.findViewById(R.id.EditTextActivaCodigo)).setText(codigo);
		activacion.activar(null);
		return activacion;
	}

	@Test
	public void unSocioConocidoSeGuardaYAbreInicio() {
		Activacion activacion = activa("1001", "A1", "X9");
		// Activation completes asynchronously. peekNextStartedActivity waits without removing the
		// intent, so the following getNextStartedActivity still finds it.
		espera(() -> shadowOf(activacion).peekNextStartedActivity() != null);
		assertEquals(Inicio.class.getName(), shadowOf(activacion).getNextStartedActivity().getComponent().getClassName());
		assertEquals("X9", configuracion().getCodigo());
	}

	@Test
	public void unCodigoEquivocadoOUnCampoVacioMuestranElErrorYNoGuardanNada() {
		activa("1001", "A1", "X8");
		// A wrong code produces the update error message and saves nothing, so socio stays empty.
		espera(() -> mensaje().equals(app.getString(R.string.pedidos_aviso_error_actualizar)));
		assertEquals("", configuracion().getSocio());
		// A blank serie is rejected at once: the message is read without waiting, and no screen
		// starts.
		Activacion activacion = activa("1001", " ", "X9");
		assertEquals(activacion.getString(R.string.etiqueta_aviso_error_activacion), mensaje());
		assertNull(shadowOf(activacion).getNextStartedActivity());
		// posponer moves on to Inicio without saving the partner.
		activacion.posponer(null);
		assertEquals(Inicio.class, siguiente(activacion));
		assertEquals("", configuracion().getSocio());
	}

	private static Dialog dialogoActualiza() {
		for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
			TextView texto = (TextView) dialogo.findViewById(R.id.dialogText);
			// Only a plain Dialog whose text says the version is not the latest counts;
			// AlertDialogs are skipped.
			if (!(dialogo instanceof AlertDialog) && texto != null && texto.getText().toString().contains("no es la más actual")) {
				return dialogo;
			}
		}
		return null;
	}

	@Test
	public void conWiFiUnaVersionDistintaEnLaTiendaOfreceActualizarSinDetenerLaPantalla() {
		conWiFi();
		Inicio inicio;
		synchronized (servidor) {
			// The store page answers only once Inicio has opened.
			inicio = abre(Inicio.class);
		}
		espera(() -> dialogoActualiza() != null);
		dialogoActualiza().findViewById(R.id.dialogSi).performClick();
		Intent tienda = shadowOf(inicio).getNextStartedActivity();
		assertEquals("market://details?id=com.valrerio.catalogomovil", tienda.getDataString());

		ShadowDialog.reset();
		// Once the store reports the app's own version name, the check must stop offering an
		// update. Waiting for the progress dialogs to close ensures the check has finished before
		// asserting that no dialog appeared.
		servidor.ponVersionTienda(Factory.getAppVersionName());
		abre(Inicio.class);
		espera(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		assertNull(dialogoActualiza());
	}
}
