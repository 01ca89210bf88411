/*
 * The survey version of Servlet. It posts the request text as the form parameter param to the
 * given URL in the background and returns the reply to an ActivityServlet on the UI thread, then
 * dismisses the optional dialog. It differs from Servlet only in reading the body through
 * Factory.readContent and in its log tags. Any request failure is logged and gives an empty
 * string.
 */
package com.valrerio.catalogomovil.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Realiza una llamada asincrona al servidor.
 */
public class ServletEncuesta extends AsyncTask<Object, Void, String> {
    private String             url;
    private String             cadena;
    private ActivityServlet    activity;
    private ProgressDialog     dialogo;

	public ServletEncuesta(String url) {
		this.url = url;
	}

	/**
	 * @param cadena
	 * @param activity parent
	 * @param dialogo, dialogo a mostrar mientras se procesa la petición
	 */
	@Override
	protected String doInBackground(Object... object) {
        String salida = "";
		try {
	        // Arguments arrive as the activity, the dialog or null, and the request text, which is
	        // the order ServicioWeb.socioEncuesta passes them.
	        activity = (ActivityServlet) object[0];

	        if (object[1] != null ) {
	        	dialogo  = (ProgressDialog) object[1];	        	
	        }
	        cadena   = (String) object[2];

	        HttpPost postMethod = new HttpPost(url);
	        HttpClient httpClient = new DefaultHttpClient();
	        List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("param", cadena));
            postMethod.setEntity(new UrlEncodedFormEntity(nameValuePair));
            HttpResponse response = httpClient.execute(postMethod);
            salida = Factory.readContent(response);
		} catch (IOException exception) {
			Log.e("ServletEncuesta", ".. " + exception.getMessage());
		} catch(Exception exception) {
			Log.e("ServletEncuesta", ". " + exception.getMessage());
		}
		return salida;
	}

	@Override
	protected void onPostExecute(String respuesta) {
		try {
			// The reply is handed over before the dialog closes. A NullPointerException from an
			// activity that was never set is caught and logged.
			activity.respuestaComando(respuesta);
	        if ( dialogo != null ) {
	            dialogo.dismiss();
	        }
		} catch ( NullPointerException exception ) {
			Log.e("onPostExecute ", ".." + exception.getMessage());
		}
	}
}
