/*
 * Downloads a zip archive in the background, unpacks it into a destination folder and loads the
 * catalogue text file it contains into the local database, moving a progress dialog through steps
 * 1 to 3. On success the owning Actualizacion screen records the catalogue with its new data and
 * image versions. On any failure a toast shows the no-space message. The six arguments are read in
 * a fixed order in doInBackground and kept in fields so onPostExecute can use them.
 */
package com.valrerio.catalogomovil.util;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.valrerio.catalogomovil.Actualizacion;
import com.valrerio.catalogomovil.R;
import com.valrerio.catalogomovil.layout.Fuente;

import java.io.File;

public class Downloader extends AsyncTask<Object, Void, String> {
    private String   url;
    private String   destino;
    private ProgressDialog dialogo;
    private Actualizacion actualizacion;
    private int      idCatalogo;
    private int      versionDatos;
    private int      versionImagen;

    public Downloader(String url) {
        this.url  = url;
    }

    /**
     * @param destino, destino
     * @param dialogo, marca el avance del progreso
     * @param actualizacion
     * @param idCatalogo
     * @param versionDatos
     * @param versionImagen
     */
    @Override
    protected String doInBackground(Object... variables) {
        // Stays ERROR unless the download, the unzip, the file check and the processing all
        // succeed.
        String salida = "ERROR";
        destino       = (String) variables[0];
        dialogo       = (ProgressDialog) variables[1];
        actualizacion = (Actualizacion) variables[2];
        idCatalogo    = (Integer) variables[3];
        versionDatos  = (Integer) variables[4];
        versionImagen = (Integer) variables[5];

        String zip = destino + "tmp.zip";
        // The text file is looked up by catalogue id: id 7 with destino "/d/" gives "/d/7.txt".
        String txt = destino + idCatalogo + ".txt";

        if ( Factory.descarga(url, zip) ) {
            dialogo.setProgress(1);
            if ( Factory.descomprime(zip, destino) ) {
                dialogo.setProgress(2);
                File archivo = new File(txt);
                if ( archivo.exists() ) {
                    SQLiteDatabase baseDatos = Factory.getBaseDatos(actualizacion, false);
                    boolean exito = Factory.procesaArchivo(txt, baseDatos);
                    if ( exito ) {
                        salida = "OK";
                    }
                    // The database is closed whether or not processing succeeded.
                    Factory.close(baseDatos);
                }
            }
        }
        // Both temporary files are removed whether or not the earlier steps succeeded.
        Factory.eliminaArchivo(zip);
        Factory.eliminaArchivo(txt);
        dialogo.setProgress(3);
        return salida;
    }

    @Override
    protected void onPostExecute(String salida) {
        // Only the exact text "OK" from doInBackground counts as success.
        if ( salida.equals("OK") ) {
            actualizacion.actualizaCatalogo(idCatalogo, versionDatos, versionImagen);
        } else {
            Fuente.toast(actualizacion, R.string.etiqueta_actualiza_no_espacio, true);
        }
        dialogo.setProgress(0);
        dialogo.dismiss();
    }
}
