/*
 * Builds the state and city choices from the centro table and maps a stored centre id back to its
 * state and city. seleccionaEstado and seleccionaCiudad supply a two-level choice whose pair
 * ConfiguracionDAO.obtieneCentro turns into an id. seleccionaEstadoConfiguracion and
 * seleccionaCiudadConfiguracion reverse that for a saved id. Each method logs caught exceptions
 * and returns what it gathered so far, or an empty string.
 */
package com.valrerio.catalogomovil.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrerio.catalogomovil.dto.TiendaDTO;

import java.util.ArrayList;
import java.util.List;

public class TiendaDAO{
    
    public TiendaDAO() {
       
    }
    
    public List<String> seleccionaEstado(SQLiteDatabase db){ 
        String qry;
        Cursor c;
        List<String> estados=new ArrayList<String>();
        
        try{
            // GROUP BY on estado returns each state once, sorted alphabetically. The DTO only
            // carries each value into the list.
            qry="SELECT estado FROM centro GROUP BY estado ORDER BY estado ";
            c=db.rawQuery(qry,null); 
            
            while(c.moveToNext()){
            	TiendaDTO tienda= new TiendaDTO();
				tienda.setEstado(c.getString(c.getColumnIndex("estado")));
				estados.add(tienda.getEstado());
            }
            c.close();  
            
        }catch(Exception e){  
            Log.e("seleccionaEstado",".."+e.getMessage());  
        }
        return estados; 
    }
	
	public List<String> seleccionaCiudad(SQLiteDatabase db,String estado){
		String qry;
		Cursor c;
		List<String> ciudad = new ArrayList<String>();
		
		try{
			String[]args={estado};
			// Cities of one state are ordered first by tipo, then by descripcion within each tipo.
			qry="SELECT descripcion FROM centro WHERE estado=? ORDER BY tipo,descripcion";
			c=db.rawQuery(qry,args);
			
			while(c.moveToNext()){
				ciudad.add(c.getString(0));
			}
			c.close();
		}catch(Exception e){
			Log.e("seleccionaCiudad",".."+e.getMessage());
		}
		return ciudad;
	}
	
	public String seleccionaEstadoConfiguracion(SQLiteDatabase db,int centro){
		String qry;
		Cursor c;
		String estado="";
		
		try{			
			// The centre id is bound as text. When no centre has that id, the empty string set
			// above is returned.
			String[]args={centro+""};
			qry="SELECT estado FROM centro WHERE id_centro=? GROUP BY estado ORDER BY estado ";
			c=db.rawQuery(qry,args);
			
			if(c.moveToFirst()){	
				estado=c.getString(c.getColumnIndex("estado"));
			}
			c.close();
		}catch(Exception e){
			Log.e("seleccionaEstadoCfg",".."+e.getMessage());
		}
		return estado;
	}
	
	public String seleccionaCiudadConfiguracion(SQLiteDatabase db,int centro){
		String qry;
		Cursor c;
		String ciudad = "";
		
		try{
			String[]args={centro+""};
			qry="SELECT descripcion FROM centro WHERE id_centro=? GROUP BY descripcion ";
			c=db.rawQuery(qry,args);
			
			if(c.moveToFirst()){
				ciudad=c.getString(c.getColumnIndex("descripcion"));
			}
			c.close();
		}catch(Exception e){
			Log.e("seleccionaCiudadCfg",".."+e.getMessage());
		}
		return ciudad;
	}
}
