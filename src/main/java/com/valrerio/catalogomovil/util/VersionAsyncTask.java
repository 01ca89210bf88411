/*
 * Fetches the app's Google Play listing page with Jsoup in the background and takes the text of
 * the element marked softwareVersion. It passes that text, trimmed, to an ActivityServlet on the
 * UI thread and then dismisses the optional dialog. Any failure, including a page without that
 * element, leaves the version as an empty string.
 */
package com.valrerio.catalogomovil.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Ejecuta una tarea asincrona
 */
public class VersionAsyncTask extends AsyncTask<Object, Void, String> {
	private Context context;
	private ActivityServlet activity;
	private ProgressDialog	dialogo;

	public VersionAsyncTask (Context context){
		this.context = context;
	}

	@Override
	protected String doInBackground(Object... objects) {
		String newVersion = "";
		try {
			activity = (ActivityServlet) objects[0];
			if ( objects[1] != null ) {
				dialogo  = (ProgressDialog) objects[1];
			}

			// URL al listado de la APP
			String urlStore = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

			// Obtenemos la información HTML de la APP en Google Play (con Jsoup)
			Document document = Jsoup.connect(Factory.direccion(urlStore)).userAgent("Mozilla/5.0 (Windows NT 10.0; WOW64; rv:47.0) Gecko/20100101 Firefox/47.0").get();
			final Element elements = document.select("div[itemprop=\"softwareVersion\"]").first();

			// If no element matches, first returns null and ownText throws, and the catch block
			// leaves the result empty.
			newVersion = elements.ownText();
		} catch (Exception e) {
			Log.e("VAT.doInBackground", e.getMessage());
		} finally {
			// Returning from finally ends the method with newVersion even after an exception was
			// caught.
			return newVersion;
		}
	}

	@Override
	protected void onPostExecute(String respuesta) {
		try {
			// A null reply is passed on as an empty string, so the activity always receives text.
			if (respuesta != null) {
				activity.respuestaComando(respuesta.trim());
			} else {
				activity.respuestaComando("");
			}

			if ( dialogo != null ) {
				dialogo.dismiss();
			}
		} catch (Exception e) {
			Log.e("VAT.onPostExecute", e.getMessage());
		}
	}
}
