/*
 * Provides store location lookups from one TiendaDAO: the list of states, the cities in one state,
 * and the state and city stored for a center id. Each lookup uses the caller's database.
 */
package com.valrerio.catalogomovil.delegate;

import android.database.sqlite.SQLiteDatabase;

import com.valrerio.catalogomovil.dao.TiendaDAO;

import java.util.List;

public class TiendaDelegate {

	TiendaDAO tiendaDao;
	
	public TiendaDelegate(){
		tiendaDao = new TiendaDAO();
	}
	
	public List<String> seleccionaEstado(SQLiteDatabase bd){
		return tiendaDao.seleccionaEstado(bd);
	}
	
	public List<String> seleccionaCiudad(SQLiteDatabase bd, String estado){
		return tiendaDao.seleccionaCiudad(bd, estado);
	}
	
	public String seleccionaEstadoConfiguracion(SQLiteDatabase bd, int idCentro){
		return tiendaDao.seleccionaEstadoConfiguracion(bd, idCentro);
	}
	
	public String seleccionaCiudadConfiguracion(SQLiteDatabase bd, int idCentro){
		return tiendaDao.seleccionaCiudadConfiguracion(bd, idCentro);
	}
}
