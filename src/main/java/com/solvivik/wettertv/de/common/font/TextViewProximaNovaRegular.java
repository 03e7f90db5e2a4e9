/*
 * TextView pinned to the regular ProximaNova face held by FontHelper. It replaces any typeface
 * passed to either setTypeface overload and enables subpixel text positioning.
 */
package com.solvivik.wettertv.de.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvivik.wettertv.de.common.Utils;

public class TextViewProximaNovaRegular extends TextView {

    public TextViewProximaNovaRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextViewProximaNovaRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewProximaNovaRegular(Context context) {
        super(context);
    }

    /**
     * On success tf is ignored. Only if getting the shared face throws is tf applied, with the
     * exception handed to Utils.logException.
     */
    @Override
    public void setTypeface(Typeface tf) {
        try {
            super.setTypeface(FontHelper.getInstance(getContext()).pnRegular);
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        } catch (Exception e) {
            super.setTypeface(tf);
            Utils.logException(e);
        }

    }

    /**
     * In the layout editor the requested tf and style are used as given. At runtime a bold or
     * italic style has no effect.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        if (isInEditMode()) {
            super.setTypeface(tf, style);
        } else {
            super.setTypeface(FontHelper.getInstance(getContext()).pnRegular);
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
