/*
 * Mutable bean for one order's header, made of get/set properties with no checks or logic.
 */
package com.valrerio.catalogomovil.dto;

/**
 * Cabecera de un pedido.
 */
public class PedidoDTO {
    private String idPedido;
    /**
     * Held as a long rather than as formatted text; Factory.formatoFecha turns such a value into
     * dd/MM/yyyy HH:mm.
     */
    private long fecha;
    private int idCentro;
    /**
     * A new object starts with false until setNuevo(true) is called.
     */
    private boolean nuevo;
    private String cliente;

    public String getIdPedido() {
        return idPedido;
    }

    public void setIdPedido(String idPedido) {
        this.idPedido = idPedido;
    }

    public long getFecha() {
        return fecha;
    }

    public void setFecha(long fecha) {
        this.fecha = fecha;
    }

    public int getIdCentro() {
        return idCentro;
    }

    public void setIdCentro(int idCentro) {
        this.idCentro = idCentro;
    }

    public boolean isNuevo() {
        return nuevo;
    }

    public void setNuevo(boolean nuevo) {
        this.nuevo = nuevo;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }
}
