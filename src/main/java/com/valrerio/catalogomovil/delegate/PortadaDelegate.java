/*
 * Gives the cover screen two configuration operations: checking whether the member is active and
 * saving activation data, both through one ConfiguracionDAO.
 */
package com.valrerio.catalogomovil.delegate;

import android.database.sqlite.SQLiteDatabase;

import com.valrerio.catalogomovil.dao.ConfiguracionDAO;
import com.valrerio.catalogomovil.dto.ConfiguracionDTO;

public class PortadaDelegate {

	private ConfiguracionDAO configuracionDao;
	
	public PortadaDelegate(){
		configuracionDao = new ConfiguracionDAO();
	}
	
	public boolean isSocioActivo(SQLiteDatabase bd){
		return configuracionDao.selectSocioActivo(bd);
	}
	
	public boolean activa(ConfiguracionDTO activacion, SQLiteDatabase bd){
		return configuracionDao.actualizaConfiguracionActiva(bd, activacion);
	}
}
