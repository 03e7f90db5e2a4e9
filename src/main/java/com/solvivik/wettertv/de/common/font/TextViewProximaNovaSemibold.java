/*
 * TextView that replaces any requested typeface with FontHelper's semibold face and enables
 * subpixel text positioning. The layout editor preview keeps the requested face.
 */
package com.solvivik.wettertv.de.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvivik.wettertv.de.common.Utils;

public class TextViewProximaNovaSemibold extends TextView {
	
	public TextViewProximaNovaSemibold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	public TextViewProximaNovaSemibold(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TextViewProximaNovaSemibold(Context context) {
		super(context);
	}
	
	/**
	 * When the shared face cannot be obtained, the exception is logged through Utils.logException
	 * and the caller's tf is used instead.
	 */
	@Override
    public void setTypeface(Typeface tf) {
		try {
		    super.setTypeface(FontHelper.getInstance(getContext()).pnSemibold);
		    // ORing keeps existing paint flags while adding subpixel positioning.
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
