/*
 * Starts server requests. Each method shows a progress dialog that can be cancelled, launches a
 * Servlet or ServletEncuesta task with the context, the dialog and the request text, and starts a
 * watchdog thread that cancels the task after a timeout. The context must implement
 * ActivityServlet, because the task casts it to deliver the reply.
 */
package com.valrerio.catalogomovil.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.valrerio.catalogomovil.R;

/**
 * Despliega el dialogo y llama al metodo "Servlet".
 */
public class ServicioWeb {
	
	/**
	 * Despliega el dialogo y llama al metodo "Servlet".
	 */
	public static void ejecutaComando(String cadena, Context act) {
		final ProgressDialog dialogo =
				ProgressDialog.show(act,
						act.getResources().getString(R.string.etiqueta_actualiza_procesa),
						act.getResources().getString(R.string.etiqueta_actualiza_espere), true, true);
		Servlet hilo = new Servlet(Factory.direccion("http://www.servidor.example/Movil/servicio"));
		// The argument order activity, dialog, text must match the order the task reads in
		// doInBackground.
		hilo.execute(act, dialogo, cadena);

		// 180000 ms gives the general service three minutes before the watchdog cancels it; the
		// chat and survey calls allow 60000 ms.
		new Thread(new HiloAsyncTask(act, hilo, dialogo, 180000)).start();
	}

	/**
	 * Despliega el dialogo y llama al metodo "Servlet".
	 */
	public static void ejecutaComandoChat(String cadena, Context act, boolean muestraDialogo) {
		// When muestraDialogo is false, both the task and the watchdog receive null and skip every
		// dialog step.
		final ProgressDialog dialogo = muestraDialogo ?
				ProgressDialog.show(act,
						act.getResources().getString(R.string.etiqueta_actualiza_procesa),
						act.getResources().getString(R.string.etiqueta_actualiza_espere), true, true)
				: null;

		Servlet hilo = new Servlet(Factory.direccion("http://www.servidor.example/MovilChat/servicio"));
		hilo.execute(act, dialogo, cadena);
		new Thread(new HiloAsyncTask(act, hilo, dialogo, 60000)).start();
	}

	/**
	 * Despliega el dialogo y llama al metodo "ServletEncuesta".
	 */
	public static void socioEncuesta(String cadena, Context act) {
		final ProgressDialog dialogo = ProgressDialog.show(act,
						act.getResources().getString(R.string.etiqueta_actualiza_procesa),
						act.getResources().getString(R.string.etiqueta_actualiza_espere), true, true);
		// Survey requests use the same chat address but go through ServletEncuesta instead of
		// Servlet.
		ServletEncuesta hilo = new ServletEncuesta(Factory.direccion("http://www.servidor.example/MovilChat/servicio"));
		hilo.execute(act, dialogo, cadena);
		new Thread(new HiloAsyncTask(act, hilo, dialogo, 60000)).start();
	}
}
