/*
 * Pairs a product id with its size-run text and a price, as plain get/set properties with no
 * checks.
 */
package com.valrerio.catalogomovil.dto;

/**
 * Producto de un codigo en una talla, con su precio.
 */
public class CorridaDTO {
    private String idProducto;
    private String corrida;
    /**
     * A double, so fractional prices keep their cents.
     */
    private double precio;

    public String getIdProducto() {
        return idProducto;
    }

    public void setIdProducto(String idProducto) {
        this.idProducto = idProducto;
    }

    public String getCorrida() {
        return corrida;
    }

    public void setCorrida(String corrida) {
        this.corrida = corrida;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }
}
