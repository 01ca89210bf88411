package com.valrerio.catalogomovil.dto;

/**
 * El enum Tipo dato.
 */
public enum TipoDato {

    /**
     * Texto tipo dato.
     */
    TEXT(1), /**
     * Entero tipo dato.
     */
    INTEGER(2), /**
     * Real tipo dato.
     */
    REAL(3);


    private int id;

    private TipoDato(int id) {
        this.id = id;
    }


    /**
     * Obtener id int.
     *
     * @return the int
     */
    public int getId() {
        return id;
    }

    /**
     * Obtener tipo dato.
     *
     * @param id the id
     * @return the tipo dato
     */
    public static TipoDato getTipoDato(int id) {
        TipoDato t;
        // The cases mirror the constructor ids. Any unknown id, including 0 or a negative, maps to
        // TEXT instead of failing, so bad data is read as text.
        switch (id) {
            case 1:
                t = TEXT;
                break;
            case 2:
                t = INTEGER;
                break;
            case 3:
                t = REAL;
                break;

            default:
                t = TEXT;
                break;
        }
        return t;
    }

}
