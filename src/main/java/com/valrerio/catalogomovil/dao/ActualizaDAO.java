/*
 * Applies bulk changes to an SQLite database from a message already split into a String array,
 * where each element holds '&'-separated fields. Every method reads the table name from index 1
 * and the column names from index 2; index 0 is not read here. insert and update also read type
 * codes, which TipoDato turns into binding rules, and a code that does not parse falls back to
 * TEXT. insert runs all its rows in one transaction and skips rows that already match on chosen
 * key columns, while delete and update apply each row on its own. All three log errors and return
 * a boolean instead of throwing.
 */
package com.valrerio.catalogomovil.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.valrerio.catalogomovil.dto.TipoDato;

import java.util.ArrayList;
import java.util.List;

public class ActualizaDAO {

    /**
     * datos[3] holds one type code per column and datos[4] holds the zero-based positions of the
     * key columns used to detect duplicates; rows start at index 5, each with its values in column
     * order. For example, table "cliente", columns "id&nombre" and key positions "0" give INSERT
     * INTO cliente (id,nombre) VALUES (?,?) and a check query ending in WHERE id=? , so a row
     * "5&Ana" is inserted only when no row with id 5 exists yet.
     */
    public boolean insert(String[] datos, final SQLiteDatabase bd) {
        boolean ok = true;
        try {
            String tabla = datos[1];             //Nombre de la tabla
            String[] campos = datos[2].split("&");      //Los campos de la tabla
            String[] tiposId = datos[3].split("&");     //Los tipos de dato
            String[] idsStr = datos[4].split("&");      //Las posiciones
            int[] ids = null;                                   //Los campos validación
            String sqlValida = "";
            boolean valida = (idsStr.length > 0 );

            TipoDato[] tipos = new TipoDato[tiposId.length];
            String vals = "";
            String filts = "";
            for(int j = 0; j<campos.length; j++){
                vals += campos[j]+",";
                filts += "?,";

                try {
                    // A code that is not a number maps to TEXT, so the column is still bound, as a
                    // string.
                    tipos[j] = TipoDato.getTipoDato(Integer.parseInt(tiposId[j]));
                } catch(NumberFormatException ex) {
                    tipos[j] = TipoDato.TEXT;
                }
            }
            // Dropping the last character removes the trailing comma of vals and of filts, leaving
            // one ? per column.
            String sql = "INSERT INTO "+tabla+" ("+vals.substring(0, vals.length()-1)+") VALUES ("+filts.substring(0, filts.length()-1)+")";

            if(valida) {
                ids = new int[idsStr.length];
                filts = "";
                for (int i = 0; i < idsStr.length; i++) {
                    try {
                        ids[i] = Integer.parseInt(idsStr[i]);
                        // Each key position records which value to read from every row later and
                        // adds its column to the filter; every clause starts with "AND ", so the
                        // first one is cut off below.
                        filts += "AND "+campos[ids[i]]+"=? ";
                    } catch (NumberFormatException ex){
                        ids[i] = 0;
                    }
                }
                // substring(3) removes the leading "AND" but keeps its space, which separates
                // WHERE from the first column.
                sqlValida = "SELECT COUNT(*) AS total FROM "+tabla+" WHERE"+filts.substring(3);
            }

            //Inicializamos la parte de las operaciones sobre la base de datos.
            bd.beginTransaction();
            // The statement is compiled once and reused for every row, with its bindings cleared
            // after each execute.
            SQLiteStatement stmt = bd.compileStatement(sql);

            for(int i = 5; i < datos.length; i++){
                String[] valores = datos[i].split("&");

                boolean inserta = true;
                if(valida){
                    // idsStr is overwritten with this row's key values, in the same order as the ?
                    // marks of sqlValida.
                    for(int j = 0; j < ids.length; j++) idsStr[j] = valores[ids[j]];

                    // The count runs inside the open transaction, so it also sees rows inserted
                    // earlier in this same call; a key repeated further down the array is skipped
                    // as well.
                    Cursor cursor = bd.rawQuery(sqlValida, idsStr);
                    // If the query returns no row, inserta stays true.
                    if(cursor.moveToNext()) inserta = (cursor.getInt(0) == 0);
                    cursor.close();
                }

                if(inserta) {
                    for (int j = 0; j < campos.length; j++) {
                        // The binding index is j + 1 because SQLite parameters are numbered from
                        // 1.
                        switch (tipos[j]) {
                            case TEXT:
                                stmt.bindString(j + 1, valores[j]);
                                break;
                            case INTEGER:
                                try {
                                    // The value is trimmed before parsing; a non-numeric value is
                                    // stored as 0 instead of failing the row. Integer.parseInt
                                    // only accepts the int range, so a larger number also becomes
                                    // 0.
                                    stmt.bindLong(j + 1, Integer.parseInt(valores[j].trim()));
                                } catch (NumberFormatException ex) {
                                    stmt.bindLong(j + 1, 0L);
                                }
                                break;
                            case REAL:
                                try {
                                    stmt.bindDouble(j + 1, Double.parseDouble(valores[j].trim()));
                                } catch (NumberFormatException ex){
                                    // Real columns use the same fallback and store 0.0.
                                    stmt.bindDouble(j + 1, 0);
                                }
                                break;
                        }
                    }

                    stmt.execute();
                    stmt.clearBindings();
                }
            }
            stmt.close();
        } catch (SQLException ex) {
            ok = false;
            Log.e("ActualizaDAO.insert", "..." + ex.getMessage());
        } catch (ArrayIndexOutOfBoundsException ex) {
            ok = false;
            Log.e("ActualizaDAO.insert", ".." + ex.getMessage());
        } catch (Exception ex) {
            ok = false;
            Log.e("ActualizaDAO.insert", "." + ex.getMessage());
        }
        // Commits only a line whose rows all went in; an error before beginTransaction leaves
        // nothing to end.
        if (bd.inTransaction()) {
            if (ok) bd.setTransactionSuccessful();
            bd.endTransaction();
        }

        return ok;
    }

