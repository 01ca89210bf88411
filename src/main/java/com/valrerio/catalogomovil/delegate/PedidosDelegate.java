/*
 * Handles stored orders for history and sync. It reads history and pending updates, changes detail
 * status and deletes orders, mostly through PedidoDAO; insert goes to ActualizaDAO instead. Each
 * call passes the caller's SQLiteDatabase unchanged.
 */
package com.valrerio.catalogomovil.delegate;

import android.database.sqlite.SQLiteDatabase;

import com.valrerio.catalogomovil.dao.ActualizaDAO;
import com.valrerio.catalogomovil.dao.PedidoDAO;
import com.valrerio.catalogomovil.dto.ActualizaDTO;
import com.valrerio.catalogomovil.dto.PedidoDetalleDTO;
import com.valrerio.catalogomovil.dto.SocioPedidoDTO;

import java.util.List;

public class PedidosDelegate {

	private PedidoDAO dao;
	private ActualizaDAO actualizaDao;
	
	public PedidosDelegate(){
		dao = new PedidoDAO();
		actualizaDao = new ActualizaDAO();
	}
	
	/**
	 * The order arrives as a raw string array and is written by ActualizaDAO, not PedidoDAO.
	 */
	public boolean insert(String[] pedido, SQLiteDatabase bd){
		return actualizaDao.insert(pedido, bd);
	}
	
	public List<PedidoDetalleDTO> selectHistorico(SQLiteDatabase bd){
		return dao.selectHistorico(bd);
	}
	
	/**
	 * Details matching the date value are deleted before headers. A false from the detail delete
	 * skips the header delete.
	 */
	public boolean deletePedido(long fecha, SQLiteDatabase bd){
		return dao.deletePedidoDetalle(fecha, bd)?dao.deletePedido(fecha, bd):false;
	}
	
	public SocioPedidoDTO getSocio(SQLiteDatabase bd){
		return dao.selectSocio(bd);
	}
	
	public List<ActualizaDTO> getPedidosActualizar(SQLiteDatabase bd){
		return dao.selectPedidosActualizar(bd);
	}
	
	/**
	 * The S1 and S2 variants each call their own DAO query; the delegate adds nothing to either.
	 */
	public List<ActualizaDTO> getPedidosActualizarS1(SQLiteDatabase bd){
		return dao.selectPedidosActualizarS1(bd);
	}
	
	public List<ActualizaDTO> getPedidosActualizarS2(SQLiteDatabase bd){
		return dao.selectPedidosActualizarS2(bd);
	}
	
	public boolean actualizaPedido(String idPedido, String idPedidoDetalle, int estatus, SQLiteDatabase bd){
		return dao.updatePedido(idPedido, idPedidoDetalle, estatus, bd);
	}
	
	public boolean selectPedidosViejos(long tiempo, SQLiteDatabase bd){
		return dao.selectPedidosViejos(tiempo, bd);
	}
	
	public List<ActualizaDTO> selectPedidoDetalleNegado(SQLiteDatabase bd){
		return dao.selectPedidoDetalleNegado(bd);
	}
	
	/**
	 * Takes the same folio and order key pair that deletePedidoDetalle below passes to the DAO.
	 */
	public boolean existeOpcionNegado(SQLiteDatabase bd, String folio, String clavePedido){
		return dao.existeOpcionNegado(bd, folio, clavePedido);
	}
	
	public boolean deletePedidoDetalle(SQLiteDatabase bd, String folio, String clavePedido){
		return dao.deletePedidoDetalle(bd, folio, clavePedido);
	}
	
	public boolean deletePedidoDetalleNegado(SQLiteDatabase bd){
		return dao.deletePedidoDetalleNegado(bd);
	}
}
