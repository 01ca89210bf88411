/*
 * Gives chat screens one object over two DAOs: configuration reads (settings and whether the
 * member is active) and stored conversation messages. Every method passes its arguments unchanged
 * along with the caller's SQLiteDatabase, so the caller keeps control of that database's lifetime
 * and any transaction.
 */
package com.valrerio.catalogomovil.delegate;

import android.database.sqlite.SQLiteDatabase;

import com.valrerio.catalogomovil.dao.ChatDAO;
import com.valrerio.catalogomovil.dao.ConfiguracionDAO;
import com.valrerio.catalogomovil.dto.ConfiguracionDTO;
import com.valrerio.catalogomovil.dto.ConversacionDTO;

import java.util.List;

public class ChatDelegate {

	private ConfiguracionDAO configuracionDao;
	private ChatDAO chatDao;

	public ChatDelegate() {
		this.configuracionDao = new ConfiguracionDAO();
		this.chatDao = new ChatDAO();
	}

	public ConfiguracionDTO seleccionaConfiguracion(SQLiteDatabase bd) {
		return configuracionDao.seleccionaConfiguracion(bd);
	}

	public boolean isSocioActivo(SQLiteDatabase bd) {
		return configuracionDao.selectSocioActivo(bd);
	}

	public List<ConversacionDTO> selectMensaje(SQLiteDatabase bd) {
		return chatDao.selectMensaje(bd);
	}

	public boolean insertConversacion(SQLiteDatabase bd, ConversacionDTO conversacion) {
		return chatDao.insertConversacion(bd, conversacion);
	}

	/**
	 * The millisecond value is passed as it is; the overload without it calls a different DAO
	 * method.
	 */
	public boolean deleteChat(SQLiteDatabase bd, long milisegundos) {
		return chatDao.deleteChat(bd, milisegundos);
	}

	public boolean deleteChat(SQLiteDatabase bd) {
		return chatDao.deleteChat(bd);
	}

	/**
	 * The three selectMensaje overloads reach three separate DAO queries: with no filter, by
	 * origin and status, or by conversation id.
	 */
	public List<ConversacionDTO> selectMensaje(SQLiteDatabase bd, int idOrigen, int idEstatus) {
		return chatDao.selectMensaje(bd, idOrigen, idEstatus);
	}

	public List<ConversacionDTO> selectMensaje(SQLiteDatabase bd, int idConversacion) {
		return chatDao.selectMensaje(bd, idConversacion);
	}

	public List<ConversacionDTO> selectMensajeEnviar(SQLiteDatabase bd) {
		return chatDao.selectMensajeEnviar(bd);
	}

	public boolean updateChat(SQLiteDatabase bd, int idConversacion, int estatus) {
		return chatDao.updateChat(bd, idConversacion, estatus);
	}

}
