package com.valrerio.catalogomovil.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * CustomEditText sobreescribe la fuente.
 */
public class CustomEditText extends EditText {

    /**
     * Instantiates a new Custom edit text.
     *
     * @param context the context
     */
    public CustomEditText(Context context) {
        super(context);
        // The font is applied with no edit-mode check in this constructor.
        Typeface myTypeface = Fuente.getInstance(context).getTypeFace();
        this.setTypeface(myTypeface);
    }

    /**
     * Instantiates a new Custom edit text.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor, where loading the asset font can fail. XML inflation goes
        // through here.
        if (!this.isInEditMode()) {
            Typeface myTypeface = Fuente.getInstance(context).getTypeFace();
            this.setTypeface(myTypeface);
        }
    }

    /**
     * Instantiates a new Custom edit text.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public CustomEditText(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This constructor does not check edit mode, unlike the two-argument one.
        Typeface myTypeface = Fuente.getInstance(context).getTypeFace();
        this.setTypeface(myTypeface);
    }

}
