package com.valrerio.catalogomovil;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import com.valrerio.catalogomovil.delegate.ChatDelegate;
import com.valrerio.catalogomovil.delegate.PedidosDelegate;
import com.valrerio.catalogomovil.dto.ActualizaDTO;
import com.valrerio.catalogomovil.dto.ConfiguracionDTO;
import com.valrerio.catalogomovil.dto.ConversacionDTO;
import com.valrerio.catalogomovil.dto.SocioPedidoDTO;
import com.valrerio.catalogomovil.layout.Fuente;
import com.valrerio.catalogomovil.util.ActivityServletService;
import com.valrerio.catalogomovil.util.Factory;
import com.valrerio.catalogomovil.util.Observador;
import com.valrerio.catalogomovil.util.SolicitudChat;
import com.valrerio.catalogomovil.util.SolicitudWeb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Clase para actualizar el estatus de los pedidos cada cierto tiempo
 */
public class Servicio extends Service implements ActivityServletService {

	private Observador observa;
	private static final int ID_NOTIFICACION_CHAT = 5;

	// Intervalo de actualizacion del timer en milisegundos
	private static final long UPDATE_INTERVAL_ESTATUS = 2 * 60 * 1000L;
	private static final long UPDATE_INTERVAL_CHAT = 5 * 60 * 1000L;

	// Objeto timer
	private Timer timer = new Timer();
	private Timer timer_chat = new Timer();

	/**
	 * This is set in onCreate and cleared in onDestroy, so isRunning reports whether a created
	 * instance exists in this process.
	 */
	private static Servicio instance = null;

