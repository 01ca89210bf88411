package com.valrerio.catalogomovil;

/**
 * Ayuda de la pantalla Nuevo.
 */
public class NuevoAyuda extends Ayuda {
	/**
	 * Shows the ayuda_nuevo text; Ayuda builds the whole screen.
	 */
	public NuevoAyuda() {
		super(R.string.ayuda_nuevo);
	}
}
