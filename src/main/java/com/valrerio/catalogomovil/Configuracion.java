/*
 * Screen where the user enters partner data and picks a state, city, percentage and price option,
 * then activates or updates that setup. On creation it fills the spinners from resources and the
 * local SQLite database, then copies any saved configuration into the form. The activation button
 * sends socio, serie, codigo and the device id to a web service. The reply arrives in
 * respuestaComando, and only a reply of "true" writes the pending configuration to the database;
 * the dto field holds it between those two calls. Choosing a state reloads the city spinner,
 * except for the first selection event.
 */
package com.valrerio.catalogomovil;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valrerio.catalogomovil.delegate.ConfiguracionDelegate;
import com.valrerio.catalogomovil.delegate.TiendaDelegate;
import com.valrerio.catalogomovil.dto.ConfiguracionDTO;
import com.valrerio.catalogomovil.layout.Fuente;
import com.valrerio.catalogomovil.util.ActivityServlet;
import com.valrerio.catalogomovil.util.Factory;
import com.valrerio.catalogomovil.util.ServicioWeb;
import com.valrerio.catalogomovil.util.SolicitudWeb;

import java.util.ArrayList;
import java.util.List;

public class Configuracion extends SherlockActivity implements ActivityServlet{

	/**
	 * Configuration built by activaActualizaSocio and held until the web service replies;
	 * guardarDatos saves it and sets it back to null, and it is null before the first valid
	 * submit.
	 */
	private ConfiguracionDTO dto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so the inflated views use it.
		setTheme(R.style.Theme_StyledG); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configuracion);
		// The spinners must be filled before cargaDatosConfiguracion, which reads their adapters
		// and selects positions in them.
		cargaSpinnerEstado();
		cargaSpinnerPorcentaje();
		cargaSpinnerPrecio();
		cargaDatosConfiguracion();
		ActionBar ab = getSupportActionBar();  
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		ab.setIcon(R.drawable.zapatilla);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		getSupportMenuInflater().inflate(R.menu.inicio, menu);
		return true;
	}
	
	@Override  
    public void onBackPressed() {
		// Back always starts Inicio as a new activity and closes this one, instead of returning to
		// whatever screen is below in the stack.
		startActivity(new Intent(this, Inicio.class));
		finish();
    } 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Home brings back an existing Inicio and clears the activities above it; unlike Back, it
		// does not call finish on this screen.
		if(item.getItemId() == android.R.id.home){
			Intent intent = new Intent(this,Inicio.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
		}
		if(item.getItemId() == R.id.ayuda){
			startActivity(new Intent(this,ConfiguracionAyuda.class));
		}
		if(item.getItemId() == R.id.chat){
			startActivity(new Intent(this,Chat.class));
		}
		// Every item is reported as handled, including ids that none of the checks above match.
		return true;
	}

	public void cargaSpinnerPorcentaje(){
		final Spinner spinnerPorcentaje = (Spinner)findViewById(R.id.SpinnerPorcentaje);
		// Each item must be the text of a whole number, because activaActualizaSocio reads the
		// selection with Integer.parseInt and cargaDatosConfiguracion finds the saved value by its
		// decimal text.
		String[] data = {getResources().getString(R.string.por005),getResources().getString(R.string.por010),getResources().getString(R.string.por015),getResources().getString(R.string.por020),
				getResources().getString(R.string.por025),getResources().getString(R.string.por030),getResources().getString(R.string.por035),getResources().getString(R.string.por040),
				getResources().getString(R.string.por045),getResources().getString(R.string.por050),getResources().getString(R.string.por055),getResources().getString(R.string.por060),
				getResources().getString(R.string.por065),getResources().getString(R.string.por070),getResources().getString(R.string.por075),getResources().getString(R.string.por080),
				getResources().getString(R.string.por085),getResources().getString(R.string.por090),getResources().getString(R.string.por095),getResources().getString(R.string.por100)};
		ArrayAdapter<String> dataAdapter = Fuente.getAdapterSpinner(this, data);
		spinnerPorcentaje.setAdapter(dataAdapter); 
	}
	
	public void cargaSpinnerPrecio(){
		final Spinner spinnerPrecio = (Spinner)findViewById(R.id.SpinnerPrecio);
		// The selected position, not its text, is what gets stored as ganancia, so the order of
		// this array defines what the saved values mean.
		String[] data = getResources().getStringArray(R.array.configuracion_list);
		ArrayAdapter<String> dataAdapter = Fuente.getAdapterSpinner(this, data);
		spinnerPrecio.setAdapter(dataAdapter);
	}
	
	public void cargaSpinnerEstado(){
		TiendaDelegate tiendaDelegate = new TiendaDelegate();
		SQLiteDatabase bd = Factory.getBaseDatos(this,true);
		Spinner spinnerEstado = (Spinner)findViewById(R.id.SpinnerEstado);
		// State names come from the database, and the handle is closed once the adapter holds the
		// list.
		ArrayAdapter<String> dataAdapter = Fuente.getAdapterSpinner(this, tiendaDelegate.seleccionaEstado(bd));
		spinnerEstado.setAdapter(dataAdapter);
		Factory.close(bd);
		// The listener is attached after the adapter is set, so later changes of state reload the
		// cities.
		spinnerEstado.setOnItemSelectedListener(new SpinnerListener(false));
	}
	
	public class SpinnerListener implements OnItemSelectedListener {

		// false skips the selection event fired when the spinner is first set up
		private boolean ejecuta;
		
		private SpinnerListener(boolean ejecuta){
			this.ejecuta = ejecuta;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Later selections replace the city spinner's adapter with the cities of the chosen
			// state, which also resets the selected city.
			if(ejecuta){
				cargaSpinnerCiudad(parent.getItemAtPosition(pos).toString());
			}
			ejecuta = true;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}
	
	private void cargaSpinnerCiudad(String estado){
		TiendaDelegate tiendaDelegate = new TiendaDelegate();
		SQLiteDatabase bd = Factory.getBaseDatos(this,true);
		Spinner spinnerCiudad = (Spinner)findViewById(R.id.SpinnerCiudad);
		// A new adapter replaces the old one, so any earlier city selection is lost.
		ArrayAdapter<String> dataAdapter = Fuente.getAdapterSpinner(this, tiendaDelegate.seleccionaCiudad(bd, estado));
		spinnerCiudad.setAdapter(dataAdapter);
		Factory.close(bd);
	}
	
	public void cargaDatosConfiguracion(){
		Spinner spinnerEstado = (Spinner)findViewById(R.id.SpinnerEstado);
		Button botonActivar = (Button)findViewById(R.id.ButtonActivar);
		ConfiguracionDTO cfg = new ConfiguracionDTO();
		SQLiteDatabase bd = Factory.getBaseDatos(this,true);
		
		ConfiguracionDelegate cfgDelegate = new ConfiguracionDelegate();
		// The saved configuration decides the mode: a non-null socio means the device was
		// activated before, so the form is filled for an update.
		cfg = cfgDelegate.seleccionaConfiguracion(bd);
		
		if (cfg.getSocio() != null){
			TiendaDelegate  tiendaDelegate = new TiendaDelegate();
			//Texto de los botones.
			botonActivar.setText(" Actualizar ");
			//Campos de texto (EditText)
			EditText txtSocio = (EditText)findViewById(R.id.EditTextSocio);
			EditText txtSerie = (EditText)findViewById(R.id.EditTextSerie);
			EditText txtCodigo = (EditText)findViewById(R.id.EditTextCodigo);
			EditText txtNombre = (EditText)findViewById(R.id.EditTextNombre);
			Spinner spinnerCiudad = (Spinner)findViewById(R.id.SpinnerCiudad);
			//seteo de valores en los campos
			txtSocio.setText(cfg.getSocio());
			txtCodigo.setText(cfg.getCodigo());
			txtSerie.setText(cfg.getSerie());
			txtNombre.setText(cfg.getNombre());
			//Para setear el spinner de Estado
			String estado = tiendaDelegate.seleccionaEstadoConfiguracion(bd, cfg.getCentro());
			
			// The state of the saved centro is looked up in the adapter by its text, and
			// getPosition gives -1 when it is absent.
			@SuppressWarnings("unchecked")
			ArrayAdapter<String> adaptadorEstado = (ArrayAdapter<String>) spinnerEstado.getAdapter(); 
			int spinnerEstadoPosition = adaptadorEstado.getPosition(estado); 
			// When the saved state is not in the list, the first state is selected and its cities
			// are loaded, so the saved city is not restored.
			if(spinnerEstadoPosition < 0){
				spinnerEstadoPosition = 0;
				spinnerEstado.setSelection(spinnerEstadoPosition);
				cargaSpinnerCiudad(spinnerEstado.getSelectedItem().toString());
			}else{
				spinnerEstado.setSelection(spinnerEstadoPosition);
				String ciudad = tiendaDelegate.seleccionaCiudadConfiguracion(bd, cfg.getCentro());
				cargaSpinnerCiudad(estado);	
				List<String> lista = new ArrayList<String>();
				// The city list is queried again with the same call that cargaSpinnerCiudad uses,
				// so an index in it matches the adapter's positions; a city third in the list is
				// selected at position 2.
				lista = tiendaDelegate.seleccionaCiudad(bd, estado);
				int pos = lista.indexOf(ciudad); 
				if(pos != -1){
					spinnerCiudad.setSelection(pos);
				}
			}
			//Para setear los otros spinner
			Spinner spinnerPorcentaje = (Spinner)findViewById(R.id.SpinnerPorcentaje);
			Spinner spinnerPrecio = (Spinner)findViewById(R.id.SpinnerPrecio);
			
			@SuppressWarnings("unchecked")
			ArrayAdapter<String> adaptadorPorcentaje = (ArrayAdapter<String>) spinnerPorcentaje.getAdapter(); 
			
			// The stored percentage is matched by its text, so a stored 15 selects the item whose
			// text is exactly "15".
			int spinnerPosPorcentaje = adaptadorPorcentaje.getPosition(""+cfg.getPorcentaje());
			spinnerPorcentaje.setSelection(spinnerPosPorcentaje);
			// ganancia is used directly as the position, mirroring how activaActualizaSocio stores
			// it.
			spinnerPrecio.setSelection(cfg.getGanancia());
		}else{
			botonActivar.setText(R.string.boton_activar);
			// Without a saved setup, cities are loaded for whichever state the spinner selects
			// first.
			cargaSpinnerCiudad(spinnerEstado.getSelectedItem().toString());
		}
			Factory.close(bd);
	}
	
	public void activaActualizaSocio(View view){
		
		// Without a connection nothing is read or sent; the user only gets a message.
		if(Factory.isConectado(this)){
			SQLiteDatabase bd = Factory.getBaseDatos(this,true);
			ConfiguracionDTO cfg = new ConfiguracionDTO();
			
			ConfiguracionDelegate cfgDelegate = new ConfiguracionDelegate();
			
			EditText txtSocio = (EditText)findViewById(R.id.EditTextSocio);
			EditText txtSerie = (EditText)findViewById(R.id.EditTextSerie);
			EditText txtCodigo = (EditText)findViewById(R.id.EditTextCodigo);
			EditText txtNombre = (EditText)findViewById(R.id.EditTextNombre);
			Spinner spinnerEstado = (Spinner)findViewById(R.id.SpinnerEstado);
			Spinner spinnerCiudad = (Spinner)findViewById(R.id.SpinnerCiudad);
			
			String estado = spinnerEstado.getSelectedItem().toString();
			String ciudad = spinnerCiudad.getSelectedItem().toString();
			
			// The selected state and city names are turned into a centro id, and the database is
			// closed before the request goes out.
			int centro = cfgDelegate.obtieneCentro(bd, estado, ciudad);
			Factory.close(bd);
			
			cfg.setSocio(txtSocio.getText().toString());
			cfg.setSerie(txtSerie.getText().toString());
			cfg.setCodigo(txtCodigo.getText().toString());
			cfg.setNombre(txtNombre.getText().toString());
			cfg.setCentro(centro);
			
			Spinner spinnerPorcentaje = (Spinner)findViewById(R.id.SpinnerPorcentaje);
			Spinner spinnerPrecio = (Spinner)findViewById(R.id.SpinnerPrecio);
			// The percentage is stored as the number parsed from the item text, while the price
			// option is stored as its position.
			int porcentaje = Integer.parseInt(spinnerPorcentaje.getSelectedItem().toString());
			int precio = spinnerPrecio.getSelectedItemPosition();
			
			cfg.setPorcentaje(porcentaje);
			cfg.setGanancia(precio);
			
			// Socio, codigo and serie are required. Nombre, centro, porcentaje and ganancia are
			// not sent; they are saved locally only after the server accepts.
			if(!cfg.getSocio().equals("") && !cfg.getCodigo().equals("") && !cfg.getSerie().equals("")){
				dto = cfg;
				// The command joins the request id, socio, serie, codigo and the device's Android
				// id with '|' separators, and the reply comes back through respuestaComando.
				String comando = SolicitudWeb.SOCIO.getId() +"|"+ cfg.getSocio()+"|"+ cfg.getSerie() +"|"+ cfg.getCodigo()+"|"+Factory.getAndroidId(this);
				ServicioWeb.ejecutaComando(comando,this);
			}else{
				new AlertDialog.Builder(this)
				.setMessage(R.string.etiqueta_aviso_error_activacion)
				.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) { } }).show();
			}
			
		}else{
			new AlertDialog.Builder(this)
			.setMessage("No se puede procesar su solicitud, valide su conexión a internet por favor.")
			.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) { } }).show();
			
		}
	}

	public void guardarDatos(){
		// Called only from respuestaComando after a "true" reply, so dto holds the values from the
		// last valid submit.
		SQLiteDatabase bd = Factory.getBaseDatos(this,false);
		ConfiguracionDelegate cfgDelegate = new ConfiguracionDelegate();
		if (cfgDelegate.actualizaConfiguracion(bd, dto)){
			new AlertDialog.Builder(this)
			.setMessage(R.string.etiqueta_aviso_datos)
			.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) { } }).show();
		} else {
			new AlertDialog.Builder(this)
			.setMessage(R.string.etiqueta_aviso_error_catalogo)
			.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) { } }).show();		
		}
		// Clearing dto means a later reply cannot save the same data again without a new submit.
		dto = null;
		Factory.close(bd);
	}

	@Override
	public void respuestaComando(String respuesta) {
		// Whitespace around "true" is ignored, and only that reply leads to a save.
		if(respuesta.trim().equals("true")){
			guardarDatos();
		}else if(respuesta.startsWith("<")){
			// A reply beginning with '<' gets the update-error message.
			new AlertDialog.Builder(this)
			.setMessage(R.string.pedidos_aviso_error_actualizar)
			.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) { } }).show();
		} else {
			// Any other reply is treated as a refused activation, and dto keeps its values until
			// the next valid submit replaces them.
			new AlertDialog.Builder(this)
			.setMessage(R.string.etiqueta_aviso_error_activacion)
			.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) { } }).show();
		}
	}
}
