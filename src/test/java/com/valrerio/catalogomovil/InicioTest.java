/*
 * Checks start-up routing, the main menu and help. Launching Portada must start Servicio and then
 * ServicioEncuesta. After three seconds of looper time it must open Activacion when no partner is
 * stored and Inicio once one is. Menu position 2 is labelled as activation or as configuration
 * depending on whether a partner exists, and each of the first four entries opens its own screen.
 * The help menu item opens the help activity of the screen it was pressed on.
 */
package com.valrerio.catalogomovil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The start, the main menu and the help screens. */
public class InicioTest extends PruebaApp {

	private Class<?> arranca() {
		Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity portada = Robolectric.buildActivity(Portada.class, lanzador).setup().get();
		// Started services are consumed in start order, so Servicio must be started before
		// ServicioEncuesta.
		assertEquals(Servicio.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(ServicioEncuesta.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return siguiente(portada);
	}

	@Test
	public void unaInstalacionNuevaAbreActivacionYUnSocioGuardadoAbreInicio() {
		assertEquals(Activacion.class, arranca());
		guardaSocio(270, 20, 1);
		assertEquals(Inicio.class, arranca());
	}

	@Test
	public void cadaEntradaDelMenuAbreSuPantallaYLaTerceraSigueAlSocio() {
		Inicio inicio = abre(Inicio.class);
		ListView menu = (ListView) inicio.findViewById(R.id.ListViewMenu);
		assertEquals(inicio.getString(R.string.menu_activacion), menu.getAdapter().getItem(2));
		// Position 2 opens Configuracion even while its label reads as activation.
		Class<?>[] pantallas = {Nuevo.class, Pedidos.class, Configuracion.class, Actualizacion.class};
		for (int i = 0; i < pantallas.length; i++) {
			shadowOf(menu).performItemClick(i);
			assertEquals(pantallas[i], siguiente(inicio));
		}
		guardaSocio(270, 20, 1);
		// A fresh Inicio is built after the partner is stored, and its menu now labels position 2
		// as configuration.
		menu = (ListView) abre(Inicio.class).findViewById(R.id.ListViewMenu);
		assertEquals(inicio.getString(R.string.menu_configuracion), menu.getAdapter().getItem(2));
	}

	@Test
	public void elMenuAyudaAbreLaAyudaDeEsaPantalla() {
		Inicio inicio = abre(Inicio.class);
		shadowOf(inicio).clickMenuItem(R.id.ayuda);
		assertEquals(InicioAyuda.class, siguiente(inicio));
		Activity ayuda = abre(InicioAyuda.class);
		assertEquals(true, textos(ayuda).contains(ayuda.getString(R.string.ayuda_inicio)));
		Chat chat = abre(Chat.class);
		shadowOf(chat).clickMenuItem(R.id.ayuda);
		assertEquals(ChatAyuda.class, siguiente(chat));
	}
}
