package com.valrerio.catalogomovil.util;

/**
 * General web request kinds, each tied to a code string from 1 to 7 that getId returns.
 */
public enum SolicitudWeb {
    SOCIO("1"), NUEVO("2"), PEDIDO("3"), ACTUALIZACION("4"), OPCION("5"), EXISTENCIAS("6"), PEDIDO_CONFIRMA("7");

    private String id;

    SolicitudWeb(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
