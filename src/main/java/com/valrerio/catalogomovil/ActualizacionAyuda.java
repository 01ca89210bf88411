package com.valrerio.catalogomovil;

/**
 * Ayuda de la pantalla Actualizacion.
 */
public class ActualizacionAyuda extends Ayuda {
	/**
	 * Shows the ayuda_actualizacion text; Ayuda builds the whole screen.
	 */
	public ActualizacionAyuda() {
		super(R.string.ayuda_actualizacion);
	}
}
