/*
 * Exercises the Nuevo order screen against the server's catalogue. Typing a code opens a product
 * dialog with sizes, quantity, image and price; the price is read only after the looper idles.
 * Adding writes one pedido_detalle row per piece. Other tests cover a code shared by two
 * catalogues, empty, unknown and cancelled codes, deleting a line, the stock check that reserves
 * lines for ten minutes with origin and destination, and sending, including an expired reservation
 * and a size left without stock. @Before stores the partner and sets the inherited nuevo field, so
 * producto, agrega, consultaExistencias and envia act on this screen.
 */
package com.valrerio.catalogomovil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrerio.catalogomovil.dao.ActualizaDAO;
import com.valrerio.catalogomovil.util.Factory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A new order, its stock check and sending it. */
public class NuevoTest extends PruebaApp {


	@Before
	public void abreNuevo() {
		guardaSocio(270, 20, 1);
		nuevo = abre(Nuevo.class);
	}

	/** Stores products and their sizes as a catalogue update does. */
	private void guardaProductos(String productos, String tallas) {
		// Each string is split on | into the array ActualizaDAO.insert reads. The rows passed in
		// are appended after the fixed header, so several rows must be separated by |.
		SQLiteDatabase bd = Factory.getBaseDatos(app, false);
		new ActualizaDAO().insert(("I|producto|id_producto&codigo&marca&modelo&color&corrida&precio&id_catalogo|1&1&1&1&1&1&3&2|0&7|" + productos).split("\\|"), bd);
		new ActualizaDAO().insert(("I|producto_talla|id_producto&talla|1&1|0&1|" + tallas).split("\\|"), bd);
		Factory.close(bd);
	}

	@Test
	public void unCodigoAbreElProductoYAgregarGuardaUnaLineaPorPieza() {
		assertEquals("QUERETARO", ((Spinner) nuevo.findViewById(R.id.SpinnerNuevoEstado)).getSelectedItem());
		// The dialog is whatever ShadowDialog last recorded, which is the one agregaCodigo just
		// showed.
		Dialog dialogo = producto("14580");
		assertEquals("TROY\nPLAN CABALLERO UN", ((TextView) dialogo.findViewById(R.id.TextViewProducto)).getText().toString());
		Spinner tallas = (Spinner) dialogo.findViewById(R.id.SpinnerTalla);
		// Five size entries; the second one is 26.
		assertEquals(5, tallas.getAdapter().getCount());
		assertEquals("26", tallas.getAdapter().getItem(1));
		assertEquals(R.drawable.zapato, shadowOf(((ImageView) dialogo.findViewById(R.id.ImageViewProducto)).getDrawable()).getCreatedFromResId());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("$ 36.00", ((TextView) dialogo.findViewById(R.id.TextViewPrecio)).getText().toString());
		dialogo.dismiss();

		// Quantity 2 at size position 1 yields two identical rows, and the size label 26 is stored
		// as 260.
		agrega("14580", 1, 2);
		// Position 0 of code 6482 is its single size UNI.
		agrega("6482", 0, 1);
		// Rows are ordered by id_pedido_detalle, so they follow the order in which they were
		// added.
		assertEquals("TRYPLANCABALUNXXXX-1&260|TRYPLANCABALUNXXXX-1&260|CZTANTIDERRANTXXXX-1&UNI|",
				consulta("SELECT id_producto, talla FROM pedido_detalle ORDER BY id_pedido_detalle"));
		LinearLayout lista = (LinearLayout) nuevo.findViewById(R.id.LinearLayoutPedidoNuevo);
		assertEquals(3, lista.getChildCount());
		assertTrue(((TextView) lista.getChildAt(2).findViewById(R.id.nuevo_descripcion)).getText().toString().contains("26 / 1 Pieza"));
		// If each 14580 piece counts at the 36.00 shown in its dialog, the 6482 line accounts for
		// 133.20 - 72.00 = 61.20.
		assertEquals(nuevo.getString(R.string.etiqueta_total_precio) + " $ 133.20", texto(R.id.TextViewTotalPrecio));

		// After muestraDetalle the line views are gone, and the summary label shows the count of 3
		// pieces.
		nuevo.muestraDetalle(null);
		assertEquals(0, lista.getChildCount());
		assertEquals(nuevo.getString(R.string.etiqueta_muestra) + " (3)", texto(R.id.TextViewNuevoTotal));
	}

	@Test
	public void unCodigoEnDosCatalogosMuestraSoloLasTallasDelCatalogoQueAbre() {
		// The same code 70001 exists in catalogues 152 and 157, with sizes 230 and 250; only one
		// size is offered, so the other catalogue's row is left out.
		guardaProductos("DAMBOTINNEGROXXXXX-2&70001&ANDREA&BOTIN&NG&22-26&499.00&152|DAMBOTINNEGROXXXXX-3&70001&ANDREA&BOTIN&NG&22-26&520.00&157",
				"DAMBOTINNEGROXXXXX-2&230|DAMBOTINNEGROXXXXX-3&250");
		Dialog dialogo = producto("70001");
		Spinner tallas = (Spinner) dialogo.findViewById(R.id.SpinnerTalla);
		assertEquals(1, tallas.getAdapter().getCount());
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("$ 624.00", ((TextView) dialogo.findViewById(R.id.TextViewPrecio)).getText().toString());
	}

