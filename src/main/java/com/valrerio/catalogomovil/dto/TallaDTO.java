/*
 * Holds one size of an articulo as two strings: the talla value and a separate tallaVisible text;
 * both are set and read with no checks.
 */
package com.valrerio.catalogomovil.dto;

/**
 * talla disponible para un articulo.
 */
public class TallaDTO {


    private String talla;
    private String tallaVisible;


    public String getTalla() {
        return talla;
    }

    public void setTalla(String talla) {
        this.talla = talla;
    }

    public String getTallaVisible() {
        return tallaVisible;
    }

    public void setTallaVisible(String tallaVisible) {
        this.tallaVisible = tallaVisible;
    }
}
