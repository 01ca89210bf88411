/*
 * Splash screen that starts the background services, plays an entry animation and, when it ends,
 * opens Inicio if the stored member is active or Activacion otherwise.
 */
package com.valrerio.catalogomovil;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrerio.catalogomovil.delegate.PortadaDelegate;
import com.valrerio.catalogomovil.util.Factory;

public class Portada extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent in = new Intent(this, Servicio.class);

		// Servicio is started only when it is not already running; ServicioEncuesta is started on
		// every launch.
		if (!Servicio.isRunning())
			this.startService(in);
		startService(new Intent(this, ServicioEncuesta.class));

		// Window features must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.portada);

		Animation animacion = AnimationUtils.loadAnimation(this,
				R.anim.animacion_portada);
		RelativeLayout fondo = (RelativeLayout) super
				.findViewById(R.id.RelativeLayoutFondo);
		fondo.startAnimation(animacion);

		class AnimationHandler implements Animation.AnimationListener {
			@Override
			public void onAnimationEnd(Animation animation) {
				Intent intento;
				PortadaDelegate delegate = new PortadaDelegate();
				SQLiteDatabase bd = Factory.getBaseDatos(Portada.this, true);
				boolean r = delegate.isSocioActivo(bd);
				Factory.close(bd);

				if (r)
					intento = new Intent(Portada.this, Inicio.class);
				else
					intento = new Intent(Portada.this, Activacion.class);

				startActivity(intento);
				// Finishing keeps the splash screen out of the back stack.
				finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		}

		// The listener is attached in the same call that started the animation, before it can end,
		// so the routing always runs.
		animacion.setAnimationListener(new AnimationHandler());

		obtenVersion();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means this screen shows no options menu.
		return false;
	}

	private void obtenVersion() {
		try {
			// Any failure, including from getAppVersion, is only logged and leaves the label as it
			// is in the layout.
			TextView version = (TextView) findViewById(R.id.version);
			version.setText("Versión: " + Factory.getAppVersion());
		} catch (Exception e) {
			Log.e("Portada ", ".. " + e.getMessage());
		}
	}
}
