/*
 * Button that substitutes the semibold face cached in FontHelper for whatever typeface it is given
 * and enables subpixel text positioning. The edit-mode preview keeps the requested typeface.
 */
package com.solvivik.wettertv.de.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.solvivik.wettertv.de.common.Utils;

public class ButtonProximaNovaSemibold extends Button {

    public ButtonProximaNovaSemibold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public ButtonProximaNovaSemibold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonProximaNovaSemibold(Context context) {
        super(context);
    }

    /**
     * The passed typeface serves only as a fallback if obtaining the shared face throws. The
     * exception is then logged through Utils.logException.
     */
    @Override
    public void setTypeface(Typeface tf) {
        try {
            super.setTypeface(FontHelper.getInstance(getContext()).pnSemibold);
            // ORing the flag keeps paint flags already set, such as strike-through, and only adds
            // subpixel positioning.
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        } catch (Exception e) {
            super.setTypeface(tf);
            Utils.logException(e);
        }
    }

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
