/*
 * Shows the locally stored chat conversation in a list and keeps it in step with a remote chat
 * service. onCreate loads the messages and configuration from SQLite into `mensajes`, which backs
 * the list adapter. Sending stores the message first and only then passes a command to
 * ServicioWeb. A manual refresh runs a worker thread that posts a status request and an operator
 * request over HTTP. It writes their replies through `respuestaComandoChat` and then reloads the
 * list on the UI thread. Notifications from the Observador singleton also trigger a full or per-id
 * reload, and the static `visible` flag tracks whether the screen is between onStart and onStop.
 */
package com.valrerio.catalogomovil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.valrerio.catalogomovil.delegate.ChatDelegate;
import com.valrerio.catalogomovil.dto.ConfiguracionDTO;
import com.valrerio.catalogomovil.dto.ConversacionDTO;
import com.valrerio.catalogomovil.dto.EstatusChat;
import com.valrerio.catalogomovil.dto.OrigenChat;
import com.valrerio.catalogomovil.layout.ConversacionAdapter;
import com.valrerio.catalogomovil.util.ActivityServlet;
import com.valrerio.catalogomovil.util.Factory;
import com.valrerio.catalogomovil.util.Observador;
import com.valrerio.catalogomovil.util.ServicioWeb;
import com.valrerio.catalogomovil.util.SolicitudChat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registered with the Observador singleton in onCreate and removed in onDestroy, so `update` is
 * only called while the activity exists.
 */
public class Chat extends SherlockActivity implements ActivityServlet, Observer {

	private ChatDelegate delegate;
	
	private ConversacionAdapter adapter;
	
	/**
	 * Rows shown by the adapter; the code edits this list in place with clear/add/set and then
	 * calls notificaAdapter.
	 */
	private List<ConversacionDTO> mensajes;
	
	/**
	 * Static, so it is shared by every instance; it is set true in onCreate and onStart and false
	 * in onStop, and the refresh worker reads it before posting its reload.
	 */
	public static boolean visible;
	
	ListView listaMensajes;
	
	private ConfiguracionDTO conf;
	
	/**
	 * Reads every message on a background thread and rebuilds the list on the UI thread; `aviso`
	 * decides whether a confirmation dialog is shown, and the one-argument constructor turns it
	 * on.
	 */
	private class ActualizaMensajes extends AsyncTask<Void, Void, List<ConversacionDTO>>{

		private Chat parent;
		
		private String mensaje;
		
		private boolean aviso;
		
		public ActualizaMensajes(Chat parent){
			this.parent=parent;
			this.mensaje="";
			this.aviso=true;
		}
		
		public ActualizaMensajes(Chat parent, boolean aviso){
			this.parent=parent;
			this.mensaje="";
			this.aviso=aviso;
		}
		
		@Override
		protected List<ConversacionDTO> doInBackground(Void... params) {
			SQLiteDatabase db=Factory.getBaseDatos(parent,true);
			List<ConversacionDTO> msg=delegate.selectMensaje(db);
			Factory.close(db);
			return msg;
		}
		
