package com.valrerio.catalogomovil;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host stand-in: on a device with this targetSdk a text toast has a view, a LinearLayout whose
 * first child is the TextView; Robolectric's toast has none.
 */
@Implements(Toast.class)
public class ShadowToastDispositivo extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getResources().getText(resId), duration);
	}

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		Toast toast = ShadowToast.makeText(context, text, duration);
		LinearLayout vista = new LinearLayout(context);
		TextView texto = new TextView(context);
		texto.setText(text);
		vista.addView(texto);
		toast.setView(vista);
		return toast;
	}
}
