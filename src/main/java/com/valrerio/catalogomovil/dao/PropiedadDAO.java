/*
 * Reads one value from the propiedad table by id_propiedad, binding the key as an argument, and
 * returns an empty string when the key is absent or the query throws and is logged.
 */
package com.valrerio.catalogomovil.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PropiedadDAO {
    
    public PropiedadDAO(){
        
    }
    public String select(String idPropiedad, SQLiteDatabase bd){
        String valor="";
        String query;
        Cursor cursor;
        
        try {
            query="SELECT valor FROM propiedad WHERE id_propiedad = ?";
            cursor=bd.rawQuery(query, new String[]{idPropiedad});
            
            if(cursor.moveToNext()){
               valor=cursor.getString(0);
            }
            cursor.close();
            
        }catch(SQLException e){
            Log.e("select", ".."+e.getMessage());
        }catch (Exception e) {
            Log.e("select", "."+e.getMessage());
        }
        return valor;
    }
}
