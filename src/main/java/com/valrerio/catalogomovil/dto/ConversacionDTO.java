package com.valrerio.catalogomovil.dto;

import com.valrerio.catalogomovil.util.Factory;

/**
 * Mensaje de una conversacion de chat
 */
public class ConversacionDTO {


    /**
     * Equality and hash use only idConversacion, so two messages with the same id are the same
     * item whatever their text or date.
     */
    private int idConversacion;
    private boolean mensajeEstatus;
    private int idOrigen;
    private int idEstatus;
    private String mensaje;
    private long fecha;

    /**
     * Instantiates a new Conversacion dto.
     *
     * @param mensaje    the mensaje
     * @param idOrigen   the id_origen
     * @param idEstatus  the id_estatus
     * @param fecha_envi the fecha_envi
     */
    public ConversacionDTO(String mensaje, int idOrigen, int idEstatus, long fecha_envi) {
        this.idOrigen = idOrigen;
        this.idEstatus = idEstatus;
        this.mensaje = mensaje;
        this.fecha = fecha_envi;
    }

    /**
     * Instantiates a new Conversacion dto.
     *
     * @param mensaje   the mensaje
     * @param idOrigen  the id_origen
     * @param idEstatus the id_estatus
     */
    public ConversacionDTO(String mensaje, int idOrigen, int idEstatus) {
        this.idOrigen = idOrigen;
        this.idEstatus = idEstatus;
        this.mensaje = mensaje;
        // The date is taken when the object is built, not when the message is sent.
        this.fecha = Factory.fechaActual();
    }

    /**
     * Messages built from text alone are always from OPERADOR with the PAKAR status, so isSocio()
     * returns false for them.
     */
    public ConversacionDTO(String mensaje, long fecha) {
        this.idOrigen = OrigenChat.OPERADOR.getIdOrigen();
        this.idEstatus = EstatusChat.PAKAR.getIdEstatus();
        this.mensaje = mensaje;
        this.fecha = fecha;
    }

    /**
     * Instantiates a new Conversacion dto.
     *
     * @param mensaje the mensaje
     */
    public ConversacionDTO(String mensaje) {
        this.idOrigen = OrigenChat.OPERADOR.getIdOrigen();
        this.idEstatus = EstatusChat.PAKAR.getIdEstatus();
        this.mensaje = mensaje;
        this.fecha = Factory.fechaActual();
    }

    /**
     * Instantiates a new Conversacion dto.
     */
    public ConversacionDTO() {

    }

    public int getIdConversacion() {
        return idConversacion;
    }

    /**
     * Sets id conversacion.
     *
     * @param id_conversacion the id_conversacion
     */
    public void setIdConversacion(int id_conversacion) {
        this.idConversacion = id_conversacion;
    }

    public int getIdOrigen() {
        return idOrigen;
    }

    /**
     * Sets id origen.
     *
     * @param id_origen the id_origen
     */
    public void setIdOrigen(int id_origen) {
        this.idOrigen = id_origen;
    }

    public int getIdEstatus() {
        return idEstatus;
    }

    /**
     * Sets id estatus.
     *
     * @param id_estatus the id_estatus
     */
    public void setIdEstatus(int id_estatus) {
        this.idEstatus = id_estatus;
    }

    public long getFecha() {
        return fecha;
    }

    /**
     * Sets fecha envi.
     *
     * @param fecha_envi the fecha_envi
     */
    public void setFecha(long fecha_envi) {
        this.fecha = fecha_envi;
    }

    public String getMensaje() {
        return mensaje;
    }

    /**
     * Sets mensaje.
     *
     * @param mensaje the mensaje
     */
    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }


    /**
     * Is socio boolean.
     *
     * @return the boolean
     */
    public boolean isSocio() {
        // Only ANDROID counts as socio. Any other origin id, including 0 from the empty
        // constructor, shows as the operator side.
        return this.idOrigen == OrigenChat.ANDROID.getIdOrigen();
    }

    public boolean isMensajeEstatus() {
        return mensajeEstatus;
    }

    public void setMensajeEstatus(boolean mensaje_estatus) {
        this.mensajeEstatus = mensaje_estatus;
    }

    /**
     * Obtener la cadena del comando
     *
     * @return the string
     */
    public String getComando() {
        String cadena = "";

        // The format is pipe-delimited id, origin, status, date and message. A '|' inside the
        // message is not escaped, so it adds extra fields.
        cadena = "|" + this.idConversacion + "|" + this.idOrigen + "|" + this.idEstatus + "|" + this.fecha + "|" + this.mensaje + "|";
        return cadena;
    }


    @Override
    public String toString() {
        return "ConversacionDTO [idConversacion=" + idConversacion + ", idOrigen=" + idOrigen
                + ", idEstatus=" + idEstatus + ", fecha=" + fecha + ", mensaje=" + mensaje
                + ", mensajeEstatus=" + mensajeEstatus + ", isSocio()=" + isSocio() + "]";
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals because it depends only on idConversacion.
        return idConversacion + 31;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ConversacionDTO other = (ConversacionDTO) obj;
        // Objects never saved keep id 0, so they all compare equal to each other.
        return (idConversacion == other.idConversacion);
    }


}
