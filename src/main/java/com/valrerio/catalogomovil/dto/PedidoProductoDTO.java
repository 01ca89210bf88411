/*
 * Mutable bean with plain getters and setters. PedidoDetalleDTO extends it, so every field here is
 * also present on each detail line.
 */
package com.valrerio.catalogomovil.dto;

/**
 * Unidad de producto de un pedido, tal como se guarda en pedido_detalle y se envia al servidor.
 */
public class PedidoProductoDTO {
    private String idPedido;
    /**
     * An int here, while ActualizaDTO keeps idPedidoDetalle as a String.
     */
    private int idPedidoDetalle;
    private String idProducto;
    private String talla;
    private int idCatalogo;
    /**
     * A double with no quantity attached; the cantidad field exists only in PedidoDetalleDTO.
     */
    private double precio;
    private int idEstatus;
    /**
     * This is the only field with an initializer. It starts as "" rather than null, so it can be
     * used as a string before setOrigen is ever called.
     */
    private String origen = "";

    public String getIdPedido() {
        return idPedido;
    }

    public void setIdPedido(String idPedido) {
        this.idPedido = idPedido;
    }

    public int getIdPedidoDetalle() {
        return idPedidoDetalle;
    }

    public void setIdPedidoDetalle(int idPedidoDetalle) {
        this.idPedidoDetalle = idPedidoDetalle;
    }

    public String getIdProducto() {
        return idProducto;
    }

    public void setIdProducto(String idProducto) {
        this.idProducto = idProducto;
    }

    public String getTalla() {
        return talla;
    }

    public void setTalla(String talla) {
        this.talla = talla;
    }

    public int getIdCatalogo() {
        return idCatalogo;
    }

    public void setIdCatalogo(int idCatalogo) {
        this.idCatalogo = idCatalogo;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public int getIdEstatus() {
        return idEstatus;
    }

    public void setIdEstatus(int idEstatus) {
        this.idEstatus = idEstatus;
    }

    public String getOrigen() {
        return origen;
    }

    public void setOrigen(String origen) {
        this.origen = origen;
    }
}
