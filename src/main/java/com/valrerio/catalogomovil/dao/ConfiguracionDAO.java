/*
 * Reads and writes the configuracion table and resolves a store centre id from a state and city
 * pair in the centro table. Each method takes an open SQLiteDatabase from the caller, runs one
 * query or update, and closes its cursor. When nothing matches, or an exception is caught and
 * logged, each returns a fallback: an unfilled DTO, false, an empty string or 0. obtieneCentro
 * produces the id_centro that actualizaConfiguracion stores and seleccionaConfiguracion reads
 * back.
 */
package com.valrerio.catalogomovil.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrerio.catalogomovil.dto.ConfiguracionDTO;

public class ConfiguracionDAO{

	public ConfiguracionDAO() {
		 
	}
	
	/**
	 * Only the first row returned is mapped to the DTO. If the table is empty or the query throws,
	 * no setter is called, so the returned DTO looks the same in both cases.
	 */
	public ConfiguracionDTO seleccionaConfiguracion(SQLiteDatabase bd){
		String qry;
		Cursor c;
		ConfiguracionDTO configuracionDTO = new ConfiguracionDTO();
		
		try{
			qry="SELECT socio,serie,codigo,nombre,celular,id_centro,porcentaje,ganancia FROM configuracion";
			c=bd.rawQuery(qry, null);

			if(c.moveToFirst()){
				configuracionDTO.setSocio(c.getString(c.getColumnIndex("socio")));
				configuracionDTO.setSerie(c.getString(c.getColumnIndex("serie")));				
				configuracionDTO.setCodigo(c.getString(c.getColumnIndex("codigo")));
				configuracionDTO.setNombre(c.getString(c.getColumnIndex("nombre")));
				configuracionDTO.setCelular(c.getString(c.getColumnIndex("celular")));
				configuracionDTO.setCentro(c.getInt(c.getColumnIndex("id_centro")));
				configuracionDTO.setPorcentaje(c.getInt(c.getColumnIndex("porcentaje")));
				configuracionDTO.setGanancia(c.getInt(c.getColumnIndex("ganancia")));
			}
			c.close();

		}catch(Exception e){
			Log.e("seleccionaCfg",".."+e.getMessage());
		}
		return configuracionDTO;
	}
	
	public boolean actualizaConfiguracion(SQLiteDatabase bd,ConfiguracionDTO configuracionDTO){
		boolean registrado=false;
		try{				
			ContentValues contenido = new ContentValues();
			contenido.put("serie",configuracionDTO.getSerie());
			contenido.put("socio",configuracionDTO.getSocio());
			contenido.put("codigo",configuracionDTO.getCodigo());
			contenido.put("nombre",configuracionDTO.getNombre());
			contenido.put("celular",configuracionDTO.getCelular());
			contenido.put("id_centro",configuracionDTO.getCentro());
			contenido.put("porcentaje",configuracionDTO.getPorcentaje());
			contenido.put("ganancia",configuracionDTO.getGanancia());

			// With a null where clause and null arguments this updates every row of configuracion
			// and inserts nothing. On an empty table filas is 0 and the method returns false.
			int filas=bd.update("configuracion", contenido,null,null);

			if(filas>0){
				registrado=true;
			}else{
				registrado=false;
			}
		}catch(SQLException e){
			Log.e("actualizaConfiguracion",".."+e.getMessage());
		}catch(Exception e){
			Log.e("actualizaConfiguracion","."+e.getMessage());
		}
		return registrado;
	}
	/**
	 * Writes only socio, serie and codigo, leaving nombre, celular, id_centro, porcentaje and
	 * ganancia as stored. Like the full update it touches every row and returns true only when at
	 * least one row changed.
	 */
	public boolean actualizaConfiguracionActiva(SQLiteDatabase bd,ConfiguracionDTO configuracionDTO){
		boolean registrado=false;
		try{				
			ContentValues contenido = new ContentValues();
			contenido.put("socio",configuracionDTO.getSocio());
			contenido.put("serie",configuracionDTO.getSerie());
			contenido.put("codigo",configuracionDTO.getCodigo());
			
			int filas=bd.update("configuracion", contenido,null,null);

			if(filas>0){
				registrado=true;
			}else{
				registrado=false;
			}
		}catch(SQLException e){
			Log.e("actualizaCfgActiva",".."+e.getMessage());
		}catch(Exception e){
			Log.e("actualizaCfgActiva","."+e.getMessage());
		}
		return registrado;
	}
	
	public boolean selectSocioActivo(SQLiteDatabase bd){
	    boolean control=false;
	    Cursor cursor; 

	    try {
		String query="select socio from configuracion";
		cursor=bd.rawQuery(query,new String[]{});
		
		// Only the first row's socio is checked. A non-empty value gives true, while an empty
		// string or no row leaves false. A NULL value makes equals throw; the catch logs it and
		// false is returned.
		if(cursor.moveToNext()){
		    if(!cursor.getString(0).equals("")){
		    	control=true;
		    }
		    else {
		    	control=false;	
		    }
		}
		
		cursor.close();	
		
	    }catch(SQLException e){
	        Log.e("PedidoDao.selectSocio", ".."+e.getMessage());
	    }catch (Exception e) {
    	    Log.e("PedidoDao.selectSocio", "."+e.getMessage());
       }
	   return control;
	}
	
	public String selectNombreSocio(SQLiteDatabase bd){
        Cursor cursor;
        String nombre="";

        try {
            String qry="select nombre from configuracion";
            cursor=bd.rawQuery(qry,new String[]{});

            if(cursor.moveToNext()){
                nombre=cursor.getString(0);
            }
            cursor.close();

        }catch(SQLException e){
            Log.e("PedidoDao.selectSocio", ".."+e.getMessage());
        }catch (Exception e) {
            Log.e("PedidoDao.selectSocio", "."+e.getMessage());
        }
        return nombre;
    }

	/**
	 * Finds the centre whose estado and descripcion equal the two arguments and takes the first
	 * match. Returns 0 when none matches or the query fails.
	 */
	public int obtieneCentro(SQLiteDatabase bd, String estado, String ciudad) {
		int centro=0;
		try{
			String[] args={estado,ciudad};
			String qry="SELECT id_centro FROM centro WHERE estado=? AND descripcion=? ";
			Cursor c=bd.rawQuery(qry,args);
			if(c.moveToFirst()){
				centro = c.getInt(c.getColumnIndex("id_centro"));
			}
			c.close();
		}catch(Exception e){
			Log.e("obtieneCentro",".."+e.getMessage());
		}
		return centro;
	}
}