	public static boolean isRunning() {
		return instance != null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Se inicializa instancia Servicio
	 */
	@Override
	public void onCreate() {
		instance = this;
		Log.i("Servicio", "Creado");
	}

	/**
	 * Se cancelan timers, se liberan objetos y se vuelve a iniciar el servicio
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A cancelled Timer cannot take new tasks, which is why onStartCommand creates fresh ones.
		timer.cancel();
		timer_chat.cancel();
		timer = null;
		timer_chat = null;
		instance = null;
		Log.i("Servicio", "Destruido");
		// The service starts itself again from onDestroy, so stopping it does not end polling; the
		// new instance reschedules both timers in onStartCommand.
		startService(new Intent(getApplicationContext(), Servicio.class));
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public boolean stopService(Intent name) {
		return super.stopService(name);
	}

	/**
	 * Se inicia timer en Servicio
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("Servicio", "Inicio");
		try {
			// Inicia Observador
			observa = Observador.getInstance();
			// Se asigna nuevo timer
			timer = new Timer();
			timer_chat = new Timer();
			// Se agenda ejecucion de timer
			timer.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {
					revisaConexion();
				}
			}, 0, UPDATE_INTERVAL_ESTATUS);
			// Se agenda ejecucion de timer Chat
			timer_chat.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {
					revisaChat();
				}
			}, 0, UPDATE_INTERVAL_CHAT);

		} catch (Exception ex) {
			Log.i("Servicio.onStart", "*" + ex.getMessage());
		}
		// START_STICKY asks the system to recreate the service after killing it, calling
		// onStartCommand again.
		return START_STICKY;
	}

	/**
	 * Metodo para revisar el estatus de los pedidos y actualizar.
	 */
	void revisaConexion() {
		Log.i("Pedidos", "Estatus");
		// Se recupera la hora actual
		Time now = new Time();
		now.setToNow();
		// Se revisa que sea hora para buscar estatus de pedidos.
		if (now.hour > 8 && now.hour < 21 ) {
			if (Factory.isConectado(getBaseContext())) {

				actualizaEstatusPedidos();
			}
			solicitaOpcion();
		}
	}

	/**
	 * Metodo para revisar el estatus deL chat
	 */
	void revisaChat() {
		Log.i("Chat", "Estatus");
		// Se recupera la hora actual
		Time now = new Time();
		now.setToNow();

		// Se revisa que sea hora para buscar estatus del chat.
		if (now.hour > 8 && now.hour < 20 ) {
			if (Factory.isConectado(getBaseContext())) {
				actualizaEstatusChat();
				recibeOperadorChat();
			}
		}
	}

	/**
	 * Metodo para lanzar notificacion al usuario sobre un cambio de estatus de pedido
	 */
	void lanzarNotificacion() {

		// Fixed id 1 makes each status change replace the previous order notification. Chat uses
		// ID_NOTIFICACION_CHAT (5), so both can be shown at once.
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notManager = (NotificationManager) getSystemService(ns);

		int icono = R.drawable.ic_launcher;
		// Texto de la barra de estado
		String textoBarraEstado = getResources().getString(
				R.string.app_name);

		Notification notif = new Notification(icono, textoBarraEstado,
				System.currentTimeMillis());

		notif.defaults |= Notification.DEFAULT_SOUND;
		notif.defaults |= Notification.DEFAULT_VIBRATE;

		// Información de la notificación
		CharSequence titulo = getResources().getString(
				R.string.servicio_pedido_titulo);
		CharSequence descripcion = getResources().getString(
				R.string.servicio_pedido_mensaje);

		Intent notIntent = new Intent(this, Pedidos.class);

		PendingIntent contIntent = PendingIntent.getActivity(this, 0,
				notIntent, 0);

		notif.setLatestEventInfo(this, titulo, descripcion, contIntent);

		// La notificación se elimina al pulsarla
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

		notif.defaults |= Notification.DEFAULT_VIBRATE;

		// Se muestra la notificación
		notManager.notify(1, notif);

	}

	/**
	 * Metodo para lanzar notificacion al usuario sobre un mensaje nuevo de chat
	 */
	void lanzarNotificacionChat() {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notManager = (NotificationManager) getSystemService(ns);

		int icono = R.drawable.ic_launcher;
		// Texto de la barra de estado
		String textoBarraEstado = getResources().getString(
				R.string.app_name);

		Notification notif = new Notification(icono, textoBarraEstado,
				System.currentTimeMillis());

		notif.defaults |= Notification.DEFAULT_SOUND;
		notif.defaults |= Notification.DEFAULT_VIBRATE;

		// Información de la notificación
		CharSequence titulo = getResources().getString(
				R.string.servicio_pedido_titulo);
		CharSequence descripcion = getResources().getString(
				R.string.servicio_chat_mensaje);

		Intent notIntent = new Intent(this, Chat.class);

		PendingIntent contIntent = PendingIntent.getActivity(this, 0,
				notIntent, 0);

		notif.setLatestEventInfo(this, titulo, descripcion, contIntent);

		// La notificación se elimina al pulsarla
		notif.flags |= Notification.FLAG_AUTO_CANCEL;

		notif.defaults |= Notification.DEFAULT_VIBRATE;

		// Se muestra la notificación
		notManager.notify(ID_NOTIFICACION_CHAT, notif);

	}



	/**
	 * Metodo para actualizar el estatus de los pedidos pendientes
	 *
	 */
	public void actualizaEstatusPedidos() {

		// Comprueba que no esta ocupada la base de datos
		if (!Factory.isDbLock()) {

			// Se crea una base de datos
			SQLiteDatabase db = Factory.getBaseDatos(this, true);

			try {

				PedidosDelegate delegate = new PedidosDelegate();

				//Se verifica que existan datos para el Socio
				SocioPedidoDTO socio = delegate.getSocio(db);

				// A return inside try still runs finally, so the database is closed on every early
				// exit.
				if (socio == null || socio.getSocio().equals("")) {
					return;
				}

				HttpPost post;
				HttpClient httpClient;
				List<NameValuePair> nameValuePair;
				String cadena = null;
				// Si hay pedidos pendientes por actualizar se procede a obtener el id pedido y id pedido detalle
				List<ActualizaDTO> pedidos = delegate.getPedidosActualizar(db);

				if (pedidos.isEmpty()) {

					return;
				} else {

					// The request is the PEDIDO id followed by one "|idPedido&idPedidoDetalle" per
					// order. For example, orders (10,1) and (10,2) give "<id>|10&1|10&2". The
					// response is matched to this list by position.
					cadena = SolicitudWeb.PEDIDO.getId();
					for (ActualizaDTO a : pedidos) {

						cadena = cadena.concat("|" + a.getIdPedido() + "&"
									+ a.getIdPedidoDetalle());

					}

					post = new HttpPost(Factory.direccion("https://www.catalogo.example/CatalogoMovil/servicio"));
					httpClient = new DefaultHttpClient();
					nameValuePair = new ArrayList<NameValuePair>();
					// Se agregan parametros de llamada al servicio
					nameValuePair.add(new BasicNameValuePair("param", cadena));
				}

				// Network or parse failures here are dropped without logging. Nothing is written
				// locally, because respuestaComando is never reached.
				try {
					post.setEntity(new UrlEncodedFormEntity(nameValuePair));
					//Se recibe respuesta del servlet
					HttpResponse response = httpClient.execute(post);
					String salida = readContent(response);
					//Se actualizan pedidos que regresaron actualizados del estatus.
					respuestaComando(salida, pedidos);

				} catch (Exception ex) {
				}
			} catch (Exception ex) {
				Log.e("Actualiza1", ex.getMessage());
			} finally {
				Factory.close(db);
			}
		} else {
			Log.i("Estatus", "Nada");
		}
	}

	/**
	 * Metodo que actualiza el estatus de un mensaje enviado a traves de Chat.
	 */
	public void actualizaEstatusChat() {

		// Comprueba que no esta ocupada la base de datos
		if (!Factory.isDbLock()) {

			try {

				ChatDelegate delegate = new ChatDelegate();

				SQLiteDatabase db = Factory.getBaseDatos(this, true);
				// Se realiza un select para obtener la conversacion y el id del mensaje
				List<ConversacionDTO> chats = delegate.selectMensajeEnviar(db);

				// The database is closed before the HTTP call, so it is not held open while
				// waiting on the network.
				Factory.close(db);

				HttpPost post;
				HttpClient httpClient;
				List<NameValuePair> nameValuePair;

				if (chats.size() > 0) {

					String cadena = null;

					// Se construye cadena con los mensajes enviados
					cadena = SolicitudChat.RECIBIDOS.getId();

					for (ConversacionDTO c : chats) {
						// There is one "|androidId&idConversacion" entry per sent message, in the
						// order selectMensajeEnviar returned them.
						cadena = cadena.concat("|" + Factory.getAndroidId(this) + "&"
								+ c.getIdConversacion());
					}

					post = new HttpPost(Factory.direccion("https://www.catalogo.example/CatalogoMovilChat/servicio"));
					httpClient = new DefaultHttpClient();
					nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("param", cadena));
				} else {
					return;
				}

				try {
					post.setEntity(new UrlEncodedFormEntity(nameValuePair));
					HttpResponse response = httpClient.execute(post);
					String salida = readContent(response);
					// Comprueba que tipo de mensaje recibe del servlet y lo actualiza
					respuestaComandoChat(salida);

				} catch (Exception ex) {

				}
			} catch (Exception ex) {

				Log.d("Mensaje Error.","*"+ ex.getMessage());
			}
		} else {
			Log.i("EstatusChat", "Nada");
		}
	}

