/*
 * Posts one form-encoded parameter named param to a fixed URL on a background thread. It then
 * hands the whole response body, as text, to an ActivityServlet callback on the UI thread and
 * dismisses the progress dialog if one was given. The arguments are the activity, the dialog
 * (which may be null) and the request text, read in that order in doInBackground and kept in
 * fields for onPostExecute. Any exception during the request is logged and leaves the result as an
 * empty string instead of an error.
 */
package com.valrerio.catalogomovil.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
public class Servlet extends AsyncTask<Object, Void, String> {
    private String             url;
    private String             cadena;
    private ActivityServlet    activity;
    private ProgressDialog     dialogo;

	public Servlet(String url) {
		this.url = url;
	}

	/**
	 * @param cadena
	 * @param activity parent
	 * @param dialogo, dialogo a mostrar mientras se procesa la petición
	 */
	@Override
	protected String doInBackground(Object... objeto) {
        String salida = "";
		try {
	        activity = (ActivityServlet) objeto[0];
	        // A null dialog leaves the field null, and onPostExecute checks for that before
	        // dismissing.
	        if ( objeto[1] != null ) {
	        	dialogo  = (ProgressDialog) objeto[1];	        	
	        }
	        cadena   = (String) objeto[2];

	        HttpPost postMethod = new HttpPost(url);
	        HttpClient httpClient = new DefaultHttpClient();
	        List<NameValuePair> nameValuePair = new ArrayList<>();
            nameValuePair.add(new BasicNameValuePair("param", cadena));
            postMethod.setEntity(new UrlEncodedFormEntity(nameValuePair));
            // execute blocks this worker thread until the server answers or the connection fails.
            HttpResponse response = httpClient.execute(postMethod);
            salida = readContent(response);
		} catch (IOException exception) {
			Log.e("CatalogoMovil.Servlet", ".. " + exception.getMessage());
		} catch(Exception exception) {
			Log.e("CatalogoMovil.Servlet", ". " + exception.getMessage());
		}
		return salida;
	}

	@Override
	protected void onPostExecute(String respuesta) {
		// If activity was never assigned because doInBackground failed early, the resulting
		// NullPointerException is logged here instead of being thrown.
		try {
			activity.respuestaComando(respuesta);
	        if ( dialogo != null ) {
	            dialogo.dismiss();
	        }
		} catch ( NullPointerException exception ) {
			Log.e("onPostExecute ", ".." + exception.getMessage());
		}
	}

    /**
     * Lee el flujo de la cadena, el resultado de la invocacion.
     * 
     * @param response respuesta del servidor
     * @return contenido leido, o cadena vacia si falla la lectura
     */
	public String readContent(HttpResponse response) {
	    // Each line is read with readLine, which strips its original line ending, and then a
	    // newline is appended. For example, a body "a\r\nb" becomes "a\nb\n". On a read failure
	    // the text stays empty.
	    String text = "";
        // read content
	    InputStream in = null;
	    try {
            in = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder str = new StringBuilder();
            String line = null;
            while ( (line = reader.readLine()) != null ) {
                str.append(line + "\n");
            }
            text = str.toString();
        }
        catch(IllegalStateException e) {
            // Log exception
        	Log.e("readContent", "..." + e.getMessage());
        }
        catch (IOException e) {
            // Log exception
        	Log.e("readContent", ".." + e.getMessage());
        }
        finally {
            // If the stream was never obtained, in is still null, and the NullPointerException
            // from close is caught and logged by this block.
            try {
                in.close();
            } catch (Exception e){
                // Log exception
            	Log.e("readContent", "." + e.getMessage());
            }
        }
	    return text;
	}
}
