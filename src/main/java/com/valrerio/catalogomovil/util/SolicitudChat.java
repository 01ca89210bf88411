/*
 * Chat request kinds, each tied to a code string from 1 to 3 that getId returns.
 */
package com.valrerio.catalogomovil.util;

public enum SolicitudChat {
    CHAT("1"), OPERADOR("2"), RECIBIDOS("3");

    private String id;

    SolicitudChat(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
