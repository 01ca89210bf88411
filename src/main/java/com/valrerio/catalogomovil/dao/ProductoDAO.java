/*
 * Looks up product data by code in the local catalogue tables. selectProducto finds the highest
 * catalogue id holding a code; that idCatalogo feeds selectTalla to list sizes and selectCorrida
 * to get the product id, run and price for one size. Each query binds its arguments and logs
 * caught exceptions, returning null, a blank DTO or an empty list.
 */
package com.valrerio.catalogomovil.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrerio.catalogomovil.dto.CorridaDTO;
import com.valrerio.catalogomovil.dto.ProductoDTO;
import com.valrerio.catalogomovil.dto.TallaDTO;

import java.util.ArrayList;
import java.util.List;

public class ProductoDAO {

	public ProductoDTO selectProducto(String codigo, SQLiteDatabase bd) {
		String query;
		Cursor cursor;
		ProductoDTO producto = null;

		try {
			// MAX(id_catalogo) with GROUP BY collapses a code found in several catalogues to its
			// highest catalogue id. If marca, modelo or color differ between rows, several groups
			// come back and only the first is read. No match returns null rather than an empty
			// DTO.
			query="SELECT codigo, marca, modelo, color, MAX(id_catalogo) AS id_catalogo FROM producto WHERE codigo = ? GROUP BY codigo, marca, modelo, color";
			cursor=bd.rawQuery(query, new String[]{codigo});
			if (cursor.moveToNext()) {
				producto=new ProductoDTO();
				producto.setCodigo(cursor.getString(0));
				producto.setMarca(cursor.getString(1));
				producto.setModelo(cursor.getString(2));
				producto.setColor(cursor.getString(3));
				producto.setIdCatalogo(cursor.getInt(4));
			}
			cursor.close();
		}catch(SQLException e){
				Log.e("selectProducto", ".."+e.getMessage());
		}catch (Exception e) {
				Log.e("selectProducto", "."+e.getMessage());
		}
		return producto;
	}
	
	public CorridaDTO selectCorrida(String codigo, int idCatalogo, String talla, SQLiteDatabase bd) {
		Cursor cursor;
		CorridaDTO corrida=new CorridaDTO();
		
		try {
			String query= "SELECT p.id_producto, p.corrida, p.precio "
					+ "FROM producto AS p " 
					+ "INNER JOIN producto_talla AS t ON p.id_producto = t.id_producto " 
					+ "WHERE p.codigo = ? AND p.id_catalogo = ? AND t.talla = ? ";
	
			// rawQuery takes only String arguments, so the int catalogue id is bound as text; for
			// example, 12 becomes "12".
			cursor = bd.rawQuery(query,new String[]{codigo,idCatalogo+"",talla}); 
			
			if(cursor.moveToNext()){
				corrida.setIdProducto(cursor.getString(0));
				corrida.setCorrida(cursor.getString(1));
				corrida.setPrecio(cursor.getDouble(2));
			}else{
				// When no row matches the code, catalogue and size, the DTO gets empty strings and
				// price 0 rather than being null, so an empty idProducto marks a missing
				// combination.
				corrida.setIdProducto("");
				corrida.setCorrida("");
				corrida.setPrecio(0);
			}
			
			cursor.close();		
		} catch(SQLException ex){
			Log.e("selectProducto", ".."+ex.getMessage());
		}catch (Exception ex) {
			Log.e("selectProducto", "."+ex.getMessage());
		}
		
		return corrida;
	}
	
	/**
	 * Lists the sizes for a code in the given catalog. An empty list means no sizes or an error.
	 */
	public List<TallaDTO> selectTalla(String codigo, int idCatalogo, SQLiteDatabase bd){
		
		List<TallaDTO> tallas = new ArrayList<TallaDTO>();
		String query;
		Cursor cursor;
		
		try {
			// Sizes with no row in talla still appear, because the LEFT JOIN leaves t columns
			// NULL. IFNULL then shows the raw size, so "25" displays as "25". SQLite sorts NULL
			// first in ascending order, so these sizes come before the ordered ones.
			query = "SELECT pt.talla, " 
					+ "IFNULL(t.talla_visible,pt.talla) AS talla_visible " 
					+ "FROM producto AS p "
					+ "INNER JOIN producto_talla AS pt ON p.id_producto = pt.id_producto "
					+ "LEFT JOIN talla AS t ON pt.talla = t.talla " 
					+ "WHERE p.codigo = ? AND p.id_catalogo = ? " 
					+ "ORDER BY t.orden, pt.talla";
			
			cursor = bd.rawQuery(query, new String[] {codigo, idCatalogo+""});
			
			while(cursor.moveToNext()){
				TallaDTO pTalla = new TallaDTO();
				pTalla.setTalla(cursor.getString(0));
				pTalla.setTallaVisible(cursor.getString(1));
				tallas.add(pTalla);
			}
			
			cursor.close();
		}catch(SQLException e){
				Log.e("ProductoDao.selectTalla", ".."+e.getMessage());
		}catch (Exception e) {
			Log.e("ProductoDao.selectTalla", "."+e.getMessage());
		}
		return tallas;
	}

	
}
