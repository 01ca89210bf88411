/*
 * Shows the catalogs stored on the device, each with its status and an action button, and drives
 * their updating. Checking for updates sends the pending catalog ids and versions through
 * ServicioWeb; respuestaComando applies the returned insert, update and delete lines via
 * ActualizaDAO and redraws the list. Each row button carries its action in its content
 * description, which OnClickHandler parses to start a Wi-Fi-only download or to confirm a
 * deletion. Downloads share the progress dialog built by onCreateDialog, lock the screen
 * orientation, and finish in actualizaCatalogo, which records the new versions and releases the
 * lock.
 */
package com.valrerio.catalogomovil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valrerio.catalogomovil.dao.ActualizaDAO;
import com.valrerio.catalogomovil.delegate.ActualizacionDelegate;
import com.valrerio.catalogomovil.dto.CatalogoDTO;
import com.valrerio.catalogomovil.dto.SocioPedidoDTO;
import com.valrerio.catalogomovil.util.ActivityServlet;
import com.valrerio.catalogomovil.util.Downloader;
import com.valrerio.catalogomovil.util.EraserAsyncTask;
import com.valrerio.catalogomovil.util.Factory;
import com.valrerio.catalogomovil.util.HiloAsyncTask;
import com.valrerio.catalogomovil.util.ServicioWeb;
import com.valrerio.catalogomovil.util.SolicitudWeb;

import java.util.List;

