/*
 * Bean with a single state string, which is null until setEstado is called.
 */
package com.valrerio.catalogomovil.dto;

/**
 * Centro de entrega.
 */
public class TiendaDTO {
    private String estado;

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }
}
