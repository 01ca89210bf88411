/*
 * Catalogo states, each carrying a lowercase string from getValor; CatalogoDTO.getEstatus picks
 * one from its version numbers.
 */
package com.valrerio.catalogomovil.dto;

/**
 * Estatus de un catalogo
 */
public enum EstatusCatalogo {


    SIN_DATOS("sin_datos"), VERSION("version"), OBSOLETO("obsoleto"), ACTUALIZADO("actualizado");


    private String valor;

    private EstatusCatalogo(String valor) {
        this.valor = valor;
    }


    public String getValor() {
        return valor;
    }
}
