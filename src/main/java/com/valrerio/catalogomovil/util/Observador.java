/*
 * Holds one lazily created Observable that is shared through getInstance. Each notificar first
 * calls setChanged, because Observable ignores notifyObservers unless it has been marked changed.
 */
package com.valrerio.catalogomovil.util;

import java.util.List;
import java.util.Observable;

public class Observador extends Observable {
    private static Observador observer = null;

	public static Observador getInstance() {
        if (observer == null) {
            observer  = new Observador();
		}
        return observer ;
    }
	
	public void notificar(List<Integer> notifica) {
	    setChanged();
	    notifyObservers(notifica);
	}
	
	public void notificar() {
	    setChanged();
	    notifyObservers();
	}
}
