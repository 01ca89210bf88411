/*
 * Shows the locally stored order history as a list of rows and lets the user purge old orders or
 * refresh order statuses from a web service. onCreate and both refresh replies rebuild the list
 * through actualizaInterfaz, each with a database handle from Factory that is closed as soon as
 * the step ends. In actualiza the activity passes itself to ServicioWeb.ejecutaComando, and the
 * reply is handled in respuestaComando. It then starts SolicitaOpcion, which posts the rejected
 * detail lines off the UI thread, inserts the returned rows and redraws the parent's list.
 */
package com.valrerio.catalogomovil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.valrerio.catalogomovil.delegate.PedidosDelegate;
import com.valrerio.catalogomovil.dto.ActualizaDTO;
import com.valrerio.catalogomovil.dto.PedidoDetalleDTO;
import com.valrerio.catalogomovil.dto.SocioPedidoDTO;
import com.valrerio.catalogomovil.util.ActivityServlet;
import com.valrerio.catalogomovil.util.Factory;
import com.valrerio.catalogomovil.util.ServicioWeb;
import com.valrerio.catalogomovil.util.SolicitudWeb;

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

@SuppressWarnings("deprecation")
public class Pedidos extends SherlockActivity implements ActivityServlet {

	/**
	 * Query helper shared by the UI-thread methods; SolicitaOpcion creates its own instances
	 * instead.
	 */
	private PedidosDelegate delegate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.setTheme(R.style.Theme_StyledG);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pedidos);
		delegate = new PedidosDelegate();

		SQLiteDatabase db = Factory.getBaseDatos(Pedidos.this, true);
		// The handle is closed right after because actualizaInterfaz keeps no reference to it.
		this.actualizaInterfaz(db);
		Factory.close(db);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);
		ab.setIcon(R.drawable.zapatilla);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.inicio, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back always lands on Inicio with a fresh start, and this screen is finished, instead of
		// returning to whatever was below it on the stack.
		Intent intento = new Intent(Pedidos.this, Inicio.class);
		startActivity(intento);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(this, Inicio.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		if (item.getItemId() == R.id.ayuda) {
			Intent intent = new Intent(this, PedidosAyuda.class);
			startActivity(intent);
		}

		if (item.getItemId() == R.id.chat) {
			Intent chat = new Intent(this, Chat.class);
			startActivity(chat);
		}
		// Returns true for every item, including ones not handled above.
		return true;
	}

	/**
	 * Clears the container and rebuilds one inflated row per order; an empty history leaves the
	 * container empty. Rows alternate colours by position, starting with gray for the first.
	 */
	public void actualizaInterfaz(SQLiteDatabase db) {
		LinearLayout tabla = (LinearLayout) findViewById(R.id.LinearLayoutPedidos);
		tabla.removeAllViewsInLayout();

		List<PedidoDetalleDTO> pedidos = delegate.selectHistorico(db);

		if (!pedidos.isEmpty()) {
			LayoutInflater inflater = (LayoutInflater) super
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			int i = 0;
			for (PedidoDetalleDTO p : pedidos) {
				View layout = inflater.inflate(R.layout.pedidos_fila,
						(ViewGroup) findViewById(R.layout.pedidos_fila));
				// Even positions get gris_bajo and odd ones blanco, so rows 0, 1, 2 are gray,
				// white, gray.
				layout.setBackgroundResource((i % 2 == 0 ? R.color.gris_bajo
						: R.color.blanco));

				TextView textViewDescripcion = (TextView) layout
						.findViewById(R.id.pedidos_descripcion);
				TextView textViewCliente = (TextView) layout
						.findViewById(R.id.pedidos_cliente);
				TextView textViewDestino = (TextView) layout
						.findViewById(R.id.pedidos_destino);
				TextView textViewEstatus = (TextView) layout
						.findViewById(R.id.pedidos_estatus);
				ImageView imageViewColor = (ImageView) layout
						.findViewById(R.id.pedidos_color);

				// With a quantity of 2 the line ends in "2 Piezas"; 1, and also 0 or negatives,
				// give "Pieza".
				textViewDescripcion.setText(p.getMarca()
						+ "\n"
						+ "Código: "
						+ p.getCodigo()
						+ " / "
						+ p.getColor()
						+ " / "
						+ p.getTallaVisible()
						+ " / "
						+ p.getCantidad()
						+ ((p.getCantidad() > 1) ? " Piezas" : " Pieza")
						+ "\n" + "Origen: " + p.getOrigen());

				textViewCliente.setText(p.getCliente() + " / "
						+ Factory.formatoFecha(p.getFecha()));
				textViewDestino.setText(p.getDestino());
				imageViewColor.setBackgroundResource((i % 2 == 0 ? R.color.gris_bajo
						: R.color.blanco));

				// Defaults to the status 1 icon and text, so any status outside 1 to 4 is shown as
				// status 1.
				int idRecurso = R.drawable.e1;
				int idRecursoTexto = R.string.estatus_1;

				switch (p.getEstatus()) {
				case 1:
					idRecurso = R.drawable.e1;
					idRecursoTexto = R.string.estatus_1;
					break;

				case 2:
					idRecurso = R.drawable.e2;
					idRecursoTexto = R.string.estatus_2;
					break;

				case 3:
					idRecurso = R.drawable.e3;
					idRecursoTexto = R.string.estatus_3;
					break;

				case 4:
					idRecurso = R.drawable.e4;
					idRecursoTexto = R.string.estatus_4;
					break;
				}

				textViewEstatus.setText(idRecursoTexto);
				imageViewColor.setImageResource(idRecurso);
				tabla.addView(layout);
				i++;
			}
		}
	}

	/**
	 * Asks for confirmation, then deletes the orders older than the cutoff date from Factory. On
	 * success it reopens this screen so the list is rebuilt. When there is nothing old to delete,
	 * or the delete reports failure, it shows a notice instead.
	 */
	public void limpiaPedidos(View view) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setMessage(R.string.confirma_eliminar_pedidos);
		alert.setPositiveButton(R.string.boton_aceptar,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						long fecha = Factory.fechaPedidosAntiguos();
						SQLiteDatabase db = Factory
								.getBaseDatos(Pedidos.this, false);

						if (delegate.selectPedidosViejos(fecha, db)) {
							// Starting Pedidos again runs onCreate, which redraws the list without
							// the deleted orders.
							if (delegate.deletePedido(fecha, db))
								startActivity(new Intent(Pedidos.this,
										Pedidos.class));
							else
								new AlertDialog.Builder(Pedidos.this)
										.setMessage(
												R.string.pedidos_aviso_vacio_eliminar)
										.setPositiveButton(
												"Gracias",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												}).show();
						} else {
							new AlertDialog.Builder(Pedidos.this)
									.setMessage(
											R.string.pedidos_aviso_vacio_eliminar)
									.setPositiveButton("Gracias",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
						}
						// Reached in every branch; show() does not block, so the handle closes
						// while any notice is still on screen.
						Factory.close(db);
					}

				});

		alert.setNegativeButton(R.string.boton_cancelar,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new AlertDialog.Builder(Pedidos.this)
								.setMessage(
										R.string.pedidos_aviso_eliminar_cancelado)
								.setPositiveButton("Gracias",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).show();
					}
				});
		alert.show();
	}

	/**
	 * Needs an activated member record. The request string is the PEDIDO id followed by one
	 * "|order&detail" pair per pending line, so pairs (7,1) and (7,2) give "<id>|7&1|7&2".
	 */
	public void actualiza(View view) {
		SQLiteDatabase db = Factory.getBaseDatos(this, true);
		SocioPedidoDTO socio = delegate.getSocio(db);

		// A missing record and an empty member number are both treated as not activated.
		if (socio == null || socio.getSocio().equals("")) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.pedidos_aviso_activar)
					.setPositiveButton("Gracias",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		} else {
			List<ActualizaDTO> pedidos = delegate.getPedidosActualizar(db);

			if (pedidos.isEmpty()) {
				new AlertDialog.Builder(this)
						.setMessage(R.string.pedidos_aviso_vacio_actualizar)
						.setPositiveButton("Gracias",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();
			} else {

				String cadena = SolicitudWeb.PEDIDO.getId();
				for (ActualizaDTO a : pedidos) {
					cadena = cadena.concat("|" + a.getIdPedido() + "&"
							+ a.getIdPedidoDetalle());
				}

				ServicioWeb.ejecutaComando(cadena, this);
			}

			// Starts whenever a member exists, even when there were no orders to refresh.
			new SolicitaOpcion(this).execute();
		}
		Factory.close(db);
	}

	/**
	 * A reply starting with "<" is treated as a failure. Otherwise it is split on "|" and read as
	 * one status per pending line, in the order getPedidosActualizar returns them. For pending
	 * lines with statuses 1 and 2, the reply "1|3" updates only the second line, to 3.
	 */
	@Override
	public void respuestaComando(String respuesta) {

		if (respuesta.startsWith("<")) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.pedidos_aviso_error_actualizar)
					.setPositiveButton("Gracias",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		} else {
			String[] res = respuesta.split("\\|");
			SQLiteDatabase db = Factory.getBaseDatos(Pedidos.this, false);
			// The pending list is queried again here, so the reply is only applied when the counts
			// still match what was sent.
			List<ActualizaDTO> pedidos = delegate.getPedidosActualizar(db);

			if (pedidos != null && pedidos.size() == res.length) {
				try {
					int i = 0;
					for (ActualizaDTO a : pedidos) {
						if (a.getIdEstatus() != Integer.parseInt(res[i].trim())) {
							delegate.actualizaPedido(a.getIdPedido(),
									a.getIdPedidoDetalle(),
									Integer.parseInt(res[i].trim()), db);
						}
						i++;
					}
				} catch (NumberFormatException e) {
					Log.e("P:respuestaComando", ".." + e.getMessage());
				}
			}
			// The list is redrawn even when the counts did not match and nothing was updated.
			this.actualizaInterfaz(db);
			Factory.close(db);
		}
	}

	/**
	 * Background task that posts the rejected detail lines and merges the reply into the database.
	 * It keeps the launching activity so it can redraw the list afterwards.
	 */
	private class SolicitaOpcion extends AsyncTask<Void, Void, String> {

		private Pedidos parent;

		public SolicitaOpcion(final Pedidos parent) {
			this.parent = parent;
		}

		@Override
		protected String doInBackground(Void... params) {
			PedidosDelegate delegate = new PedidosDelegate();
			List<ActualizaDTO> negados = new ArrayList<ActualizaDTO>();
			String salida = "";

			SQLiteDatabase db = Factory.getBaseDatos(Pedidos.this, true);

			List<ActualizaDTO> lista = delegate.selectPedidoDetalleNegado(db);

			if (lista.size() > 0) {
				// negados ends up holding every entry of lista, whatever existeOpcionNegado
				// returns.
				for (ActualizaDTO a : lista) {
					delegate.existeOpcionNegado(db, a.getIdPedido(),
							a.getIdPedidoDetalle());
					negados.add(a);
				}
			}

			Factory.close(db);

			if (negados.size() > 0) {
				// Same layout as the refresh request but with the OPCION id, sent as the single
				// form field "param".
				String cadena = SolicitudWeb.OPCION.getId();
				for (ActualizaDTO c : negados) {
					cadena = cadena.concat("|" + c.getIdPedido() + "&"
							+ c.getIdPedidoDetalle());
				}

				HttpPost post = new HttpPost(Factory.direccion("http://www.catalogo.example/Movil/servicio"));
				HttpClient httpClient = new DefaultHttpClient();

				List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				nameValuePair.add(new BasicNameValuePair("param", cadena));

				try {
					post.setEntity(new UrlEncodedFormEntity(nameValuePair));
					HttpResponse response = httpClient.execute(post);
					salida = readContent(response);
				} catch (Exception ex) {
					Log.e("doInBackground", "." + ex.getMessage());
				}
			}
			return salida;
		}

		@Override
		protected void onPostExecute(String salida) {
			// Runs on the UI thread; an empty result means there was nothing sent or the request
			// failed.
			if (salida.compareTo("") != 0)
				respuestaComandoOpcion(salida);
		}

		/**
		 * Reads the body line by line and appends "\n" after each line, so "a|b" comes back as
		 * "a|b\n". If reading throws, it returns the empty string, because text is only assigned
		 * once all lines are read.
		 */
		public String readContent(HttpResponse response) {
			String text = "";
			InputStream in = null;

			try {
				in = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				text = sb.toString();
			} catch (IllegalStateException e) {
				Log.e("readContent", "..." + e.getMessage());
			} catch (IOException e) {
				Log.e("readContent", ".." + e.getMessage());
			} finally {
				try {
					in.close();
				} catch (Exception ex) {
					Log.e("readContent", "." + ex.getMessage());
				}
			}
			return text;
		}

		public void respuestaComandoOpcion(String respuesta) {
			// Records are separated by "$" and fields by "|"; "a|b$c|d" gives the arrays [a, b]
			// and [c, d]. The newline added by readContent stays on the last field of the last
			// record.
			if (!respuesta.startsWith("<")) {
				PedidosDelegate delegate = new PedidosDelegate();
				SQLiteDatabase db = Factory.getBaseDatos(Pedidos.this, false);
				String datos[];
				boolean flag;

				String aux[] = respuesta.split("\\$");
				for (String s : aux) {
					datos = s.split("\\|");
					// A failed insert is only logged and the remaining records are still
					// processed.
					flag = delegate.insert(datos, db);
					if (!flag)
						Log.d("delegate.insert", "Error");
				}
				parent.actualizaInterfaz(db);
				Factory.close(db);
			}
		}
	}
}
