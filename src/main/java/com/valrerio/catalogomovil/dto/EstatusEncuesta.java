/*
 * Encuesta capture states with integer ids 1 to 5; getEstatusEncuesta maps an id back to its
 * constant.
 */
package com.valrerio.catalogomovil.dto;

/**
 * Estatus de una captura de encuesta
 */
public enum EstatusEncuesta {

    PENDIENTE(1), ACEPTADO(2), EN_PROCESO(3), TERMINADO(4), RECHAZADO(5);


    private final int idEstatus;

    private EstatusEncuesta(int id) {
        idEstatus = id;
    }

    public int getIdEstatus() {
        return idEstatus;
    }

    public static EstatusEncuesta getEstatusEncuesta(int id) {
        // Starts at PENDIENTE, so an id matching no constant, such as 0 or 9, yields PENDIENTE
        // rather than null.
        EstatusEncuesta encuesta = PENDIENTE;
        for (EstatusEncuesta e : EstatusEncuesta.values()) {
            if (e.getIdEstatus() == id) {
                encuesta = e;
                break;
            }
        }
        return encuesta;
    }

}
