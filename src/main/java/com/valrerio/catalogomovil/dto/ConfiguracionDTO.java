/*
 * Mutable bean for the partner's stored settings. Each field has a plain getter and setter with no
 * checks; the strings start as null and the three ints start at 0.
 */
package com.valrerio.catalogomovil.dto;

/**
 * Datos del socio guardados en la tabla configuracion. Ganancia es la posicion elegida en la lista de precios.
 */
public class ConfiguracionDTO {
    private String socio;
    private String serie;
    private String codigo;
    private String nombre;
    private String celular;
    /**
     * Held as a number, unlike the String centro of PedidoDetalleDTO.
     */
    private int centro;
    /**
     * Because this is an int, integer division truncates: 20 / 100 gives 0, whereas the double
     * porcentaje in SocioPedidoDTO gives 0.2.
     */
    private int porcentaje;
    /**
     * An int index, not a flag like the boolean ganancia of SocioPedidoDTO.
     */
    private int ganancia;

    public String getSocio() {
        return socio;
    }

    public void setSocio(String socio) {
        this.socio = socio;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public int getCentro() {
        return centro;
    }

    public void setCentro(int centro) {
        this.centro = centro;
    }

    public int getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(int porcentaje) {
        this.porcentaje = porcentaje;
    }

    public int getGanancia() {
        return ganancia;
    }

    public void setGanancia(int ganancia) {
        this.ganancia = ganancia;
    }
}
