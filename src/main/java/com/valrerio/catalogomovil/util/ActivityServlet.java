package com.valrerio.catalogomovil.util;

/**
 * Regresa la respuesta asincrona al Activity
 */
public interface ActivityServlet {
	/**
	 * Receives the server reply once the task ends; an empty string is passed when the request
	 * failed.
	 */
	public void respuestaComando(String respuesta);
}
