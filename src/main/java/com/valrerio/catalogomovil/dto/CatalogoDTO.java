package com.valrerio.catalogomovil.dto;

/**
 * El tipo Catalogo dto.
 */
public class CatalogoDTO {

    private String catalogo;
    private int idCatalogo;
    private String temporada;
    private int versionDatos;
    private int versionFinal;
    private int versionImagen;


    /**
     * Gets estatus.
     *
     * @param sdcard the sdcard
     * @return the estatus
     */
    public EstatusCatalogo getEstatus(boolean sdcard) {
        // Checks run in this order, so a zero final version reports OBSOLETO even when no data is
        // loaded, and missing data outranks an old version.
        if (versionFinal == 0) {
            return EstatusCatalogo.OBSOLETO;
        } else if (versionDatos == 0) {
            return EstatusCatalogo.SIN_DATOS;
        } else if (versionDatos < versionFinal) {
            return EstatusCatalogo.VERSION;
        } else if (sdcard && versionImagen < versionFinal) {
            return EstatusCatalogo.VERSION;
        } else  {
            return EstatusCatalogo.ACTUALIZADO;
        }

    }


    /**
     * Obtener id catalogo.
     *
     * @return the int
     */
    public int getIdCatalogo() {
        return idCatalogo;
    }

    /**
     * Sets id catalogo.
     *
     * @param id_catalogo the id_catalogo
     */
    public void setIdCatalogo(int id_catalogo) {
        this.idCatalogo = id_catalogo;
    }

    /**
     * Obtener temporada.
     *
     * @return the string
     */
    public String getTemporada() {
        return temporada;
    }

    /**
     * Sets temporada.
     *
     * @param temporada the temporada
     */
    public void setTemporada(String temporada) {
        this.temporada = temporada;
    }

    /**
     * Obtener catalogo.
     *
     * @return the string
     */
    public String getCatalogo() {
        return catalogo;
    }

    /**
     * Sets catalogo.
     *
     * @param catalogo the catalogo
     */
    public void setCatalogo(String catalogo) {
        this.catalogo = catalogo;
    }

    /**
     * Obtener version datos.
     *
     * @return the int
     */
    public int getVersionDatos() {
        return versionDatos;
    }

    /**
     * Sets version datos.
     *
     * @param version_datos the version_datos
     */
    public void setVersionDatos(int version_datos) {
        this.versionDatos = version_datos;
    }

    /**
     * Obtener version imagen.
     *
     * @return the int
     */
    public int getVersionImagen() {
        return versionImagen;
    }

    /**
     * Sets version imagen.
     *
     * @param version_imagen the version_imagen
     */
    public void setVersionImagen(int version_imagen) {
        this.versionImagen = version_imagen;
    }

    /**
     * Obtener version final.
     *
     * @return the int
     */
    public int getVersionFinal() {
        return versionFinal;
    }

    /**
     * Sets version final.
     *
     * @param version_final the version_final
     */
    public void setVersionFinal(int version_final) {
        this.versionFinal = version_final;
    }
}
