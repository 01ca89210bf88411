/*
 * Tests the survey flow. ServicioEncuesta finds survey 7 on the server, stores it and starts
 * Encuesta. The user accepts a consent dialog and answers a free-text, a single-choice and a
 * multiple-choice question, and the server stores the answers keyed by question number. Helpers
 * read the current question label and the answer container, whose last child is the save button.
 * Other tests seed the survey row directly with a chosen status, then check declining (server
 * status 5) and the per-type warnings shown before an answer is given (server status 4 at the
 * end).
 */
package com.valrerio.catalogomovil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valrerio.catalogomovil.dao.EncuestaDAO;
import com.valrerio.catalogomovil.dto.EncuestaDTO;
import com.valrerio.catalogomovil.util.Factory;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The survey. */
public class EncuestaTest extends PruebaApp {

	private Encuesta encuesta;

	/**
	 * Clicks a button of the latest alert dialog, the consent prompt, then idles so the work its
	 * handler posts can run.
	 */
	private static void consentimiento(int boton) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String pregunta() {
		return ((TextView) encuesta.findViewById(R.id.encuesta_pregunta)).getText().toString();
	}

	private LinearLayout respuestas() {
		return (LinearLayout) encuesta.findViewById(R.id.tipo_respuesta);
	}

	/** Presses Guardar, the last view of the answer area. */
	private void guarda() {
		// Relies on the save button being added after the answer views.
		respuestas().getChildAt(respuestas().getChildCount() - 1).performClick();
	}

	private void esperaPregunta(String texto) {
		// Waits for both the label and at least one answer view, so answers are filled only after
		// the new question's area has been built.
		espera(() -> pregunta().equals(texto) && respuestas().getChildCount() > 0);
	}

	@Test
	public void laEncuestaSeEncuentraSeAceptaYSeContestaHastaElFinal() {
		guardaSocio(270, 20, 1);
		ServiceController<ServicioEncuesta> busqueda = Robolectric.buildService(ServicioEncuesta.class).create().startCommand(0, 1);
		// The service works in the background. Peeking leaves the started intent queued, so the
		// next assertion can consume it.
		espera(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(Encuesta.class, siguiente(shadowOf(app).getNextStartedActivity()));
		busqueda.destroy();
		// consulta joins columns with & and ends each row with |, so this is one survey row with
		// status 1.
		assertEquals("7&SERVICIO A SOCIOS&1|", consulta("SELECT id_encuesta, nombre, id_estatus FROM encuesta"));

		encuesta = abre(Encuesta.class);
		consentimiento(AlertDialog.BUTTON_POSITIVE);
		esperaPregunta("¿Qué podemos mejorar en la aplicación?");
		((EditText) respuestas().getChildAt(0)).setText("Más fotos");
		guarda();
		esperaPregunta("¿Cómo califica la entrega de sus pedidos?");
		RadioGroup opciones = (RadioGroup) respuestas().getChildAt(0);
		((RadioButton) opciones.getChildAt(1)).setChecked(true);
		guarda();
		esperaPregunta("¿Qué catálogos usa más?");
		((CheckBox) respuestas().getChildAt(0)).setChecked(true);
		((CheckBox) respuestas().getChildAt(2)).setChecked(true);
		// Saves with the first and third check boxes ticked, which the server is expected to store
		// as 31&33.
		guarda();
		espera(() -> "Gracias por su tiempo.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Inicio.class, siguiente(encuesta));
		// servidor.respuestas(7) maps each question number to what the server stored for it.
		assertEquals(Map.of("1", "11|Más fotos", "2", "22|1", "3", "31&33|1"), servidor.respuestas(7));
	}

	/**
	 * Writes survey 7 with the given status through EncuestaDAO before opening Encuesta, bypassing
	 * discovery by ServicioEncuesta.
	 */
	private void abreEncuesta(int estatus) {
		guardaSocio(270, 20, 1);
		EncuestaDTO pendiente = new EncuestaDTO();
		pendiente.setIdEncuesta(7);
		pendiente.setNombre("SERVICIO A SOCIOS");
		pendiente.setIdEstatus(estatus);
		SQLiteDatabase bd = Factory.getBaseDatos(app, false);
		new EncuestaDAO().updateEncuesta(pendiente, bd);
		Factory.close(bd);
		encuesta = abre(Encuesta.class);
	}

	@Test
	public void rechazarVuelveAInicioYElServidorLoGuarda() {
		abreEncuesta(1);
		// Declining goes back to Inicio, and the server later records status 5 for survey 7.
		consentimiento(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Inicio.class, siguiente(encuesta));
		espera(() -> servidor.estatusEncuesta(7) == 5);
	}

	@Test
	public void cadaTipoDePreguntaPideSuRespuesta() {
		// With status 2 the questions appear without any consent click, because the loop never
		// presses one.
		abreEncuesta(2);
		String[] avisos = {"Por favor proporcione un comentario para poder continuar.",
				"Por favor seleccione una respuesta para poder continuar.",
				"Por favor seleccione al menos una respuesta para poder continuar."};
		String[] preguntas = {"¿Qué podemos mejorar en la aplicación?", "¿Cómo califica la entrega de sus pedidos?", "¿Qué catálogos usa más?"};
		for (int i = 0; i < 3; i++) {
			esperaPregunta(preguntas[i]);
			// Saving with nothing answered must show that question type's warning and stay on the
			// same question.
			guarda();
			assertEquals(avisos[i], ShadowToast.getTextOfLatestToast());
			View respuesta = respuestas().getChildAt(0);
			// The first answer view tells the question type: a text field, a radio group or a
			// check box.
			if (respuesta instanceof EditText) {
				((EditText) respuesta).setText("Nada");
			} else if (respuesta instanceof RadioGroup) {
				((RadioButton) ((RadioGroup) respuesta).getChildAt(0)).setChecked(true);
			} else {
				((CheckBox) respuesta).setChecked(true);
			}
			guarda();
		}
		// After the third answer the server records status 4 for the survey.
		espera(() -> servidor.estatusEncuesta(7) == 4);
	}
}
