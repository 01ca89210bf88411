/*
 * Extends PedidoProductoDTO, so one object carries both the stored line fields (order, product,
 * size, price, status) and the product and customer details listed here. Every member is a plain
 * getter or setter.
 */
package com.valrerio.catalogomovil.dto;

/**
 * Linea de un pedido con los datos del producto, tal como se muestra en Nuevo y en el historico de
 * Pedidos.
 */
public class PedidoDetalleDTO extends PedidoProductoDTO {
    private String codigo;
    /**
     * A second size field beside the inherited talla. The two are independent, so setting one does
     * not change the other.
     */
    private String tallaVisible;
    private String marca;
    private String color;
    private int cantidad;
    private String destino;
    private long fechaVencimiento;
    /**
     * This class has its own fecha field, separate from the fecha that PedidoDTO keeps for the
     * header. Nothing here copies one into the other.
     */
    private long fecha;
    private String cliente;
    /**
     * Independent of the inherited idEstatus. setEstatus leaves getIdEstatus unchanged, and an
     * unset value reads 0.
     */
    private int estatus;
    /**
     * A String here, whereas PedidoDTO stores the centre as the int idCentro.
     */
    private String centro;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getTallaVisible() {
        return tallaVisible;
    }

    public void setTallaVisible(String tallaVisible) {
        this.tallaVisible = tallaVisible;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public String getDestino() {
        return destino;
    }

    public void setDestino(String destino) {
        this.destino = destino;
    }

    public long getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(long fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public long getFecha() {
        return fecha;
    }

    public void setFecha(long fecha) {
        this.fecha = fecha;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public int getEstatus() {
        return estatus;
    }

    public void setEstatus(int estatus) {
        this.estatus = estatus;
    }

    public String getCentro() {
        return centro;
    }

    public void setCentro(String centro) {
        this.centro = centro;
    }
}
