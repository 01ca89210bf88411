/*
 * Wraps a single ConfiguracionDAO built in the constructor. It reads and writes the configuration
 * record and looks up a center id from a state and city pair, always through the caller's
 * database.
 */
package com.valrerio.catalogomovil.delegate;

import android.database.sqlite.SQLiteDatabase;

import com.valrerio.catalogomovil.dao.ConfiguracionDAO;
import com.valrerio.catalogomovil.dto.ConfiguracionDTO;

public class ConfiguracionDelegate {

	ConfiguracionDAO configuracionDao;
	
	public ConfiguracionDelegate(){
		configuracionDao = new ConfiguracionDAO();
	}
	
	public ConfiguracionDTO seleccionaConfiguracion(SQLiteDatabase bd){
		return configuracionDao.seleccionaConfiguracion(bd);
	}
	
	public boolean actualizaConfiguracion(SQLiteDatabase bd, ConfiguracionDTO configuracion){
		return configuracionDao.actualizaConfiguracion(bd, configuracion);
	}
	
	public int obtieneCentro(SQLiteDatabase bd, String estado, String ciudad){
		return configuracionDao.obtieneCentro(bd, estado, ciudad);
	}
}
