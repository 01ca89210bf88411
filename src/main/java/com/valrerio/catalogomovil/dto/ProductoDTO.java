/*
 * Holds a product's code, brand, model, colour and catalogue id as plain get/set properties with
 * no logic.
 */
package com.valrerio.catalogomovil.dto;

/**
 * Producto buscado por codigo en los catalogos descargados.
 */
public class ProductoDTO {
    private String codigo;
    private String marca;
    private String modelo;
    private String color;
    /**
     * Int catalogue id, 0 until set. Factory.getDirectorio(int) builds a catalogue's image folder
     * from such a number; for example, 152 gives .../CatalogoMovil/152/.
     */
    private int idCatalogo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getIdCatalogo() {
        return idCatalogo;
    }

    public void setIdCatalogo(int idCatalogo) {
        this.idCatalogo = idCatalogo;
    }
}
