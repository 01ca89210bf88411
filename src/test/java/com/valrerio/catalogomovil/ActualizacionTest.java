/*
 * Robolectric tests for the Actualizacion screen. Each row of the catalogue list is read back as
 * text, and its action button is found by its content description. The tests check how updates,
 * downloads and deletes change the rows, the database and the image folders. External storage is
 * marked as mounted before each test.
 */
package com.valrerio.catalogomovil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.valrerio.catalogomovil.dao.ActualizaDAO;
import com.valrerio.catalogomovil.util.Factory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The catalogue list and its updates, downloads and deletes. */
public class ActualizacionTest extends PruebaApp {
	private Actualizacion actualizacion;

	@Before
	public void abreActualizacion() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		actualizacion = abre(Actualizacion.class);
	}

	private List<String> filas() {
		LinearLayout tabla = (LinearLayout) actualizacion.findViewById(R.id.LinearLayoutActualizacion);
		List<String> filas = new ArrayList<>();
		for (int i = 0; i < tabla.getChildCount(); i++) {
			// A row becomes its texts joined by " ~ ", followed by the button's description. For
			// example: "DAMA\nOI18 ~ Sin datos ~ No ha sido descargado ~ A 152 0 0 1".
			filas.add(String.join(" ~ ", textos(tabla.getChildAt(i))) + " ~ "
					+ tabla.getChildAt(i).findViewById(R.id.actualizacion_accion).getContentDescription());
		}
		return filas;
	}

	private String fila(String catalogo) {
		for (String fila : filas()) {
			if (fila.startsWith(catalogo)) {
				return fila;
			}
		}
		return null;
	}

	private void toca(String accion) {
		LinearLayout tabla = (LinearLayout) actualizacion.findViewById(R.id.LinearLayoutActualizacion);
		for (int i = 0; i < tabla.getChildCount(); i++) {
			View boton = tabla.getChildAt(i).findViewById(R.id.actualizacion_accion);
			// Matches on the start of the description, so "A 152" finds catalogue 152 whatever
			// numbers follow; the first match is clicked.
			if (boton.getContentDescription().toString().startsWith(accion)) {
				boton.performClick();
				return;
			}
		}
		throw new AssertionError("No row " + accion + " in " + filas());
	}

	private void actualiza() {
		// The partner data must be saved before updating. The list grows from 11 to 12 rows once
		// the server's reply has been applied.
		guardaSocio(270, 20, 1);
		actualizacion.actualizaCatalogos(null);
		espera(() -> filas().size() == 12);
	}

	@Test
	public void actualizarTraeNuevasVersionesCatalogosNuevosYObsoletos() {
		assertEquals(11, filas().size());
		// After the update, the trailing number of catalogue 152 changes from 1 to 2, and rows
		// appear for obsolete catalogue 145 and new catalogue 157.
		assertEquals("DAMA\nOI18 ~ Sin datos ~ No ha sido descargado ~ A 152 0 0 1", fila("DAMA\nOI18"));
		actualiza();
		assertEquals("DAMA\nOI18 ~ Sin datos ~ No ha sido descargado ~ A 152 0 0 2", fila("DAMA\nOI18"));
		assertEquals("Q1 KIDS\nOI18 ~ Obsoleto ~ Obsoleto ~ E 145", fila("Q1 KIDS"));
		assertEquals("DAMA\nPV19 ~ Sin datos ~ No ha sido descargado ~ A 157 0 0 1", fila("DAMA\nPV19"));
	}

	@Test
	public void unaLineaQueFallaNoGuardaNingunoDeSusRenglones() {
		// Neither line leaves any P_ product stored, and the list keeps its 11 rows.
		actualizacion.respuestaComando("I|producto|id_producto&codigo&id_catalogo|1&1&2||P1&1&152\n"
				+ "I|producto|id_producto&codigo&id_catalogo|1&1&2|0&2|P2&2&152|P3&3&\n");
		assertEquals("", consulta("SELECT id_producto FROM producto WHERE id_producto LIKE 'P_'"));
		assertEquals(11, filas().size());
	}

	@Test
	public void sinSocioOConErrorDelServidorAvisaYNoCambiaNada() {
		// Without a saved partner the screen only warns; with the server down it reports a
		// connection error and the list is unchanged.
		actualizacion.actualizaCatalogos(null);
		assertEquals(app.getString(R.string.actualizacion_aviso_activar), mensaje());
		guardaSocio(270, 20, 1);
		servidor.caido(true);
		actualizacion.actualizaCatalogos(null);
		espera(() -> app.getString(R.string.actualizacion_error_conexion).equals(mensaje()));
		assertEquals(11, filas().size());
	}

	@Test
	public void descargarGuardaProductosEImagenesYNuevoLosEncuentra() {
		actualiza();
		conWiFi();
		// With WiFi, the download stores the image 70001.jpg and sets both versions of catalogue
		// 152 to 2.
		toca("A 152");
		espera(() -> app.getString(R.string.etiqueta_actualiza_completo).equals(mensaje()));
		assertEquals("DAMA\nOI18 ~ Actualizado ~ Descargado ~ ", fila("DAMA\nOI18"));
		assertTrue(new File(Factory.getDirectorio(152) + "70001.jpg").exists());
		assertEquals("2&2|", consulta("SELECT version_datos, version_imagen FROM catalogo WHERE id_catalogo = 152"));

		nuevo = abre(Nuevo.class);
		Dialog dialogo = producto("70001");
		assertEquals(5, ((Spinner) dialogo.findViewById(R.id.SpinnerTalla)).getAdapter().getCount());
		assertNotEquals(R.drawable.zapato, shadowOf(((ImageView) dialogo.findViewById(R.id.ImageViewProducto)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void sinWiFiOConUnaDescargaFallidaNoSeGuardaNada() {
		// Without WiFi the tap only shows a message. With WiFi the download fails here, the
		// versions stay 0 and no products are stored for 152.
		toca("A 152");
		assertEquals(app.getString(R.string.etiqueta_actualiza_wifi), mensaje());
		conWiFi();
		toca("A 152");
		espera(() -> app.getString(R.string.etiqueta_actualiza_no_espacio).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0&0|", consulta("SELECT version_datos, version_imagen FROM catalogo WHERE id_catalogo = 152"));
		assertEquals("", consulta("SELECT id_producto FROM producto WHERE id_catalogo = 152"));
	}

	@Test
	public void eliminarUnCatalogoObsoletoBorraSuCarpetaSusProductosYSuRenglon() throws Exception {
		actualiza();
		File carpeta = new File(Factory.getDirectorio(145));
		carpeta.mkdirs();
		new File(carpeta, "1.jpg").createNewFile();
		SQLiteDatabase bd = Factory.getBaseDatos(app, false);
		// Inserts a product for catalogue 145 directly through ActualizaDAO, in the same pipe
		// format the update lines use, so the delete has a row to remove.
		new ActualizaDAO().insert("I|producto|id_producto&codigo&id_catalogo|1&1&2|0&2|Q1&1&145".split("\\|"), bd);
		Factory.close(bd);
		toca("E 145");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work posted by the confirm button runs before the row
		// count is awaited.
		shadowOf(Looper.getMainLooper()).idle();
		espera(() -> filas().size() == 11);
		assertNull(fila("Q1 KIDS"));
		assertFalse(carpeta.exists());
		assertEquals("", consulta("SELECT id_producto FROM producto WHERE id_catalogo = 145"));
	}
}
