/*
 * Tests the Pedidos screen. The history lists each sent line with its origin, date and status.
 * Actualizar fetches statuses and then options for denied lines from the server. limpiaPedidos
 * deletes only old orders, after confirmation. Orders are placed through Nuevo with enviaPedido,
 * or written through PedidoDAO when only their dates matter. The last test calls Servicio's status
 * and option methods directly, checks that notification 1 leads to Pedidos, and checks that
 * ServicioAuto starts Servicio on a boot-completed broadcast.
 */
package com.valrerio.catalogomovil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.LinearLayout;

import com.valrerio.catalogomovil.dao.PedidoDAO;
import com.valrerio.catalogomovil.dto.PedidoDTO;
import com.valrerio.catalogomovil.dto.PedidoProductoDTO;
import com.valrerio.catalogomovil.util.Factory;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Order history, status refresh, clearing old orders and the background service. */
public class PedidosTest extends PruebaApp {

	/**
	 * Joins each row view's texts with " ~ ", giving one string per row in display order.
	 */
	private static List<String> filas(Pedidos pedidos) {
		LinearLayout tabla = (LinearLayout) pedidos.findViewById(R.id.LinearLayoutPedidos);
		List<String> filas = new java.util.ArrayList<>();
		for (int i = 0; i < tabla.getChildCount(); i++) {
			filas.add(String.join(" ~ ", textos(tabla.getChildAt(i))));
		}
		return filas;
	}

	/**
	 * Actualizar, then its replies applied in order once both of its requests (statuses, then
	 * options) are answered: with the main looper held, the option request can't see the statuses.
	 */
	private static void actualiza(Pedidos pedidos) throws InterruptedException {
		pedidos.actualiza(null);
		CountDownLatch respondidas = new CountDownLatch(1);
		// countDown is queued on AsyncTask's serial executor, so it runs only after the request
		// tasks queued before it; awaiting it means both requests have finished.
		AsyncTask.SERIAL_EXECUTOR.execute(respondidas::countDown);
		assertTrue(respondidas.await(30, TimeUnit.SECONDS));
		// Only now are the posted replies delivered on the main looper, in the order they were
		// posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void elHistoricoMuestraCadaLineaEnviadaConSuEstatus() {
		guardaSocio(270, 20, 1);
		enviaPedido("14580", 0, 1, "6482", 0, 1);
		List<String> filas = filas(abre(Pedidos.class));
		assertEquals(2, filas.size());
		// Row 0 is the 6482 line although 14580 was added first, so rows do not follow entry
		// order.
		assertTrue(filas.get(0).startsWith("CALZANETTO\nCódigo: 6482"));
		// The row holds the origin, an empty field before " / ", a dd/MM/yyyy HH:mm date, the
		// destination and the status.
		assertTrue(filas.get(1), filas.get(1).matches("TROY\nCódigo: 14580 / UN / 25 / 1 Pieza\nOrigen: A069PAM ~  / \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d ~ A069PAM ~ Pedido"));
	}

	@Test
	public void actualizarTraeLosEstatusYLaOpcionDeUnaLineaNegada() throws InterruptedException {
		guardaSocio(270, 20, 1);
		enviaPedido("6481", 0, 1, "6482", 0, 1);
		Pedidos pedidos = abre(Pedidos.class);
		// The first refresh brings 6481 as Negado and 6482 as Surtido.
		actualiza(pedidos);
		assertTrue(filas(pedidos).get(0).endsWith("Negado"));
		assertTrue(filas(pedidos).get(1).endsWith("Surtido"));
		// The second refresh adds a third row, so 6482 appears twice, with statuses Pedido and En
		// tienda.
		actualiza(pedidos);
		List<String> filas = filas(pedidos);
		assertEquals(3, filas.size());
		assertTrue(filas.get(0), filas.get(0).startsWith("CALZANETTO\nCódigo: 6481") && filas.get(0).endsWith("Negado"));
		assertTrue(filas.get(1), filas.get(1).startsWith("CALZANETTO\nCódigo: 6482") && filas.get(1).endsWith("Pedido"));
		assertTrue(filas.get(2), filas.get(2).startsWith("CALZANETTO\nCódigo: 6482") && filas.get(2).endsWith("En tienda"));
	}