public class Actualizacion extends SherlockActivity implements ActivityServlet{
	/**
	 * Created in onCreate and used by every database call here, including those in the click
	 * handler.
	 */
	private ActualizacionDelegate delegate;
	private final int ID_DESCARGA = 1;
	/**
	 * Assigned inside onCreateDialog, so it stays null until showDialog(ID_DESCARGA) first runs;
	 * the click handler reads it right after that call.
	 */
	private ProgressDialog dialogo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_StyledG);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actualizacion);
		delegate = new ActualizacionDelegate();
		SQLiteDatabase bd = Factory.getBaseDatos(this, true);
		actualizaInterfaz(bd);
		Factory.close(bd);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions( ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME );
	    ab.setIcon(R.drawable.zapatilla);
	}
    
	/**
	 * Rebuilds the list from scratch each time: existing rows are removed, then one row per
	 * catalog from delegate.selectCatalogo is inflated in the order returned. The caller owns the
	 * database handle and closes it afterwards.
	 */
	public void actualizaInterfaz(SQLiteDatabase bd){
		TextView editTextDescripcion;
		TextView editTextVersion;
		TextView editTextEstatus;
		ImageButton imageButton;
		List<CatalogoDTO> catalogos = delegate.selectCatalogo(bd);
		View layout; 
		int idRecurso, idRecursoImagen, idRecursoEstatus; String accion;
		int i = 0;
		OnClickHandler handler = new OnClickHandler();
		LinearLayout tabla = (LinearLayout)findViewById(R.id.LinearLayoutActualizacion);
		tabla.removeAllViews();
		LayoutInflater inflater = (LayoutInflater)super.getSystemService(LAYOUT_INFLATER_SERVICE);
		boolean sdcard = Factory.isSdcard();
		for ( CatalogoDTO cat : catalogos) {
				layout = inflater.inflate(R.layout.actualizacion_fila, (ViewGroup) findViewById(R.layout.actualizacion_fila));
				// Rows alternate by index and the button repeats the row color, so row 0 is gray,
				// row 1 white, row 2 gray.
				layout.setBackgroundResource( i % 2 == 0 ? R.color.gris_bajo : R.color.blanco);
				editTextDescripcion = (TextView) layout.findViewById(R.id.actualizacion_descripcion);
				editTextDescripcion.setText( new StringBuilder().append(cat.getCatalogo()).append("\n").append(cat.getTemporada()).toString() );
				editTextVersion = (TextView) layout.findViewById(R.id.actualizacion_version);
				imageButton = (ImageButton) layout.findViewById(R.id.actualizacion_accion);
				editTextEstatus = (TextView) layout.findViewById(R.id.actualizacion_estatus);
				
				// The status decides the button's action string: "E id" for an obsolete catalog,
				// "A id datos imagen final" when data is missing or a newer version exists, and an
				// empty string when up to date. For catalog 4 with versions 2, 3 and 5 that is "A
				// 4 2 3 5". An empty string splits into a single empty token, so the click handler
				// does nothing for that button.
				switch (cat.getEstatus(sdcard)) {
					case OBSOLETO:
						idRecurso = R.string.etiqueta_actualiza_obsoleto;
						idRecursoImagen = R.drawable.quita_catalogo;
						idRecursoEstatus = R.string.etiqueta_actualiza_obsoleto;
						accion = new StringBuilder().append("E ")
								.append(cat.getIdCatalogo()).toString();
						break;
					case SIN_DATOS:
						idRecurso = R.string.etiqueta_actualiza_datos;
						idRecursoImagen = R.drawable.descarga_no;
						idRecursoEstatus = R.string.no_ha_sido_descargado;
						accion = new StringBuilder().append("A ")
								.append(cat.getIdCatalogo()).append(" ")
								.append(cat.getVersionDatos()).append(" ")
								.append(cat.getVersionImagen()).append(" ")
								.append(cat.getVersionFinal()).toString();
						break;
					case VERSION:
						idRecurso = R.string.etiqueta_actualiza_version;
						idRecursoImagen = R.drawable.descarga_act;
						idRecursoEstatus = R.string.nueva_actualizacion;
						accion = new StringBuilder().append("A ")
								.append(cat.getIdCatalogo()).append(" ")
								.append(cat.getVersionDatos()).append(" ")
								.append(cat.getVersionImagen()).append(" ")
								.append(cat.getVersionFinal()).toString();
						break;
					default:
						idRecurso = R.string.etiqueta_actualiza_actualizado;
						idRecursoImagen = R.drawable.descarga;
						idRecursoEstatus = R.string.descargado;
						accion = "";
						break;
				}
				editTextVersion.setText(idRecurso);
				editTextEstatus.setText(idRecursoEstatus);
				imageButton.setBackgroundResource(i % 2 == 0 ? R.color.gris_bajo : R.color.blanco);
				imageButton.setImageResource( idRecursoImagen );
				imageButton.setContentDescription(accion);
				imageButton.setClickable(true);
				imageButton.setOnClickListener( handler );
				tabla.addView(layout);
				i++;
		}
	}
	
	/**
	 * Saves the downloaded data and image versions with the false-flag handle, then reopens with
	 * true before redrawing so the row shows its new status. It also clears the orientation lock
	 * set when the download began.
	 */
	public void actualizaCatalogo(int idCatalogo, int versionDatos, int versionImagen){
		SQLiteDatabase bd = Factory.getBaseDatos(Actualizacion.this, false);
		delegate.actualizaCatalogoDatos(idCatalogo, versionDatos, bd);
		delegate.actualizaCatalogoImagen(idCatalogo, versionImagen, bd);
		Factory.close(bd);
		bd = Factory.getBaseDatos(Actualizacion.this, true);
		actualizaInterfaz(bd);
		Factory.close(bd);
		new AlertDialog.Builder(this).setMessage(R.string.etiqueta_actualiza_completo).setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {}}).show();
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED );
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.inicio, menu);
        return true;
    }
	
	@Override
	public void onBackPressed() {
		// Back always returns to the start screen and finishes this one, whatever lies below it in
		// the stack.
		startActivity( new Intent(this, Inicio.class) );
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Up starts the start screen with CLEAR_TOP and NEW_TASK rather than calling finish as
	    // back does.
	    if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, Inicio.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
		if(item.getItemId() == R.id.ayuda){
			startActivity( new Intent(this, ActualizacionAyuda.class) );
		}
		if(item.getItemId() == R.id.chat){
			startActivity( new Intent(this, Chat.class) );
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogo = null;
	    // Only ID_DESCARGA yields a dialog; any other id returns null. The bar starts at 0 with
	    // maximum 3 and cannot be cancelled by the user.
	    if (id == ID_DESCARGA) {
	      this.dialogo = new ProgressDialog(this);
	      this.dialogo.setTitle( getResources().getString( R.string.etiqueta_actualiza_descarga ) );
	      this.dialogo.setMessage( getResources().getString(R.string.etiqueta_actualiza_espere) );
	      this.dialogo.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	      this.dialogo.setProgress(0);
	      this.dialogo.setMax(3);
	      this.dialogo.setCancelable(false);
	      dialogo = this.dialogo;
	    }
	    return dialogo;
	}

	/**
	 * Sends nothing unless a member with a non-empty id is stored; with no pending catalogs only a
	 * notice is shown.
	 */
	public void actualizaCatalogos(View v){
		SQLiteDatabase db = Factory.getBaseDatos(this, true);
		SocioPedidoDTO socio = delegate.getSocio(db);
		if ( socio != null && !socio.getSocio().equals("") ) {
			List<CatalogoDTO> act = delegate.getActualizaciones(db);
		
			if ( act.isEmpty() ) {
				new AlertDialog.Builder(this).setMessage(R.string.actualizacion_aviso).setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {}}).show();
			} else {
				String cadena = SolicitudWeb.ACTUALIZACION.getId();
				// Each pending catalog adds "|id&versionFinal"; catalogs 3 (final 5) and 7 (final
				// 2) give the ACTUALIZACION id followed by |3&5|7&2.
				for (CatalogoDTO c : act) {
					cadena = cadena.concat("|" + c.getIdCatalogo() + "&" +	c.getVersionFinal());
				}
				ServicioWeb.ejecutaComando(cadena, this);
			}
		}else{
			new AlertDialog.Builder(this).setMessage(R.string.actualizacion_aviso_activar).setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {}}).show();
		}
		// The one handle serves both the member check and the pending list and is closed on every
		// branch.
		Factory.close(db);
    }

	/* @param respuesta: una linea por cambio, campos separados por '|':
	 * I|... inserta
	 * U|... actualiza
	 * D|... elimina
	 */	
	@Override
	public void respuestaComando(String respuesta) {
		SQLiteDatabase db;
		
		// An empty reply or one starting with '<' is treated as a connection error and changes
		// nothing.
		if(  !respuesta.startsWith("<") && !respuesta.equals( "" ) ){
			ActualizaDAO dao = new ActualizaDAO();
			String cadena[] = respuesta.split("\n");
			db = Factory.getBaseDatos(this, false);
			for (String s : cadena) {
				// Only the first character of the first field selects the operation, so "I" and
				// "Insert" both insert; blank lines and unknown letters are skipped. The whole
				// split array, tag included, goes to the DAO.
				String datos[] = s.split("\\|");
				if ( datos.length > 0 && datos[0].length() > 0 ) {
					switch ( datos[0].charAt(0) ) {
						case 'I':dao.insert(datos, db);break;
						case 'D':dao.delete(datos, db);break;
						case 'U':dao.update(datos, db);break;
						default:
					}
				}
			}
			// Every change goes through one write handle; the list is redrawn only after it is
			// closed.
			Factory.close(db);
			db = Factory.getBaseDatos(this, true);
			actualizaInterfaz(db);
			Factory.close(db);
		}else{
			new AlertDialog.Builder(this).setMessage(R.string.actualizacion_error_conexion).setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {}}).show();
		}
	}
	
	class OnClickHandler implements View.OnClickListener {
		public void onClick(View view) {
			try {
				// Tokens are split on single spaces; a missing or non-numeric token raises one of
				// the exceptions caught at the end, which are only logged, so "A 3 x" fails at
				// parseInt and nothing is downloaded.
				String parametros[] = view.getContentDescription().toString().split(" ");
				if ( parametros[0].equals("A") ) {
					// Downloads run only over Wi-Fi; otherwise only a notice is shown.
					if ( Factory.isConectadoWiFi(Actualizacion.this) ) {//Conexión wiFi
						int idCatalogo = Integer.parseInt(parametros[1]);
						int versionDatos = Integer.parseInt(parametros[2]);
						int versionImagen = Integer.parseInt(parametros[3]);
						int versionFinal = Integer.parseInt(parametros[4]);
						boolean sdcard = Factory.isSdcard();
						String directorio = Factory.getDirectorio( Actualizacion.this );
						// The current orientation is locked so a rotation cannot recreate the
						// activity while the download holds this instance and its dialog.
						if ( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
							setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}else{
							setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
						}
						// Must precede the reads of this.dialogo below, because that field is
						// assigned in onCreateDialog.
						Actualizacion.this.showDialog(ID_DESCARGA);
						SQLiteDatabase bd = Factory.getBaseDatos(Actualizacion.this, true);
						String url = delegate.getFtp(idCatalogo, versionDatos, versionImagen, versionFinal, sdcard, bd);
						Factory.close(bd);
						
						Downloader hilo = new Downloader(url);
						// The last argument depends on storage: with an SD card the final version
						// is passed, otherwise the image version; for final 9 and image 4 that is
						// 9 or 4.
						hilo.execute(directorio, Actualizacion.this.dialogo, Actualizacion.this, idCatalogo, versionFinal, sdcard? versionFinal: versionImagen );
						// A second thread runs HiloAsyncTask with the same task and dialog
						// alongside the download.
						new Thread( new HiloAsyncTask(Actualizacion.this, hilo, Actualizacion.this.dialogo, 480000) ).start();
						
					} else {	//No hay conexión wiFi
						new AlertDialog.Builder(Actualizacion.this).setMessage(R.string.etiqueta_actualiza_wifi).setPositiveButton("Gracias", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {}}).show();
					}
				} else if ( parametros[0].equals("E") ) {
					// Final so the confirm listener can capture it; nothing is removed unless the
					// user accepts.
					final int idCatalogo = Integer.parseInt(parametros[1]);
					new AlertDialog.Builder(Actualizacion.this).setMessage(R.string.confirma_eliminar_catalogo_mensaje).setPositiveButton(R.string.boton_aceptar, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									String archivo = Factory.getDirectorio(idCatalogo);
									// EraserAsyncTask receives the delegate, the catalog id and
									// the directory path derived from that id.
									new EraserAsyncTask(Actualizacion.this).execute(delegate, idCatalogo, archivo);
								}
					}).setNegativeButton( R.string.boton_cancelar, new DialogInterface.OnClickListener() {	public void onClick(DialogInterface dialog, int which) {} }).show();
				}
			} catch (NumberFormatException nfe) {
				Log.e("Actualizacion", "..."+nfe.getMessage());
			} catch (NullPointerException npe) {
				Log.e("Actualizacion", ".."+npe.getMessage());
			} catch (ArrayIndexOutOfBoundsException oobe) {
				Log.e("Actualizacion", "."+oobe.getMessage());
			}
		}
	}
}