	/**
	 * Metodo para leer si existe mensaje proveniente del Operador
	 */
	public void recibeOperadorChat() {
		// Comprueba que no esta ocupada la base de datos
		if (!Factory.isDbLock()) {

			String cadena = null;

			try {

				ChatDelegate delegate = new ChatDelegate();
			// Recupera el Socio para proceder a la conversacion entre Operador y Usuario
				SQLiteDatabase db = Factory.getBaseDatos(this, true);
				ConfiguracionDTO conf = delegate.seleccionaConfiguracion(db);
				Factory.close(db);

				// Nothing is requested without a stored socio. The request is the OPERADOR id,
				// androidId and trimmed socio, separated by '|'.
				if (conf != null && !conf.getSocio().equals("")) {

					// Se construye cadena con el id del mensaje.
					cadena = SolicitudChat.OPERADOR.getId() + "|"
							+ Factory.getAndroidId(this)+"|"+conf.getSocio().trim();

					HttpPost post = new HttpPost(Factory.direccion("https://www.catalogo.example/CatalogoMovilChat/servicio"));
					HttpClient httpClient = new DefaultHttpClient();
					List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("param", cadena));
					post.setEntity(new UrlEncodedFormEntity(nameValuePair));
					HttpResponse response = httpClient.execute(post);
					String salida = readContent(response);
					respuestaComandoChat(salida);

				} else {
					return;
				}
			} catch (Exception ex) {

				Log.e("recibeOperadorChat.","*"+ ex.getMessage());

			}

		} else {

			Log.i("Operador", "Nada");
		}
	}

	/**
	 * Metodo que convierte la respuesta HTTP a cadena.
	 *
	 * @param response
	 *            Representa respuesta HTTP con entidad con contenido
	 * @return Cadena con el contenido de la respuesta
	 */
	public String readContent(HttpResponse response) {
		// Every line gets "\n" appended, so a one-line body "3|5" comes back as "3|5\n", and
		// callers trim fields before parsing. On a read error, the text gathered so far is dropped
		// and "" is returned.
		String text = "";
		InputStream in = null;
		try {
			in = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder sb = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			text = sb.toString();

		} catch (IllegalStateException e) {

			Log.e("Error readContent", "..." + e.getMessage());

		} catch (IOException e) {

			Log.e("Error readContent", ".." + e.getMessage());

		} finally {
			try {
				// in is still null if getContent threw; the resulting NullPointerException is
				// caught and logged here.
				in.close();
			} catch (Exception e) {

				Log.e("Error readContent", "." + e.getMessage());
			}
		}

		return text;
	}

	/**
	 * Metodo que envia los pedidos para solicitar nueva opcion.
	 */
	public void solicitaOpcion() {
		// Comprueba que no esta ocupada la base de datos
		if (!Factory.isDbLock()) {

			PedidosDelegate delegate = new PedidosDelegate();
			List<ActualizaDTO> negados = new ArrayList<ActualizaDTO>();

			//Se selecciona base de datos local para realizar lectura
			SQLiteDatabase db = Factory.getBaseDatos(this, true);

			try {
				//Se agregan pedidos a enviar por opción
				List<ActualizaDTO> lista = delegate.selectPedidoDetalleNegado(db);
				if (lista.size() > 0) {
					for (ActualizaDTO a : lista) {
						//Se recupera tipo de opción del pedido
						delegate.existeOpcionNegado(db, a.getIdPedido(),
								a.getIdPedidoDetalle());
						negados.add(a);

					}
				}
			} finally {
				// The database is closed before sending, so the HTTP call does not hold it.
				Factory.close(db);
			}

			//Se comprueban pedidos a enviar
			if (negados.size() > 0) {
				HttpPost post;
				HttpClient httpClient;
				List<NameValuePair> nameValuePair;
				String cadena = null;

				// This uses the same layout as the status request: the OPCION id, then
				// "|idPedido&idPedidoDetalle" per refused detail.
				cadena = SolicitudWeb.OPCION.getId();
				for (ActualizaDTO c : negados) {
					cadena = cadena.concat("|"
							+ c.getIdPedido() + "&"
							+ c.getIdPedidoDetalle());
				}

				post = new HttpPost(Factory.direccion("https://www.catalogo.example/CatalogoMovil/servicio"));
				httpClient = new DefaultHttpClient();
				nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("param", cadena));

				try {
					//Envio pedidos por opción
					post.setEntity(new UrlEncodedFormEntity(nameValuePair));
					//Se recibe respuesta del servidor
					HttpResponse response = httpClient.execute(post);
					String salida = readContent(response);
					//Se actualiza la respuesta recibida
					respuestaComandoOpcion(salida);


				} catch (Exception ex) {

					Log.e("Error solicitaOpcion", "." + ex.getMessage());

				}
			}
		}

	}

	/**
	 * Metodo que almacena las opciones para nueva sugerencia de productos.
	 *
	 * @param respuesta
	 *            Representa las opciones para nueva sugerencia de productos.
	 */
	@Override
	public void respuestaComandoOpcion(String respuesta) {

		//Se comprueba que la respuesta no inicie con '<'

		if (!respuesta.startsWith("<")) {
			// A response beginning with '<' is ignored and nothing is written.
			PedidosDelegate delegate = new PedidosDelegate();
			//Se recupera base de datos para su escritura
			SQLiteDatabase db = Factory.getBaseDatos(this, false);
			//Se obtienen tuplas de respuesta
			try {
				// Records are separated by '$' and fields by '|'. For example, "a|b$c|d" gives two
				// inserts, with ["a","b"] and ["c","d"]. The last field keeps readContent's
				// trailing newline.
				String[] ss = respuesta.split("\\$");
				//Se recorren opciones de la respuesta
				for (String s : ss) {

					String[] datos = s.split("\\|");
					//Se almacena tupla de la repuesta para nueva sugerencia de pedido
					boolean flag = delegate.insert(datos, db);
					if (!flag) {

						Log.d("delegate.insert", "Error");
					}

				}

			} catch (Exception ex) {

				Log.e("respuestaComandoOpcion", "*" + ex.getMessage());

			} finally {
				Factory.close(db);
			}
		}
	}

	/**
	 * Metodo que actualiza el estatus de los pedidos referenciados si la
	 * respuesta es un estatus
	 *
	 * @param respuesta
	 *            Contiene el estatus actualizado que regreso el servicio web
	 * @param pedidos
	 *            Tiene los pedidos que se actualizaron para verificar el estatus
	 */
	@Override
	public void respuestaComando(String respuesta, List<ActualizaDTO> pedidos) {
		// Updates are applied only when the response has exactly one status per order sent, and
		// any count mismatch updates nothing. res[i] is the new status of pedidos[i]. For example,
		// two orders and the response "4|4\n" compare both with 4, and trim strips readContent's
		// newline before parseInt.
		if (!respuesta.startsWith("<")) {
			// Tiene los nuevos estatus de los pedidos referenciados.
			String[] res = respuesta.split("\\|");
			// Se recupera la base de datos
			SQLiteDatabase db = Factory.getBaseDatos(this, false);

			try {
				PedidosDelegate delegate = new PedidosDelegate();

				// se actualiza el nuevo estatus de los pedidos.
				if (pedidos != null && pedidos.size() == res.length) {
					int i = 0;
					for (ActualizaDTO a : pedidos) {
						// Se comprueba que el estatus actual sea diferente al que viene de respuesta del servlet
						if (a.getIdEstatus() != Integer.parseInt(res[i].trim())) {
							delegate.actualizaPedido(a.getIdPedido(),
									a.getIdPedidoDetalle(), Integer.parseInt(res[i].trim()),
									db);
							//Se lanza notificacion para indicar cambio de estatus
							lanzarNotificacion();
						}
						i++;
					}
				}

			} catch (Exception ex) {

				Log.e("respuestaComando", "*" + ex.getMessage());

			} finally {
				Factory.close(db);
			}
		}
	}

	/**
	 * Metodo que recibe la respuesta por parte de la operadora para chat.
	 *
	 * @param respuesta Cadena de respuesta
	 */
	@Override
	public void respuestaComandoChat(String respuesta) {

		// Se recupera la base de datos
		SQLiteDatabase db = Factory.getBaseDatos(this, false);

		try {

			// Si la respuesta indica que no hubo informacion para actualizar
			if (respuesta.startsWith("<")) {
				Log.e("respuestaComandoChat ", "no se recupero informacion");

			} else {

				// Si la respuesta es para actualizar estatus
				if (respuesta.startsWith("chat")) {
					// Tiene los nuevos estatus de los mensajes enviados
					String[] res = respuesta.split("\\|");

					ChatDelegate delegate = new ChatDelegate();

					// Se listan los mensajes enviados
					List<ConversacionDTO> chats = delegate.selectMensajeEnviar(db);

					// Se almacenan los id de los cuales se actualizo el estatus.
					List<Integer> ids = new ArrayList<Integer>();

					// A partir de la posicion 1 ya que el 0 indica que es para actualizar chat
					for (int i = 1; i < res.length; i++) {

						int estatus = Integer.parseInt(res[i].trim());

						// Se comprueba que estatus recuperado sea diferente al estatus almacenado
						if (i <= chats.size()
								&& chats.get(i - 1).getIdEstatus() != estatus) {

							int id_conversacion = chats.get(i - 1).getIdConversacion();

							delegate.updateChat(db, id_conversacion, estatus);

							ids.add(id_conversacion);
						}
					}

					// Se notifica a la clase Chat que realizo al actualizacion.
					if (Chat.visible && ids.size() > 0) {
						observa.notificar(ids);
					}

				} else {

					// Si la respuesta es para insertar un mensaje nuevo de la operadora
					if (respuesta.startsWith("op")) {

						ChatDelegate delegate = new ChatDelegate();

						// Se obtienen las tuplas de la respuesta
						String[] tuplas = respuesta.split("\\|");

						// Se comprueba que por lo menos exista una tupla
						if (tuplas.length > 0) {

							// A partir de la posicion 1 ya que el 0 indica que es para insertar chat
							for (int i = 1; i < tuplas.length; i++) {

								// Se separan los campos de la tupla
								String[] tupla = tuplas[i].split("&");

								if (tupla.length > 0) {

									// 0 es para obtener el mensaje
									String mensaje = tupla[0].trim();

									// Se instancia mensaje
									ConversacionDTO c = new ConversacionDTO(mensaje);

									// Se inserta el mensaje en la base de datos
									delegate.insertConversacion(db, c);

								}

							}

						}

						if(respuesta.startsWith("No hay mensajes")){

							Fuente.toast(this, R.string.servicio_no_mensaje, false);

						}else{

							//Se comprueba que el Chat esté visible para notificar
							//Si no está visible, notificación al área de notificaciones
							if(Chat.visible){
								// A visible Chat is refreshed through the observer; otherwise a
								// system notification is shown instead.
								observa.notificar(null);
							}else{
								lanzarNotificacionChat();
							}

						}
					}
				}
			}
		} catch (Exception ex) {

			Log.e("respuestaComandoChat", "*" + ex.getMessage());

		} finally {
			Factory.close(db);
		}
	}
}
