/*
 * Reads and writes the order tables of a local SQLite database: order headers in pedido, one row
 * per ordered unit in pedido_detalle, and replacement links in pedido_detalle_negado, plus lookups
 * in configuracion, centro, producto, talla and producto_cancelado. Every method takes the open
 * SQLiteDatabase from the caller, and the class holds no state of its own, so transactions and
 * closing stay with the caller. Each method catches android.database.SQLException and then any
 * other Exception, logs it, and returns its default: false, 0, an empty list, an empty string,
 * null or a DTO with default fields. A failure therefore looks the same as an empty result. The
 * header flag nuevo separates the order still being built (1) from orders already sent (0), and
 * the detail status id_estatus selects rows for the update and history queries.
 */
package com.valrerio.catalogomovil.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valrerio.catalogomovil.dto.ActualizaDTO;
import com.valrerio.catalogomovil.dto.CentroPedidoDTO;
import com.valrerio.catalogomovil.dto.PedidoDTO;
import com.valrerio.catalogomovil.dto.PedidoDetalleDTO;
import com.valrerio.catalogomovil.dto.PedidoProductoDTO;
import com.valrerio.catalogomovil.dto.SocioPedidoDTO;
import com.valrerio.catalogomovil.util.Factory;

import java.util.ArrayList;
import java.util.List;

public class PedidoDAO {

