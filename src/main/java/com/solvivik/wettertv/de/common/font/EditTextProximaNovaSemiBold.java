/*
 * Editable text field held to the semibold face from FontHelper. Both setTypeface overloads swap
 * the requested typeface for it and add subpixel text positioning.
 */
package com.solvivik.wettertv.de.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.solvivik.wettertv.de.common.Utils;

public class EditTextProximaNovaSemiBold extends EditText {

    public EditTextProximaNovaSemiBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditTextProximaNovaSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextProximaNovaSemiBold(Context context) {
        super(context);
    }

    /**
     * If fetching the shared face throws, the caller's typeface is applied instead and the
     * exception is passed to Utils.logException.
     */
    @Override
    public void setTypeface(Typeface tf) {
        try {
            super.setTypeface(FontHelper.getInstance(getContext()).pnSemibold);
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        } catch (Exception e) {
            super.setTypeface(tf);
            Utils.logException(e);
        }
    }

    /**
     * The style argument is honoured only in edit mode. At runtime the semibold face replaces any
     * bold or italic request.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        if (isInEditMode()) {
            super.setTypeface(tf, style);
        } else {
            super.setTypeface(FontHelper.getInstance(getContext()).pnSemibold);
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
