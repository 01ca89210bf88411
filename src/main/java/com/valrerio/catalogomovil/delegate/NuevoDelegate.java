/*
 * Supports order entry by combining four DAOs: product lookups (product, size run, sizes), order
 * header and detail writes, store location lists, and configuration reads. Most methods pass
 * straight through with the caller's SQLiteDatabase. The methods that chain two DAO calls stop at
 * the first false, so a later step runs only after an earlier one succeeds. Any transaction around
 * such a pair must come from the caller.
 */
package com.valrerio.catalogomovil.delegate;

import android.database.sqlite.SQLiteDatabase;

import com.valrerio.catalogomovil.dao.ConfiguracionDAO;
import com.valrerio.catalogomovil.dao.PedidoDAO;
import com.valrerio.catalogomovil.dao.ProductoDAO;
import com.valrerio.catalogomovil.dao.TiendaDAO;
import com.valrerio.catalogomovil.dto.CentroPedidoDTO;
import com.valrerio.catalogomovil.dto.CorridaDTO;
import com.valrerio.catalogomovil.dto.PedidoDTO;
import com.valrerio.catalogomovil.dto.PedidoDetalleDTO;
import com.valrerio.catalogomovil.dto.PedidoProductoDTO;
import com.valrerio.catalogomovil.dto.ProductoDTO;
import com.valrerio.catalogomovil.dto.SocioPedidoDTO;
import com.valrerio.catalogomovil.dto.TallaDTO;

import java.util.List;

public class NuevoDelegate {

	private ProductoDAO productoDao;
	private PedidoDAO pedidoDao;
	private TiendaDAO tiendaDao;
	private ConfiguracionDAO configuracionDao;
	
	public NuevoDelegate(){
		productoDao = new ProductoDAO();
		pedidoDao = new PedidoDAO();
		tiendaDao = new TiendaDAO();
		configuracionDao = new ConfiguracionDAO();
	}
	
	public ProductoDTO getProducto(String codigo, SQLiteDatabase bd){
		return productoDao.selectProducto(codigo, bd);
	}
	
	public CorridaDTO getCorrida(String codigo, int catalogo, String talla, SQLiteDatabase bd){
		return productoDao.selectCorrida(codigo, catalogo, talla, bd);
	}
	
	public List<TallaDTO> getTalla(String codigo, int idCatalogo, SQLiteDatabase bd){
		return productoDao.selectTalla(codigo, idCatalogo, bd);
	}
	
	public boolean insertaPedido(PedidoDTO pedido, SQLiteDatabase bd){
		return pedidoDao.insertPedido(pedido, bd);
	}
	
	public boolean actualizaPedido(PedidoDTO pedido, SQLiteDatabase bd){
		return pedidoDao.updatePedido(pedido, bd);
	}
	
	public boolean insertaPedidoDetalle(PedidoProductoDTO pedido, int cantidad, SQLiteDatabase bd){
		return pedidoDao.insertPedidoDetalle(pedido, cantidad, bd);
	}
	
	/**
	 * Replaces a detail line by deleting the old one and then inserting the new one with the given
	 * quantity. If the delete returns false, the insert is skipped and false is returned.
	 */
	public boolean actualizaPedidoDetalle(PedidoProductoDTO pedidoAnterior, PedidoProductoDTO pedidoNuevo, int cantidad, SQLiteDatabase bd){
		return pedidoDao.deletePedidoDetalleNuevo(pedidoAnterior, bd)?pedidoDao.insertPedidoDetalle(pedidoNuevo, cantidad, bd):false;
	}
	
	public boolean eliminaPedidoDetalleNuevo(PedidoProductoDTO pedido, SQLiteDatabase bd){
		return pedidoDao.deletePedidoDetalleNuevo(pedido, bd);
	}
	
	public boolean deletePedidoCabecera(String idPedido, SQLiteDatabase bd){
		return pedidoDao.deletePedidoCabecera(idPedido, bd);
	}
	
