package com.valrerio.catalogomovil;

/**
 * Ayuda de la pantalla Chat.
 */
public class ChatAyuda extends Ayuda {
	/**
	 * Shows the ayuda_chat text; Ayuda builds the whole screen.
	 */
	public ChatAyuda() {
		super(R.string.ayuda_chat);
	}
}
