/*
 * Launches Portada with a launcher intent and prints its visible texts. It then advances the main
 * looper by three seconds so Portada's delayed start of the next screen can fire, builds the
 * activity Portada started, and prints that screen as well. Unlike the other tests, it starts no
 * server and sets no server property; it uses only PruebaApp.textos.
 */
package com.valrerio.catalogomovil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: launches Portada as the launcher does, lets its animation end and prints the screen
 * that opens. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void arranca() {
		// Moves Robolectric's clock to the real time, so date-dependent app code sees today rather
		// than the clock's starting value.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity portada = Robolectric.buildActivity(Portada.class, lanzador).setup().get();
		imprime(portada);
		// If Portada waits longer than three seconds before starting its next screen,
		// getNextStartedActivity returns null and the next line throws NullPointerException.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent siguiente = shadowOf(portada).getNextStartedActivity();
		Activity pantalla;
		try {
			pantalla = Robolectric.buildActivity(Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		imprime(pantalla);
	}

	private static void imprime(Activity pantalla) {
		System.out.println("== " + pantalla.getClass().getSimpleName());
		for (String texto : PruebaApp.textos(pantalla)) {
			System.out.println("  " + texto);
		}
	}
}
