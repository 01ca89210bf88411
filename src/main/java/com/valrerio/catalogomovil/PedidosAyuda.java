package com.valrerio.catalogomovil;

/**
 * Ayuda de la pantalla Pedidos.
 */
public class PedidosAyuda extends Ayuda {
	/**
	 * Shows the ayuda_pedidos text; Ayuda builds the whole screen.
	 */
	public PedidosAyuda() {
		super(R.string.ayuda_pedidos);
	}
}
