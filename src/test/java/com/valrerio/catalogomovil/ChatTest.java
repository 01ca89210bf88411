/*
 * Drives the Chat activity against the local ServidorCatalogo. Sending a message stores a
 * conversation row with status 1, the answered request raises it to 2, and refreshing brings
 * status 3 plus the operator's reply. Each test first stores partner 1001 and removes every
 * Observador observer, because that singleton is shared between tests and one test asserts its
 * observer count. The last test moves the clock to 3 a.m. before starting Servicio and calls its
 * chat methods directly: with Chat in the background it expects notification 5, and with Chat open
 * it expects the reply to be shown in the list instead.
 */
package com.valrerio.catalogomovil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.valrerio.catalogomovil.dto.ConversacionDTO;
import com.valrerio.catalogomovil.util.Observador;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Chat, and the chat half of the background service. */
public class ChatTest extends PruebaApp {

	@Before
	public void guardaElSocio() {
		guardaSocio(270, 20, 1);
		Observador.getInstance().deleteObservers();
	}

	/**
	 * Calls the handler the send button uses, passing a null View.
	 */
	private static void envia(Chat chat, String texto) {
		((EditText) chat.findViewById(R.id.InputMensaje)).setText(texto);
		chat.enviaMensaje(null);
	}

	/**
	 * Copies the ListView adapter's items in adapter order; the sent message sits before the reply
	 * it receives.
	 */
	private static List<?> mensajes(Chat chat) {
		ListView lista = (ListView) chat.findViewById(R.id.ListaChat);
		List<Object> mensajes = new java.util.ArrayList<>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			mensajes.add(lista.getAdapter().getItem(i));
		}
		return mensajes;
	}

	/**
	 * Assumes every listed item is a ConversacionDTO.
	 */
	private static int estatus(Chat chat, int i) {
		return ((ConversacionDTO) mensajes(chat).get(i)).getIdEstatus();
	}

	@Test
	public void enviarGuardaMuestraYMandaElMensaje() {
		Chat chat = abre(Chat.class);
		envia(chat, "¿Llegó mi pedido?");
		// This is checked right after enviaMensaje returns, without idling the looper, so the row
		// must already be stored with status 1.
		assertEquals("1|", consulta("SELECT id_estatus FROM conversacion"));
		assertEquals(1, mensajes(chat).size());
		// Status 2 appears only after the background send is answered and its result is delivered
		// on the main looper, hence espera.
		espera(() -> estatus(chat, 0) == 2);
		assertEquals("2|", consulta("SELECT id_estatus FROM conversacion"));
		assertEquals(List.of("¿Llegó mi pedido?"), servidor.mensajesRecibidos());
	}

	@Test
	public void actualizarTraeElEstatusYLaRespuestaDelOperador() {
		Chat chat = abre(Chat.class);
		envia(chat, "Hola");
		espera(() -> estatus(chat, 0) == 2);
		chat.actualizaMensaje(null);
		// The reply arrives as a second list entry, after which the first entry shows status 3.
		espera(() -> mensajes(chat).size() == 2);
		assertEquals(3, estatus(chat, 0));
		assertEquals("Recibimos su mensaje \"Hola\", en breve le damos respuesta.", ((ConversacionDTO) mensajes(chat).get(1)).getMensaje());
		assertEquals("Actualizacion completa.", mensaje());
	}

	@Test
	public void enterEnviaElMensajeUnaVezYUnChatCerradoDejaDeObservar() {
		ActivityController<Chat> controlador = Robolectric.buildActivity(Chat.class).setup();
		Chat chat = controlador.get();
		EditText campo = (EditText) chat.findViewById(R.id.InputMensaje);
		campo.setText("Hola");
		// Both halves of the key press are dispatched. The test then expects exactly one message
		// and no alert, so the pair must trigger a single send.
		campo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		campo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		espera(() -> estatus(chat, 0) == 2);
		assertEquals(1, mensajes(chat).size());
		// Taking the activity through pause, stop and destroy must leave no observer registered
		// with Observador.
		controlador.pause().stop().destroy();
		assertEquals(0, Observador.getInstance().countObservers());
	}

	@Test
	public void unMensajeVacioAvisaYUnErrorDelServidorTambien() {
		Chat chat = abre(Chat.class);
		// Whitespace-only text counts as empty: it shows the warning and stores no row.
		envia(chat, "  ");
		assertEquals("No hay mensaje para enviar", mensaje());
		assertEquals("", consulta("SELECT id_conversacion FROM conversacion"));
		// From here the server answers with an error, so the message stays at status 1 and the
		// update-error warning is shown.
		servidor.caido(true);
		envia(chat, "Hola");
		espera(() -> app.getString(R.string.pedidos_aviso_error_actualizar).equals(mensaje()));
		assertEquals(1, estatus(chat, 0));
	}

	/** The service, started at 3 a.m. so its timers find nothing to do, then asked for the operator's messages. */
	private Servicio servicio() {
		// Sets hour 3 on today's date, keeping the current minutes and seconds, and moves the
		// Robolectric clock there before the service is created and started.
		Calendar madrugada = Calendar.getInstance();
		madrugada.set(Calendar.HOUR_OF_DAY, 3);
		SystemClock.setCurrentTimeMillis(madrugada.getTimeInMillis());
		return Robolectric.buildService(Servicio.class).create().startCommand(0, 1).get();
	}

	@Test
	public void elServicioAvisaConChatCerradoYRefrescaElChatAbierto() {
		// This Chat is paused and stopped, so it is not in the foreground when the service runs.
		ActivityController<Chat> cerrado = Robolectric.buildActivity(Chat.class).setup();
		envia(cerrado.get(), "Primero");
		espera(() -> estatus(cerrado.get(), 0) == 2);
		cerrado.pause().stop();
		Servicio servicio = servicio();
		servicio.actualizaEstatusChat();
		// The service's status pass moves the single stored message from 2 to 3.
		assertEquals("3|", consulta("SELECT id_estatus FROM conversacion"));
		servicio.recibeOperadorChat();
		NotificationManager avisos = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 5 is the chat notice, and its PendingIntent must open Chat.
		Notification aviso = shadowOf(avisos).getNotification(5);
		assertEquals(Chat.class.getName(), shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());

		// Cancelling clears notification 5, so the later null check proves the open Chat kept a
		// new notice from being posted.
		avisos.cancelAll();
		Chat abierto = abre(Chat.class);
		envia(abierto, "Segundo");
		// The index is 2 because the new Chat already lists the first message and its reply from
		// earlier in the test.
		espera(() -> estatus(abierto, 2) == 2);
		servicio.recibeOperadorChat();
		espera(() -> mensajes(abierto).size() == 4);
		assertTrue(((ConversacionDTO) mensajes(abierto).get(3)).getMensaje().contains("\"Segundo\""));
		assertNull(shadowOf(avisos).getNotification(5));
		// onDestroy is called by hand because the service's controller was not kept.
		servicio.onDestroy();
	}
}
