/*
 * Stores chat messages in the conversacion table and maps each row into a ConversacionDTO holding
 * the id, origin, status, a numeric fecha and the text. The three selectMensaje overloads and
 * selectMensajeEnviar differ only in their filter: all sort by id_conversacion and fill the DTOs
 * the same way, reading columns by name. insertConversacion writes the new row id back into the
 * DTO it is given, and updates and deletes report whether any row changed. Every method logs
 * errors and returns an empty list or false instead of throwing.
 */
package com.valrerio.catalogomovil.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrerio.catalogomovil.dto.ConversacionDTO;

import java.util.ArrayList;
import java.util.List;

public class ChatDAO {

    public List<ConversacionDTO> selectMensaje(SQLiteDatabase db) {
        List<ConversacionDTO> lista = new ArrayList<>();

        try{
            // No filter is applied, so every message is returned, lowest id first.
            String qry = "SELECT id_conversacion, id_origen, id_estatus, fecha, mensaje FROM [conversacion] ORDER BY id_conversacion";

            Cursor cursor = db.rawQuery(qry, null);

            while (cursor.moveToNext()) {
                ConversacionDTO dto = new ConversacionDTO();
                // Columns are looked up by name, so the order of the select list can change
                // without changing this mapping.
                dto.setIdConversacion(cursor.getInt(cursor.getColumnIndex("id_conversacion")));
                dto.setIdOrigen(cursor.getInt(cursor.getColumnIndex("id_origen")));
                dto.setIdEstatus(cursor.getInt(cursor.getColumnIndex("id_estatus")));
                dto.setFecha(cursor.getLong(cursor.getColumnIndex("fecha")));
                dto.setMensaje(cursor.getString(cursor.getColumnIndex("mensaje")));

                lista.add(dto);
            }

            cursor.close();
        } catch(SQLException ex) {
            Log.e("ChatDAO.selectMensaje", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("ChatDAO.selectMensaje", "." + ex.getMessage());
        }

        return lista;
    }

    public List<ConversacionDTO> selectMensaje(SQLiteDatabase db, int id_origen, int id_estatus) {
        List<ConversacionDTO> lista = new ArrayList<>();

        try{
            // Both ints are turned into strings because rawQuery takes its arguments as a String
            // array.
            String[] args = {Integer.toString(id_origen), Integer.toString(id_estatus)};

            String qry = "SELECT id_conversacion, id_origen, id_estatus, fecha, mensaje FROM [conversacion] WHERE id_origen = ? AND id_estatus = ? ORDER BY id_conversacion";

            Cursor cursor = db.rawQuery(qry, args);

            while (cursor.moveToNext()) {
                ConversacionDTO dto = new ConversacionDTO();
                dto.setIdConversacion(cursor.getInt(cursor.getColumnIndex("id_conversacion")));
                dto.setIdOrigen(cursor.getInt(cursor.getColumnIndex("id_origen")));
                dto.setIdEstatus(cursor.getInt(cursor.getColumnIndex("id_estatus")));
                dto.setFecha(cursor.getLong(cursor.getColumnIndex("fecha")));
                dto.setMensaje(cursor.getString(cursor.getColumnIndex("mensaje")));

                lista.add(dto);
            }

            cursor.close();
        } catch(SQLException ex) {
            Log.e("ChatDAO.selectMensaje", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("ChatDAO.selectMensaje", "." + ex.getMessage());
        }

        return lista;
    }

    public List<ConversacionDTO> selectMensajeEnviar(SQLiteDatabase db) {
        List<ConversacionDTO> lista = new ArrayList<>();

        try{
            // The filter is fixed at id_origen 2 and id_estatus 1 or 2, so no arguments are bound.
            String qry = "SELECT id_conversacion, id_origen, id_estatus, fecha, mensaje FROM [conversacion] WHERE id_origen = 2 AND id_estatus IN(1,2) ORDER BY id_conversacion";

            Cursor cursor = db.rawQuery(qry, null);

            while (cursor.moveToNext()) {
                ConversacionDTO dto = new ConversacionDTO();
                dto.setIdConversacion(cursor.getInt(cursor.getColumnIndex("id_conversacion")));
                dto.setIdOrigen(cursor.getInt(cursor.getColumnIndex("id_origen")));
                dto.setIdEstatus(cursor.getInt(cursor.getColumnIndex("id_estatus")));
                dto.setFecha(cursor.getLong(cursor.getColumnIndex("fecha")));
                dto.setMensaje(cursor.getString(cursor.getColumnIndex("mensaje")));

                lista.add(dto);
            }

            cursor.close();
        } catch(SQLException ex) {
            Log.e("ChatDAO.selectMensaje", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("ChatDAO.selectMensaje", "." + ex.getMessage());
        }

        return lista;
    }

    /**
     * Filters on a single id but still returns a list; an unknown id gives an empty list.
     */
    public List<ConversacionDTO> selectMensaje(SQLiteDatabase db, int id_conversacion) {
        List<ConversacionDTO> lista = new ArrayList<>();

        try{
            String[] args = {Integer.toString(id_conversacion)};
            String qry = "SELECT id_conversacion, id_origen, id_estatus, fecha, mensaje FROM [conversacion] WHERE id_conversacion = ? ORDER BY id_conversacion";

            Cursor cursor = db.rawQuery(qry, args);

            while (cursor.moveToNext()) {
                ConversacionDTO dto = new ConversacionDTO();
                dto.setIdConversacion(cursor.getInt(cursor.getColumnIndex("id_conversacion")));
                dto.setIdOrigen(cursor.getInt(cursor.getColumnIndex("id_origen")));
                dto.setIdEstatus(cursor.getInt(cursor.getColumnIndex("id_estatus")));
                dto.setFecha(cursor.getLong(cursor.getColumnIndex("fecha")));
                dto.setMensaje(cursor.getString(cursor.getColumnIndex("mensaje")));

                lista.add(dto);
            }

            cursor.close();
        } catch(SQLException ex) {
            Log.e("ChatDAO.selectMensaje", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("ChatDAO.selectMensaje", "." + ex.getMessage());
        }

        return lista;
    }

    public boolean insertConversacion(SQLiteDatabase db, ConversacionDTO dto) {
        long id_row = -1;

        try{
            ContentValues contenido = new ContentValues();
            // id_conversacion is sent as NULL instead of being taken from the DTO.
            contenido.putNull("id_conversacion");
            contenido.put("id_origen", dto.getIdOrigen());
            contenido.put("id_estatus", dto.getIdEstatus());
            contenido.put("fecha", dto.getFecha());
            contenido.put("mensaje", dto.getMensaje());

            id_row = db.insert("conversacion", null, contenido);
            // The returned row id is cast to int and stored in the DTO. If the insert fails,
            // insert returns -1 and that value is stored.
            dto.setIdConversacion((int)id_row);

        } catch(SQLException ex) {
            Log.e("insertConversacion", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("insertConversacion", "." + ex.getMessage());
        }

        return (id_row != -1);
    }

    public boolean deleteChat(SQLiteDatabase db, long fecha) {
        boolean exito = false;

        try {
            // Deletes messages whose fecha is strictly below the given value; the long is written
            // straight into the clause.
            int v = db.delete("conversacion", "fecha < "+fecha, null);
            // Returns false both on an error and when no message was old enough.
            exito = (v > 0);
        } catch(SQLException ex) {
            Log.e("deleteChat(fecha)", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("deleteChat(fecha)", "." + ex.getMessage());
        }

        return exito;
    }

    public boolean deleteChat(SQLiteDatabase db) {
        boolean exito = false;

        try {
            // A null where clause deletes every row.
            int v = db.delete("conversacion", null, null);
            exito = (v > 0);
        } catch(SQLException ex) {
            Log.e("deleteChat", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("deleteChat", "." + ex.getMessage());
        }

        return exito;
    }

    /**
     * Changes only the id_estatus of one message; returns false when no message has that id.
     */
    public boolean updateChat(SQLiteDatabase db, int id_conversacion, int estatus){
        boolean exito = false;

        try{
            ContentValues contenido = new ContentValues();
            contenido.put("id_estatus", estatus);

            int v = db.update("conversacion", contenido, "id_conversacion="+id_conversacion, null);

            exito = (v > 0);
        } catch(SQLException ex) {
            Log.e("updateChat", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("updateChat", "." + ex.getMessage());
        }

        return exito;
    }

}
