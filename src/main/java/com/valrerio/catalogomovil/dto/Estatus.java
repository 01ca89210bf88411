/*
 * Fixed pedido states, each tied to an integer id: PEDIDO 1, SURTIDO 2, NEGADO 3.
 */
package com.valrerio.catalogomovil.dto;

/**
 * Estatus de un pedido
 */
public enum Estatus {


    PEDIDO(1), SURTIDO(2), NEGADO(3);


    private int idEstatus;

    private Estatus(int id) {
        idEstatus = id;
    }

    public int getIdEstatus() {
        return this.idEstatus;
    }

}