		@Override
        protected void onPostExecute(List<ConversacionDTO> msg) {
            
            // An empty query result leaves the current rows untouched and shows no dialog.
            if(!msg.isEmpty())
            {
	            mensajes.clear();
	        	for(ConversacionDTO c:msg){
	        		if(c!=null){
		        		parent.agregaConversacion(c);
		        		parent.notificaAdapter();
		        	}
	        	}
	        	if(aviso)
	        		new AlertDialog.Builder(Chat.this).setMessage("Actualizacion completa.")
	        		  			.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
	        		  				public void onClick(DialogInterface dialog, int which) {
	        		  		        }
	        		  			}).show();
            }
        }
	}
	
	/**
	 * Re-reads only the conversations whose ids arrive as the first parameter and swaps each into
	 * the list where an equal entry already exists.
	 */
	private class ActualizaMensaje extends AsyncTask<Object, Void, List<ConversacionDTO>>{

		private Chat parent;
		
		private String mensaje;
		
		public ActualizaMensaje(Chat parent){
			this.parent=parent;
			this.mensaje="";
		}

		@Override
		protected List<ConversacionDTO> doInBackground(Object... params) {
			List<ConversacionDTO> msg=new ArrayList<ConversacionDTO>();
			// The caller passes a List<Integer>; for ids [4,7], when 7 no longer exists, only
			// conversation 4 is returned and replaced.
			List<Integer> ids=(List<Integer>)params[0];
			for (int id_conversacion : ids){
				ConversacionDTO c=parent.seleccionaMensaje(id_conversacion);
	        	if(c!=null)
	        		msg.add(c);
			}
			
			return msg;
		}
		
		@Override
        protected void onPostExecute(List<ConversacionDTO> msg) {
            
            if(!msg.isEmpty())
            {
	        	for(ConversacionDTO c:msg){
	        		parent.actualizaConversacion(c);
	        	}
        	}
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The theme must be applied before super.onCreate and setContentView so that the layout
		// inflates with it.
		setTheme(R.style.Theme_StyledG);
		super.onCreate(savedInstanceState);
        setContentView(R.layout.chat);
        
        listaMensajes= (ListView) super.findViewById(R.id.ListaChat);
		 
		 delegate=new ChatDelegate();
		 
		 Observador observa=Observador.getInstance();
		 observa.addObserver(this);
		 
		 mensajes=new ArrayList<ConversacionDTO>();
		 SQLiteDatabase db=Factory.getBaseDatos(this,true);
		 // Messages and configuration share one connection; `conf` is later read by agregaMensaje
		 // for the socio and centro fields.
		 mensajes=delegate.selectMensaje(db);
		 conf=delegate.seleccionaConfiguracion(db);
		 Factory.close(db);
		 
		 adapter=new ConversacionAdapter(this,mensajes);
		 listaMensajes.setAdapter(adapter);
		 
		 notificaAdapter();
		 
		 ActionBar ab=getSupportActionBar();
		 
		 ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		 ab.setIcon(R.drawable.zapatilla);
		 
		 EditText txtMensaje=(EditText)findViewById(R.id.InputMensaje);
		 
		 txtMensaje.setOnKeyListener(new View.OnKeyListener() {		
				
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Acting only on ACTION_DOWN sends once per Enter press; returning false still
					// lets the EditText handle the key.
					if(keyCode==KeyEvent.KEYCODE_ENTER && event.getAction()==KeyEvent.ACTION_DOWN)
						enviaMensaje(v);
					return false;
				}
			});
		 
		 txtMensaje.requestFocus();
		 
		 visible=true;
	}
	
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater inflater=getSupportMenuInflater();
		inflater.inflate(R.menu.chat, menu);
		return true;
	}
	
    @Override
    public void onBackPressed() {
       
        // Back always starts Inicio and finishes this screen instead of returning to whatever was
        // below it.
        Intent i=new Intent(this,Inicio.class);
        startActivity(i);
        finish();
    }
    
    public boolean onOptionsItemSelected(MenuItem item){
    	
    	if(item.getItemId()==android.R.id.home){
    		Intent intent=new Intent(this,Inicio.class);
    		// CLEAR_TOP brings an existing Inicio forward and removes the activities stacked above
    		// it.
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(intent);
		}
    	
    	if(item.getItemId()==R.id.ayuda)
		{
    		Intent intent=new Intent(this,ChatAyuda.class);
			startActivity(intent);
		}
		
    	// Every item, including ones not handled above, is reported as consumed.
    	return true;
    }
    
    @Override
    protected void onStop(){
    	super.onStop();
    	visible=false;
    	SQLiteDatabase db=Factory.getBaseDatos(this,true);
		Factory.close(db);
    }
    
    protected void onStart(){
    	super.onStart();
    	visible=true;
    	SQLiteDatabase db=Factory.getBaseDatos(this,true);
		Factory.close(db);
    }

    @Override
    protected void onDestroy(){
    	Observador.getInstance().deleteObserver(this);
    	super.onDestroy();
    }

	/**
	 * A null argument means a full reload with no dialog; otherwise the argument is the list of
	 * conversation ids to refresh.
	 */
	public void update(Observable arg0, Object arg1) {
		if(arg1!=null){
			List<Integer> ids=(List<Integer>)arg1;
			new ActualizaMensaje(this).execute(ids);
		}
		else{
			new ActualizaMensajes(this,false).execute();
		}
	}
	
	/**
	 * Network calls run on a separate thread: first the status check, then the operator messages,
	 * then a list reload posted to the UI thread, but only if the screen is still visible.
	 */
	public void actualizaMensaje(View view){
		
		if(Factory.isConectado(getBaseContext())){
			Thread act=new Thread(new Runnable() {
				public void run() {
					actualizaEstatusChat();
					recibeOperadorChat();
					if(visible)
						runOnUiThread(new Runnable() {
							public void run() {
								new ActualizaMensajes(Chat.this).execute();
							}
						});
				}
			});
			act.start();
		}
		else{
			new AlertDialog.Builder(this).setMessage(R.string.chat_error_conexion)
  			.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
  				public void onClick(DialogInterface dialog, int which) {
  		        }
  			})
  			.show();
		}
		
	}
	
	public void eliminaMensaje(View view){
		new AlertDialog.Builder(this)
			.setMessage(R.string.chat_eliminar_mensaje)
			.setPositiveButton(R.string.boton_aceptar, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					SQLiteDatabase db=Factory.getBaseDatos(Chat.this,false);
					boolean result=delegate.deleteChat(db);
					Factory.close(db);
					if(result){
						mensajes.clear();
						notificaAdapter();
						new AlertDialog.Builder(Chat.this)
						.setMessage(R.string.chat_aviso_elimina)
						.setPositiveButton("Enterado", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
						    }
						}).show();
					}
			    }
			})
			.setNegativeButton(R.string.boton_cancelar, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {}
			})
			.show();
		
	}
	
	public void enviaMensaje(View view){	
		
		EditText txtMensaje=(EditText)findViewById(R.id.InputMensaje);
		
		// '|' separates fields in the command built by agregaMensaje, so it becomes '!' and
		// newlines become spaces: "hola|que\ntal" is sent as "hola!que tal"; trimming first makes
		// whitespace-only input count as empty.
		String mensaje=txtMensaje.getText().toString().trim()
				.replace('|', '!')
				.replace("\n"," ");
		
		if(mensaje.isEmpty()){
			new AlertDialog.Builder(this).setMessage("No hay mensaje para enviar")
											.setPositiveButton("Enterado", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
										        }
											}).show();
		}
		else{
			agregaMensaje(mensaje);
			txtMensaje.setText(null);
			txtMensaje.requestFocus();
		}
	}
	
	private void agregaMensaje(String mensaje){
		// Every new message starts with origin ANDROID and status NUEVO.
		ConversacionDTO c=new ConversacionDTO(mensaje,OrigenChat.ANDROID.getIdOrigen(),EstatusChat.NUEVO.getIdEstatus());
		
		// The message is shown and sent only if the database insert succeeded; otherwise nothing
		// visible happens.
		if(insertaMensaje(c)){
			agregaConversacion(c);
			notificaAdapter();
			// The command is the CHAT id, then the message's getComando text, then
			// androidId|socio|centro.
			ServicioWeb.ejecutaComandoChat(SolicitudChat.CHAT.getId()+c.getComando()+Factory.getAndroidId(this)+"|"+conf.getSocio()+"|"+conf.getCentro(), this,false);
		}
	}
	
	public void agregaConversacion(ConversacionDTO c){
		mensajes.add(c);
	}
	
	public void actualizaConversacion(ConversacionDTO c){
		// Matching relies on ConversacionDTO equality; a null argument gives -1, so the list and
		// the adapter are left unchanged.
		int indexOf=c!=null?mensajes.indexOf(c):-1;
		if (indexOf!=-1){
			mensajes.set(indexOf, c);
			notificaAdapter();
		}
			
	}
	
	public boolean insertaMensaje(ConversacionDTO c){
		SQLiteDatabase db=Factory.getBaseDatos(this,false);
		boolean result=delegate.insertConversacion(db,c);
		Factory.close(db);
		return result;
	}
	
	/**
	 * Returns the first row found for the id, or null when the query returns none.
	 */
	public ConversacionDTO seleccionaMensaje(int id_conversacion){
		ConversacionDTO result=null;
		List<ConversacionDTO> msg=new ArrayList<ConversacionDTO>();
		SQLiteDatabase db=Factory.getBaseDatos(this,true);
		msg=delegate.selectMensaje(db,id_conversacion);
		Factory.close(db);
		result=msg.size()>0?msg.get(0):null;
		return result;
	}
	
	public void notificaAdapter(){
			adapter.notifyDataSetChanged();	
			// Moves the list to the newest row; an empty list skips this because there is no row
			// to select.
			if(mensajes.size()>0){
				listaMensajes.setSelection(mensajes.size()-1);
			}
	}

	/**
	 * Sends RECIBIDOS followed by one "|androidId&idConversacion" per pending message, e.g. two
	 * pending ids 3 and 5 give prefix+"|A&3|A&5". The reply goes to respuestaComandoChat, which
	 * pairs the returned statuses with the pending messages by position. When Factory.isDbLock()
	 * is true the whole step is skipped and logged.
	 */
	public void actualizaEstatusChat() {

		/*
		 * 1.- Recuperar los chat a buscar su estatus
		 * 2.- Generar la cadena para la solicitud
		 * 		* estatus|android_id&id_conversacion
		 * 3.- Hacer la solicitud
		 * 4.- Leer la respuesta recibida
		 * 5.- Seleccionar el estatusChat
		 * 6.- Si los estatus no coinciden realizar update
		 */
		
		if(!Factory.isDbLock()){
			 SQLiteDatabase db=Factory.getBaseDatos(this,true);
			 List<ConversacionDTO> chats=delegate.selectMensajeEnviar(db);
			 Factory.close(db);
			 if(chats.size()>0){
				 String cadena=SolicitudChat.RECIBIDOS.getId();
				 for(ConversacionDTO c:chats){
					cadena=cadena.concat("|"+Factory.getAndroidId(this)+"&"+c.getIdConversacion());
				 }
				 // The whole command travels as a single form-encoded field named "param".
				 HttpPost post = new HttpPost(Factory.direccion("http://www.movilchat.example/MovilChat/servicio"));
			     HttpClient httpClient = new DefaultHttpClient();
			     List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			     nameValuePair.add(new BasicNameValuePair("param", cadena));
			     Log.i("CadenaEstatusChat","* "+cadena);
			     try{
				     post.setEntity(new UrlEncodedFormEntity(nameValuePair));

				     HttpResponse response = httpClient.execute(post);
			    
				     // readContent returns "" when reading fails, and respuestaComandoChat ignores
				     // an empty reply.
				     String salida=readContent(response);
				     Log.i("SalidaEstatusChat","* "+salida);
				     respuestaComandoChat(salida);
			     }
			     catch(Exception ex){
			    	Log.e("actualizaEstatusChat","."+ex.getMessage());
			     }
			 }
		}
		else
			Log.i("actualizaEstatusChat","DB en uso");
	}
	
	/**
	 * Asks the service for operator messages using "OPERADOR|androidId|socio". It reads its own
	 * delegate and configuration rather than the fields, and does nothing without a configuration
	 * that has a non-empty socio.
	 */
	public void recibeOperadorChat() {
		
		/*
		 * 1.- Recuperar el socio y generar cadena
		 * 2.- operador|android_id|socio
		 */
		
		if(!Factory.isDbLock()){
			ChatDelegate delegate=new ChatDelegate();
			SQLiteDatabase db=Factory.getBaseDatos(this,true);
			ConfiguracionDTO conf=delegate.seleccionaConfiguracion(db);
			Factory.close(db);	
			if(conf!=null && !conf.getSocio().equals("")){
				
		     String cadena=SolicitudChat.OPERADOR.getId()+"|"+Factory.getAndroidId(this)+"|"+conf.getSocio().trim();		   
		     HttpPost post = new HttpPost(Factory.direccion("http://www.movilchat.example/MovilChat/servicio"));
		     HttpClient httpClient = new DefaultHttpClient();
		     List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		     nameValuePair.add(new BasicNameValuePair("param", cadena));
		     Log.i("CadenaOperador","* "+cadena);
		     try{
			     post.setEntity(new UrlEncodedFormEntity(nameValuePair));

			     HttpResponse response = httpClient.execute(post);
		    
			     String salida=readContent(response);
			     Log.i("SalidaOperador","* "+salida);
			     respuestaComandoChat(salida);
		     }
		     catch(Exception ex){
		    	Log.e("recibeOperadorChat ",".."+ex.getMessage());
		    	// Called from a worker thread; dialogs must be shown on the UI thread
		    	runOnUiThread(new Runnable() {
		    		public void run() {
				    	new AlertDialog.Builder(Chat.this).setMessage("No hay mensajes para recuperar.")
						.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
					        }
						})
						.show();
		    		}
		    	});
		     }
			}
		}
		else 
			Log.i("recibeOperadorChat","DB en uso");
	}
    
    /**
     * Joins the body lines with "\n", so a non-empty result always ends in a newline, which is why
     * the parsers trim each field. If getContent fails, `in` stays null and the exception from the
     * close attempt is caught and logged.
     */
    public String readContent(HttpResponse response) {
    	 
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
    	}catch (IllegalStateException e) {
			Log.e("readContent","..."+e.getMessage());
		}catch (IOException e) {
			Log.e("readContent",".."+e.getMessage());
		} finally {
	    	try {
	    		in.close();
	    	} catch (Exception e) {
	    		Log.e("readContent","."+e.getMessage());
	    	}
    	}
    	return text;
    } 

	/**
	 * A reply starting with '<' only shows an error dialog. Otherwise "true|12|3" sets
	 * conversation 12 to status 3 in the database and refreshes that row. A missing or non-numeric
	 * field is caught and logged.
	 */
	public void respuestaComando(String respuesta) {
			if(respuesta.startsWith("<")){
				new AlertDialog.Builder(this).setMessage(R.string.pedidos_aviso_error_actualizar)
				.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				        }
					}).show();
			}
			else{
				String[] parametros=respuesta.split("\\|");
				if(parametros!=null && parametros.length>0){
					// Only an exact "true" first field counts as success; any other value skips
					// the update.
					boolean resultado=parametros[0].compareTo("true")==0?true:false;
						if(resultado){
							try{
								int id_conversacion=Integer.parseInt(parametros[1].trim());
								int id_estatus_conversacion=Integer.parseInt(parametros[2].trim());
								SQLiteDatabase db=Factory.getBaseDatos(this,false);
								boolean update=delegate.updateChat(db, id_conversacion, id_estatus_conversacion);
								Factory.close(db);
								if(update){
									ConversacionDTO c=seleccionaMensaje(id_conversacion);
									actualizaConversacion(c);
								}
									
							}catch(Exception ex){
								Log.e("Chat.respuestaComando","."+ex.getMessage());
							}
						}
				}
			}
	}
	
	/**
	 * Handles two reply forms. "chat|s1|s2…" carries statuses in the same order as
	 * selectMensajeEnviar returns pending messages, so the reply must match the request order.
	 * "op|text&…|text&…" carries operator messages to insert. Replies that are empty or start with
	 * '<' are ignored.
	 */
	public void respuestaComandoChat(String respuesta){
		
		if(!respuesta.startsWith("<") && !respuesta.isEmpty() ){
			if(respuesta.startsWith("chat")){
				
				String[] res=respuesta.split("\\|");
				
				ChatDelegate delegate=new ChatDelegate();
				
				SQLiteDatabase db=Factory.getBaseDatos(this,true);
				
				List<ConversacionDTO> chats=delegate.selectMensajeEnviar(db);
				
				if(chats!=null){
					Log.i("CantidadChats","*"+chats.size());
					
					List<Integer> ids=new ArrayList<Integer>();
					
					int estatus;
					
					// Pairing is positional: with pending statuses [1,1], "chat|2|1" updates only
					// the first message to 2; statuses beyond the number of pending messages are
					// ignored.
					for(int i=1;i<res.length;i++){
						// The trim removes readContent's trailing newline from the last field; a
						// non-numeric field throws to the caller's catch.
						estatus=Integer.parseInt(res[i].trim());
						if(i<=chats.size() && chats.get(i-1).getIdEstatus()!=estatus){
							int id_conversacion=chats.get(i-1).getIdConversacion();
							delegate.updateChat(db, id_conversacion, estatus);
							ids.add(id_conversacion);
						}
					}
				}
				Factory.close(db);
			}
			else if(respuesta.startsWith("op")){
				ChatDelegate delegate=new ChatDelegate();
				
				String[] tuplas=respuesta.split("\\|");
				
				if(tuplas.length>0){
					SQLiteDatabase db=Factory.getBaseDatos(this,false);
					String[] tupla;
					String mensaje;
					ConversacionDTO c;
					// Index 0 holds the "op" tag, so tuples start at 1; only the text before '&'
					// is stored as a new conversation.
					for(int i=1;i<tuplas.length;i++){
						tupla=tuplas[i].split("&");
						if(tupla.length>0){
							mensaje=tupla[0].trim();
							c=new ConversacionDTO(mensaje);
							Log.i("respuestaComandoOp", c.toString());
							delegate.insertConversacion(db, c);
						}
					}
					Factory.close(db);
				}
			}
		}
	}
}
