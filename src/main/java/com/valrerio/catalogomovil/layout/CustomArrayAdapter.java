package com.valrerio.catalogomovil.layout;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adaptador de los spinners. Sus renglones son CustomTextView, que ya llevan la fuente de la app.
 */
public class CustomArrayAdapter extends ArrayAdapter<String> {

    /**
     * Adaptador vacio, al que se le agregan los datos despues.
     */
    public CustomArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * ArrayAdapter wraps an array in a fixed-size list, so add, remove and clear throw later.
     * Spinners that are filled afterwards need the empty constructor.
     */
    public CustomArrayAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    public CustomArrayAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }
}
