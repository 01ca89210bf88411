/*
 * Feeds a list of ConversacionDTO chat messages to a list view, inflating chat_linea rows and
 * reusing them through a ViewHolder kept in each row's tag. Each row shows the message text and
 * its fecha formatted by Factory. Messages from the socio (ANDROID origin) are aligned right in
 * the socio bubble with their status icon; all others are aligned left in the valrerio bubble with
 * the PAKAR icon. The adapter keeps the caller's list itself rather than a copy.
 */
package com.valrerio.catalogomovil.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.valrerio.catalogomovil.R;
import com.valrerio.catalogomovil.dto.ConversacionDTO;
import com.valrerio.catalogomovil.dto.EstatusChat;
import com.valrerio.catalogomovil.util.Factory;

import java.util.List;

/**
 * Layout que se utiliza para mostrar las conversaciones en el chat
 */
public class ConversacionAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * getCount and getItem read this list on every call, so changes to it or a new list from
     * setmMessages are seen on the next call.
     */
    private List<ConversacionDTO> mMessages;

    /**
     * Instantiates a new Conversacion adapter.
     *
     * @param context  the context
     * @param messages the messages
     */
    public ConversacionAdapter(Context context, List<ConversacionDTO> messages) {
        super();
        this.mContext = context;
        this.mMessages = messages;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell messages apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversacionDTO message = (ConversacionDTO) this.getItem(position);

        ViewHolder holder; // view lookup cache stored in tag

        // Child views are looked up only when a new row is inflated; a recycled row already
        // carries its ViewHolder in the tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_linea, parent, false);
            holder.message = (TextView) convertView.findViewById(R.id.MensajeUsuario);
            holder.fecha = (TextView) convertView.findViewById(R.id.ChatFecha);
            holder.image = (ImageView) convertView.findViewById(R.id.ChatEstatus);
            holder.contenedor = (LinearLayout) convertView.findViewById(R.id.ContenedorMensaje);
            holder.contenedorFecha = (LinearLayout) convertView.findViewById(R.id.ContenedorFecha);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Defaults to the NUEVO icon; ids 1 to 3 pick their own icon, and any other id, including
        // PAKAR's 4, keeps NUEVO. This icon is used only for socio messages.
        int recursoImagen = EstatusChat.NUEVO.getIdRecurso();

        switch (message.getIdEstatus()) {
            case 1:
                recursoImagen = EstatusChat.NUEVO.getIdRecurso();
                break;
            case 2:
                recursoImagen = EstatusChat.ENVIADO.getIdRecurso();
                break;
            case 3:
                recursoImagen = EstatusChat.RECIBIDO.getIdRecurso();
                break;
        }

        holder.message.setText(message.getMensaje());
        holder.fecha.setText(Factory.formatoFecha(message.getFecha()));
        // The existing layout params are edited in place and then set back on each view so the new
        // gravity is applied, including on recycled rows.
        LayoutParams lpContenedor = (LayoutParams) holder.contenedor.getLayoutParams();
        LayoutParams lpFecha = (LayoutParams) holder.contenedorFecha.getLayoutParams();
        LayoutParams lpImagen = (LayoutParams) holder.image.getLayoutParams();

        // Both branches set the icon, bubble and all three gravities, so a recycled row never
        // keeps the alignment or look of the message it showed before.
        if (message.isSocio()) {
            holder.image.setImageResource(recursoImagen);
            holder.contenedor.setBackgroundResource(R.drawable.burbuja_socio);
            lpContenedor.gravity = Gravity.RIGHT;
            lpFecha.gravity = Gravity.RIGHT;
            lpImagen.gravity = Gravity.RIGHT;
            holder.fecha.setLayoutParams(lpFecha);
            holder.image.setLayoutParams(lpImagen);
        } else {
            holder.image.setImageResource(EstatusChat.PAKAR.getIdRecurso());
            holder.contenedor.setBackgroundResource(R.drawable.burbuja_valrerio);
            lpContenedor.gravity = Gravity.LEFT;
            lpFecha.gravity = Gravity.LEFT;
            lpImagen.gravity = Gravity.LEFT;
            holder.fecha.setLayoutParams(lpFecha);
            holder.image.setLayoutParams(lpImagen);
        }

        // Text colour is reset to negro for every row whatever the sender.
        holder.message.setTextColor(convertView.getResources().getColor(R.color.negro));
        holder.contenedor.setLayoutParams(lpContenedor);

        return convertView;
    }

    public List<ConversacionDTO> getmMessages() {
        return mMessages;
    }

    /**
     * Sets messages.
     *
     * @param from the from
     */
    public void setmMessages(List<ConversacionDTO> from) {
        // Replaces only the list reference; getCount and getView use the new list from their next
        // call.
        this.mMessages = from;
    }

    private static class ViewHolder {
        public LinearLayout contenedor;
        public LinearLayout contenedorFecha;
        public TextView message;
        public TextView fecha;
        public ImageView image;
    }


}
