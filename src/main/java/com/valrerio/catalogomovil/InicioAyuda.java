package com.valrerio.catalogomovil;

/**
 * Ayuda de la pantalla Inicio.
 */
public class InicioAyuda extends Ayuda {
	/**
	 * Shows the ayuda_inicio text; Ayuda builds the whole screen.
	 */
	public InicioAyuda() {
		super(R.string.ayuda_inicio);
	}
}