    /**
     * Rows start at index 3. Each row's values are matched against all columns of datos[2], joined
     * with AND, so a row deletes every record that equals it on all those columns. The deletes run
     * without a transaction, so rows handled before an error stay deleted.
     */
    public boolean delete(String[] datos, SQLiteDatabase bd) {
        boolean ok = true;

        try {
            String tabla = datos[1];             //Nombre de la tabla
            String[] campos = datos[2].split("&");      //Los campos de la tabla

            for(int i = 3; i < datos.length; i++){
                String[] valores = datos[i].split("&");
                String where = "";
                String[] args = new String[campos.length];

                for(int j = 0; j<campos.length; j++){
                    if (where.equals("")) where = campos[j]+"=? ";
                    else where += "AND "+campos[j]+"=? ";
                    // Values are bound exactly as given, untrimmed.
                    args[j] = valores[j];
                }

                int v = bd.delete(tabla, where, args);

                // ok stays true only while every delete succeeds; once it is false it stays false.
                ok = (v >= 0) && ok;
            }
        } catch (SQLException ex) {
            ok = false;
            Log.e("ActualizaDAO.delete", ".." + ex.getMessage());
        } catch (Exception ex) {
            ok = false;
            Log.e("ActualizaDAO.delete", "." + ex.getMessage());
        }

        return ok;
    }

    /**
     * datos[2] lists the columns to set, datos[3] the filter columns, and datos[4] and datos[5]
     * their type codes. From index 6 the lines come in pairs: new values, then filter values. For
     * example, columns "stock&color", filter "id" and the pair "7&Azul", "12" set stock and color
     * where id is 12. An unpaired last line makes datos[i+1] go out of bounds, and the method
     * returns false after the earlier pairs have already been applied.
     */
    public boolean update(String[] datos, SQLiteDatabase bd){
        boolean ok = true;

        try {
            String tabla = datos[1];             //Nombre de la tabla
            String[] campos = datos[2].split("&");      //Los campos de la tabla
            String[] filtros = datos[3].split("&");     //Los campos de filtros
            String[] tiposCamposId = datos[4].split("&");//Los tipos de los campos
            String[] tiposFiltrosId = datos[5].split("&");//Los tipos de los filtros

            TipoDato[] tiposCampos = new TipoDato[tiposCamposId.length];
            TipoDato[] tiposFiltros = new TipoDato[tiposFiltrosId.length];

            for(int j = 0; j< tiposCamposId.length; j++) {
                try {
                    tiposCampos[j] = TipoDato.getTipoDato(Integer.parseInt(tiposCamposId[j]));
                } catch(NumberFormatException ex) {
                    tiposCampos[j] = TipoDato.TEXT;
                }
            }

            for(int j = 0; j< tiposFiltrosId.length; j++) {
                try {
                    tiposFiltros[j] = TipoDato.getTipoDato(Integer.parseInt(tiposFiltrosId[j]));
                } catch(NumberFormatException ex) {
                    tiposFiltros[j] = TipoDato.TEXT;
                }
            }

            // One ContentValues is reused for every pair; each pair puts the same keys again, so
            // its values replace the earlier ones.
            ContentValues contenido = new ContentValues();

            for(int i = 6; i < datos.length; i+=2){
                String[] valores = datos[i].split("&");

                for(int j = 0; j<campos.length; j++){
                     switch (tiposCampos[j]) {
                        case TEXT:
                            contenido.put(campos[j], valores[j]);
                            break;
                        case INTEGER:
                            try {
                                // Unlike insert, the value is not trimmed here, and a value that
                                // does not parse is stored as text instead of 0.
                                contenido.put(campos[j], Integer.parseInt(valores[j]));
                            } catch (NumberFormatException ex) {
                                contenido.put(campos[j], valores[j]);
                            }
                            break;
                        case REAL:
                            try {
                                contenido.put(campos[j], Double.parseDouble(valores[j]));
                            } catch (NumberFormatException ex) {
                                contenido.put(campos[j], valores[j]);
                            }
                            break;
                    }
                }

                String[] valoresFiltro = datos[i+1].split("&");

                String where = "";
                List<String> args = new ArrayList<>();

                for(int j = 0; j<filtros.length; j++){
                    // Filter columns are joined with AND whatever their type; the only difference
                    // is that non-TEXT values are trimmed before they are bound.
                    switch (tiposFiltros[j]) {
                        case TEXT:
                            if (where.equals("")) where = filtros[j]+"=? ";
                            else where += "AND "+filtros[j]+"=? ";
                            args.add(valoresFiltro[j]);
                            break;
                        case INTEGER:
                        case REAL:
                        default:
                            if (where.equals("")) where = filtros[j]+"=? ";
                            else where += "AND "+filtros[j]+"=? ";
                            args.add(valoresFiltro[j].trim());

                    }
                }

                long v = bd.update(tabla, contenido, where, args.toArray(new String[0]));

                // ok is combined across the pairs; a pair that matches no rows still counts as
                // success.
                ok = (v != -1) && ok;
            }
        } catch (SQLException ex) {
            ok = false;
            Log.e("ActualizaDAO.update", ".." + ex.getMessage());
        } catch (Exception ex) {
            ok = false;
            Log.e("ActualizaDAO.update", "." + ex.getMessage());
        }

        return ok;
    }

}
