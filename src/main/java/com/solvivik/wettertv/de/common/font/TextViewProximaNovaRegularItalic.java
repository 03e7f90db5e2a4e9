/*
 * TextView that draws text in the regular italic face from FontHelper instead of any typeface it
 * is given, with subpixel text positioning added.
 */
package com.solvivik.wettertv.de.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvivik.wettertv.de.common.Utils;

public class TextViewProximaNovaRegularItalic extends TextView {

    public TextViewProximaNovaRegularItalic(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TextViewProximaNovaRegularItalic(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewProximaNovaRegularItalic(Context context) {
        super(context);
    }

    /**
     * tf is applied only as a fallback if fetching the shared face throws. The exception then goes
     * to Utils.logException.
     */
    @Override
    public void setTypeface(Typeface tf) {
        try {
            super.setTypeface(FontHelper.getInstance(getContext()).pnRegularItalic);
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        } catch (Exception e) {
            super.setTypeface(tf);
            Utils.logException(e);
        }

    }

    /**
     * Except in edit mode the style argument is discarded, so the italic look comes from the font
     * file itself and not from style.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        if (isInEditMode()) {
            super.setTypeface(tf, style);
        } else {
            super.setTypeface(FontHelper.getInstance(getContext()).pnRegularItalic);
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
