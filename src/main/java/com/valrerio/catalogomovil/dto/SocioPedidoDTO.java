package com.valrerio.catalogomovil.dto;

/**
 * Socio con su margen para calcular precios. El porcentaje es decimal para que porcentaje / 100 no se trunque.
 */
public class SocioPedidoDTO {
    /**
     * Starts as "" rather than null.
     */
    private String socio = "";
    private double porcentaje;
    /**
     * Only a flag here, unlike the int list position kept in ConfiguracionDTO.
     */
    private boolean ganancia;

    public String getSocio() {
        return socio;
    }

    public void setSocio(String socio) {
        this.socio = socio;
    }

    public double getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(double porcentaje) {
        this.porcentaje = porcentaje;
    }

    public boolean isGanancia() {
        return ganancia;
    }

    public void setGanancia(boolean ganancia) {
        this.ganancia = ganancia;
    }
}
