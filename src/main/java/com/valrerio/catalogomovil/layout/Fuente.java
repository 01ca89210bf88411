package com.valrerio.catalogomovil.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrerio.catalogomovil.R;

import java.util.List;

/**
 * Clase que obtiene la fuente.
 */
public class Fuente {

    /**
     * A single shared instance. It keeps the application Context of the first call, and later
     * context arguments are ignored.
     */
    private static Fuente instance;

    private Context context;

    private Fuente(Context context) {
        this.context = context;
    }


    /**
     * Regresa la instancia de la fuente a utilizar.
     *
     * @param context the context
     * @return instance
     */
    public static Fuente getInstance(Context context) {
        // The lock makes sure concurrent first calls build only one instance.
        synchronized (Fuente.class) {
            if (instance == null) {
                instance = new Fuente(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Obtener typeFace.
     *
     * @return the type face
     */
    public Typeface getTypeFace() {
        // A new Typeface is read from the assets on every call. Nothing is cached, so each view
        // creation repeats the load.
        return Typeface.createFromAsset(context.getAssets(), "fonts/MyriadWebPro.ttf");
    }

    /**
     * Presentar un mesanje en un toas.
     *
     * @param contexto    Contexto de la app
     * @param texto       Texto a mostrar
     * @param tiempoLargo Tiempo largo del mensaje
     */
    public static void toast(Context contexto, String texto, boolean tiempoLargo) {
        int duracion = tiempoLargo ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(contexto, texto, duracion);
        // Relies on the toast's default view being a LinearLayout whose first child is the
        // TextView. A toast with a different view layout would fail this cast. Where text
        // toasts have no view, the platform draws the text with its own font.
        if (toast.getView() != null) {
            TextView v = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
            v.setTypeface(getInstance(contexto).getTypeFace());
            // The size is in scaled pixels, the TextView default unit.
            v.setTextSize(14);
        }
        toast.show();
    }

    /**
     * Presentar un mesanje en un toas.
     *
     * @param contexto    Contexto de la app
     * @param idTexto     ID del Texto a mostrar
     * @param tiempoLargo Tiempo largo del mensaje
     */
    public static void toast(Context contexto, int idTexto, boolean tiempoLargo) {
        int duracion = tiempoLargo ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(contexto, idTexto, duracion);
        // Same assumption about the default toast view layout as the text overload.
        if (toast.getView() != null) {
            TextView v = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
            v.setTypeface(getInstance(contexto).getTypeFace());
            v.setTextSize(14);
        }
        toast.show();
    }

    /**
     * devuelve un adaptador para ser asignado a un spinner.
     *
     * @param context the context
     * @return adapter adapter spinner
     */
    public static ArrayAdapter<String> getAdapterSpinner(Context context) {
        // Empty array, so the adapter starts with no items and takes the no-data branch.
        return getAdapter(context, R.layout.spinner_selected, R.layout.text_spinner, new String[0]);
    }

    /**
     * devuelve un adaptador con los datos(data) para ser asignado a un spinner.
     *
     * @param context the context
     * @param data    the data
     * @return adapter adapter spinner
     */
    public static ArrayAdapter<String> getAdapterSpinner(Context context, String[] data) {
        return getAdapter(context, R.layout.spinner_selected, R.layout.text_spinner, data);
    }

    /**
     * Gets adapter spinner.
     *
     * @param context the context
     * @param data    the data
     * @return the adapter spinner
     */
    public static ArrayAdapter<String> getAdapterSpinner(Context context, List<String> data) {
        return getAdapter(context, R.layout.spinner_selected, R.layout.text_spinner, data);
    }

    /**
     * devuelve un apadaptador para ser asignado a un spinner.
     *
     * @param context    the context
     * @param resourceId the resource id
     * @param resourceDD the resource dd
     * @param data       the data
     * @return adapter adapter
     */
    public static ArrayAdapter<String> getAdapter(Context context, int resourceId, int resourceDD, String[] data) {
        ArrayAdapter<String> adapter;
        // Both null and empty arrays build an empty adapter.
        if (data != null && data.length != 0) {
            adapter = new CustomArrayAdapter(context, resourceId, data);
        } else {
            adapter = new CustomArrayAdapter(context, resourceId);
        }
        // -1 means the dropdown resource is left at the adapter default.
        if (resourceDD != -1) {
            adapter.setDropDownViewResource(resourceDD);
        }
        return adapter;
    }

    public static ArrayAdapter<String> getAdapterMenu(Context context, String[] data) {
        return new MenuArrayAdapter(context, data);
    }

    /**
     * Devuelve un adaptador con datos(data) que se asignara a un spinner.
     *
     * @param context    the context
     * @param resourceId the resource id
     * @param resourceDD the resource dd
     * @param data       the data
     * @return adapter adapter
     */
    public static ArrayAdapter<String> getAdapter(Context context, int resourceId, int resourceDD, List<String> data) {
        ArrayAdapter<String> adapter = null;
        // Only null gets the no-data constructor. An empty list is passed through as is.
        if (data == null) {
            adapter = new CustomArrayAdapter(context, resourceId);
        } else {
            adapter = new CustomArrayAdapter(context, resourceId, data);
        }
        if (resourceDD != -1) {
            adapter.setDropDownViewResource(resourceDD);
        }
        return adapter;
    }

    /**
     * Redimensiona una imagen.
     *
     * @param ctx   Context
     * @param resId Resource ID
     * @param w     New width
     * @param h     New height
     * @return Drawable
     */
    public static Drawable resizeImage(Context ctx, int resId, int w, int h) {
        // load the origial Bitmap

        Bitmap BitmapOrg = BitmapFactory.decodeResource(ctx.getResources(), resId);

        // Throws if decodeResource returned null, for example when the resource is not a bitmap.
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;

        // calculate the scale - in case you want to resize smaller or bigger
        float scaleWidth = ((float) newWidth) / width;
        // The axes scale independently, so the aspect ratio is not kept. For example, 100x50 to
        // 50x50 gives scales of 0.5 and 1.0.
        float scaleHeight = ((float) newHeight) / height;
        // Create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the Bitmap
        matrix.postScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);

        // make a Drawable from Bitmap to allow to set the BitMap
        // to the ImageView, ImageButton or what ever
        return new BitmapDrawable(resizedBitmap);

    }

}
