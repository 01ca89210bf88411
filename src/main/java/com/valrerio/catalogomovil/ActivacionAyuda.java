package com.valrerio.catalogomovil;

/**
 * Ayuda de la pantalla Activacion.
 */
public class ActivacionAyuda extends Ayuda {
	/**
	 * Shows the ayuda_activacion text; Ayuda builds the whole screen.
	 */
	public ActivacionAyuda() {
		super(R.string.ayuda_activacion);
	}
}