	/**
	 * Detail rows are removed before the header. If the detail delete fails, the header stays and
	 * false is returned.
	 */
	public boolean deletePedido(SQLiteDatabase bd){
		return pedidoDao.deletePedidoDetalle(bd)?pedidoDao.deletePedido(bd):false;
	}
	
	public PedidoDTO getPedidoNuevo(SQLiteDatabase bd){
		return pedidoDao.selectPedidoNuevo(bd);
	}
	
	/**
	 * The next detail number is the DAO's last value plus one, so a last value of 4 gives 5. The
	 * number is only computed; this call inserts nothing.
	 */
	public int getIdPedidoDetalle(String idPedido, SQLiteDatabase bd){
		return pedidoDao.selectUltimoPedidoDetalle(idPedido, bd)+1;
	}
	
	public List<PedidoDetalleDTO> getPedidoDetalleNuevo(String idPedido, SQLiteDatabase bd){
		return pedidoDao.selectPedidoDetalleNuevo(idPedido, bd);
	}
	
	public SocioPedidoDTO getSocio(SQLiteDatabase bd){
		return pedidoDao.selectSocio(bd);
	}
	
	public List<String> getEstado(SQLiteDatabase bd){
		return tiendaDao.seleccionaEstado(bd);
	}
	
	/**
	 * The argument order is reversed from the DAO call, which takes the database first.
	 */
	public List<String> getCiudad(String estado, SQLiteDatabase bd){
		return tiendaDao.seleccionaCiudad(bd, estado);
	}
	
	/**
	 * These two lookups go from idCentro to a state and a city; getCentro goes the other way, from
	 * a state and city to a center record.
	 */
	public String getEstadoConfiguracion(int idCentro, SQLiteDatabase bd){
		return tiendaDao.seleccionaEstadoConfiguracion(bd, idCentro);
	}
	
	public String getCiudadConfiguracion(int idCentro, SQLiteDatabase bd){
		return tiendaDao.seleccionaCiudadConfiguracion(bd, idCentro);
	}
	
	public int getIdCentro(SQLiteDatabase bd){
		return pedidoDao.selectIdCentro(bd);
	}
	
	public CentroPedidoDTO getCentro(String estado, String ciudad, SQLiteDatabase bd){
		return pedidoDao.selectCentro(estado, ciudad, bd);
	}
	
	public List<PedidoProductoDTO> getPedidoProductoNuevo(String idPedido, SQLiteDatabase bd){
		return pedidoDao.selectPedidoProductoNuevo(idPedido, bd);
	}
	
	/**
	 * Calls a separate DAO query from getPedidoProductoNuevo, using the same order id.
	 */
	public List<PedidoProductoDTO> getPedidoProductoNuevoSinOrigen(String idPedido, SQLiteDatabase bd){
		return pedidoDao.selectPedidoProductoNuevoSinOrigen(idPedido, bd);
	}
	
	public String selectNombreSocio(SQLiteDatabase bd){
		return configuracionDao.selectNombreSocio(bd);
	}
	
	public boolean selectProductoNegado(String idProducto, SQLiteDatabase bd){
		return pedidoDao.selectProductoNegado(idProducto, bd);
	}
	
	/**
	 * The detail array goes to the DAO without parsing, so PedidoDAO sets its layout.
	 */
	public boolean updateExistencia(String idPedido, String[] detalle, SQLiteDatabase bd){
		return pedidoDao.updateExistencia(idPedido, detalle, bd);
	}
	
	/**
	 * Deletes one detail line by order id and detail id. deletePedido above instead clears details
	 * and headers without taking any ids.
	 */
	public boolean deletePedidoDetalle(SQLiteDatabase bd, String idPedido, String idPedidoDetalle) {
		return pedidoDao.deletePedidoDetalle(bd, idPedido, idPedidoDetalle);
	}
	
}