	@Test
	public void unaRespuestaConOtraCuentaNoCambiaNadaYUnaPaginaDeErrorAvisa() {
		guardaSocio(270, 20, 1);
		enviaPedido("14580", 0, 1, "6482", 0, 1);
		Pedidos pedidos = abre(Pedidos.class);
		// Passing this reply string straight to respuestaComando leaves the first row at Pedido.
		pedidos.respuestaComando("3|3|3\n");
		assertTrue(filas(pedidos).get(0).endsWith("Pedido"));
		// With the server failing, Actualizar shows the update-error warning and the rows keep
		// their status.
		servidor.caido(true);
		pedidos.actualiza(null);
		espera(() -> app.getString(R.string.pedidos_aviso_error_actualizar).equals(mensaje()));
		assertTrue(filas(pedidos).get(1).endsWith("Pedido"));
	}

	/**
	 * Writes one order for centre 270, dated as given, with a single line at status 3, directly to
	 * the database.
	 */
	private void guardaPedido(String idPedido, long fecha) {
		PedidoDTO pedido = new PedidoDTO();
		pedido.setIdPedido(idPedido);
		pedido.setFecha(fecha);
		pedido.setIdCentro(270);
		pedido.setCliente("Cliente");
		PedidoProductoDTO linea = new PedidoProductoDTO();
		linea.setIdPedido(idPedido);
		linea.setIdPedidoDetalle(1);
		linea.setIdProducto("CZTANTIDERRANTXXXX-1");
		linea.setTalla("UNI");
		linea.setIdEstatus(3);
		SQLiteDatabase bd = Factory.getBaseDatos(app, false);
		new PedidoDAO().insertPedido(pedido, bd);
		new PedidoDAO().insertPedidoDetalle(linea, 1, bd);
		Factory.close(bd);
	}

	private static void responde(Pedidos pedidos, int boton) {
		// limpiaPedidos asks for confirmation; the chosen button is clicked and the looper idled
		// so the result is shown.
		pedidos.limpiaPedidos(null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void limpiarBorraSoloLosPedidosAntiguos() {
		// The order is dated 40 days back; the other order is dated now, so only this one should
		// be removed.
		guardaPedido("viejo", Factory.fechaActual() - 40L * 24 * 60 * 60 * 1000);
		guardaPedido("nuevo", Factory.fechaActual());
		Pedidos pedidos = abre(Pedidos.class);
		// Declining shows the cancellation warning and deletes nothing.
		responde(pedidos, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(app.getString(R.string.pedidos_aviso_eliminar_cancelado), mensaje());
		responde(pedidos, AlertDialog.BUTTON_POSITIVE);
		// Confirming deletes the old order and starts Pedidos again.
		assertEquals(Pedidos.class, siguiente(pedidos));
		assertEquals("nuevo|", consulta("SELECT id_pedido FROM pedido_detalle"));
		// A second clean, with no old order left, reports that there is nothing to delete.
		responde(pedidos, AlertDialog.BUTTON_POSITIVE);
		assertEquals(app.getString(R.string.pedidos_aviso_vacio_eliminar), mensaje());
	}

	@Test
	public void elServicioGuardaLosCambiosConAvisoYLaOpcionYArrancaAlEncender() {
		guardaSocio(270, 20, 1);
		enviaPedido("6481", 0, 1);
		// Only create is run, not onStartCommand; the work methods are called directly.
		ServiceController<Servicio> controlador = Robolectric.buildService(Servicio.class).create();
		Servicio servicio = controlador.get();
		servicio.actualizaEstatusPedidos();
		// After the status pass the 6481 line is at status 4, and notification 1 is posted.
		assertEquals("4|", consulta("SELECT id_estatus FROM pedido_detalle"));
		Notification aviso = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals(Pedidos.class.getName(), shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());
		servicio.solicitaOpcion();
		assertEquals("1&2|", consulta("SELECT id_pedido_detalle, id_pedido_detalle_opcion FROM pedido_detalle_negado"));
		controlador.destroy();
		// Clears the started services so the next assertion sees only the start made by
		// ServicioAuto.
		shadowOf(app).clearStartedServices();

		new ServicioAuto().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(Servicio.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
