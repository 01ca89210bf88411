/*
 * Screen for building a new order: the user types a product code, picks a size and a quantity in a
 * dialog, and the lines are stored in a local SQLite database through NuevoDelegate and listed
 * with piece count and total. Two server requests start from here: a stock query and a final send,
 * both built by getCadenaConexion and passed to ServicioWeb.ejecutaComando. respuestaComando takes
 * a reply string, updates or clears the stored lines and shows a message dialog. State shared
 * between steps: the static producto set by agregaCodigo, pedidoTmp set just before a request goes
 * out, and respuesta kept until the message dialog is built. Each handler opens and closes its own
 * database handle.
 */
package com.valrerio.catalogomovil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.valrerio.catalogomovil.delegate.NuevoDelegate;
import com.valrerio.catalogomovil.dto.CentroPedidoDTO;
import com.valrerio.catalogomovil.dto.CorridaDTO;
import com.valrerio.catalogomovil.dto.Estatus;
import com.valrerio.catalogomovil.dto.PedidoDTO;
import com.valrerio.catalogomovil.dto.PedidoDetalleDTO;
import com.valrerio.catalogomovil.dto.PedidoProductoDTO;
import com.valrerio.catalogomovil.dto.ProductoDTO;
import com.valrerio.catalogomovil.dto.SocioPedidoDTO;
import com.valrerio.catalogomovil.dto.TallaDTO;
import com.valrerio.catalogomovil.layout.Fuente;
import com.valrerio.catalogomovil.util.ActivityServlet;
import com.valrerio.catalogomovil.util.Factory;
import com.valrerio.catalogomovil.util.ServicioWeb;
import com.valrerio.catalogomovil.util.SolicitudWeb;

import java.io.File;
import java.util.List;

public class Nuevo extends SherlockActivity implements ActivityServlet {
	/**
	 * When true, actualizaInterfaz inflates one row per order line; when false it only computes
	 * the piece count and total. muestraDetalle flips it.
	 */
	private boolean muestra;
	/**
	 * Order saved just before a request is sent. The success branch of respuestaComando reads it,
	 * and respuestaComando then sets it to null whichever branch ran.
	 */
	private PedidoDTO pedidoTmp;
	private NuevoDelegate delegate;
	/**
	 * Static, so every instance shares it. agregaCodigo sets it; the product dialog, the size
	 * spinner handler and the add-product button all read it.
	 */
	private static ProductoDTO producto;
	/**
	 * Last reply given to respuestaComando. The ID_DIALOGO_MENSAJE case of onCreateDialog reads it
	 * to pick the text and then sets it back to null.
	 */
	private String respuesta;
	/**
	 * Ids passed to showDialog and removeDialog; onCreateDialog builds a dialog for each id it has
	 * a case for.
	 */
	static final int ID_DIALOGO_PRODUCTO = 1,
			ID_DIALOGO_CONFIRMACION = 2,
			ID_DIALOGO_MENSAJE = 3,
			ID_DIALOGO_ELIMINAR = 4,
			ID_DIALOGO_CONFIRMACION_ENVIO = 5;
	
	/**
	 * The theme is set before super.onCreate and setContentView so the inflated views use it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_StyledG);
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.nuevo);
		// The delegate must exist before the spinner and list loads below, since both query
		// through it.
		delegate = new NuevoDelegate();
		muestra = true;
		// One database handle serves both loads and is closed as soon as they finish.
		SQLiteDatabase bd = Factory.getBaseDatos(this, false);
		cargaSpinnerEstado(bd);
		actualizaInterfaz(bd);
		Factory.close(bd);
		Factory.getNumeroTelefono(this);
		buscaDesdeTeclado();
		ActionBar ab = super.getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
    	ab.setIcon(R.drawable.zapatilla);
	}
	
	/**
	 * Back starts Inicio and finishes this activity instead of only popping it.
	 */
	@Override
	public void onBackPressed() {
		super.startActivity(new Intent(this, Inicio.class));
		super.finish();
	}
	
