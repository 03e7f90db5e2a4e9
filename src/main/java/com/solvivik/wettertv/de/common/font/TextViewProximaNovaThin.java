/*
 * TextView that renders in the thin face loaded by FontHelper whatever typeface is requested,
 * adding subpixel text positioning outside the layout editor.
 */
package com.solvivik.wettertv.de.common.font;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvivik.wettertv.de.common.Utils;

public class TextViewProximaNovaThin extends TextView {
	
	public TextViewProximaNovaThin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	public TextViewProximaNovaThin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TextViewProximaNovaThin(Context context) {
		super(context);
	}
	
	/**
	 * The passed typeface is only a fallback for when obtaining the shared face throws. That
	 * exception goes to Utils.logException.
	 */
	@Override
    public void setTypeface(Typeface tf) {
		try {
		    super.setTypeface(FontHelper.getInstance(getContext()).pnThin);
		    setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        } catch (Exception e) {
            super.setTypeface(tf);
            Utils.logException(e);
        }

	}
	
    /**
     * tf and style take effect only in edit mode. At runtime the thin face replaces them.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        if (isInEditMode()) {
            super.setTypeface(tf, style);
        } else {
            super.setTypeface(FontHelper.getInstance(getContext()).pnThin);
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }
}
