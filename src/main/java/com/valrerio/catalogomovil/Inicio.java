/*
 * Main menu screen that offers four options, shows a notice dialog and checks whether a newer app
 * version is published. onCreate builds the menu from string resources, choosing the third label
 * from whether the member is active in the local database. When WiFi is connected, validaVersion
 * starts VersionAsyncTask with a progress dialog. The store version name later comes back through
 * respuestaComando, which compares it with the installed version and may offer the store page.
 * Back asks for confirmation before finishing.
 */
package com.valrerio.catalogomovil;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.valrerio.catalogomovil.delegate.PortadaDelegate;
import com.valrerio.catalogomovil.layout.Fuente;
import com.valrerio.catalogomovil.util.ActivityServlet;
import com.valrerio.catalogomovil.util.Factory;
import com.valrerio.catalogomovil.util.HiloAsyncTask;
import com.valrerio.catalogomovil.util.VersionAsyncTask;

public class Inicio extends SherlockActivity implements ActivityServlet{
	/**
	 * Holds the last store version name received, and stays empty until respuestaComando sets it.
	 */
	private String playVersionName;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setTheme(R.style.Theme_Styled);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inicio);
        // An empty name means no store version is known, and respuestaComando skips the update
        // prompt when it stays empty.
        this.playVersionName = "";
        ListView menu = (ListView)this.findViewById( R.id.ListViewMenu );
        PortadaDelegate delegate = new PortadaDelegate();
		SQLiteDatabase bd = Factory.getBaseDatos( this, true );
		// The database handle is closed right after the check, so nothing stays open while the
		// menu is shown.
		boolean activo = delegate.isSocioActivo( bd );
		Factory.close( bd );
		
        // The order of items must match the positions handled in ListViewItemHandler.
        String items[] = new String[ 4 ];
        
        items[ 0 ] = super.getResources().getString(R.string.menu_nuevo);
        items[ 1 ] = super.getResources().getString(R.string.menu_pedidos);
        // Only the label changes with the member's state, because position 2 always opens
        // Configuracion.
        items[ 2 ] = ( activo ) ? super.getResources().getString(R.string.menu_configuracion) : super.getResources().getString(R.string.menu_activacion);
        items[ 3 ] = super.getResources().getString(R.string.menu_actualizacion);
        
        ArrayAdapter<String> adaptador = Fuente.getAdapterMenu( this, items );
        
        menu.setAdapter(adaptador);
        menu.setOnItemClickListener(new ListViewItemHandler());
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.inicio_encabezado);
        
        // Only Error is caught here, since validaVersion handles its own exceptions. The notice
        // dialog is shown on every onCreate.
        try{
        	Log.i("Valida", "Valida Version");
        	validaVersion();
        	anuncio();
        }catch(Error e){
        	Log.e("validaVersion", e.getMessage());
        }
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.inicio, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
    	if ( item.getItemId() == R.id.ayuda ) {
			startActivity( new Intent( this, InicioAyuda.class ) );
		}
    	if ( item.getItemId() == R.id.chat ) {
			startActivity( new Intent( this, Chat.class ) );
		}
    	return true;
    }

    /**
     * Clase que atiende los eventos de click
     */
    class ListViewItemHandler implements AdapterView.OnItemClickListener {
    	
    	/**
    	 * Atiende el evento click del usuario en la lista de opciones de menu principal
    	 */
		@Override
        public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
			Intent intento = null;
			// Positions map to items in onCreate's order. 0 is new, 1 is orders, 2 is
			// configuration or activation, and 3 is update.
			switch(position) {
				case 0 : intento = new Intent(Inicio.this, Nuevo.class); break;
				case 1 : intento = new Intent(Inicio.this, Pedidos.class); break;
				case 2 : intento = new Intent(Inicio.this, Configuracion.class); break;
				case 3 : intento = new Intent(Inicio.this, Actualizacion.class); break;
			}
			// Positions with no mapping leave intento null and start nothing.
			if (intento != null) {
				startActivity( intento );
			}
        }
	}
	
		@Override
		public void onBackPressed() {	
			// Back shows a yes/no dialog instead of finishing at once. Only "yes" closes the
			// activity, and any failure while building the dialog is logged with the screen left
			// open.
			try {
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_salir);
				dialog.show();
				TextView text = (TextView) dialog.findViewById(R.id.dialogText);
				text.setText("¿Quiere salir de la aplicación?");
				TextView textSi = (TextView) dialog.findViewById(R.id.dialogSi);
				textSi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
				TextView textNo = (TextView) dialog.findViewById(R.id.dialogNo);
				textNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
			} catch (Exception ex) {
				Log.e("Error onBackPressed",  ".. " + ex.getMessage());
			}
		}
		
		public void anuncio() {
			// Shows a fixed notice that the user closes with the acknowledge button. It does not
			// check whether the notice was seen before.
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_anuncio);
			dialog.show();
			TextView text = (TextView) dialog.findViewById(R.id.anuncioText);
			text.setText("Hola, a partir del día 22/01/2019 ya estará disponible la nueva versión de TiendaDemo");
			TextView enterado = (TextView) dialog.findViewById(R.id.anuncioEnterado);
			enterado.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}

		@Override
		public void respuestaComando(String respuesta) {
			// The version task reports the store version here, on the UI thread, once the page is
			// read; the UI thread never waits for it.
			this.playVersionName = respuesta;	
			String appVersionName = Factory.getAppVersionName();
			// A null or empty reply skips the prompt, which covers a lookup that found no version.
			if (this.playVersionName != null && !this.playVersionName.isEmpty()) {
				// Any difference between the store and installed names shows the prompt, not only
				// a higher store version.
				if(this.playVersionName.compareTo(appVersionName)!=0){
					final Dialog dialog = new Dialog(this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_salir);
					dialog.show();
					TextView text = (TextView) dialog.findViewById(R.id.dialogText);
					text.setText("Su versión "+appVersionName+" de \"TiendaDemo\"  no es la más actual, ¿Desea actualizarla?");
					TextView textSi = (TextView) dialog.findViewById(R.id.dialogSi);
					textSi.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							final String appPackageName = getPackageName();
							Log.d("appPackageName", appPackageName);
							// Opens the store app's page for this package first. If no activity
							// handles market URIs, it falls back to the same page in a browser.
							try {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
								Log.d("ValidaVersion", "Open PlayStore App");
							} catch ( ActivityNotFoundException e ) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
								Log.d("ValidaVersion", "Open PlayStore Web");
							}
						}
					});
					TextView textNo = (TextView) dialog.findViewById(R.id.dialogNo);
					textNo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
				}
			}
		}

		private void validaVersion() {
			// The version check runs only on WiFi, so without it no request is made and
			// playVersionName stays empty.
			boolean conectadoWiFi = Factory.isConectadoWiFi( this );
			
			try {
				if (conectadoWiFi) {
					// The dialog is indeterminate and can be cancelled, and it is handed to both
					// the task and HiloAsyncTask.
					ProgressDialog dialogo = ProgressDialog.show(this, 
							this.getResources().getString(R.string.etiqueta_version_procesa),
							this.getResources().getString(R.string.etiqueta_actualiza_espere), true, true);

					try {
						VersionAsyncTask hilo = new VersionAsyncTask(this);
						hilo.execute(this, dialogo);
						
						// A separate thread runs HiloAsyncTask with the same task, the dialog and
						// 5000, while the UI thread continues without waiting.
						new Thread(new HiloAsyncTask(this,hilo,dialogo,5000)).start();
					} catch(Exception e) {
						Log.e("VAT.hilo", e.getMessage());
					}
				}
			} catch(Exception e) {
				Log.e("validaVersion", e.getMessage());
			}
		}
		
}
