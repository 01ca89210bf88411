package com.valrerio.catalogomovil.util;

/**
 * Survey request kinds, each tied to a code string from 4 to 7 that getId returns.
 */
public enum SolicitudEncuesta {
    BUSCA_ENCUESTA("4"), SOCIO_ENCUESTA("5"), PREGUNTA("6"), SOCIO_RESPUESTA("7");

    private String id;

    SolicitudEncuesta(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
