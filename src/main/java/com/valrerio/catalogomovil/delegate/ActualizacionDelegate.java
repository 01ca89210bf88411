/*
 * Sends catalog update work to the catalog, property and order DAOs. It passes the caller's
 * SQLiteDatabase on every call and holds no other state. Most methods return DAO results
 * unchanged. eliminaCatalogo chains a file removal and two deletes, and getFtp builds a download
 * address from two stored properties and the catalog numbers.
 */
package com.valrerio.catalogomovil.delegate;

import android.database.sqlite.SQLiteDatabase;

import com.valrerio.catalogomovil.dao.CatalogoDAO;
import com.valrerio.catalogomovil.dao.PedidoDAO;
import com.valrerio.catalogomovil.dao.PropiedadDAO;
import com.valrerio.catalogomovil.dto.CatalogoDTO;
import com.valrerio.catalogomovil.dto.SocioPedidoDTO;
import com.valrerio.catalogomovil.util.Factory;

import java.util.List;

public class ActualizacionDelegate {

	private CatalogoDAO catalogoDao;
	private PropiedadDAO propiedadDao;
	private PedidoDAO pedidoDao;
	
	public ActualizacionDelegate(){
		catalogoDao = new CatalogoDAO();
		propiedadDao = new PropiedadDAO();
		pedidoDao = new PedidoDAO();
	}
	
	public List<CatalogoDTO> selectCatalogo(SQLiteDatabase bd){
		return catalogoDao.selectCatalogo(bd);
	}
	
	public boolean actualizaCatalogoImagen(int idCatalogo, int version, SQLiteDatabase bd){
		return catalogoDao.updateCatalogoImagen(idCatalogo, version, bd);
	}
	
	public boolean actualizaCatalogoDatos(int idCatalogo, int version, SQLiteDatabase bd){
		return catalogoDao.updateCatalogoDatos(idCatalogo, version, bd);
	}
	
	public boolean insertaCatalogo(String[] parametros, SQLiteDatabase bd){
		return catalogoDao.insertCatalogo(parametros, bd);
	}
	
	public boolean actualizaCatalogo(String[] parametros, SQLiteDatabase bd){
		return catalogoDao.updateCatalogo(parametros, bd);
	}
	
	/**
	 * Steps run in order and stop at the first false: the image file is removed first, then the
	 * catalog's products, then the catalog row. If the file removal fails, neither delete runs.
	 */
	public boolean eliminaCatalogo(int idCatalogo, String rutaImagen, SQLiteDatabase bd){
		return Factory.eliminaArchivo(rutaImagen) && catalogoDao.deleteProducto(idCatalogo, bd)?catalogoDao.deleteCatalogo(idCatalogo, bd):false;
	}
	
	public String getFtp(int idCatalogo, int datos, int imagen, int version, boolean realizarDescargaImagenes, SQLiteDatabase bd){
		return realizarDescargaImagenes?imagen<datos?"http://"+propiedadDao.select("A", bd)+propiedadDao.select("D", bd)+idCatalogo+"_"+imagen+"_"+version+"_img.zip"
				:"http://"+propiedadDao.select("A", bd)+propiedadDao.select("D", bd)+idCatalogo+"_"+datos+"_"+version+"_img.zip":
					"http://"+propiedadDao.select("A", bd)+propiedadDao.select("D", bd)+idCatalogo+"_"+datos+"_"+version+".zip";
	}
	
	public SocioPedidoDTO getSocio(SQLiteDatabase bd){
		return pedidoDao.selectSocio(bd);
	}
	
	public List<CatalogoDTO> getActualizaciones(SQLiteDatabase bd){
		return catalogoDao.selectActualizaciones(bd);
	}
}
