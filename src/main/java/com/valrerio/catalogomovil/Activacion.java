/*
 * Activates the app for a member: the entered member, series and code are sent as one
 * pipe-delimited command through ServicioWeb, and the reply comes back to respuestaComando through
 * the ActivityServlet interface. The three values are kept in fields between the two calls so
 * that, on a "true" reply, they can be stored through PortadaDelegate before the start screen
 * opens. Postponing skips activation and goes straight to the start screen.
 */
package com.valrerio.catalogomovil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valrerio.catalogomovil.delegate.PortadaDelegate;
import com.valrerio.catalogomovil.dto.ConfiguracionDTO;
import com.valrerio.catalogomovil.util.ActivityServlet;
import com.valrerio.catalogomovil.util.Factory;
import com.valrerio.catalogomovil.util.ServicioWeb;
import com.valrerio.catalogomovil.util.SolicitudWeb;

public class Activacion extends SherlockActivity implements ActivityServlet{
	/**
	 * Filled by activar and read later by respuestaComando, so activar must run first.
	 */
	private String socio;
	private String serie;
	private String codigo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so the inflated layout
		// uses it.
		setTheme(R.style.Theme_Styled);
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activacion);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.inicio_encabezado);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.inicio, menu);
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.ayuda){
			startActivity( new Intent(this, ActivacionAyuda.class) );
		}
		if(item.getItemId() == R.id.chat){
			startActivity( new Intent(this, Chat.class) );
		}
		return true;
	}
	
	public void activar(View view){
		EditText editTextSocio =(EditText)findViewById(R.id.EditTextActivaSocio);
		EditText editTextSerie =(EditText)findViewById(R.id.EditTextActivaSerie);
		EditText editTextCodigo =(EditText)findViewById(R.id.EditTextActivaCodigo);
		socio = editTextSocio.getText().toString().trim();
		serie = editTextSerie.getText().toString().trim();
		codigo = editTextCodigo.getText().toString().trim();
		
		// All three fields are required after trimming, so input made only of spaces counts as
		// empty and nothing is sent.
		if ( socio.equals("") || codigo.equals("") || serie.equals("") ) {
			new AlertDialog.Builder(this).setMessage(R.string.etiqueta_aviso_error_activacion).setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {}}).show();
		}else{
			// Fields are joined in this order with '|'; for member 12, series A and code 99 the
			// command is the SOCIO id, then |12|A|99|, then the device's Android id.
			String comando = SolicitudWeb.SOCIO.getId() + "|" + socio + "|" +serie + "|" + codigo + "|" + Factory.getAndroidId(this);
			ServicioWeb.ejecutaComando(comando, this);
		}
	}
	
	public void posponer(View view){
		Intent intento = new Intent(this, Inicio.class);
		startActivity(intento);
		finish();
	}

	@Override
	public void respuestaComando(String respuesta) {
		// Only the exact text "true", ignoring surrounding whitespace, counts as success; a reply
		// starting with '<' and any other text show the same error notice and leave the activity
		// open.
		if ( respuesta.trim().equals("true") ) {
			PortadaDelegate delegate = new PortadaDelegate();
			ConfiguracionDTO cfg = new ConfiguracionDTO();
			cfg.setSocio(socio);
			cfg.setSerie(serie);
			cfg.setCodigo(codigo);
			// Opened with the false flag for the write and closed before moving to the start
			// screen.
			SQLiteDatabase bd = Factory.getBaseDatos(this, false);
			delegate.activa(cfg, bd);
			Factory.close(bd);
			Intent intento = new Intent(this, Inicio.class);
			startActivity(intento);
			finish();
		} else if ( respuesta.startsWith("<") ) {
			new AlertDialog.Builder(this).setMessage(R.string.pedidos_aviso_error_actualizar).setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {}}).show();
		} else {
			new AlertDialog.Builder(this).setMessage(R.string.pedidos_aviso_error_actualizar).setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {}}).show();
		}
	}

	
}
