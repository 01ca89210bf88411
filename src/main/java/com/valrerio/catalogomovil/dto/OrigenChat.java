package com.valrerio.catalogomovil.dto;

/**
 * El enum Origen chat.
 */
public enum OrigenChat {


    /**
     * Operador origen chat.
     */
    OPERADOR(1), /**
     * Android origen chat.
     */
    ANDROID(2);


    /**
     * ConversacionDTO.isSocio compares against this id, so the values must stay distinct.
     */
    private int idOrigen;

    private OrigenChat(int id) {
        idOrigen = id;
    }

    /**
     * Obtener id origen.
     *
     * @return the int
     */
    public int getIdOrigen() {
        return this.idOrigen;
    }


}