    /**
     * Deletes the detail rows of every order whose fecha is strictly below the given value,
     * picking them through a subquery on pedido. It must run before deletePedido(long, db),
     * because once the headers are gone the subquery matches nothing and these details would stay.
     * fecha is concatenated into the SQL as a number, so it is compared numerically with the
     * stored values. Returns true only when at least one row was removed; zero matches and errors
     * both give false.
     */
    public boolean deletePedidoDetalle(long fecha, SQLiteDatabase db) {
        boolean exito = false;
        try {
            int v = db.delete("pedido_detalle",
                    "[id_pedido] in (" +
                    "\tselect [id_pedido] from pedido      " +
                    "\twhere fecha < " + fecha + ")" ,
                    null);
            // db.delete returns the number of rows removed, so a count of 0, for example when
            // there are no old orders, maps to false.
            if (v > 0) {
                exito = true;
            } else {
                exito = false;
            }
        } catch (SQLException ex) {
            Log.e("deleteHistorico", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("deleteHistorico", "." + ex.getMessage());
        }
        return exito;
    }

    /**
     * Deletes order headers whose fecha is strictly below the given value, using the same boundary
     * as deletePedidoDetalle(long, db); run that method first so its subquery can still find these
     * headers. Returns true only when one or more headers were removed.
     */
    public boolean deletePedido(long fecha, SQLiteDatabase db) {
        boolean exito = false;
        try {
            int v = db.delete("pedido",
                    "fecha < " + fecha,
                    null);
            if (v > 0) {
                exito = true;
            } else {
                exito = false;
            }
        } catch (SQLException ex) {
            Log.e("deleteHistorico", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("deleteHistorico.", "." + ex.getMessage());
        }
        return exito;
    }

    /**
     * Empties pedido_detalle completely: an empty where clause adds no WHERE, so every row
     * matches. Returns true when any row was deleted; an already empty table gives false.
     */
    public boolean deletePedidoDetalle(SQLiteDatabase db) {
        boolean exito = false;
        try {
            int v = db.delete("pedido_detalle",
                    "",
                    null);
            if (v > 0) {
                exito = true;
            } else {
                exito = false;
            }
        } catch (SQLException ex) {
            Log.e("deletePedidoDetalle", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("deletePedidoDetalle", "." + ex.getMessage());
        }
        return exito;
    }

    /**
     * Removes a single header by id_pedido, which is bound as a parameter. Its detail rows are not
     * touched here; the detail deletes handle those separately. Returns true when the id matched a
     * row.
     */
    public boolean deletePedidoCabecera(String idPedido, SQLiteDatabase db) {
        boolean exito = false;
        try {
            int v = db.delete("pedido",
                    "id_pedido = ? ",
                    new String[]{idPedido});
            if (v > 0) {
                exito = true;
            } else {
                exito = false;
            }
        } catch (SQLException ex) {
            Log.e("PedidoDAO.deletePedido", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("PedidoDAO.deletePedido.", "." + ex.getMessage());
        }
        return exito;
    }

    /**
     * Empties pedido in the same way deletePedidoDetalle(db) empties the detail table; it returns
     * false when the table was already empty.
     */
    public boolean deletePedido(SQLiteDatabase db) {
        boolean exito = false;
        try {
            int v = db.delete("pedido",
                    "",
                    null);
            if (v > 0) {
                exito = true;
            } else {
                exito = false;
            }
      } catch (SQLException ex) {
          Log.e("PedidoDAO.deletePedido", ".." + ex.getMessage());
      } catch (Exception ex) {
          Log.e("PedidoDAO.deletePedido.", "." + ex.getMessage());
      }
      return exito;
  }

    /**
     * Despite its name, this method changes only id_estatus of one pedido_detalle row. The row is
     * matched on both the order id and the detail id, because selectUltimoPedidoDetalle numbers
     * details within each order.
     */
    public boolean updatePedido(String idPedido, String idPedidoDetalle, int estatus, SQLiteDatabase db) {
        boolean exito = false;
        try {
            ContentValues contenido = new ContentValues();
            contenido.put("id_estatus", estatus);

            int v = db.update("pedido_detalle", contenido, "id_pedido=? AND id_pedido_detalle=? ", new String[]{idPedido, idPedidoDetalle});
            // Returns true whenever the row exists; setting the status it already has still counts
            // as one affected row.
            if (v > 0) {
                exito = true;
            } else {
                exito = false;
            }
        } catch (SQLException ex) {
            Log.e("actualizaPedido", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("actualizaPedido", "." + ex.getMessage());
        }
        return exito;
    }

    /**
     * Lists every detail of already sent orders (nuevo = 0) whose status is 1, 2 or 4, as id pairs
     * with their status. Rows come highest order id first and, within an order, by detail id, so a
     * caller walking the list meets each order's details together. selectPedidosActualizarS1 and
     * S2 run the same join restricted to a single status each.
     */
    public List<ActualizaDTO> selectPedidosActualizar(SQLiteDatabase db) {
        List<ActualizaDTO> lista = new ArrayList<ActualizaDTO>();
        try {
            String qry = "SELECT a.[id_pedido], b.[id_pedido_detalle], b.[id_estatus] FROM pedido AS a INNER JOIN pedido_detalle AS b ON a.[id_pedido] = b.[id_pedido] WHERE a.[nuevo] = 0 AND b.[id_estatus] IN(1,2,4) ORDER BY a.[id_pedido] DESC, b.[id_pedido_detalle]";
            Cursor cursor = db.rawQuery(qry, null);
            while (cursor.moveToNext()) {
                ActualizaDTO dto = new ActualizaDTO();
                // Columns are read by name; the table prefixes a. and b. do not appear in the
                // result column names, so id_pedido resolves to the selected header column.
                dto.setIdPedido(cursor.getString(cursor.getColumnIndex("id_pedido")));
                dto.setIdPedidoDetalle(cursor.getString(cursor.getColumnIndex("id_pedido_detalle")));
                dto.setIdEstatus(cursor.getInt(cursor.getColumnIndex("id_estatus")));
                lista.add(dto);
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("selectPedidosActualizar", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("selectPedidosActualizar", "." + ex.getMessage());
        }
        return lista;
    }

    /**
     * Tells whether any order with fecha at or below the given value (an inclusive bound) still
     * has at least one detail row. The inner join leaves out headers that have no details, so such
     * a header alone gives false.
     */
    public boolean selectPedidosViejos(long fecha, SQLiteDatabase db) {
        boolean existen = false;
        try {
            String qry = "SELECT a.[id_pedido] FROM pedido AS a INNER JOIN pedido_detalle AS b ON a.[id_pedido] = b.[id_pedido] WHERE a.[fecha] <= " + fecha;
            Cursor cursor = db.rawQuery(qry, null);
            // Only the existence of a first row matters, so the loop stops after it.
            while (cursor.moveToNext()) {
                existen = true;
                break;
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("selectPedidosViejos", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("selectPedidosViejos", "." + ex.getMessage());
        }
        return existen;
    }
	
	/**
	 * Same result shape and order as selectPedidosActualizar, limited to details with status 1.
	 */
	public List<ActualizaDTO> selectPedidosActualizarS1(SQLiteDatabase db) {
        List<ActualizaDTO> lista = new ArrayList<ActualizaDTO>();
        try {
            String qry = "SELECT a.[id_pedido], b.[id_pedido_detalle], b.[id_estatus] FROM pedido AS a INNER JOIN pedido_detalle AS b ON a.[id_pedido] = b.[id_pedido] WHERE a.[nuevo] = 0 AND b.[id_estatus] IN(1) ORDER BY a.[id_pedido] DESC, b.[id_pedido_detalle]";
            Cursor cursor = db.rawQuery(qry, null);
            while (cursor.moveToNext()) {
                ActualizaDTO dto = new ActualizaDTO();
                dto.setIdPedido(cursor.getString(cursor.getColumnIndex("id_pedido")));
                dto.setIdPedidoDetalle(cursor.getString(cursor.getColumnIndex("id_pedido_detalle")));
                dto.setIdEstatus(cursor.getInt(cursor.getColumnIndex("id_estatus")));
                lista.add(dto);
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("selectPedidosActualizar", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("selectPedidosActualizar", "." + ex.getMessage());
        }
        return lista;
    }
	
	/**
	 * Same result shape and order as selectPedidosActualizar, limited to details with status 2.
	 */
	public List<ActualizaDTO> selectPedidosActualizarS2(SQLiteDatabase db) {
        List<ActualizaDTO> lista = new ArrayList<ActualizaDTO>();
        try {
            String qry = "SELECT a.[id_pedido], b.[id_pedido_detalle], b.[id_estatus] FROM pedido AS a INNER JOIN pedido_detalle AS b ON a.[id_pedido] = b.[id_pedido] WHERE a.[nuevo] = 0 AND b.[id_estatus] IN(2) ORDER BY a.[id_pedido] DESC, b.[id_pedido_detalle]";
            Cursor cursor = db.rawQuery(qry, null);
            while (cursor.moveToNext()) {
                ActualizaDTO dto = new ActualizaDTO();
                dto.setIdPedido(cursor.getString(cursor.getColumnIndex("id_pedido")));
                dto.setIdPedidoDetalle(cursor.getString(cursor.getColumnIndex("id_pedido_detalle")));
                dto.setIdEstatus(cursor.getInt(cursor.getColumnIndex("id_estatus")));
                lista.add(dto);
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("selectPedidosActualizar", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("selectPedidosActualizar", "." + ex.getMessage());
        }
        return lista;
    }

    /**
     * Builds the history of sent orders (nuevo = 0): one entry per detail unit with product code,
     * brand, colour, size label, centre description, client, origin, destination and date. Entries
     * are sorted by newest date, then brand, then code. The size label falls back to the raw talla
     * when no talla row matches, and a missing origen or destino becomes an empty string. A detail
     * that another detail of the same order names as its non-zero id_pedido_detalle_opcion is left
     * out of the main query. It is appended instead right after the detail it replaces.
     */
    public List<PedidoDetalleDTO> selectHistorico(SQLiteDatabase db) {
        List<PedidoDetalleDTO> lista = new ArrayList<PedidoDetalleDTO>();
        try {
            // 1 AS cantidad is used because each pedido_detalle row stands for one unit. The inner
            // joins on producto (by product and catalogue) and centro drop any detail whose
            // product or centre has no row.
            String qry ="SELECT pd.id_pedido, pd.id_pedido_detalle, pr.codigo, pd.talla, 1 AS cantidad, p.fecha, " +
                    "\tpd.id_estatus, p.cliente, pr.marca, pr.color, c.descripcion, " +
                    "\tIFNULL(t.talla_visible, pd.talla) AS talla_visible, IFNULL(pd.origen, '') AS origen, IFNULL(pd.destino, '') AS destino " +
                    "FROM pedido_detalle AS pd INNER JOIN pedido AS p ON p.id_pedido = pd.id_pedido " +
                    "INNER JOIN producto AS pr ON pd.id_producto = pr.id_producto AND pd.id_catalogo = pr.id_catalogo " +
                    "INNER JOIN centro AS c ON c.id_centro = p.id_centro " +
                    "LEFT JOIN talla AS t ON t.talla = pd.talla " +
                    "WHERE p.nuevo = 0 " +
                    "AND pd.id_pedido_detalle NOT IN (" +
                    "\t\tSELECT id_pedido_detalle_opcion " +
                    "\t\tFROM pedido_detalle_negado " +
                    "\t\tWHERE id_pedido = pd.id_pedido " +
                    "\t\tAND id_pedido_detalle_opcion <> 0 " +
                    ") " +
                    "ORDER BY p.fecha DESC, pr.marca, pr.codigo";
            Cursor cursor = db.rawQuery(qry, null);
            while (cursor.moveToNext()) {
                PedidoDetalleDTO dto = new PedidoDetalleDTO();
                dto.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                dto.setTalla(cursor.getString(cursor.getColumnIndex("talla")));
                dto.setTallaVisible(cursor.getString(cursor.getColumnIndex("talla_visible")));
                dto.setMarca(cursor.getString(cursor.getColumnIndex("marca")));
                dto.setColor(cursor.getString(cursor.getColumnIndex("color")));
                dto.setCantidad(cursor.getInt(cursor.getColumnIndex("cantidad")));
                dto.setFecha(cursor.getLong(cursor.getColumnIndex("fecha")));
                dto.setCliente(cursor.getString(cursor.getColumnIndex("cliente")));
                dto.setEstatus(cursor.getInt(cursor.getColumnIndex("id_estatus")));
                dto.setCentro(cursor.getString(cursor.getColumnIndex("descripcion")));
                dto.setOrigen(cursor.getString(cursor.getColumnIndex("origen")));
                dto.setDestino(cursor.getString(cursor.getColumnIndex("destino")));
                // The entry is added before its replacement is looked up, so the two end up next
                // to each other in the list.
                lista.add(dto);
                //Busca Opción Negado
                if (dto.getEstatus() == 4) {
                    // For status 4, the replacement is fetched with two more queries on the same
                    // database while the outer cursor is still open. Example: detail 3 has status
                    // 4 and pedido_detalle_negado holds (order, 3, opcion 5). Detail 5 was
                    // excluded from the main query, so here it is read through selectPedidoDetalle
                    // and added directly after detail 3.
                    String idPedido = cursor.getString(cursor.getColumnIndex("id_pedido"));
                    String idPedidoDetalle = cursor.getString(cursor.getColumnIndex("id_pedido_detalle"));
                    String idOpcion = obtieneOpcionNegado(db, idPedido, idPedidoDetalle);
                    // obtieneOpcionNegado returns an empty string when no replacement row exists,
                    // and that case skips the lookup. Otherwise the option id is trimmed before it
                    // is bound as a query argument.
                    if (idOpcion.compareTo("") != 0) {
                        PedidoDetalleDTO opcion = selectPedidoDetalle(db, idPedido, idOpcion.trim());
                        // selectPedidoDetalle gives null when the option row, its product or its
                        // centre is missing, and then nothing is appended. An appended entry has
                        // no destino, because that query does not select it.
                        if (opcion != null) {
                            lista.add(opcion);
                            Log.d("Historico:Opcion", "*" + opcion.toString());
                        }
                    }
                }
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("selectHistorico", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("selectHistorico.", "." + ex.getMessage());
        }
        return lista;
    }

    /**
     * Reads one detail unit by order id and detail id, using the same joins and fallbacks as
     * selectHistorico. Unlike the history rows, it does not read destino, and it does not set the
     * ids on the DTO. Only the first returned row is used.
     */
    public PedidoDetalleDTO selectPedidoDetalle(SQLiteDatabase db,
                                                String idPedido,
                                                String idPedidoDetalle) {
        // Stays null unless the cursor yields a row; selectHistorico checks for null to mean "not
        // found".
        PedidoDetalleDTO detalle = null;
        try {
            String[] args = new String[]{idPedido, idPedidoDetalle};
            String qry = "SELECT pr.codigo, pd.talla, 1 AS cantidad, p.fecha, " +
                    "pd.id_estatus, p.cliente, " +
                    "pr.marca, pr.color, c.descripcion, " +
                    "IFNULL(t.talla_visible, pd.talla) AS talla_visible," +
                    "IFNULL(pd.origen, '') AS origen " +
                    "FROM pedido_detalle AS pd INNER JOIN pedido AS p ON p.id_pedido = pd.id_pedido " +
                    "INNER JOIN producto AS pr ON pd.id_producto = pr.id_producto " +
                    "AND pd.id_catalogo = pr.id_catalogo " +
                    "INNER JOIN centro AS c ON c.id_centro = p.id_centro " +
                    "LEFT JOIN talla AS t ON t.talla = pd.talla " +
                    "WHERE pd.id_pedido = ? AND pd.id_pedido_detalle = ?" +
                    "ORDER BY p.fecha DESC, pr.marca, pr.codigo";
            Cursor cursor = db.rawQuery(qry, args);
            while (cursor.moveToNext()) {
                detalle = new PedidoDetalleDTO();
                detalle.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                detalle.setTalla(cursor.getString(cursor.getColumnIndex("talla")));
                detalle.setTallaVisible(cursor.getString(cursor.getColumnIndex("talla_visible")));
                detalle.setMarca(cursor.getString(cursor.getColumnIndex("marca")));
                detalle.setColor(cursor.getString(cursor.getColumnIndex("color")));
                detalle.setCantidad(cursor.getInt(cursor.getColumnIndex("cantidad")));
                detalle.setFecha(cursor.getLong(cursor.getColumnIndex("fecha")));
                detalle.setCliente(cursor.getString(cursor.getColumnIndex("cliente")));
                detalle.setEstatus(cursor.getInt(cursor.getColumnIndex("id_estatus")));
                detalle.setCentro(cursor.getString(cursor.getColumnIndex("descripcion")));
                detalle.setOrigen(cursor.getString(cursor.getColumnIndex("origen")));
                break;
            }
            cursor.close();
        } catch (SQLException e) {
            Log.e("selectPedidoDetalle", ".." + e.getMessage());
        } catch (Exception e) {
            Log.e("selectPedidoDetalle", "." + e.getMessage());
        }
        return detalle;
    }

    /**
     * Inserts a header row from the DTO. SQLiteDatabase.insert returns -1 instead of throwing when
     * the row cannot be inserted, for example on a constraint conflict, so that value is mapped to
     * false.
     */
    public boolean insertPedido(PedidoDTO pedido, SQLiteDatabase bd) {
        boolean ok = false;
        try {
            ContentValues contenido = new ContentValues();
            contenido.put("id_pedido", pedido.getIdPedido());
            contenido.put("fecha", pedido.getFecha());
            contenido.put("id_centro", pedido.getIdCentro());
            // Stored as the integer 1 or 0 because the queries in this class filter with nuevo = 1
            // and nuevo = 0.
            contenido.put("nuevo", pedido.isNuevo() ? 1 : 0);
            contenido.put("cliente", pedido.getCliente());
            if (bd.insert("pedido", null, contenido) != -1) {
                ok = true;
            } else {
                ok = false;
            }

        } catch (SQLException ex) {
            Log.e("insertPedido", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("insertPedido", "." + ex.getMessage());
        }
        return ok;
    }

    /**
     * Rewrites fecha, centre, nuevo flag and client of the header whose id_pedido matches the DTO;
     * the id itself serves only as the key and is never changed. Returns false when no header has
     * that id. Passing a DTO whose isNuevo is false stores 0, which moves the order out of
     * selectPedidoNuevo and into the nuevo = 0 queries.
     */
    public boolean updatePedido(PedidoDTO pedido, SQLiteDatabase bd) {
        boolean ok = false;
        try {
            ContentValues contenido = new ContentValues();
            contenido.put("fecha", pedido.getFecha());
            contenido.put("id_centro", pedido.getIdCentro());
            contenido.put("nuevo", pedido.isNuevo() ? 1 : 0);
            contenido.put("cliente", pedido.getCliente());
            int v = bd.update("pedido", contenido, "id_pedido=?", new String[]{pedido.getIdPedido()});
            if (v > 0) {
                ok = true;
            } else {
                ok = false;
            }
        } catch (SQLException ex) {
            Log.e("PedidoDAO.updatePedido", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("PedidoDAO.updatePedido", "." + ex.getMessage());
        }
        return ok;
    }

    /**
     * Writes origin, destination and expiry date on one detail of an order. detalle is positional:
     * [0] is the detail id used in the WHERE, [1] origen, [2] destino, and [3] the date text,
     * converted to a long by Factory.formatoFechaLong before storing. An array shorter than four
     * throws ArrayIndexOutOfBoundsException, which the generic catch turns into false.
     */
    public boolean updateExistencia(String idPedido, String[] detalle, SQLiteDatabase bd) {
        boolean ok = false;
        try {
            ContentValues contenido = new ContentValues();
            contenido.put("origen", detalle[1]);
            contenido.put("destino", detalle[2]);
            contenido.put("fecha_vencimiento", Factory.formatoFechaLong(detalle[3]));
            int v = bd.update("pedido_detalle", contenido, "id_pedido=? AND id_pedido_detalle=? ", new String[]{idPedido, detalle[0]});
            if (v > 0) {
                ok = true;
            } else {
                ok = false;
            }
        } catch (SQLException ex) {
            Log.e("updateExistencia", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("updateExistencia", "." + ex.getMessage());
        }
        return ok;
    }

    /**
     * Inserts cantidad rows that share product, size, catalogue, price and status, giving them
     * consecutive detail ids that start at the DTO's idPedidoDetalle. Example: id 6 and cantidad 3
     * insert details 6, 7 and 8. With cantidad 0 or less, nothing is inserted and true is
     * returned. The loop stops at the first failed insert and returns false; rows already inserted
     * stay unless the caller rolls back its transaction.
     */
    public boolean insertPedidoDetalle(PedidoProductoDTO pedido, int cantidad, SQLiteDatabase bd) {
        boolean ok = false;
        try {
            ContentValues contenido = new ContentValues();
            contenido.put("id_pedido", pedido.getIdPedido());
            contenido.put("id_producto", pedido.getIdProducto());
            contenido.put("talla", pedido.getTalla());
            contenido.put("id_catalogo", pedido.getIdCatalogo());
            contenido.put("precio", pedido.getPrecio());
            contenido.put("id_estatus", pedido.getIdEstatus());
            boolean error = false;
            for (int i = 0; i < cantidad; i++) {
                // The same ContentValues is reused on every pass. Putting id_pedido_detalle again
                // replaces the previous value, so only the detail id changes between inserts.
                contenido.put("id_pedido_detalle", pedido.getIdPedidoDetalle() + i);
                if (bd.insert("pedido_detalle", null, contenido) == -1) {
                    error = true;
                    break;
                }
            }
            return !error;
        } catch (SQLException ex) {
            Log.e("insertPedidoDetalle", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("insertPedidoDetalle", "." + ex.getMessage());
        }
        // Reached only when an exception was thrown, because the normal path returns from inside
        // the try.
        return ok;
    }

    /**
     * Removes every detail unit of one product line in an order: all rows with the same order,
     * product, size and catalogue, whatever their detail ids. The units inserted by
     * insertPedidoDetalle therefore go away together. idCatalogo is turned into a string so it can
     * be bound. Returns true whenever the delete ran, even if no row matched; it is false only
     * after an exception.
     */
    public boolean deletePedidoDetalleNuevo(PedidoProductoDTO pedido, SQLiteDatabase bd) {
        boolean ok = false;
        try {
            int v = bd.delete("pedido_detalle",
                    "id_pedido = ? AND id_producto = ? AND talla = ? AND id_catalogo = ? ",
                    new String[]{pedido.getIdPedido(), pedido.getIdProducto(), pedido.getTalla(), "" + pedido.getIdCatalogo()});
            if (v >= 0) {
                ok = true;
            } else {
                ok = false;
            }

        } catch (SQLException ex) {
            Log.e("deletePedidoDetNuevo", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("deletePedidoDetNuevo", "." + ex.getMessage());
        }
        return ok;
    }

    /**
     * Reads the partner name, the percentage and the ganancia flag (stored as 1 for true) from the
     * first configuracion row. With no row, or on error, the freshly created DTO comes back with
     * its default values.
     */
    public SocioPedidoDTO selectSocio(SQLiteDatabase bd) {
        SocioPedidoDTO socio = new SocioPedidoDTO();
        try {
            String query = "SELECT socio, porcentaje, ganancia FROM configuracion";
            Cursor cursor = bd.rawQuery(query, new String[]{});
            while (cursor.moveToNext()) {
                socio.setSocio(cursor.getString(0));
                socio.setPorcentaje(cursor.getInt(1));
                socio.setGanancia(cursor.getInt(2) == 1 ? true : false);
                break;
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("PedidoDao.selectSocio", ".. " + ex.getMessage());
        } catch (Exception ex) {
            Log.e("PedidoDao.selectSocio", ". " + ex.getMessage());
        }
        return socio;
    }

    /**
     * True when the first configuracion row has a non-empty socio; with no row, the result stays
     * false.
     */
    public boolean selectSocioActivo(SQLiteDatabase bd) {
        boolean activo = false;
        try {
            String query = "SELECT socio FROM configuracion";
            Cursor cursor = bd.rawQuery(query, new String[]{});
            while (cursor.moveToNext()) {
                activo = !cursor.getString(0).equals("") ? true : false;
                break;
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("PedidoDao.selectSocio", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("PedidoDao.selectSocio", "." + ex.getMessage());
        }
        return activo;
    }

    /**
     * Returns the first header with nuevo = 1, or null when none exists. Only the first row is
     * read and the query has no ORDER BY, so with several such headers the one returned follows
     * SQLite's row order.
     */
    public PedidoDTO selectPedidoNuevo(SQLiteDatabase bd) {
        PedidoDTO pedido = null;
        try {
            String query = "SELECT id_pedido, fecha, id_centro, nuevo, cliente FROM pedido WHERE nuevo = 1";
            Cursor cursor = bd.rawQuery(query, new String[]{});
            while (cursor.moveToNext()) {
                pedido = new PedidoDTO();
                pedido.setIdPedido(cursor.getString(0));
                pedido.setFecha(cursor.getLong(1));
                pedido.setIdCentro(cursor.getInt(2));
                pedido.setNuevo(cursor.getInt(3) == 1 ? true : false);
                pedido.setCliente(cursor.getString(4));
                break;
            }
            cursor.close();
        } catch (SQLException e) {
            Log.e("selectPedidoNuevo", ".." + e.getMessage());
        } catch (Exception e) {
            Log.e("selectPedidoNuevo", "." + e.getMessage());
        }
        return pedido;
    }

    /**
     * Returns the highest detail id used in an order, or 0 when it has no details, because IFNULL
     * turns MAX over no rows into 0. Example: details 1 to 4 give 4, so a new block for
     * insertPedidoDetalle can start at 5.
     */
    public int selectUltimoPedidoDetalle(String idPedido, SQLiteDatabase bd) {
        int idPedidoDetalle = 0;
        try {
            String query = "SELECT IFNULL(MAX(id_pedido_detalle),0) AS id_pedido_detalle FROM pedido_detalle WHERE id_pedido = ?";
            Cursor cursor = bd.rawQuery(query, new String[]{idPedido});
            while (cursor.moveToNext()) {
                idPedidoDetalle = cursor.getInt(0);
                break;
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("UltimoPedidoDetalle", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("UltimoPedidoDetalle", "." + ex.getMessage());
        }
        return idPedidoDetalle;
    }

    /**
     * Picks a centre id in priority order: the centre of the header with nuevo = 1, else the
     * configured centre, else the first centre sorted by estado, tipo and descripcion. All three
     * values come from one row of scalar subqueries, and a value is used only when it is above 0.
     * Example: with no new order the first column is 0 through IFNULL, so a configuracion value of
     * 7 gives 7. On error the result stays 0.
     */
    public int selectIdCentro(SQLiteDatabase bd) {
        int idCentro = 0;
        try {
            String query = "SELECT IFNULL((SELECT id_centro FROM pedido WHERE nuevo = 1),0) AS pedido, " +
                    "(SELECT id_centro FROM configuracion) AS configuracion, " +
                    "(SELECT id_centro FROM centro ORDER BY estado, tipo, descripcion LIMIT 1) AS centro";
            Cursor cursor = bd.rawQuery(query, new String[]{});
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    idCentro = cursor.getInt(0);
                } else if (cursor.getInt(1) > 0) {
                    idCentro = cursor.getInt(1);
                } else {
                    idCentro = cursor.getInt(2);
                }
                break;
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("selectIdCentro", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("selectIdCentro", "." + ex.getMessage());
        }
        return idCentro;
    }

    /**
     * Looks up a centre by estado and by its descripcion, which is passed in as ciudad, and fills
     * id, tienda and tipo from the first match. With no match, the DTO keeps its default values.
     */
    public CentroPedidoDTO selectCentro(String estado, String ciudad, SQLiteDatabase bd) {
        CentroPedidoDTO centro = new CentroPedidoDTO();
        try {
            String[] args = new String[]{estado, ciudad};
            String qry = "SELECT id_centro, tienda, tipo FROM centro WHERE estado = ? AND descripcion = ? ";
            Cursor cursor = bd.rawQuery(qry, args);
            // The loop runs at most once because of the break. When there are no rows, moveToFirst
            // returns false and the body is skipped.
            while (cursor.moveToFirst()) {
                centro.setIdCentro(cursor.getInt(0));
                centro.setTienda(cursor.getString(1));
                centro.setTipo(cursor.getInt(2));
                break;
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("PedidoDao.selectCentro", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("PedidoDao.selectCentro", "." + ex.getMessage());
        }
        return centro;
    }

    /**
     * Lists the details of one order joined to their product, with the size-label fallback,
     * origin, destination and expiry date, sorted by brand and code. Rows are grouped on their ids
     * and product columns, and COUNT(*) gives the number of rows in each group as cantidad.
     * Details whose product and catalogue pair has no producto row are dropped by the inner join.
     * fecha_vencimiento is read as a long.
     */
    public List<PedidoDetalleDTO> selectPedidoDetalleNuevo(String idPedido, SQLiteDatabase bd) {
        List<PedidoDetalleDTO> pedidos = new ArrayList<PedidoDetalleDTO>();
        PedidoDetalleDTO pedido;
        try {
            String query = "SELECT d.id_pedido, d.id_pedido_detalle, " +
                    "\t\td.id_producto, p.codigo, d.talla, d.id_catalogo, " +
                    "\t\tIFNULL(t.talla_visible, d.talla) AS talla_visible, " +
                    "\t\td.precio, p.marca, p.color, COUNT(*) AS cantidad, " +
                    "\t\tIFNULL(d.origen, '') AS origen, " +
                    "\t\tIFNULL(d.destino, '') AS destino, " +
                    "\t\td.fecha_vencimiento " +
                    "FROM pedido_detalle AS d INNER JOIN producto AS p ON d.id_producto = p.id_producto AND d.id_catalogo = p.id_catalogo " +
                    "LEFT JOIN talla AS t ON d.talla = t.talla " +
                    "WHERE d.id_pedido = ? " +
                    "GROUP BY d.id_pedido, d.id_pedido_detalle, " +
                    "\t\td.id_producto, p.codigo, d.talla, d.id_catalogo, " +
                    "\t\td.precio, p.marca, p.color, d.origen " +
                    "ORDER BY p.marca, p.codigo ";
            Cursor cursor = bd.rawQuery(query, new String[]{idPedido});
            while (cursor.moveToNext()) {
                pedido = new PedidoDetalleDTO();
                pedido.setIdPedido(cursor.getString(cursor.getColumnIndex("id_pedido")));
                pedido.setIdPedidoDetalle(cursor.getInt(cursor.getColumnIndex("id_pedido_detalle")));
                pedido.setIdProducto(cursor.getString(cursor.getColumnIndex("id_producto")));
                pedido.setCodigo(cursor.getString(cursor.getColumnIndex("codigo")));
                pedido.setTalla(cursor.getString(cursor.getColumnIndex("talla")));
                pedido.setIdCatalogo(cursor.getInt(cursor.getColumnIndex("id_catalogo")));
                pedido.setTallaVisible(cursor.getString(cursor.getColumnIndex("talla_visible")));
                pedido.setPrecio(cursor.getDouble(cursor.getColumnIndex("precio")));
                pedido.setMarca(cursor.getString(cursor.getColumnIndex("marca")));
                pedido.setColor(cursor.getString(cursor.getColumnIndex("color")));
                pedido.setCantidad(cursor.getInt(cursor.getColumnIndex("cantidad")));
                pedido.setOrigen(cursor.getString(cursor.getColumnIndex("origen")));
                pedido.setDestino(cursor.getString(cursor.getColumnIndex("destino")));
                pedido.setFechaVencimiento(cursor.getLong(cursor.getColumnIndex("fecha_vencimiento")));
                pedidos.add(pedido);
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("selectPedidoDetNuevo", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("selectPedidoDetNuevo", "." + ex.getMessage());
        }
        return pedidos;
    }
	
	/**
	 * Works like selectPedidoProductoNuevo, but only for details whose origen is still NULL, such
	 * as those updateExistencia has not yet written. Because of that filter, the sixth column is
	 * always the empty string produced by IFNULL. Columns are read by position, so the order of
	 * the select list must match the indexes below.
	 */
	public List<PedidoProductoDTO> selectPedidoProductoNuevoSinOrigen(String idPedido, SQLiteDatabase bd) {
        List<PedidoProductoDTO> pedidos = new ArrayList<PedidoProductoDTO>();
        PedidoProductoDTO pedido;
        try {
            String query = "SELECT id_pedido, id_pedido_detalle, id_producto, talla, " +
                    "\tid_catalogo, IFNULL(origen,'')" +
                    "FROM pedido_detalle WHERE id_pedido = ? AND origen IS NULL ORDER BY id_pedido_detalle";
            Cursor cursor = bd.rawQuery(query, new String[]{idPedido});
            while (cursor.moveToNext()) {
                pedido = new PedidoProductoDTO();
                pedido.setIdPedido(cursor.getString(0));
                pedido.setIdPedidoDetalle(cursor.getInt(1));
                pedido.setIdProducto(cursor.getString(2));
                pedido.setTalla(cursor.getString(3));
                pedido.setIdCatalogo(cursor.getInt(4));
                pedido.setOrigen(cursor.getString(5));
                pedidos.add(pedido);
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("selectPedidoDetNuevo", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("selectPedidoDetNuevo", "." + ex.getMessage());
        }
        return pedidos;
    }
	
	/**
	 * Lists every detail of one order as bare product rows sorted by detail id, with a NULL origen
	 * turned into an empty string. Each row is also printed to standard output.
	 */
	public List<PedidoProductoDTO> selectPedidoProductoNuevo(String idPedido, SQLiteDatabase bd) {
        List<PedidoProductoDTO> pedidos = new ArrayList<PedidoProductoDTO>();
        PedidoProductoDTO pedido;
        try {
            String query = "SELECT id_pedido, id_pedido_detalle, id_producto, talla, " +
                    "\tid_catalogo, IFNULL(origen,'')" +
                    "FROM pedido_detalle WHERE id_pedido = ? ORDER BY id_pedido_detalle";
            Cursor cursor = bd.rawQuery(query, new String[]{idPedido});
            while (cursor.moveToNext()) {
                pedido = new PedidoProductoDTO();
                pedido.setIdPedido(cursor.getString(0));
                pedido.setIdPedidoDetalle(cursor.getInt(1));
                pedido.setIdProducto(cursor.getString(2));
                pedido.setTalla(cursor.getString(3));
                pedido.setIdCatalogo(cursor.getInt(4));
                pedido.setOrigen(cursor.getString(5));
                System.out.println(pedido);
                pedidos.add(pedido);
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("selectPedidoDetNuevo", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("selectPedidoDetNuevo", "." + ex.getMessage());
        }
        return pedidos;
    }

    /**
     * True when producto_cancelado holds a row for the given product id and that stored id is not
     * empty; no row gives false.
     */
    public boolean selectProductoNegado(String idProducto, SQLiteDatabase bd) {
        boolean negado = false;
        try {
            String qry = "SELECT id_producto FROM producto_cancelado WHERE id_producto = ? ";
            Cursor cursor = bd.rawQuery(qry, new String[]{idProducto});
            while (cursor.moveToNext()) {
                negado = !cursor.getString(0).equals("") ? true : false;
                break;
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("selectProductoNegado", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("selectProductoNegado", "." + ex.getMessage());
        }
        return negado;
    }

    /**
     * Lists every detail with status 4 across all orders, whether nuevo or not, as id pairs with
     * their status.
     */
    public List<ActualizaDTO> selectPedidoDetalleNegado(SQLiteDatabase bd) {
        List<ActualizaDTO> lista = new ArrayList<ActualizaDTO>();
        try {
            String qry = "SELECT id_pedido, id_pedido_detalle, id_estatus FROM pedido_detalle WHERE id_estatus = 4";
            Cursor cursor = bd.rawQuery(qry, null);
            while (cursor.moveToNext()) {
                ActualizaDTO dto = new ActualizaDTO();
                dto.setIdPedido(cursor.getString(cursor.getColumnIndex("id_pedido")));
                dto.setIdPedidoDetalle(cursor.getString(cursor.getColumnIndex("id_pedido_detalle")));
                dto.setIdEstatus(cursor.getInt(cursor.getColumnIndex("id_estatus")));
                lista.add(dto);
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("selectPedidoDetNegado", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("selectPedidoDetNegado", "." + ex.getMessage());
        }
        return lista;
    }

    /**
     * COUNT(*) always yields exactly one row. The result is true when pedido_detalle_negado has
     * one or more entries for the order and detail, and false when it has none or the query fails.
     */
    public boolean existeOpcionNegado(SQLiteDatabase bd, String idPedido, String idPedidoDetalle) {
        boolean existe = false;
        try {
            String[] args = new String[]{idPedido, idPedidoDetalle};
            String qry = "SELECT COUNT(*) AS opcion FROM pedido_detalle_negado WHERE id_pedido = ? AND id_pedido_detalle = ?";
            Cursor cursor = bd.rawQuery(qry, args);
            while (cursor.moveToNext()) {
                existe = cursor.getInt(cursor.getColumnIndex("opcion")) != 0 ? true : false;
                break;
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("existeOpcionNegado", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("existeOpcionNegado", "." + ex.getMessage());
        }
        return existe;
    }

    /**
     * Returns, as text, the replacement detail id stored for a detail, or an empty string when
     * there is no entry; selectHistorico treats that empty string as "no replacement". With
     * several entries, only the first returned row is used.
     */
    public String obtieneOpcionNegado(SQLiteDatabase bd, String idPedido, String idPedidoDetalle) {
        String opcion = "";
        try {
            String[] args = new String[]{idPedido, idPedidoDetalle};
            String qry = "SELECT id_pedido_detalle_opcion AS opcion FROM pedido_detalle_negado WHERE id_pedido = ? AND id_pedido_detalle = ?";
            Cursor cursor = bd.rawQuery(qry, args);
            while (cursor.moveToNext()) {
                opcion = cursor.getString(cursor.getColumnIndex("opcion"));
                break;
            }
            cursor.close();
        } catch (SQLException ex) {
            Log.e("obtieneOpcionNegado", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("obtieneOpcionNegado", "." + ex.getMessage());
        }
        return opcion;
    }

    /**
     * Deletes one detail unit by order id and detail id. Returns true whenever the statement ran,
     * including when the id did not exist; it is false only after an exception.
     */
    public boolean deletePedidoDetalle(SQLiteDatabase bd, String idPedido, String idPedidoDetalle) {
        boolean ok = false;
        try {
            int v = bd.delete("pedido_detalle",
                    "id_pedido = ? AND id_pedido_detalle = ?  ",
                    new String[]{idPedido, idPedidoDetalle});
            if (v >= 0) {
                ok = true;
            } else {
                ok = false;
            }
        } catch (SQLException ex) {
            Log.e("deletePedidoDetNuevo", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("deletePedidoDetNuevo", "." + ex.getMessage());
        }
        return ok;
    }

    /**
     * Passing null as the where clause clears pedido_detalle_negado entirely. Returns true unless
     * the delete throws, even when the table was already empty.
     */
    public boolean deletePedidoDetalleNegado(SQLiteDatabase bd) {
        boolean ok = false;
        try {
            int v = bd.delete("pedido_detalle_negado", null, null);
            if (v >= 0) {
                ok = true;
            } else {
                ok = false;
            }
        } catch (SQLException ex) {
            Log.e("deletePedidoDetNuevo", ".." + ex.getMessage());
        } catch (Exception ex) {
            Log.e("deletePedidoDetNuevo", "." + ex.getMessage());
        }
        return ok;
    }
}
