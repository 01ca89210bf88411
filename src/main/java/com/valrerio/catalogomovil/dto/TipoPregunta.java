package com.valrerio.catalogomovil.dto;

/**
 * Enum que tiene los tipo de preguntas que pueden existir en una encuesta
 */
public enum TipoPregunta {

    /**
     * Numeric codes for question types. Keep them unique and stable, since callers compare on the
     * integer.
     */
    TEXTO(1), UNICA(2), MULTIPLE(3);

    private final int tipoPregunta;

    private TipoPregunta(int tipoPregunta) {
        this.tipoPregunta = tipoPregunta;
    }

    public int getTipoPregunta() {
        return tipoPregunta;
    }

}
