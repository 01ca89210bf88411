/*
 * Runs a survey screen whose flow depends on the stored survey's status and on replies from the
 * web service. cargaDatos reads the survey and member id from the local database and either asks
 * the member to join (status 1) or requests a question (statuses 2 and 3). Each request goes out
 * through ServicioWeb.socioEncuesta as a pipe-separated string, with this activity passed as its
 * ActivityServlet. respuestaComando either ends the survey on an "error" reply or builds a
 * question with a text field, radio buttons or checkboxes. Each "Guardar" button re-reads the
 * database, sends the answer and clears the answer area.
 */
package com.valrerio.catalogomovil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.valrerio.catalogomovil.delegate.EncuestaDelegate;
import com.valrerio.catalogomovil.dto.EncuestaDTO;
import com.valrerio.catalogomovil.dto.EstatusEncuesta;
import com.valrerio.catalogomovil.util.ActivityServlet;
import com.valrerio.catalogomovil.util.Factory;
import com.valrerio.catalogomovil.util.ServicioWeb;
import com.valrerio.catalogomovil.util.SolicitudEncuesta;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Encuesta extends SherlockActivity implements ActivityServlet {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setTheme(R.style.Theme_StyledG);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.encuesta);
		// Runs before the action bar is configured, so the invitation dialog or the question
		// request may already be under way when the bar is set up.
		cargaDatos();
		ActionBar ab = getSupportActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        ab.setIcon(R.drawable.zapatilla);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.inicio, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
    	// The home flags bring back an existing Inicio instance and clear the activities above it,
    	// rather than stacking a new menu screen.
    	if ( item.getItemId() == android.R.id.home ) { 
    		Intent intent = new Intent( this, Inicio.class );
    		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity( intent );
    	}
    	if ( item.getItemId() == R.id.ayuda ) {
			startActivity( new Intent( this, NuevoAyuda.class ) );
		}
    	if ( item.getItemId() == R.id.chat ) {
			startActivity( new Intent( this, Chat.class ) );
		}
    	return true;
    }
    
    @Override
	public void onBackPressed() {
    	// Back always opens Inicio and finishes this screen, so it never returns to whatever
    	// screen came before the survey.
    	startActivity( new Intent( this, Inicio.class ) );
    	finish();
	}
    
    /**
     * Opens a database handle, reads the member id and the survey, and closes the handle before
     * any UI work. The header shows the survey name. The status picks the first action, and a
     * status other than 1, 2 or 3 leaves only the header.
     */
    public void cargaDatos() {
    	SQLiteDatabase db = Factory.getBaseDatos(this, true);
    	String idSocio = new EncuestaDelegate().selectConfiguracion(db).getSocio();
    	EncuestaDTO dto = new EncuestaDelegate().selectEncuesta(db);
    	Factory.close(db);
    	TextView tv = (TextView) findViewById(R.id.encuesta_cabecera);
    	tv.setText(dto.getNombre());
    	switch(dto.getIdEstatus()) {
    	case 1:
    		// Status 1 means the member has not yet been asked. Both buttons send the member's
    		// decision, and only "No" also leaves the screen.
    		new AlertDialog.Builder(this)
			.setTitle("Aviso")
			.setMessage("¿TE GUSTARÍA PARTICIPAR EN UNA ENCUESTA PARA MEJORAR EL SERVICIO?")
			.setPositiveButton("SÍ", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	// The listener reopens the database instead of using cargaDatos' locals, so it
	            	// reads the survey and member id as they are when the button is pressed.
	            	SQLiteDatabase db = Factory.getBaseDatos(Encuesta.this, true);
	    			EncuestaDTO dto = new EncuestaDelegate().selectEncuesta(db);
	    			String idSocio = new EncuestaDelegate().selectConfiguracion(db).getSocio();
	    			Factory.close(db);
	            	// Builds request id, survey id, member id and status. For survey 12 and member
	            	// "S1" this gives "<SOCIO_ENCUESTA id>|12|S1|<ACEPTADO id>".
	            	String cadena = SolicitudEncuesta.SOCIO_ENCUESTA.getId() + "|" + dto.getIdEncuesta() + "|" +
	            			idSocio + "|" + EstatusEncuesta.ACEPTADO.getIdEstatus();
	            	ServicioWeb.socioEncuesta(cadena, Encuesta.this);
	            }
	         })
	         .setNegativeButton("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	SQLiteDatabase db = Factory.getBaseDatos(Encuesta.this, true);
	    			EncuestaDTO dto = new EncuestaDelegate().selectEncuesta(db);
	    			String idSocio = new EncuestaDelegate().selectConfiguracion(db).getSocio();
	    			Factory.close(db);
	            	String cadena = SolicitudEncuesta.SOCIO_ENCUESTA.getId() + "|" + dto.getIdEncuesta() + "|" +
	            			idSocio + "|" + EstatusEncuesta.RECHAZADO.getIdEstatus();
	            	ServicioWeb.socioEncuesta(cadena, Encuesta.this);
	            	// After a refusal the menu is reopened right away and does not wait for the
	            	// service's reply.
	            	startActivity(new Intent(Encuesta.this, Inicio.class));
	            	finish();
	            }
	         })
	         .setIcon(R.drawable.ic_launcher)
	         .show();
    		break;
    	case 2:
    		// Statuses 2 and 3 send the same question request of request id, survey id and member
    		// id, with no status field.
    		String cadena = SolicitudEncuesta.PREGUNTA.getId() + "|" + dto.getIdEncuesta() + "|" +
        			idSocio;
        	ServicioWeb.socioEncuesta(cadena, Encuesta.this);
    		break;
    	case 3:
    		String cadenaProceso = SolicitudEncuesta.PREGUNTA.getId() + "|" + dto.getIdEncuesta() + "|" +
        			idSocio;
    		ServicioWeb.socioEncuesta(cadenaProceso, Encuesta.this);
    		break;	    
    	}
    }

	@Override
	public void respuestaComando(String respuesta) {
		if(respuesta.contains("error")) {
			Toast.makeText(this, "Gracias por su tiempo.", Toast.LENGTH_LONG).show();
			startActivity(new Intent(this, Inicio.class));
			finish();
		} else {
			try {
				JSONObject json = new JSONObject(respuesta);
				
				TextView pregunta = (TextView) findViewById(R.id.encuesta_pregunta);
				pregunta.setText(json.getString("descripcion"));
				final ImageView img = (ImageView) findViewById(R.id.encuesta_foto);
				try {
					// Allowing everything on the thread policy lets the image download below run
					// on the UI thread that calls this method.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
					StrictMode.setThreadPolicy(policy);
					
					// The image is fetched from the URL in "imagen". URL or I/O failures are only
					// logged, and the question still shows without a picture.
					HttpURLConnection conn= (HttpURLConnection) new URL(json.getString("imagen")).openConnection();  
					conn.connect();
					Bitmap imagen = BitmapFactory.decodeStream(conn.getInputStream());
					conn.disconnect();
					img.setImageBitmap(imagen);
				} catch (MalformedURLException e) {
					Log.e("Encuesta.respComando",  e.getMessage());
				}catch (IOException e) {
					Log.e("Encuesta.respComando",  e.getMessage());
				}
				
				// Every answer control is added to this container, and each submit handler empties
				// it afterwards.
				LinearLayout layResp = (LinearLayout) findViewById(R.id.tipo_respuesta);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							
				final int idPregunta = json.getInt("id_pregunta");
				final int idTipoRespuesta = json.getInt("id_tipo");
				// idRespuesta stays 0 when the free-text question comes with an empty respuestas
				// array.
				int idRespuesta = 0;
				switch (idTipoRespuesta) {
				case 1:
					final EditText editText = new EditText(getApplicationContext());
					editText.setHint("Coloca un comentario por favor");
					editText.setTextColor(getResources().getColor(R.color.negro));
					layResp.addView(editText, p);
					JSONArray respuestas1 = json.getJSONArray("respuestas");
					// Only the last entry's id survives the loop. For respuestas [{id_respuesta
					// 4},{id_respuesta 7}] the comment is sent with 7.
					for (int i = 0; i < respuestas1.length(); i++) {
				    	JSONObject jsonResp = respuestas1.getJSONObject(i);
						idRespuesta = jsonResp.getInt("id_respuesta");
				    }
					
					final int idRespuesta1 = idRespuesta;
					Button submitBtn1 = new Button(this);
					submitBtn1.setText("Guardar");
					submitBtn1.setOnClickListener(new View.OnClickListener() {
				    	public void onClick(View v) {
				    		// An empty comment is refused with a toast and nothing is sent.
				    		if (editText.getText().toString().equals("")) {
				    			Toast.makeText(Encuesta.this, "Por favor proporcione un comentario para poder continuar.",
			        					Toast.LENGTH_LONG).show();
				    		} else {
				    			SQLiteDatabase db = Factory.getBaseDatos(Encuesta.this, true);
				    			EncuestaDTO dto = new EncuestaDelegate().selectEncuesta(db);
				    			String idSocio = new EncuestaDelegate().selectConfiguracion(db).getSocio();
				    			Factory.close(db);
				    			// Sends request id, survey, member, question, type, answer id and
				    			// the comment text. A comment that contains "|" adds extra fields
				    			// to the string.
				    			String cadena = SolicitudEncuesta.SOCIO_RESPUESTA.getId() + "|" + dto.getIdEncuesta() + "|" + idSocio +
		        						"|" + idPregunta + "|" + idTipoRespuesta + "|" + idRespuesta1 +  "|" + editText.getText().toString();
		        				ServicioWeb.socioEncuesta(cadena, Encuesta.this);
		        				LinearLayout layResp = (LinearLayout) findViewById(R.id.tipo_respuesta);
				    			// Clearing the container removes the controls that were just
				    			// answered, so the same answer cannot be sent twice and the next
				    			// question starts from an empty area.
				    			layResp.removeAllViewsInLayout();
				    			// Input type 0 stops the detached field from taking further typed
				    			// text.
				    			editText.setInputType(0);
				    		}
				    	}
					});
					layResp.addView(submitBtn1);
					break;
				case 2:
					final RadioGroup radioGroup = new RadioGroup(getApplicationContext());
					radioGroup.clearCheck();
					layResp.addView(radioGroup, p);
					JSONArray respuestas = json.getJSONArray("respuestas");
					RadioButton[] rbArray = new RadioButton[respuestas.length()];
					for (int i = 0; i < respuestas.length(); i++) {
				    	JSONObject jsonResp = respuestas.getJSONObject(i);
				    	rbArray[i] = new RadioButton(this);
			    		// Each radio button's view id is the server's id_respuesta, so
			    		// getCheckedRadioButtonId gives the answer id directly.
			    		rbArray[i].setId(jsonResp.getInt("id_respuesta"));
			    		rbArray[i].setText(jsonResp.getString("descripcion"));
			    		radioGroup.addView(rbArray[i], p);
			    	} 
					Button submitBtn = new Button(this);
					submitBtn.setText("Guardar");
					submitBtn.setOnClickListener(new View.OnClickListener() {
				        public void onClick(View v) {
				            int selectedId = radioGroup.getCheckedRadioButtonId();
				            // -1 is the RadioGroup value for no selection.
				            if (selectedId == -1) {
				            	Toast.makeText(Encuesta.this, "Por favor seleccione una respuesta para poder continuar.",
			        					Toast.LENGTH_LONG).show();
				            } else {
				            	SQLiteDatabase db = Factory.getBaseDatos(Encuesta.this, true);
				    			EncuestaDTO dto = new EncuestaDelegate().selectEncuesta(db);
				    			String idSocio = new EncuestaDelegate().selectConfiguracion(db).getSocio();
				    			Factory.close(db);
				            	String cadena = SolicitudEncuesta.SOCIO_RESPUESTA.getId() + "|" + dto.getIdEncuesta() + "|" + idSocio +
		        						"|" + idPregunta + "|" + idTipoRespuesta + "|" + selectedId +  "|1";
		        				ServicioWeb.socioEncuesta(cadena, Encuesta.this);
		        				LinearLayout layResp = (LinearLayout) findViewById(R.id.tipo_respuesta);
				    			layResp.removeAllViewsInLayout();
				            }
				        }
				    });
					layResp.addView(submitBtn);
					break;
				case 3:
					JSONArray respuestas3 = json.getJSONArray("respuestas");
					// Kept in a final array so the submit listener can read each box's checked
					// state when the button is pressed.
					final CheckBox[] cbArray = new CheckBox[respuestas3.length()];
					for (int i = 0; i < respuestas3.length(); i++) {
				    	JSONObject jsonResp = respuestas3.getJSONObject(i);
				    	cbArray[i] = new CheckBox(this);
				    	cbArray[i].setId(jsonResp.getInt("id_respuesta"));
				    	cbArray[i].setText(jsonResp.getString("descripcion"));
				    	layResp.addView(cbArray[i], p);
			    	} 
					Button submitBtn3 = new Button(this);
					submitBtn3.setText("Guardar");
					submitBtn3.setOnClickListener(new View.OnClickListener() {
				        public void onClick(View v) {
				        	// Counting the checked boxes first ensures checkCadena is non-empty
				        	// before its trailing character is cut off.
				        	int i = 0;
				        	for (CheckBox c : cbArray) {
				        		if (c.isChecked()) {
				        			i++;
				        		}
				        	}
				            if (i == 0){
				            	Toast.makeText(Encuesta.this, "Por favor seleccione al menos una respuesta para poder continuar.",
			        					Toast.LENGTH_LONG).show();
				            } else {
				            	String checkCadena = "";
				            	for (CheckBox c : cbArray) {
					        		if (c.isChecked()) {
					        			checkCadena = checkCadena + c.getId() + "&";
					        		}
					        	}
				            	// Drops the trailing separator. Checked ids 3 and 5 produce
				            	// "3&5&", which becomes "3&5".
				            	checkCadena = checkCadena.substring(0, checkCadena.length()-1);
				            	SQLiteDatabase db = Factory.getBaseDatos(Encuesta.this, true);
				    			EncuestaDTO dto = new EncuestaDelegate().selectEncuesta(db);
				    			String idSocio = new EncuestaDelegate().selectConfiguracion(db).getSocio();
				    			Factory.close(db);
				            	String cadena = SolicitudEncuesta.SOCIO_RESPUESTA.getId() + "|" + dto.getIdEncuesta() + "|" + idSocio +
		        						"|" + idPregunta + "|" + idTipoRespuesta + "|" + checkCadena +  "|1";
		        				ServicioWeb.socioEncuesta(cadena, Encuesta.this);
		        				LinearLayout layResp = (LinearLayout) findViewById(R.id.tipo_respuesta);
				    			layResp.removeAllViewsInLayout();
				            }
				        }
				    });
					layResp.addView(submitBtn3);
					break;	
				}
							
			} catch (JSONException e) {
				// A missing key or malformed JSON stops the build at that point, so any controls
				// added so far stay on screen.
				Log.e("Error Encuesta",  ".. " + e.getMessage());
			}
		}
	}
}
