/*
 * Plain holder for the centro a pedido must reach: an integer id, a tienda name and an integer
 * tipo, each read and written through its own getter and setter with no checks.
 */
package com.valrerio.catalogomovil.dto;

/**
 * Centro donde tendra que llegar el pedido
 */
public class CentroPedidoDTO {

    private int idCentro;
    private String tienda;
    private int tipo;


    public int getIdCentro() {
        return idCentro;
    }

    public void setIdCentro(int idCentro) {
        this.idCentro = idCentro;
    }

    public String getTienda() {
        return tienda;
    }

    public void setTienda(String tienda) {
        this.tienda = tienda;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }
}
