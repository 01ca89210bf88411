/*
 * Serves survey screens with two DAOs: survey reads and updates go to EncuestaDAO, and
 * selectConfiguracion reaches ConfiguracionDAO so the caller gets settings without a second
 * delegate. Each call passes the caller's SQLiteDatabase unchanged.
 */
package com.valrerio.catalogomovil.delegate;

import android.database.sqlite.SQLiteDatabase;

import com.valrerio.catalogomovil.dao.ConfiguracionDAO;
import com.valrerio.catalogomovil.dao.EncuestaDAO;
import com.valrerio.catalogomovil.dto.ConfiguracionDTO;
import com.valrerio.catalogomovil.dto.EncuestaDTO;

public class EncuestaDelegate {

	private EncuestaDAO dao;
	private ConfiguracionDAO configuracionDao;
	
	public EncuestaDelegate() {
		dao = new EncuestaDAO();
		configuracionDao = new ConfiguracionDAO();
	}
	
	public boolean updateEncuesta(EncuestaDTO encuesta, SQLiteDatabase bd) {
		return dao.updateEncuesta(encuesta, bd);
	}

	/**
	 * Returns the status number from the DAO as it is; nothing is checked or mapped here.
	 */
	public int selectIdEstatus(SQLiteDatabase bd){
		return dao.selectIdEstatus(bd);
	}
	
	public String selectNombreEncuesta(SQLiteDatabase bd){
		return dao.selectNombreEncuesta(bd);
	}
	
	public EncuestaDTO selectEncuesta(SQLiteDatabase bd) {
		return dao.selectEncuesta(bd);
	}
	
	public ConfiguracionDTO selectConfiguracion(SQLiteDatabase bd) {
		return configuracionDao.seleccionaConfiguracion(bd);
	}

}
