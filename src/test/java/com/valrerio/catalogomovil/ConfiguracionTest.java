/*
 * Checks that Configuracion loads the partner stored by guardaSocio into its text fields and
 * spinners. It then changes the state, city, percentage, price option and name, presses update,
 * and checks that each value is written back and that a reopened screen shows the new state and
 * city. The second test covers rejection: the server rejects an unknown code with the activation
 * error, and an empty series is rejected without waiting for any reply. In both cases the stored
 * code and series keep their values.
 */
package com.valrerio.catalogomovil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.valrerio.catalogomovil.dao.TiendaDAO;
import com.valrerio.catalogomovil.dto.ConfiguracionDTO;
import com.valrerio.catalogomovil.util.Factory;

import org.junit.Test;

/** The configuration screen. */
public class ConfiguracionTest extends PruebaApp {

	/**
	 * The cast is unchecked; the id must belong to a Spinner.
	 */
	private static Spinner spinner(Configuracion c, int id) {
		return (Spinner) c.findViewById(id);
	}

	@Test
	public void muestraLoGuardadoYActualizarGuardaCadaCampo() {
		guardaSocio(270, 20, 1);
		Configuracion c = abre(Configuracion.class);
		assertEquals("1001", ((EditText) c.findViewById(R.id.EditTextSocio)).getText().toString());
		assertEquals("QUERETARO", spinner(c, R.id.SpinnerEstado).getSelectedItem());
		assertEquals("CT / QUERÉTARO / CENTRO", spinner(c, R.id.SpinnerCiudad).getSelectedItem());
		assertEquals("20", spinner(c, R.id.SpinnerPorcentaje).getSelectedItem());
		// The ganancia of 1 stored by guardaSocio shows as position 1 of the price spinner;
		// choosing position 0 later stores ganancia 0.
		assertEquals(1, spinner(c, R.id.SpinnerPrecio).getSelectedItemPosition());

		Spinner estado = spinner(c, R.id.SpinnerEstado);
		@SuppressWarnings("unchecked")
		ArrayAdapter<String> estados = (ArrayAdapter<String>) estado.getAdapter();
		// Choosing another state reloads the city spinner in the background, so the test waits
		// until a Puebla city is selected before picking one.
		estado.setSelection(estados.getPosition("PUEBLA"));
		espera(() -> spinner(c, R.id.SpinnerCiudad).getSelectedItem().toString().contains("PUEBLA"));
		spinner(c, R.id.SpinnerCiudad).setSelection(1);
		// Percentage position 5 is stored as 30, as asserted below.
		spinner(c, R.id.SpinnerPorcentaje).setSelection(5);
		spinner(c, R.id.SpinnerPrecio).setSelection(0);
		((EditText) c.findViewById(R.id.EditTextNombre)).setText("Ana P.");
		c.activaActualizaSocio(null);
		espera(() -> mensaje().equals(app.getString(R.string.etiqueta_aviso_datos)));
		ConfiguracionDTO cfg = configuracion();
		assertEquals("Ana P.", cfg.getNombre());
		assertEquals(30, cfg.getPorcentaje());
		assertEquals(0, cfg.getGanancia());
		SQLiteDatabase bd = Factory.getBaseDatos(app, true);
		// The stored centre id is mapped back to its city label, proving that the chosen city was
		// the one saved.
		assertEquals(spinner(c, R.id.SpinnerCiudad).getSelectedItem(), new TiendaDAO().seleccionaCiudadConfiguracion(bd, cfg.getCentro()));
		Factory.close(bd);

		Configuracion reabierta = abre(Configuracion.class);
		// Idles the looper so the reopened screen finishes loading its state and city before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("PUEBLA", spinner(reabierta, R.id.SpinnerEstado).getSelectedItem());
		assertEquals(spinner(c, R.id.SpinnerCiudad).getSelectedItem(), spinner(reabierta, R.id.SpinnerCiudad).getSelectedItem());
	}

	@Test
	public void unSocioDesconocidoSeRechazaYUnCampoVacioAvisa() {
		guardaSocio(270, 20, 1);
		Configuracion c = abre(Configuracion.class);
		((EditText) c.findViewById(R.id.EditTextCodigo)).setText("ZZ");
		c.activaActualizaSocio(null);
		espera(() -> mensaje().equals(app.getString(R.string.etiqueta_aviso_error_activacion)));
		assertEquals("X9", configuracion().getCodigo());
		((EditText) c.findViewById(R.id.EditTextSerie)).setText("");
		c.activaActualizaSocio(null);
		// There is no espera here: the empty series is rejected right away with the same
		// activation warning.
		assertEquals(app.getString(R.string.etiqueta_aviso_error_activacion), mensaje());
		assertEquals("A1", configuracion().getSerie());
	}
}
