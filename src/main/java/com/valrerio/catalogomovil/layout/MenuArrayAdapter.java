/*
 * Draws the main menu: each string item becomes an inicio_boton row whose title is the item and
 * whose icon is chosen by comparing the item with the menu string resources. The adapter keeps its
 * own items list, taken as given or wrapped from the array, and getCount and getView read that
 * list rather than the superclass's storage.
 */
package com.valrerio.catalogomovil.layout;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerio.catalogomovil.R;

import java.util.Arrays;
import java.util.List;

/**
 * Clase que dibuja el menu principal.
 */
public class MenuArrayAdapter extends ArrayAdapter<String> {

    private List<String> items;

    /**
     * Instantiates a new Menu array adapter.
     *
     * @param context  the context
     * @param objects the objects
     */
    public MenuArrayAdapter(Context context, List<String> objects) {
        super(context, R.layout.inicio_boton, objects);
        this.items = objects;
    }

    /**
     * Instantiates a new Menu array adapter.
     *
     * @param context  the context
     * @param objects the objects
     */
    public MenuArrayAdapter(Context context, String[] objects) {
        super(context, R.layout.inicio_boton, objects);
        // Arrays.asList gives a fixed-size list backed by the array, so later writes to the array
        // show in the menu.
        this.items = Arrays.asList(objects);
    }

    @Override
    public int getCount(){
       return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled row is reused as is; only a missing row is inflated.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.inicio_boton, null);
        }

        final String item = items.get(position);

        if (item != null) {

            ImageView icono = (ImageView) v.findViewById(R.id.menu_icono);
            TextView titleText = (TextView) v.findViewById(R.id.menu_titulo);

            if (icono != null) {
                Resources res=getContext().getResources();

                // Matching is on the exact text of the string resources, and configuracion and
                // activacion share the m_datos icon. An item matching none of them leaves the icon
                // untouched, so a recycled row keeps the icon of its previous item.
                if (item.equals(res.getString(R.string.menu_nuevo))){
                    icono.setImageDrawable(res.getDrawable(R.drawable.m_nuevo));
                }else if (item.equals(res.getString(R.string.menu_pedidos))){
                    icono.setImageDrawable(res.getDrawable(R.drawable.m_pedidos));
                }else if (item.equals(res.getString(R.string.menu_configuracion))){
                    icono.setImageDrawable(res.getDrawable(R.drawable.m_datos));
                }else if (item.equals(res.getString(R.string.menu_activacion))){
                    icono.setImageDrawable(res.getDrawable(R.drawable.m_datos));
                }else if (item.equals(res.getString(R.string.menu_actualizacion))){
                    icono.setImageDrawable(res.getDrawable(R.drawable.m_actualiza));
                }
            }

            // The title is set only when the row layout has a menu_titulo view.
            if (titleText != null) {
                titleText.setText(item);
            }

        }

        return v;
    }
}
