/*
 * Acts as a timeout watchdog for an AsyncTask. run posts a check to a Handler that fires after
 * tiempo milliseconds. If the task is still pending or running at that point, it is cancelled, and
 * any dialog is reset, dismissed and followed by a timeout toast.
 */
package com.valrerio.catalogomovil.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

public class HiloAsyncTask implements Runnable { 
	private ProgressDialog dialogo;
	private AsyncTask<Object, Void, String> task;
	private Context context;
	private Handler handler;
	private int tiempo;
	
	public HiloAsyncTask(Context context,AsyncTask<Object, Void, String>task, ProgressDialog dialogo, int tiempo ){
		this.task = task;
		this.context   = context;
		this.dialogo = dialogo;
		this.tiempo = tiempo;
		// A Handler built without arguments binds to the looper of the thread running this
		// constructor, so the delayed check runs on that thread.
		handler = new Handler();		
	}
	
	public void run(){
		handler.postDelayed(runnable, tiempo);
	}
	
	Runnable runnable = new Runnable() {
		public void run() { 
			if ( task.getStatus() == AsyncTask.Status.RUNNING || task.getStatus() == AsyncTask.Status.PENDING ){
				task.cancel(true);
				// The toast only appears when a dialog exists, so a request made without a dialog
				// times out silently.
				if ( dialogo != null ){
					dialogo.setProgress(0);
					dialogo.dismiss();
					Toast.makeText(context, "Tiempo excedido", Toast.LENGTH_LONG).show();
				}
			}
		} 
	};
}
