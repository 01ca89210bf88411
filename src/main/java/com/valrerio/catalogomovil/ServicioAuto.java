package com.valrerio.catalogomovil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Clase para iniciar el Servicio al recibir un broadcast
 */
public class ServicioAuto extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Intent explicito hacia el servicio para iniciarlo
		Intent serviceIntent = new Intent(context, Servicio.class);
		// Every broadcast this receiver gets starts Servicio; if it is already running, it only
		// receives another onStartCommand.
		context.startService(serviceIntent);
	}
}
