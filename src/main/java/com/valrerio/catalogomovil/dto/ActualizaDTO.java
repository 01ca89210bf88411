/*
 * Plain mutable holder with only getters and setters and no validation. Unset strings are null and
 * idEstatus starts at 0.
 */
package com.valrerio.catalogomovil.dto;

/**
 * Linea de pedido cuyo estatus se consulta al servidor.
 */
public class ActualizaDTO {
    private String idPedido;
    /**
     * This is a String here, while PedidoProductoDTO stores its field of the same name as an int.
     */
    private String idPedidoDetalle;
    private int idEstatus;

    public String getIdPedido() {
        return idPedido;
    }

    public void setIdPedido(String idPedido) {
        this.idPedido = idPedido;
    }

    public String getIdPedidoDetalle() {
        return idPedidoDetalle;
    }

    public void setIdPedidoDetalle(String idPedidoDetalle) {
        this.idPedidoDetalle = idPedidoDetalle;
    }

    public int getIdEstatus() {
        return idEstatus;
    }

    public void setIdEstatus(int idEstatus) {
        this.idEstatus = idEstatus;
    }
}