	/**
	 * Binds the keyboard's search action in the code field to agregaCodigo, the same lookup as the
	 * add button.
	 */
	private void buscaDesdeTeclado() {
		EditText editText = (EditText) super.findViewById(R.id.EditTextPedidoCodigo);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					agregaCodigo(v);
				}
				// handled is never set to true, so the listener always returns false and the
				// action is not reported as consumed.
				return handled;
			}
		});
	}
	
	/**
	 * Fills the state spinner with every state and the city spinner with the cities of the
	 * configured state, then selects the configured state and city for the current centre.
	 */
	public void cargaSpinnerEstado(SQLiteDatabase bd) {
		Spinner spinnerEstado = (Spinner) super.findViewById(R.id.SpinnerNuevoEstado);
		Spinner spinnerCiudad = (Spinner) super.findViewById(R.id.SpinnerNuevoCiudad);
		int idCentro = delegate.getIdCentro(bd);
		String estado = delegate.getEstadoConfiguracion(idCentro, bd);
		String ciudad = delegate.getCiudadConfiguracion(idCentro, bd);
		ArrayAdapter<String> adapterEstado = Fuente.getAdapterSpinner(this, delegate.getEstado(bd));
		spinnerEstado.setAdapter(adapterEstado);
		spinnerEstado.setSelection(adapterEstado.getPosition(estado));
		ArrayAdapter<String> adapterCiudad = Fuente.getAdapterSpinner(this, delegate.getCiudad(estado, bd));
		spinnerCiudad.setAdapter(adapterCiudad);
		spinnerCiudad.setSelection(adapterCiudad.getPosition(ciudad));
		// The listener starts with ejecuta false. The first selection callback, which the spinner
		// fires on its own after the preselection above, therefore does not reload the cities and
		// overwrite the configured city; later picks do reload them.
		spinnerEstado.setOnItemSelectedListener(new OnItemSelectedHandler(null, false));		
	}
	
	/**
	 * Removes the order header once it has no detail lines left, so an empty order is not kept.
	 * actualizaInterfaz and eliminaPedidoDetalle both call it.
	 */
	private void eliminaCabecera(PedidoDTO pedido, SQLiteDatabase db) {
		List<PedidoDetalleDTO> detalles = delegate.getPedidoDetalleNuevo(pedido.getIdPedido(), db);
		if (detalles.size() == 0) {
			delegate.deletePedidoCabecera(pedido.getIdPedido(), db);
		}
	}
	
	/**
	 * Deletes every detail line of the current new order, then the header through eliminaCabecera.
	 * The result is that of the last delete only: false when there is no order or no lines; with
	 * three lines where only the third delete succeeds it is true.
	 */
	private boolean eliminaPedidoDetalle(SQLiteDatabase db) {
		boolean exito = false;
		PedidoDTO pedido = delegate.getPedidoNuevo(db);
		if (pedido != null) {
			List<PedidoDetalleDTO> detalles = delegate.getPedidoDetalleNuevo(pedido.getIdPedido(), db);
			for (PedidoDetalleDTO d : detalles) {
				exito = delegate.deletePedidoDetalle(db, d.getIdPedido(), String.valueOf(d.getIdPedidoDetalle()));
			}
			eliminaCabecera(pedido, db);
		}
		return exito;
	}
	
	/**
	 * Rebuilds the order list from the database. It clears the container, loads the new order and
	 * its lines, adds a row per line when muestra is set, and always sums pieces and price. Priced
	 * lines are multiplied by 1 + porcentaje / 100 when the socio earns a margin; for example a
	 * price of 200, porcentaje 100 and 2 pieces give 200 * 2 * 2 = 800.
	 */
	private void actualizaInterfaz(SQLiteDatabase bd) {
		SocioPedidoDTO socioDto = delegate.getSocio(bd);
		LinearLayout tabla = (LinearLayout) this.findViewById(R.id.LinearLayoutPedidoNuevo);
		tabla.removeAllViews();
		PedidoDTO pedido = delegate.getPedidoNuevo(bd); 
		int i = 0, cont = 0;
		double totalPrecio = 0;
		if (pedido != null) {
			List<PedidoDetalleDTO> detalles = delegate.getPedidoDetalleNuevo(pedido.getIdPedido(), bd);
			// The lines are read before eliminaCabecera runs; an empty order has its header
			// deleted here and this pass draws no rows.
			eliminaCabecera(pedido, bd);
			OnClickHandler handler = new OnClickHandler(null);
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			for (PedidoDetalleDTO detalle : detalles) {
				if (muestra) {
					// i counts only drawn rows, so the grey and white stripes alternate from the
					// first row on: even index grey, odd white.
					View layout = inflater.inflate(R.layout.nuevo_fila, (ViewGroup) this.findViewById(R.layout.nuevo_fila));
					layout.setBackgroundResource(((i % 2) == 0) ? R.color.gris_bajo : R.color.blanco);
					TextView editTextDescripcion = (TextView) layout.findViewById(R.id.nuevo_descripcion);
					editTextDescripcion.setText(new StringBuilder()
							.append(detalle.getMarca()).append("\n")
							.append("Código: ").append(detalle.getCodigo()).append(" / ").append(detalle.getColor()).append(" / ").append(detalle.getTallaVisible()).append(" / ").append(detalle.getCantidad()).append((detalle.getCantidad() > 1) ? " Piezas" : " Pieza")
							.append("\n").append("Origen: ").append(detalle.getOrigen())
							.append("\n").append("Destino:").append(detalle.getDestino())
							.toString());
					TextView editTextImporte = (TextView) layout.findViewById(R.id.nuevo_importe);
					// A row shows an amount only when a socio with a non-empty id exists;
					// otherwise the amount is left blank.
					if (socioDto != null && !socioDto.getSocio().equals("")) {
						if (socioDto.isGanancia())
							editTextImporte.setText(new StringBuilder()
								.append("$ ").append(Factory.formatoNumero((detalle.getPrecio() * (1 + (socioDto.getPorcentaje() / 100))) * detalle.getCantidad())).toString());
						else
							editTextImporte.setText(new StringBuilder()
							.append("$ ").append(Factory.formatoNumero((detalle.getPrecio() * detalle.getCantidad()))).toString());
					} else
						editTextImporte.setText("");
					
					
					// The delete button takes the same stripe colour as its row and is wired to
					// the shared handler, which reaches its default branch for this button.
					ImageButton imageButton = (ImageButton) layout.findViewById(R.id.nuevo_elimina);
					imageButton.setBackgroundResource(((i % 2) == 0) ? R.color.gris_bajo : R.color.blanco);
					imageButton.setClickable(true);
					// The delete button carries "idProducto talla idCatalogo" as its content
					// description. The default branch of OnClickHandler splits it on the space, so
					// no value may contain a space.
					imageButton.setContentDescription(new StringBuilder().append(detalle.getIdProducto()).append(" ").append(detalle.getTalla()).append(" ").append(detalle.getIdCatalogo()).toString());
					imageButton.setOnClickListener(handler);
					tabla.addView(layout);
					i++;
				}
				// Count and total are summed for every line even when rows are hidden, so the
				// header count and total stay right in both modes.
				cont += detalle.getCantidad();
				if (socioDto.isGanancia()) 
					totalPrecio += detalle.getPrecio() * (1 + (socioDto.getPorcentaje() / 100)) * detalle.getCantidad();
				else
					totalPrecio += detalle.getPrecio() * detalle.getCantidad();
			}
		}
		TextView textViewTotalPrecio = (TextView) this.findViewById(R.id.TextViewTotalPrecio);
		// With an empty socio id the total shows zero. A NullPointerException here, such as
		// getSocio returning null, is logged and leaves the total label unchanged.
		try {
			SocioPedidoDTO socio = delegate.getSocio(bd);
			if (socio.getSocio().equals("")) {
				textViewTotalPrecio.setText(getResources().getString(R.string.etiqueta_total_precio) + " $ " + Factory.formatoNumero(0));
			} else {
				textViewTotalPrecio.setText(getResources().getString(R.string.etiqueta_total_precio) + " $ " + Factory.formatoNumero(totalPrecio));
			}
		} catch (NullPointerException ex) {
			Log.e("actualizaInterfaz", ".." + ex.getMessage());
		}
		TextView textViewTotal = (TextView) this.findViewById(R.id.TextViewNuevoTotal);
		ImageView imageButtonMuestra = (ImageView) this.findViewById(R.id.ImageButtonMuestra);
		// The label and arrow follow muestra. The number in parentheses is pieces, not lines: two
		// lines of 2 and 3 pieces show (5).
		if (muestra) {
			textViewTotal.setText(new StringBuilder().append(this.getResources().getString(R.string.etiqueta_oculta)).append(" (").append(cont).append(")").toString());
			imageButtonMuestra.setImageResource(R.drawable.flecha_arriba);
		} else {
			textViewTotal.setText(new StringBuilder().append(this.getResources().getString(R.string.etiqueta_muestra)).append(" (").append(cont).append(")").toString());
			imageButtonMuestra.setImageResource(R.drawable.flecha_abajo);
		}
	}
	
	/**
	 * Flips between the detailed and collapsed list and redraws it with a fresh database handle.
	 */
	public void muestraDetalle(View view) {
		muestra = !muestra;
		SQLiteDatabase bd = Factory.getBaseDatos(this, false);
		actualizaInterfaz(bd);
		Factory.close(bd);
	}
	
	/**
	 * Looks the typed code up, trimmed and upper-cased, stores the product in the static producto
	 * and opens the product dialog. An empty code or an unknown product shows the same notice. The
	 * field is cleared in every case.
	 */
	public void agregaCodigo(View view) {
		EditText editText = (EditText) super.findViewById(R.id.EditTextPedidoCodigo);
		String codigo = editText.getText().toString().trim().toUpperCase();
		if (!codigo.equals("")) {
			SQLiteDatabase bd = Factory.getBaseDatos(this, true);
			producto = delegate.getProducto(codigo, bd);
			Factory.close(bd);
			if (producto != null)
				super.showDialog(ID_DIALOGO_PRODUCTO);
			else
				new AlertDialog.Builder(this)
				.setMessage(R.string.etiqueta_aviso_codigo)
				.setPositiveButton("Enterado", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}
				}).show();
		} else
			new AlertDialog.Builder(this)
			.setMessage(R.string.etiqueta_aviso_codigo)
			.setPositiveButton("Enterado", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {}
			}).show();
		editText.setText("");
	}
	
	/**
	 * Android calls this the first time showDialog is used for an id and keeps the result. The
	 * handlers close dialogs with removeDialog so the next showDialog rebuilds them with fresh
	 * data, such as the current producto or respuesta. An id with no case returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialogo = null;
		// bd is closed in every case. After a caught NullPointerException the method returns null.
		SQLiteDatabase bd = Factory.getBaseDatos(this, false);
		try {
			LayoutInflater inflater;
			View layout;
			switch(id) {
				case ID_DIALOGO_PRODUCTO:
					inflater = (LayoutInflater) super.getSystemService(LAYOUT_INFLATER_SERVICE);
					layout = inflater.inflate(R.layout.nuevo_producto, (ViewGroup) super.findViewById(R.id.LayoutProducto));
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setView(layout);
					dialogo = builder.create();
					dialogo.setOnKeyListener(new OnKeyHandler());
					// The title bar is removed before the dialog is shown, since a window feature
					// must be requested before its content is created.
					dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// Ten quantity entries; the add-product handler takes the selected position
					// plus one as the quantity, so the first entry means one piece.
					String[] cantidades = {
							getResources().getString(R.string.cantidad_1),
							getResources().getString(R.string.cantidad_2),
							getResources().getString(R.string.cantidad_3),
							getResources().getString(R.string.cantidad_4),
							getResources().getString(R.string.cantidad_5),
							getResources().getString(R.string.cantidad_6),
							getResources().getString(R.string.cantidad_7),
							getResources().getString(R.string.cantidad_8),
							getResources().getString(R.string.cantidad_9),
							getResources().getString(R.string.cantidad_10),
					};
					Button buttonAgregaProducto = (Button) layout.findViewById(R.id.ButtonAgregaProducto);
					Button buttonCancela = (Button) layout.findViewById(R.id.ButtonCancela);
					Spinner spinnerTalla = (Spinner) layout.findViewById(R.id.SpinnerTalla);
					Spinner spinnerCantidad = (Spinner) layout.findViewById(R.id.SpinnerCantidad);
					TextView textViewProducto = (TextView) layout.findViewById(R.id.TextViewProducto);
					TextView textViewCodigo = (TextView) layout.findViewById(R.id.TextViewNuevoCodigo);
					
					// If the quantity adapter fails the error is logged and the rest of the dialog
					// is still built with an empty quantity spinner.
					try {
						ArrayAdapter<String> adapterCantidad = Fuente.getAdapterSpinner(this, cantidades);
						spinnerCantidad.setAdapter(adapterCantidad);	
					} catch (NullPointerException npx) {
						Log.e("Error Nuevo", ".. " + npx.getMessage());
					}
					textViewProducto.setText(new StringBuilder().append(producto.getMarca()).append("\n").append(producto.getModelo()).append(" ").append(producto.getColor()).toString());
					textViewCodigo.setText("Código " + producto.getCodigo());
					ImageView imageView = (ImageView) layout.findViewById(R.id.ImageViewProducto);
					String directorio = Factory.getDirectorio(producto.getIdCatalogo());
					File img;
					// The image file name comes from the code: a code that is not an integer loses
					// its first character, so code A123 looks for 123.jpg in the catalogue
					// directory, while 123 looks for 123.jpg as is. A numeric code too large for
					// an int also fails parseInt and is treated the same way.
					boolean esLetra = false;
					try {
						Integer.parseInt(producto.getCodigo());
					} catch (NumberFormatException nfe) {
						esLetra = true;
					}
					if (esLetra)
						img = new File(new StringBuilder().append(directorio).append(producto.getCodigo().substring(1)).append(".jpg").toString());
					else	
						img = new File(new StringBuilder().append(directorio).append(producto.getCodigo()).append(".jpg").toString());
					// When the image file is not present the bundled drawable is shown instead.
					if (img.exists())
						imageView.setImageBitmap(BitmapFactory.decodeFile(img.getPath()));
					else
						imageView.setImageDrawable(getResources().getDrawable(R.drawable.zapato));
					
					// Sizes appear in the order getTalla returns them. The size spinner handler
					// and the add-product button query getTalla again and index it by spinner
					// position, so both depend on that order being stable.
					ArrayAdapter<String> adapterTalla = Fuente.getAdapterSpinner(this);	
					List<TallaDTO> tallas = delegate.getTalla(producto.getCodigo(), producto.getIdCatalogo(), bd);
					for (TallaDTO dto : tallas) 
						adapterTalla.add(dto.getTallaVisible());	
					spinnerTalla.setAdapter(adapterTalla);
					
					// One handler serves both buttons and tells them apart by view id; it keeps
					// the dialog layout to read the spinners.
					OnClickHandler eventoBoton = new OnClickHandler(layout);
					// The ejecuta flag matters only for the state spinner, so its value here has
					// no effect on the size spinner.
					OnItemSelectedHandler eventoSpinner = new OnItemSelectedHandler(layout, false);
					spinnerTalla.setOnItemSelectedListener(eventoSpinner);
					buttonAgregaProducto.setOnClickListener(eventoBoton);
					buttonCancela.setOnClickListener(eventoBoton);
					break;
				// The stock-query confirmation names the socio, the number of lines with an empty
				// origen and the city chosen in the city spinner. noArticulosARevisar runs again
				// for each count in the text, opening its own database handle each time; a count
				// of one uses singular wording.
				case ID_DIALOGO_CONFIRMACION:
					inflater = (LayoutInflater) super.getSystemService(LAYOUT_INFLATER_SERVICE);
					layout = inflater.inflate(R.layout.nuevo_confirmacion, (ViewGroup) super.findViewById(R.id.RelativeLayoutConfirmacion));
					AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
					builder2.setView(layout);
					dialogo = builder2.create();
					dialogo.setOnKeyListener(new OnKeyHandler());
					dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
					TextView confirmacionExi = (TextView) layout.findViewById(R.id.CustomTextViewConfirmacion);
					confirmacionExi.setText(new StringBuilder()
							.append("Estimado socio ")
							.append(delegate.selectNombreSocio(bd).toUpperCase())
							.append(" por favor confirme los siguientes datos: ")
							.append("\n")
							.append("\n")
							.append(noArticulosARevisar())
							.append((noArticulosARevisar() > 1) ? " artículos" : " artículo")
							.append((noArticulosARevisar() > 1) ? " serán" : " será")
							.append((noArticulosARevisar() > 1) ? " consultados" : " consultado")
							.append(", para ser")
							.append((noArticulosARevisar() > 1) ? " recibidos" : " recibido")
							.append(" en la sucursal: ")
							.append(tiendaDestino())
							.append(".")
							.append("\n")
							.append("\n")
							.toString());
					OnClickHandler eventoBoton2 = new OnClickHandler(layout);
					Button confirmaExistencia = (Button) layout.findViewById(R.id.CustomButtonConfirmaPedido);
					confirmaExistencia.setOnClickListener(eventoBoton2);
					Button cancelaExistencia = (Button) layout.findViewById(R.id.CustomButtonCancela);
					cancelaExistencia.setOnClickListener(eventoBoton2);
					break;
				// The message follows the reply: true or EXITO means the order was sent; a reply
				// starting with 6 is the stock answer; ErrorMsg shows the server's own text; any
				// other reply starting with Error shows the expiry notice. ErrorMsg must be tested
				// before Error because it also starts with Error.
				case ID_DIALOGO_MENSAJE:
					inflater = (LayoutInflater) super.getSystemService(LAYOUT_INFLATER_SERVICE);
					layout = inflater.inflate(R.layout.nuevo_mensaje, (ViewGroup) super.findViewById(R.id.RelativeLayoutMensaje));
					AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
					builder3.setView(layout);
					dialogo = builder3.create();
					dialogo.setOnKeyListener(new OnKeyHandler());
					dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
					TextView textViewMensaje = (TextView) layout.findViewById(R.id.CustomTextViewMensaje);
					if (respuesta.trim().equals("true") || respuesta.trim().equals("EXITO")) {
						textViewMensaje.setText("PEDIDO ENVIADO.\n\n");
					} else if (respuesta.startsWith("6")) {
						// The number of items reserved (lines with an origen) is shown only when
						// there is more than one; the same count picks the plural wording.
						textViewMensaje.setText("\n" + ((noArticulosRevisados() > 1) ? "Sus " + noArticulosRevisados() : "Su") + (noArticulosRevisados() > 1 ? " artículos" : " artículo") + (noArticulosRevisados() > 1 ? " estarán" : " estará") + ((noArticulosRevisados() > 1) ? " reservados" : " reservado") + " por 10 minutos, después de este tiempo tendrá que realizar una nueva \"consulta de existencias\" para pre-confirmar" + ((noArticulosRevisados() > 1) ? " sus artículos." : " su artículo.") + "\n");
					} else if (respuesta.startsWith("ErrorMsg")) {
						// The text is the second pipe-separated field, so ErrorMsg|Sin stock shows
						// Sin stock.
						textViewMensaje.setText(respuesta.split("\\|")[1] + "\n");
					} else if (respuesta.startsWith("Error")) {
						textViewMensaje.setText("El pedido ha caducado.\nPor favor capture nuevos productos.\n");
					}
					OnClickHandler eventoBoton3 = new OnClickHandler(layout);
					Button botonMsg = (Button) layout.findViewById(R.id.CustomButtonAcepta);
					botonMsg.setOnClickListener(eventoBoton3);
					// respuesta is consumed here, so the reply is used for one message dialog
					// only.
					respuesta = null;
					break;
				// Final check before sending, asking the socio to review origins and delivery
				// times.
				case ID_DIALOGO_CONFIRMACION_ENVIO:
					inflater = (LayoutInflater) super.getSystemService(LAYOUT_INFLATER_SERVICE);
					layout = inflater.inflate(R.layout.nuevo_envio, (ViewGroup) super.findViewById(R.id.RelativeLayoutConfirmacion));
					AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
					builder5.setView(layout);
					dialogo = builder5.create();
					dialogo.setOnKeyListener(new OnKeyHandler());
					dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
					TextView confirmacion = (TextView) layout.findViewById(R.id.CustomTextViewEnvio);
					confirmacion.setText("Estimado socio " + delegate.selectNombreSocio(bd).toUpperCase() + " su pedido será confirmado, por favor valide el origen y los días de llegada de sus artículos, si está de acuerdo en los tiempos continue con el proceso, en caso contrario elimine los artículos que no le convengan.\n");
					OnClickHandler eventoBoton5 = new OnClickHandler(layout);
					Button confirmaPedido = (Button) layout.findViewById(R.id.CustomButtonConfirmaEnvio);
					confirmaPedido.setOnClickListener(eventoBoton5);
					Button cancelaPedido = (Button) layout.findViewById(R.id.CustomButtonCancelaEnvio);
					cancelaPedido.setOnClickListener(eventoBoton5);
					break;
			}
		} catch (NullPointerException npx) {
			Log.e("Error ", ".." + npx.getMessage());
		} finally {
			Factory.close(bd);
		}
		return dialogo;
	}
	
	/**
	 * Counts product lines whose origen is empty. These are the lines a type 6 request carries in
	 * getCadenaConexion and the ones that stop validaExistencias. It opens its own handle, so
	 * callers may hold another one open.
	 */
	private int noArticulosARevisar() {
		int articulos = 0;
		SQLiteDatabase bd = Factory.getBaseDatos(this, true);
		PedidoDTO pedidoDto = delegate.getPedidoNuevo(bd);
		if (pedidoDto != null) {
			List<PedidoProductoDTO> detalles = delegate.getPedidoProductoNuevo(pedidoDto.getIdPedido(), bd);
			for (PedidoProductoDTO p : detalles) {
				if (p.getOrigen().isEmpty()) {
					articulos++;
				}
			}
		}
		Factory.close(bd);
		return articulos;
	}
	
	/**
	 * Counts the product lines that already have an origen, the reverse of noArticulosARevisar;
	 * the stock message uses it for the number of reserved items.
	 */
	private int noArticulosRevisados() {
		int articulos = 0;
		SQLiteDatabase bd = Factory.getBaseDatos(this, true);
		PedidoDTO pedidoDto = delegate.getPedidoNuevo(bd);
		if (pedidoDto != null) {
			List<PedidoProductoDTO> detalles = delegate.getPedidoProductoNuevo(pedidoDto.getIdPedido(), bd);
			for (PedidoProductoDTO p : detalles) {
				if (!p.getOrigen().isEmpty()) {
					articulos++;
				}
			}
		}
		Factory.close(bd);
		return articulos;
	}
	
	/**
	 * Text of the selected city, shown as the receiving branch in the confirmation dialog.
	 */
	private String tiendaDestino() {
		return ((Spinner) super.findViewById(R.id.SpinnerNuevoCiudad)).getSelectedItem().toString();
	}
	
	private String estadoDestino() {
		return ((Spinner) super.findViewById(R.id.SpinnerNuevoEstado)).getSelectedItem().toString();
	}
	
	/**
	 * True only when every line has a non-empty origen, stopping at the first empty one. An empty
	 * list gives true, so callers check emptiness first.
	 */
	private boolean validaExistencias(List<PedidoProductoDTO> detalles) {
		boolean ok = true;
		for (PedidoProductoDTO p : detalles) {
			if (p.getOrigen().isEmpty()) {
				ok = false;
				break;
			}
		}
		return ok;
	}
	
	/**
	 * Checks the order before sending, each failure with its own notice: no active socio, no
	 * order, no lines, or a line still without an origen. Only when all pass does it show the send
	 * confirmation; the request itself goes out from the CustomButtonConfirmaEnvio button.
	 */
	public void enviarPedido(View view) {
		SQLiteDatabase db = Factory.getBaseDatos(this, false);
		SocioPedidoDTO socio = delegate.getSocio(db);
		if (socio != null && !socio.getSocio().equals("")) {
			PedidoDTO pedido = delegate.getPedidoNuevo(db);
			if (pedido != null) {
				List<PedidoProductoDTO> detalles = delegate.getPedidoProductoNuevo(pedido.getIdPedido(), db);
				if (!detalles.isEmpty()) {
					if (validaExistencias(detalles)) {
						super.showDialog(ID_DIALOGO_CONFIRMACION_ENVIO);
					} else {
						new AlertDialog.Builder(this)
							.setMessage(R.string.etiqueta_pedido_no_existencias)
							.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {}
							}).show();
					}
				} else
					new AlertDialog.Builder(this)
						.setMessage(R.string.etiqueta_pedido_detalle_vacio)
						.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {}
						}).show();
			} else
				new AlertDialog.Builder(this)
					.setMessage(R.string.etiqueta_pedido_vacio)
					.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					}).show();
		} else
			new AlertDialog.Builder(this)
			.setMessage(R.string.etiqueta_aviso_activar)
			.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {}
			}).show();
		Factory.close(db);
	}
	
	/**
	 * Same checks as enviarPedido, but it needs at least one line with an empty origen. When every
	 * line already has one it says the order was already queried instead of opening the
	 * confirmation dialog.
	 */
	public void consultarExistencia(View view) {
		SQLiteDatabase bd = Factory.getBaseDatos(this, false);
		SocioPedidoDTO socio = delegate.getSocio(bd);
		if (socio != null && !socio.getSocio().equals("")) {
			PedidoDTO pedido = delegate.getPedidoNuevo(bd);
			if (pedido != null) {
				List<PedidoProductoDTO> detalles = delegate.getPedidoProductoNuevo(pedido.getIdPedido(), bd);
				if (!detalles.isEmpty()) {
					if (noArticulosARevisar() > 0)
						super.showDialog(ID_DIALOGO_CONFIRMACION);
					else {
						new AlertDialog.Builder(this)
							.setMessage(R.string.etiqueta_pedido_consultado)
							.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {}
							}).show();
					}
				} else
					new AlertDialog.Builder(this)
						.setMessage(R.string.etiqueta_pedido_vacio)
						.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {}
						}).show();
			} else
				new AlertDialog.Builder(this)
					.setMessage(R.string.etiqueta_pedido_vacio)
					.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					}).show();
		} else
			new AlertDialog.Builder(this)
			.setMessage(R.string.etiqueta_aviso_activar)
			.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {}
			}).show();
		Factory.close(bd);
	}

	private String getCadenaConexion(SocioPedidoDTO socio, CentroPedidoDTO centro, PedidoDTO pedido, List<PedidoProductoDTO> detalles, String tipoSolicitud) {
		String cadena = tipoSolicitud + "|" + pedido.getIdPedido() + "|" + socio.getSocio() + "|" + centro.getTienda() + "|" + centro.getTipo();
		for (PedidoProductoDTO detalle : detalles) {
			switch (Integer.parseInt(tipoSolicitud)) {
				case 2: 
					cadena += "|" + detalle.getIdPedidoDetalle() + "&" + detalle.getIdProducto() + "&" + detalle.getTalla(); 
					break;
				case 6: 
					if (detalle.getOrigen().isEmpty()) {
						cadena += "|" + detalle.getIdPedidoDetalle() + "&" + detalle.getIdProducto() + "&" + detalle.getTalla();
					}
					break;
				case 7: 
					cadena += "|" + detalle.getIdPedidoDetalle() + "&" + detalle.getIdProducto() + "&" + detalle.getTalla();
					break;
			}
		}
		return cadena;
	}
	
	/**
	 * Uses the same menu resource as Inicio, which gives the home, help and chat entries handled
	 * below.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
        com.actionbarsherlock.view.MenuInflater inflater = super.getSupportMenuInflater();
        inflater.inflate(R.menu.inicio, menu);
        return true;
    }
	
	/**
	 * Home returns to Inicio with CLEAR_TOP, clearing the activities above an existing Inicio;
	 * help and chat start their screens. Every item is reported as handled.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(this, Inicio.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    super.startActivity(intent);
		}
		if (item.getItemId() == R.id.ayuda) {
			super.startActivity(new Intent(this, NuevoAyuda.class));
		}
		if (item.getItemId() == R.id.chat) {
			super.startActivity(new Intent(this, Chat.class));
		}
		return true;
    }
	
	/**
	 * Reads a stock reply: fields from index 2 on are split on & and passed with field 1 to
	 * updateExistencia. A reply with two fields or fewer changes nothing and returns false.
	 */
	private boolean analizaExistencias(String cadena) {
		boolean ok = false;
		String[] pedido = cadena.split("\\|");
		if (pedido.length > 2) {
			SQLiteDatabase db = Factory.getBaseDatos(this, false);
			for (int i = 2; i < pedido.length; i++) {
				String[] detalle = pedido[i].split("&");
				// ok is true once any item has been updated, whichever item fails.
				ok = delegate.updateExistencia(pedido[1], detalle, db) || ok;
			}
			Factory.close(db);
		}
		return ok;
	}
	
	/**
	 * Handles a reply string. A reply starting with 6 updates the lines, redraws and shows the
	 * message when some line changed. true or EXITO marks pedidoTmp as no longer new, saves it,
	 * redraws and clears the client field. A reply starting with Error deletes every line and the
	 * header, then shows the message if a delete succeeded.
	 */
	public void respuestaComando(String respuesta) {
		// Stored first because the message dialog opened below builds its text from it.
		this.respuesta = respuesta;
		SQLiteDatabase bd = Factory.getBaseDatos(this, false);
		if (respuesta.startsWith("6")) {
			if (analizaExistencias(respuesta)) {
				actualizaInterfaz(bd);
				super.showDialog(ID_DIALOGO_MENSAJE);
			}
		} else if (respuesta.trim().equals("true") || respuesta.trim().equals("EXITO")) {
			pedidoTmp.setNuevo(false);
			delegate.actualizaPedido(pedidoTmp, bd);
			actualizaInterfaz(bd);
			((EditText) super.findViewById(R.id.EditTextPedidoCliente)).setText("");
			super.showDialog(ID_DIALOGO_MENSAJE);
		} else if (respuesta.startsWith("Error") || respuesta.startsWith("ErrorMsg")) {
			if (eliminaPedidoDetalle(bd)) {
				actualizaInterfaz(bd);
				super.showDialog(ID_DIALOGO_MENSAJE);
			}
		}
		Factory.close(bd);
		// Cleared whichever branch ran, so a later reply cannot act on this order.
		pedidoTmp = null;
	}
	
	/**
	 * Set on all four custom dialogs. It returns true for every key, so no key reaches the
	 * dialog's default handling; back removes only the product dialog.
	 */
	class OnKeyHandler implements DialogInterface.OnKeyListener {
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				removeDialog(ID_DIALOGO_PRODUCTO);
			}
			return true;
		}
	}
	
	/**
	 * layout is the product dialog for the size spinner and null for the state spinner, which
	 * never reads it. ejecuta lets the state spinner skip its first callback.
	 */
	class OnItemSelectedHandler implements AdapterView.OnItemSelectedListener {
		private View layout;
		private boolean ejecuta;
		
		private OnItemSelectedHandler(View layout, boolean ejecuta) {
			this.layout = layout;
			this.ejecuta = ejecuta;
		}
		
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			SQLiteDatabase bd;
			switch (parent.getId()) {
				case R.id.SpinnerNuevoEstado:
					if (ejecuta) {
						bd = Factory.getBaseDatos(Nuevo.this, true);
						Spinner spinnerCiudad = (Spinner) Nuevo.this.findViewById(R.id.SpinnerNuevoCiudad);
						String estado = parent.getItemAtPosition(position).toString();
						ArrayAdapter<String> adapterCiudad = Fuente.getAdapterSpinner(Nuevo.this, delegate.getCiudad(estado, bd));
						spinnerCiudad.setAdapter(adapterCiudad);
						Factory.close(bd);
					}
					// From here on each state pick reloads the cities; the new adapter has no
					// preselection, so the spinner falls back to its first city.
					ejecuta = true;
					break;
				// Shows the price of the chosen size. Without a socio id the price is blank; a
				// product reported by selectProductoNegado shows a red cancelled notice; otherwise
				// the price is shown, raised by 1 + porcentaje / 100 when the socio earns a
				// margin. The position is checked against a fresh getTalla list.
				case R.id.SpinnerTalla:
					TextView textViewEtiquetaPrecio = (TextView) layout.findViewById(R.id.TextViewEtiquetaPrecio);
					TextView textViewPrecio = (TextView) layout.findViewById(R.id.TextViewPrecio);
					bd = Factory.getBaseDatos(Nuevo.this, true);
					List<TallaDTO> tallas = delegate.getTalla(producto.getCodigo(), producto.getIdCatalogo(), bd);
					if (position >= 0 && position < tallas.size()) {
						CorridaDTO corrida = delegate.getCorrida(producto.getCodigo(), producto.getIdCatalogo(), tallas.get(position).getTalla(), bd);
						SocioPedidoDTO socio = delegate.getSocio(bd);
						if (socio.getSocio().equals("")) {
							textViewEtiquetaPrecio.setText("Precio");
							textViewPrecio.setText("");
						} else {
							if (delegate.selectProductoNegado(corrida.getIdProducto(), bd)) {
								textViewPrecio.setText("Cancelado por proveedor");
								textViewPrecio.setTextColor(Nuevo.this.getResources().getColor(R.color.rojo_claro));
							} else if (socio.isGanancia()) {
								textViewEtiquetaPrecio.setText("Precio");
								textViewPrecio.setText("$ " + Factory.formatoNumero(corrida.getPrecio() * (1 + (socio.getPorcentaje() / 100))));
								textViewPrecio.setTextColor(Nuevo.this.getResources().getColor(R.color.gris_fuerte));
							} else {
								textViewEtiquetaPrecio.setText("Precio");
								textViewPrecio.setText("$ " + Factory.formatoNumero(corrida.getPrecio()));
								textViewPrecio.setTextColor(Nuevo.this.getResources().getColor(R.color.gris_fuerte));
							}
						}
					}
					Factory.close(bd);
					break;
			}
		}
		
		public void onNothingSelected(AdapterView<?> parent) {}
	}
	
	/**
	 * layout is the dialog whose buttons this instance serves, null for the list rows. Buttons are
	 * told apart by view id; any id without its own case, such as the row delete buttons, goes to
	 * the default branch.
	 */
	class OnClickHandler implements View.OnClickListener {
		
		private View layout;
		
		private OnClickHandler(View layout) {
			this.layout = layout;
		}
		
		public void onClick(View view) {
			SQLiteDatabase bd = null;
			PedidoDTO pedido;
			SocioPedidoDTO socio;
			switch (view.getId()) {
				case R.id.CustomButtonAcepta:
					removeDialog(ID_DIALOGO_MENSAJE);
					break;
				case R.id.CustomButtonCancela:
					removeDialog(ID_DIALOGO_CONFIRMACION);
					break;
				case R.id.CustomButtonCancelaEnvio:
					removeDialog(ID_DIALOGO_CONFIRMACION_ENVIO);
					break;
				// Checks socio, order and lines again, then saves the client text, the current
				// time and the centre from the two spinners into the order and sends every line as
				// a PEDIDO_CONFIRMA request. The dialog is removed whatever the outcome.
				case R.id.CustomButtonConfirmaEnvio:
					bd = Factory.getBaseDatos(Nuevo.this, false);
					socio = delegate.getSocio(bd);
					if (socio != null && !socio.getSocio().equals("")) {
						pedido = delegate.getPedidoNuevo(bd);
						if (pedido != null) {
							List<PedidoProductoDTO> detalles = delegate.getPedidoProductoNuevo(pedido.getIdPedido(), bd);
							if (!detalles.isEmpty()) {
								Spinner spinnerEstado = (Spinner) Nuevo.this.findViewById(R.id.SpinnerNuevoEstado);
								Spinner spinnerCiudad = (Spinner) Nuevo.this.findViewById(R.id.SpinnerNuevoCiudad);
								EditText editText = (EditText) Nuevo.this.findViewById(R.id.EditTextPedidoCliente);
								CentroPedidoDTO centro = delegate.getCentro(spinnerEstado.getSelectedItem().toString(), spinnerCiudad.getSelectedItem().toString(), bd);
								Time time = new Time();
								time.setToNow();
								pedido.setCliente(editText.getText().toString());
								pedido.setFecha(time.toMillis(true));
								pedido.setIdCentro(centro.getIdCentro());
								delegate.actualizaPedido(pedido, bd);
								String cadena = getCadenaConexion(socio, centro, pedido, detalles, SolicitudWeb.PEDIDO_CONFIRMA.getId());
								// Set before the request goes out, since the success branch of
								// respuestaComando reads it.
								pedidoTmp = pedido;
								ServicioWeb.ejecutaComando(cadena, Nuevo.this);
							} else
								new AlertDialog.Builder(Nuevo.this)
									.setMessage(R.string.etiqueta_aviso_error_pedido)
									.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {}
									}).show();
						} else
							new AlertDialog.Builder(Nuevo.this)
								.setMessage(R.string.etiqueta_aviso_error_pedido)
								.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {}
								}).show();
					} else
						new AlertDialog.Builder(Nuevo.this)
							.setMessage(R.string.etiqueta_aviso_error_datos)
							.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {}
							}).show();
					Factory.close(bd);
					removeDialog(ID_DIALOGO_CONFIRMACION_ENVIO);
					break;
				// Same flow as the send button, but only lines without an origen are loaded and
				// the request uses the EXISTENCIAS type.
				case R.id.CustomButtonConfirmaPedido:
					bd = Factory.getBaseDatos(Nuevo.this, false);
					socio = delegate.getSocio(bd);
					if (socio != null && !socio.getSocio().equals("")) {
						pedido = delegate.getPedidoNuevo(bd);
						if (pedido != null) {
							List<PedidoProductoDTO> detalles = delegate.getPedidoProductoNuevoSinOrigen(pedido.getIdPedido(), bd);
							if (!detalles.isEmpty()) {
								Spinner spinnerEstado = (Spinner) Nuevo.this.findViewById(R.id.SpinnerNuevoEstado);
								Spinner spinnerCiudad = (Spinner) Nuevo.this.findViewById(R.id.SpinnerNuevoCiudad);
								EditText editText = (EditText) Nuevo.this.findViewById(R.id.EditTextPedidoCliente);
								CentroPedidoDTO centro = delegate.getCentro(spinnerEstado.getSelectedItem().toString(), spinnerCiudad.getSelectedItem().toString(), bd);
								Time time = new Time();
								time.setToNow();
								pedido.setCliente(editText.getText().toString());
								pedido.setFecha(time.toMillis(true));
								pedido.setIdCentro(centro.getIdCentro());
								delegate.actualizaPedido(pedido, bd);
								String cadena = getCadenaConexion(socio, centro, pedido, detalles, SolicitudWeb.EXISTENCIAS.getId());
								pedidoTmp = pedido;
								ServicioWeb.ejecutaComando(cadena, Nuevo.this);
							} else
								new AlertDialog.Builder(Nuevo.this)
									.setMessage(R.string.etiqueta_aviso_error_pedido)
									.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {}
									}).show();
						} else
							new AlertDialog.Builder(Nuevo.this)
								.setMessage(R.string.etiqueta_aviso_error_pedido)
								.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {}
								}).show();
					} else
						new AlertDialog.Builder(Nuevo.this)
							.setMessage(R.string.etiqueta_aviso_error_datos)
							.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {}
							}).show();
					Factory.close(bd);
					removeDialog(ID_DIALOGO_CONFIRMACION);
					break;
				case R.id.ButtonCancela:
					removeDialog(ID_DIALOGO_PRODUCTO);
					break;
				// Creates the order if none exists, with an id made of formatoFechaId, a dot and
				// the Android id, and reads it back after the insert. Then it adds a line for the
				// chosen size. Quantity is position plus one, so the third entry adds 3 pieces.
				case R.id.ButtonAgregaProducto:
					bd = Factory.getBaseDatos(Nuevo.this, false);
					pedido = delegate.getPedidoNuevo(bd);
					socio = delegate.getSocio(bd);
					if (pedido == null) {
						Spinner spinnerEstado = (Spinner) Nuevo.this.findViewById(R.id.SpinnerNuevoEstado);
						Spinner spinnerCiudad = (Spinner) Nuevo.this.findViewById(R.id.SpinnerNuevoCiudad);
						EditText editText = (EditText) Nuevo.this.findViewById(R.id.EditTextPedidoCliente);
						CentroPedidoDTO centro = delegate.getCentro(spinnerEstado.getSelectedItem().toString(), spinnerCiudad.getSelectedItem().toString(), bd);
						Time time = new Time();
						time.setToNow();
						pedido = new PedidoDTO();
						pedido.setIdPedido(Factory.formatoFechaId() + "." + Factory.getAndroidId(Nuevo.this));
						pedido.setCliente(editText.getText().toString());
						pedido.setFecha(time.toMillis(true));
						pedido.setIdCentro(centro.getIdCentro());
						pedido.setNuevo(true);
						delegate.insertaPedido(pedido, bd);
						pedido = delegate.getPedidoNuevo(bd);
					}
					PedidoProductoDTO detalle = new PedidoProductoDTO();
					Spinner spinnerTalla = (Spinner) layout.findViewById(R.id.SpinnerTalla);
					Spinner spinnerCantidad = (Spinner) layout.findViewById(R.id.SpinnerCantidad);
					int tallaIndice = spinnerTalla.getSelectedItemPosition();
					int cantidad = spinnerCantidad.getSelectedItemPosition() + 1;
					List<TallaDTO> tallas = delegate.getTalla(producto.getCodigo(), producto.getIdCatalogo(), bd);
					// With no size selected, or a product reported by selectProductoNegado, no
					// line is added and the dialog still closes. A header just created with no
					// line is removed by eliminaCabecera the next time actualizaInterfaz runs.
					if (tallaIndice >= 0 && tallaIndice < tallas.size()) {
						CorridaDTO corrida = delegate.getCorrida(producto.getCodigo(), producto.getIdCatalogo(), tallas.get(tallaIndice).getTalla(), bd);
						detalle.setIdPedido(pedido.getIdPedido());
						detalle.setIdPedidoDetalle(delegate.getIdPedidoDetalle(pedido.getIdPedido(), bd));
						detalle.setIdProducto(corrida.getIdProducto());
						detalle.setTalla(tallas.get(tallaIndice).getTalla());
						detalle.setIdCatalogo(producto.getIdCatalogo());
						detalle.setIdEstatus(Estatus.PEDIDO.getIdEstatus());
						detalle.setPrecio(corrida.getPrecio());
						
						if (!delegate.selectProductoNegado(detalle.getIdProducto(), bd)) {
							if (delegate.insertaPedidoDetalle(detalle, cantidad, bd)) {
									actualizaInterfaz(bd);
							}
						}
					}
					Factory.close(bd);
					removeDialog(ID_DIALOGO_PRODUCTO);
					break;
				// A row delete button: its content description splits into product id, size and
				// catalogue id. After the user confirms, the matching line of the current order is
				// deleted, the list is redrawn and a notice shown; cancelling shows a toast. A
				// missing description or fewer than three parts is caught and logged.
				default:
					try {
						final String parametros[] = view.getContentDescription().toString().split(" ");
						new AlertDialog.Builder(Nuevo.this)
							.setMessage(R.string.confirma_eliminar_mensaje)
							.setPositiveButton(R.string.boton_aceptar, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									SQLiteDatabase bd = Factory.getBaseDatos(Nuevo.this, false);
									// The product id, size and catalogue come from the tapped button.
									PedidoProductoDTO elimina = new PedidoProductoDTO();
									elimina.setIdProducto(parametros[0]);
									elimina.setIdCatalogo(Integer.parseInt(parametros[2]));
									elimina.setTalla(parametros[1]);
									// The order is read again when the user confirms, not when the
									// button was tapped.
									PedidoDTO pedidoNuevo = delegate.getPedidoNuevo(bd);
									elimina.setIdPedido(pedidoNuevo.getIdPedido());
									delegate.eliminaPedidoDetalleNuevo(elimina, bd);
									actualizaInterfaz(bd);
									Factory.close(bd);
									new AlertDialog.Builder(Nuevo.this)
										.setMessage(R.string.etiqueta_aviso_elimina)
										.setPositiveButton("Gracias", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {}
										}).show();
								}
							}).setNegativeButton(R.string.boton_cancelar, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Fuente.toast(Nuevo.this, R.string.etiqueta_aviso_no_elimina, false);
								}
							}).show();
					} catch (NullPointerException npx) {
						Log.e("Nuevo.onClick1", npx.getMessage());
					} catch (ArrayIndexOutOfBoundsException aioobe) {
						Log.e("Nuevo.onClick2", "." + aioobe.getMessage());
				}
				Factory.close(bd);
				break;
			}
		}
	}
}
