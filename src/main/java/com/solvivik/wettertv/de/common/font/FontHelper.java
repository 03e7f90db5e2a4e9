/*
 * Loads five ProximaNova .otf files from the app assets into public Typeface fields and shares one
 * instance that each view class in this package reads its face from.
 */
package com.solvivik.wettertv.de.common.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontHelper {

    public Typeface pnThin;
    public Typeface pnLight;
    public Typeface pnSemibold;
    public Typeface pnRegular;
    public Typeface pnRegularItalic;

    private static FontHelper instance;

    /**
     * Builds the instance on the first call, and later Context arguments are ignored. If a font
     * fails to load, the exception escapes before the assignment, so instance stays null and the
     * next call tries again.
     */
    public static FontHelper getInstance(Context ctx) {
        if (instance == null) {

            instance = new FontHelper(ctx);
        }
        return instance;
    }

    public FontHelper(Context ctx) {
        pnThin = Typeface.createFromAsset(ctx.getAssets(), "ProximaNovaThin" + ".otf");
        pnLight = Typeface.createFromAsset(ctx.getAssets(), "ProximaNovaLight" + ".otf");
        pnSemibold = Typeface.createFromAsset(ctx.getAssets(), "ProximaNovaSemibold" + ".otf");
        pnRegular = Typeface.createFromAsset(ctx.getAssets(), "ProximaNovaRegular" + ".otf");
        pnRegularItalic = Typeface.createFromAsset(ctx.getAssets(), "ProximaNovaRegularItalic" + ".otf");
    }


}
