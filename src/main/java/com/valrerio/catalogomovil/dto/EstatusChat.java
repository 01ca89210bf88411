/*
 * Chat message states, each pairing an integer id (NUEVO 1 through PAKAR 4) with a drawable
 * resource id that ConversacionAdapter shows as the message's status icon.
 */
package com.valrerio.catalogomovil.dto;

import com.valrerio.catalogomovil.R;

/**
 * Estatus de un chat
 */
public enum EstatusChat {



    NUEVO(1,R.drawable.estatus_nuevo), ENVIADO(2,R.drawable.estatus_enviado), RECIBIDO(3,R.drawable.estatus_recibido), PAKAR(4,R.drawable.estatus_valrerio);


    private int idEstatus;
    private int idRecurso;
    private EstatusChat(int id, int idRecurso){
        idEstatus = id;
        this.idRecurso=idRecurso;
    }


    public int getIdEstatus(){
        return this.idEstatus;
    }

    public int getIdRecurso() {
        return idRecurso;
    }

}
