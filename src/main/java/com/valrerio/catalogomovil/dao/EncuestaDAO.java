/*
 * Reads and updates the survey data kept in the encuesta table. The update writes to every row,
 * and each select reads only the first row. When the table is empty or an exception is caught and
 * logged, the selects return 0, an empty string or an unfilled DTO.
 */
package com.valrerio.catalogomovil.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrerio.catalogomovil.dto.EncuestaDTO;

public class EncuestaDAO {

	/**
	 * Overwrites id_encuesta, nombre and id_estatus in all rows with the DTO's values. Returns
	 * true when at least one row changed, and false when the table is empty or the write throws.
	 */
	public boolean updateEncuesta(EncuestaDTO encuesta, SQLiteDatabase db){
		boolean actualizado=false;
		try{				
			ContentValues contenido = new ContentValues();
			contenido.put("id_encuesta", encuesta.getIdEncuesta());
			contenido.put("nombre", encuesta.getNombre());
			contenido.put("id_estatus", encuesta.getIdEstatus());
					

			// update() returns the number of rows changed; a failure surfaces as an exception.
			if(db.update("encuesta", contenido,null,null) > 0){
				actualizado=true;
			}else{
				actualizado=false;
			}
		}catch(SQLException e){
			Log.e("updateEncuesta", ".. "+e.getMessage());
		}catch(Exception e){
			Log.e("updateEncuesta", ". "+e.getMessage());
		}
		return actualizado;
	}
	
	public int selectIdEstatus(SQLiteDatabase bd){
		int idEstatus=0;
		String qry;
		Cursor cursor;

		try {
			qry="SELECT id_estatus FROM encuesta ";
			cursor=bd.rawQuery(qry,new String[]{});
			
			if(cursor.moveToNext()){
				// The status is read as text and then parsed. A NULL or non-numeric value throws
				// NumberFormatException, which the generic catch logs, so 0 is returned.
				idEstatus=Integer.parseInt(cursor.getString(0));
			}
			
			cursor.close();
			
		}catch(SQLException e){
			Log.e("selectIdEncuesta", ".."+e.getMessage());
		}catch (Exception e) {
			Log.e("selectIdEncuesta", "."+e.getMessage());
		}
		return idEstatus;
		
	}
	
public String selectNombreEncuesta(SQLiteDatabase bd){
		
		String nombre="";
		String qry;
		Cursor cursor;

		try {
			qry="SELECT nombre FROM encuesta ";
			cursor=bd.rawQuery(qry,new String[]{});
			
			if(cursor.moveToNext()){
				nombre=cursor.getString(0);
			}
			
			cursor.close();
			
		}catch(SQLException e){
			Log.e("selectNombreEncuesta", ".."+e.getMessage());
		}catch (Exception e) {
			Log.e("selectNombreEncuesta", "."+e.getMessage());
		}
		return nombre;
		
	}

	/**
	 * Columns are read by position in SELECT order: 0 is id_encuesta, 1 is nombre and 2 is
	 * id_estatus.
	 */
	public EncuestaDTO selectEncuesta(SQLiteDatabase bd) {
		EncuestaDTO encuesta=new EncuestaDTO();
		String qry="";
		Cursor cursor=null;
		
		try {
			qry="SELECT id_encuesta, nombre, id_estatus FROM encuesta ";
			cursor=bd.rawQuery(qry, new String[]{});
			if(cursor.moveToNext()){
				encuesta.setIdEncuesta(cursor.getInt(0));
				encuesta.setNombre(cursor.getString(1));
				encuesta.setIdEstatus(cursor.getInt(2));	
			}
			cursor.close();		
		}
		catch(SQLException e){
			Log.e("selectEncuesta", ".."+e.getMessage());
		} 
		catch (Exception e) {
			Log.e("selectEncuesta", "."+e.getMessage());
		}
		
		return encuesta;
	
	}
}