	@Test
	public void unCodigoVacioDesconocidoOCanceladoNoSeAgrega() {
		producto("");
		assertEquals(nuevo.getString(R.string.etiqueta_aviso_codigo), mensaje());
		producto("99999");
		assertEquals(nuevo.getString(R.string.etiqueta_aviso_codigo), mensaje());
		SQLiteDatabase bd = Factory.getBaseDatos(app, false);
		// Listing the product id in producto_cancelado makes the dialog show the cancellation text
		// in its price field, and its add button then stores nothing.
		bd.execSQL("INSERT INTO producto_cancelado VALUES ('CZTANTIDERRANTXXXX-1')");
		Factory.close(bd);
		Dialog dialogo = producto("6482");
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Cancelado por proveedor", ((TextView) dialogo.findViewById(R.id.TextViewPrecio)).getText().toString());
		dialogo.findViewById(R.id.ButtonAgregaProducto).performClick();
		assertEquals("", consulta("SELECT id_producto FROM pedido_detalle"));
	}

	@Test
	public void eliminarBorraLaLineaTocadaAunqueElPedidoTengaDosCatalogos() {
		guardaProductos("DAMBOTINNEGROXXXXX-2&70001&ANDREA&BOTIN&NG&22-26&499.00&152", "DAMBOTINNEGROXXXXX-2&230");
		agrega("70001", 0, 1);
		agrega("6482", 0, 1);
		LinearLayout lista = (LinearLayout) nuevo.findViewById(R.id.LinearLayoutPedidoNuevo);
		// The first line's delete button asks for confirmation. The positive button deletes the
		// line, and idling lets the result dialog appear.
		lista.getChildAt(0).findViewById(R.id.nuevo_elimina).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(nuevo.getString(R.string.etiqueta_aviso_elimina), mensaje());
		assertEquals("CZTANTIDERRANTXXXX-1|", consulta("SELECT id_producto FROM pedido_detalle"));
		assertEquals(1, lista.getChildCount());
	}

	@Test
	public void consultarExistenciasReservaLasLineasYEnviarConfirmaElPedido() {
		agrega("14580", 0, 1);
		agrega("6482", 0, 1);
		// Sending before any stock check is refused with the no-stock-check warning.
		nuevo.enviarPedido(null);
		assertEquals(nuevo.getString(R.string.etiqueta_pedido_no_existencias), mensaje());

		// The reply counts the 2 articles and a 10-minute reservation.
		assertEquals("\nSus 2 artículos estarán reservados por 10 minutos, después de este tiempo tendrá que realizar una nueva"
				+ " \"consulta de existencias\" para pre-confirmar sus artículos.\n", consultaExistencias());
		assertEquals("A069PAM&A069PAM|A069PAM&A069PAM|", consulta("SELECT origen, destino FROM pedido_detalle ORDER BY id_pedido_detalle"));
		// fecha_vencimiento is set on both rows as a 13-digit millisecond value.
		assertTrue(consulta("SELECT fecha_vencimiento FROM pedido_detalle").matches("(\\d{13}\\|){2}"));

		assertEquals("PEDIDO ENVIADO.\n\n", envia());
		// After sending, the pedido row's nuevo flag is 0 and the screen's line list is empty.
		assertEquals("0|", consulta("SELECT nuevo FROM pedido"));
		assertEquals(0, ((LinearLayout) nuevo.findViewById(R.id.LinearLayoutPedidoNuevo)).getChildCount());
	}

	@Test
	public void unaReservaVencidaOSinExistenciaBorraLasLineasYLoDice() {
		agrega("14580", 0, 1);
		consultaExistencias();
		// The server's clock moves 11 minutes ahead, past the 10-minute reservation, so sending
		// reports the order as expired and its lines are deleted.
		servidor.adelantaReloj(11 * 60 * 1000L);
		assertEquals("El pedido ha caducado.\nPor favor capture nuevos productos.\n", envia());
		assertEquals("", consulta("SELECT id_producto FROM pedido_detalle"));

		// The server clock is moved back so that only the stock change matters in the second case.
		servidor.adelantaReloj(-11 * 60 * 1000L);
		agrega("14580", 0, 1);
		consultaExistencias();
		// With zero pieces of this product in size 250 on the server, sending names that article
		// and size and removes the line.
		servidor.ponPiezas("TRYPLANCABALUNXXXX-1", "250", 0);
		assertEquals("El artículo TRYPLANCABALUNXXXX-1 talla 250 ya no tiene existencia.\n\n", envia());
		assertEquals("", consulta("SELECT id_producto FROM pedido_detalle"));
	}
}
