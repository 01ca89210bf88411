/*
 * Mutable bean with an int id, a display name and an int status. It has getters and setters only;
 * the numbers default to 0 and the name to null.
 */
package com.valrerio.catalogomovil.dto;

/**
 * Encuesta pendiente del socio.
 */
public class EncuestaDTO {
    private int idEncuesta;
    private String nombre;
    private int idEstatus;

    public int getIdEncuesta() {
        return idEncuesta;
    }

    public void setIdEncuesta(int idEncuesta) {
        this.idEncuesta = idEncuesta;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getIdEstatus() {
        return idEstatus;
    }

    public void setIdEstatus(int idEstatus) {
        this.idEstatus = idEstatus;
    }
}
