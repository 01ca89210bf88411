/*
 * Reads and changes the catalogo table, which holds a season, a year and three version numbers for
 * each catalog, and clears a catalog's rows from producto. Queries map each row into a
 * CatalogoDTO. The updates return true only when a row matched, and insertCatalogo only when
 * insert returns a row id. The deletes succeed whenever no exception occurs. Errors are logged and
 * turned into an empty list or false.
 */
package com.valrerio.catalogomovil.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrerio.catalogomovil.dto.CatalogoDTO;

import java.util.ArrayList;
import java.util.List;

public class CatalogoDAO {

    public List<CatalogoDTO> selectCatalogo(final SQLiteDatabase bd) {
        List<CatalogoDTO> lista = new ArrayList<>();

        try{

            // Rows are sorted by anio ascending, then temporada descending, then orden; orden is
            // only used for sorting and is not read.
            String qry = "SELECT id_catalogo, temporada, anio, catalogo, version_datos, version_imagen, version_final FROM catalogo ORDER BY anio, temporada DESC, orden";

            Cursor cursor = bd.rawQuery(qry, null);

            while (cursor.moveToNext()) {
                CatalogoDTO dto = new CatalogoDTO();
                dto.setIdCatalogo(cursor.getInt(0));
                // temporada and anio are joined with no separator into one string; a NULL column
                // appears as the text "null".
                dto.setTemporada(cursor.getString(1) + cursor.getString(2));
                dto.setCatalogo(cursor.getString(3));
                dto.setVersionDatos(cursor.getInt(4));
                dto.setVersionImagen(cursor.getInt(5));
                dto.setVersionFinal(cursor.getInt(6));
                lista.add(dto);
            }

            cursor.close();
        } catch(SQLException ex) {
            Log.e("selectCatalogo", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("selectCatalogo", "." + ex.getMessage());
        }

        return lista;
    }

     /**
      * Sets only version_imagen. The int id is written into the where clause, so no arguments are
      * bound. Returns false when no catalog has that id.
      */
     public boolean updateCatalogoImagen(int idCatalogo, int versionImagen, final SQLiteDatabase bd) {
        boolean ok = false;

        try{
            ContentValues contenido = new ContentValues();
            contenido.put("version_imagen", versionImagen);

            int v = bd.update("catalogo", contenido, "id_catalogo="+idCatalogo, null);

            ok = (v > 0);
        } catch(SQLException ex) {
            Log.e("updateCatalogoDatos", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("updateCatalogoDatos", "." + ex.getMessage());
        }

        return ok;
    }

    /**
     * Works like updateCatalogoImagen but sets version_datos.
     */
    public boolean updateCatalogoDatos(int idCatalogo, int versionDatos, final SQLiteDatabase bd) {
        boolean ok = false;

        try{
            ContentValues contenido = new ContentValues();
            contenido.put("version_datos", versionDatos);

            int v = bd.update("catalogo", contenido, "id_catalogo="+idCatalogo, null);

            ok = (v > 0);
        } catch(SQLException ex) {
            Log.e("updateCatalogoDatos", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("updateCatalogoDatos", "." + ex.getMessage());
        }

        return ok;
    }

    /**
     * datos must hold seven values in column order: id_catalogo, temporada, anio, catalogo,
     * version_datos, version_imagen, version_final. All are put as strings. insert returns -1 on
     * failure, which becomes false.
     */
    public boolean insertCatalogo(String[] datos, final SQLiteDatabase bd) {
        boolean ok = false;

        try{
            ContentValues contenido = new ContentValues();
            contenido.put("id_catalogo", datos[0]);
            contenido.put("temporada", datos[1]);
            contenido.put("anio", datos[2]);
            contenido.put("catalogo", datos[3]);
            contenido.put("version_datos", datos[4]);
            contenido.put("version_imagen", datos[5]);
            contenido.put("version_final", datos[6]);

            long id_row = bd.insert("catalogo", null, contenido);

            ok = (id_row != -1);
        } catch(SQLException ex) {
            Log.e("insertCatalogo", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("insertCatalogo", "." + ex.getMessage());
        }

        return ok;
    }

    /**
     * datos[0] is the catalog id and is bound as an argument; datos[1] is the new version_final.
     */
    public boolean updateCatalogo(String[] datos, final SQLiteDatabase bd) {
        boolean ok = false;

        try{
            ContentValues contenido = new ContentValues();
            contenido.put("version_final", datos[1]);

            int v = bd.update("catalogo", contenido, "id_catalogo=?", new String[]{datos[0]});

            ok = (v > 0);
        } catch(SQLException ex) {
            Log.e("updateCatalogo", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("updateCatalogo", "." + ex.getMessage());
        }

        return ok;
    }

    public boolean deleteCatalogo(int idCatalogo, final SQLiteDatabase bd) {
        boolean exito = false;

        try {
            int v = bd.delete("catalogo", "id_catalogo = "+idCatalogo, null);
            // Returns true even when no row was deleted; only an exception gives false.
            exito = (v >= 0);
        } catch(SQLException ex) {
            Log.e("deleteCatalogo", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("deleteCatalogo", "." + ex.getMessage());
        }

        return exito;
    }

    public boolean deleteProducto(int idCatalogo, final SQLiteDatabase bd) {
        boolean exito = false;

        try {
            // Deletes every producto row whose id_catalogo matches, not the catalog row itself.
            int v = bd.delete("producto", "id_catalogo = "+idCatalogo, null);
            exito = (v >= 0);
        } catch(SQLException ex) {
            Log.e("deleteProducto", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("deleteProducto", "." + ex.getMessage());
        }

        return exito;
    }

    public List<CatalogoDTO> selectActualizaciones(SQLiteDatabase bd) {
        List<CatalogoDTO> lista = new ArrayList<>();

        try{

            // Only catalogs with a nonzero version_final are returned, and each DTO gets only its
            // id and version_final.
            String qry = "SELECT a.[id_catalogo], a.[version_final] FROM catalogo AS a WHERE a.[version_final] != 0";

            Cursor cursor = bd.rawQuery(qry, null);

            while (cursor.moveToNext()) {
                CatalogoDTO dto = new CatalogoDTO();
                dto.setIdCatalogo(cursor.getInt(cursor.getColumnIndex("id_catalogo")));
                dto.setVersionFinal(cursor.getInt(cursor.getColumnIndex("version_final")));
                lista.add(dto);
            }

            cursor.close();
        } catch(SQLException ex) {
            Log.e("selectActualizaciones", ".." + ex.getMessage());
        } catch(Exception ex) {
            Log.e("selectActualizaciones", "." + ex.getMessage());
        }

        return lista;
    }

}
