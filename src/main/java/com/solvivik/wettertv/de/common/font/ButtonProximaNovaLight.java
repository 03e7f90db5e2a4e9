/*
 * Button that replaces any requested typeface with the shared light face from FontHelper and adds
 * subpixel text positioning, except in the layout editor preview.
 */
package com.solvivik.wettertv.de.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.solvivik.wettertv.de.common.Utils;

public class ButtonProximaNovaLight extends Button {

    public ButtonProximaNovaLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public ButtonProximaNovaLight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ButtonProximaNovaLight(Context context) {
        super(context);
    }

    /**
     * On success the argument is ignored. It is applied only when fetching the shared face throws,
     * and the exception then goes to Utils.logException.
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

    /**
     * Outside edit mode both tf and style are dropped, so a bold request still draws the light
     * face.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        if (isInEditMode()) {
            super.setTypeface(tf, style);
        } else {
            super.setTypeface(FontHelper.getInstance(getContext()).pnLight);
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
