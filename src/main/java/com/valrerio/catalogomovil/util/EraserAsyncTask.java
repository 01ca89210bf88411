/*
 * Deletes a catalogue on a background thread while a progress dialog that cannot be cancelled is
 * shown. The delegate passed as the first argument does the removal, using a database handle that
 * is closed right after. On success the hosting activity, which must be an Actualizacion,
 * refreshes its screen from a newly opened database. Otherwise a toast asks the user to try again.
 */
package com.valrerio.catalogomovil.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.valrerio.catalogomovil.Actualizacion;
import com.valrerio.catalogomovil.delegate.ActualizacionDelegate;
import com.valrerio.catalogomovil.layout.Fuente;

/**
 * Ejecuta el metodo de borrado en un hilo de manera asincrona.
 */
public class EraserAsyncTask extends AsyncTask<Object, Void, String> {
	private Activity activity;
	private ProgressDialog	dialog;
	private String archivo;
	private int idCatalogo;
	private ActualizacionDelegate delegate;

	/**
	 * The activity must also be an Actualizacion, because onPostExecute casts it to one on
	 * success.
	 */
	public EraserAsyncTask(Activity activity){
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Eliminando informaci\u00f3n...");
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(Object... object) {
		delegate = (ActualizacionDelegate)object[0];
		idCatalogo = (Integer) object[1];
		archivo = (String) object[2];

		SQLiteDatabase baseDatos = Factory.getBaseDatos(activity, false);
		boolean exito = delegate.eliminaCatalogo(idCatalogo, archivo, baseDatos);
		Factory.close(baseDatos);

		// The result reaches the UI thread as the text "true" or "false" and is parsed back in
		// onPostExecute.
		return String.valueOf(exito);
	}

	@Override
	protected void onPostExecute(String result) {
		boolean exito = Boolean.parseBoolean(result);
		if (exito){
			SQLiteDatabase baseDatos = Factory.getBaseDatos(activity, true);
			((Actualizacion)activity).actualizaInterfaz(baseDatos);
			Factory.close(baseDatos);
		} else {
			Fuente.toast(activity, "Error, vuelva a intentarlo", false);
		}
		dialog.dismiss();
	}
}
