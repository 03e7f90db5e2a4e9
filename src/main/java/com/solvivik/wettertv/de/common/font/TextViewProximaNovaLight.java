/*
 * TextView that shows text in the light face from FontHelper whatever typeface is requested, and
 * turns on subpixel text positioning. The layout preview keeps the requested face.
 */
package com.solvivik.wettertv.de.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvivik.wettertv.de.common.Utils;

public class TextViewProximaNovaLight extends TextView {
	
	public TextViewProximaNovaLight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	public TextViewProximaNovaLight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TextViewProximaNovaLight(Context context) {
		super(context);
	}
    
	/**
	 * The argument matters only as a fallback when retrieving the shared face throws. The
	 * exception is then reported through Utils.logException.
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
     * Outside edit mode tf and style are both ignored.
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
