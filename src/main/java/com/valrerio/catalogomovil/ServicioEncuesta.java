/*
 * Runs a started service that looks for a pending survey for the configured socio and opens it.
 * Each start command launches a worker thread that, up to three times, waits ten seconds and then,
 * if the service is still running and the device is online, posts a lookup to the chat servlet.
 * The reply goes to respuestaComando, which stops the service and may store the survey and show
 * the Encuesta screen. The isRunning flag is shared between the main thread and the worker, so
 * attempts stop doing work once the service has been destroyed.
 */
package com.valrerio.catalogomovil;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.util.Log;

import com.valrerio.catalogomovil.delegate.ChatDelegate;
import com.valrerio.catalogomovil.delegate.EncuestaDelegate;
import com.valrerio.catalogomovil.dto.ConfiguracionDTO;
import com.valrerio.catalogomovil.dto.EncuestaDTO;
import com.valrerio.catalogomovil.dto.EstatusEncuesta;
import com.valrerio.catalogomovil.util.ActivityServlet;
import com.valrerio.catalogomovil.util.Factory;
import com.valrerio.catalogomovil.util.SolicitudEncuesta;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ServicioEncuesta extends Service implements ActivityServlet {

	/**
	 * Delay in milliseconds before each attempt, so the third lookup starts about 30 seconds after
	 * the start command.
	 */
	private static final int TIEMPO = 10000;
	/**
	 * Declared volatile because onDestroy writes it on the main thread while the worker thread
	 * reads it between attempts.
	 */
	private volatile boolean isRunning = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isRunning = true;

		Log.d("ServicioEncuesta ", "Service onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Se busca la encuesta hasta tres veces
				for (int i = 0; i < 3; i++) {

					try {
						// The sleep comes before the first lookup, so nothing is requested
						// immediately. An interrupt is only logged, and the attempt still goes
						// ahead.
						Thread.sleep(TIEMPO);
					} catch (InterruptedException e) {

						Log.e("Error ", " ServicioEncuesta " + e.getMessage());
					}
					if (isRunning) {
						Log.d("ServicioEncuesta ", "Service running " + i);

						if (Factory.isConectado(getBaseContext())) {

							buscaEncuesta();

						} else {
							// Going offline asks the service to stop, but the loop keeps going.
							// Later passes skip the lookup once onDestroy has cleared isRunning.
							stopSelf();
						}
					}
				}
				// stop the service
				stopSelf();
			}
		}).start();

		// Returns at once while the lookup runs on the worker thread. START_STICKY asks the system
		// to recreate the service if it is killed.
		return Service.START_STICKY;
	}

	private void buscaEncuesta() {

		ChatDelegate delegate = new ChatDelegate();

		SQLiteDatabase db = Factory.getBaseDatos(this, true);

		ConfiguracionDTO conf = delegate.seleccionaConfiguracion(db);

		// The database is closed before the network call, so it is not held open while waiting on
		// the server.
		Factory.close(db);

		String cadena = SolicitudEncuesta.BUSCA_ENCUESTA.getId() + "|"
				+ conf.getSocio();

		HttpPost post = new HttpPost(Factory.direccion("https://www.catalogo.example/CatalogoMovilChat/servicio"));
		HttpClient httpClient = new DefaultHttpClient();
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		nameValuePair.add(new BasicNameValuePair("param", cadena));

		HttpResponse response;

		try {
			post.setEntity(new UrlEncodedFormEntity(nameValuePair));
			response = httpClient.execute(post);
			String salida = Factory.readContent(response);
			respuestaComando(salida);
		} catch (UnsupportedEncodingException e) {

			Log.e("Error ", "buscaEncuesta... " + e.getMessage());
		} catch (ClientProtocolException e) {

			Log.e("Error ", "buscaEncuesta.. " + e.getMessage());
		} catch (IOException e) {

			Log.e("Error ", "buscaEncuesta. " + e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRunning = false;
		Log.d("ServicioEncuesta ", "Service onDestroy");
	}

	@Override
	public void respuestaComando(String respuesta) {
		// Stopping comes first, so the first parsed reply ends the service, and the remaining
		// attempts find isRunning false.
		stopSelf();

		if (!respuesta.contains("error")) {

			String[] campos = respuesta.split("\\|");

			// The expected response is idEncuesta|nombre|idEstatus. Fewer than three fields, or
			// "error" anywhere in the text, is ignored. Only a status below TERMINADO stores the
			// survey and opens it.
			if (campos.length > 2) {

				EncuestaDTO dto = new EncuestaDTO();
				dto.setIdEncuesta(Integer.parseInt(campos[0].trim()));
				dto.setNombre(campos[1]);
				dto.setIdEstatus(Integer.parseInt(campos[2].trim()));

				if (dto.getIdEstatus() < EstatusEncuesta.TERMINADO.getIdEstatus()) {

					EncuestaDelegate delegate = new EncuestaDelegate();

					SQLiteDatabase db = Factory.getBaseDatos(this, false);

					delegate.updateEncuesta(dto, db);

					Factory.close(db);

					// lanzar nueva ventana de encuesta
					Intent intent = new Intent(getApplicationContext(),
							Encuesta.class);
					// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
					// service context rather than from an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent);

				}
			}
		}
	}
}
