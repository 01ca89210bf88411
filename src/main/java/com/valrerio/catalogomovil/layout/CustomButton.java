package com.valrerio.catalogomovil.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button que sobreescribe la fuente.
 */
public class CustomButton extends Button {

    /**
     * Instantiates a new Custom button.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This constructor loads the font even in the layout editor, unlike the two-argument one.
        Typeface myTypeface = Fuente.getInstance(context).getTypeFace();
        this.setTypeface(myTypeface);
    }

    /**
     * Instantiates a new Custom button.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor can fail on asset fonts, so the font is skipped there. This is the
        // constructor used when inflating from XML.
        if (!this.isInEditMode()) {
            Typeface myTypeface = Fuente.getInstance(context).getTypeFace();
            this.setTypeface(myTypeface);
        }

    }

    /**
     * Instantiates a new Custom button.
     *
     * @param context the context
     */
    public CustomButton(Context context) {
        super(context);
        Typeface myTypeface = Fuente.getInstance(context).getTypeFace();
        this.setTypeface(myTypeface);
    }

}
