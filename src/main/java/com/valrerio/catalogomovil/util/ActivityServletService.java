package com.valrerio.catalogomovil.util;

import com.valrerio.catalogomovil.dto.ActualizaDTO;

import java.util.List;

/**
 * Regresa la respuesta asincrona al Activity
 */
public interface ActivityServletService {
	/**
	 * Variant that also hands over the list of updates; chat and option replies have their own
	 * callbacks.
	 */
	public void respuestaComando(String respuesta, List<ActualizaDTO> lista);
	public void respuestaComandoChat(String respuesta);
	public void respuestaComandoOpcion(String respuesta);
}
