package com.valrerio.catalogomovil.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * CustomTextView que sobreescribe la fuente.
 */
public class CustomTextView extends TextView {

    /**
     * Instantiates a new Custom text view.
     *
     * @param context the context
     */
    public CustomTextView(Context context) {
        super(context);
        // The font is applied with no edit-mode check in this constructor.
        Typeface myTypeface = Fuente.getInstance(context).getTypeFace();
        this.setTypeface(myTypeface);
    }

    /**
     * Instantiates a new Custom text view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor so previews render. XML inflation uses this constructor.
        if (!this.isInEditMode()) {
            Typeface myTypeface = Fuente.getInstance(context).getTypeFace();
            this.setTypeface(myTypeface);
        }
    }

    /**
     * Instantiates a new Custom text view.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public CustomTextView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This constructor does not check edit mode, unlike the two-argument one.
        Typeface myTypeface = Fuente.getInstance(context).getTypeFace();
        this.setTypeface(myTypeface);
    }

}
