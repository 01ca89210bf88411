/*
 * Shows a fixed help text in a scrolling view under an action bar whose home button closes the
 * screen. Each subclass only picks which string resource is shown, by passing its id to the
 * constructor.
 */
package com.valrerio.catalogomovil;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.valrerio.catalogomovil.layout.CustomTextView;

/**
 * Pantalla de ayuda: muestra el texto de ayuda de la pantalla que la abre.
 */
public abstract class Ayuda extends SherlockActivity {
	private final int idTexto;

	protected Ayuda(int idTexto) {
		this.idTexto = idTexto;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies to the window and action bar built
		// there.
		setTheme(R.style.Theme_StyledG);
		super.onCreate(savedInstanceState);
		TextView texto = new CustomTextView(this);
		texto.setText(idTexto);
		texto.setTextColor(getResources().getColor(R.color.negro));
		texto.setPadding(24, 24, 24, 24);
		ScrollView fondo = new ScrollView(this);
		fondo.addView(texto);
		setContentView(fondo);
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
		ab.setIcon(R.drawable.zapatilla);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Every item counts as handled.
		return true;
	}
}
