/*
 * Editable text field that renders in FontHelper's light face whatever typeface is requested, with
 * subpixel text positioning enabled outside the layout editor.
 */
package com.solvivik.wettertv.de.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.solvivik.wettertv.de.common.Utils;

public class EditTextProximaNovaLight extends EditText {

    public EditTextProximaNovaLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public EditTextProximaNovaLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public EditTextProximaNovaLight(Context context) {
        super(context);
    }

    /**
     * tf is used only when getting the shared face throws. In that case the field keeps tf and the
     * exception goes to Utils.logException.
     */
    @Override
    public void setTypeface(Typeface tf) {
        try {
            super.setTypeface(FontHelper.getInstance(getContext()).pnLight);
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        } catch (Exception e) {
            super.setTypeface(tf);
            Utils.logException(e);
        }
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // isInEditMode is true in the layout editor preview, where the requested tf and style are
        // applied unchanged.
        if (isInEditMode()) {
            super.setTypeface(tf, style);
        } else {
            super.setTypeface(FontHelper.getInstance(getContext()).pnLight);
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
