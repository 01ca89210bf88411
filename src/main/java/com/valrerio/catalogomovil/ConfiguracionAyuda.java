package com.valrerio.catalogomovil;

/**
 * Ayuda de la pantalla Configuracion.
 */
public class ConfiguracionAyuda extends Ayuda {
	/**
	 * Shows the ayuda_configuracion text; Ayuda builds the whole screen.
	 */
	public ConfiguracionAyuda() {
		super(R.string.ayuda_configuracion);
	}
}
