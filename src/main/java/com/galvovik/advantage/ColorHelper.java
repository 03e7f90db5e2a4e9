/*
 * Picks view colors from a debug flag. When the flag is true, each method returns a fixed debug
 * color; otherwise it returns the normal color: transparent, white or, for stateColor, a color
 * chosen by the ad state.
 */
package com.galvovik.advantage;

import android.graphics.Color;

import com.galvovik.advantage.util.Enum;
import com.galvovik.advantage.util.Log;

/**
 * Utility for Colors
 */
class ColorHelper {

    static int blueOrTransparent(boolean default_bg_dbg) {
        return default_bg_dbg ? 0xFF0000FF : Color.TRANSPARENT;
    }

    /**
     * States other than EXPANDED and RESIZED get white. A null state makes the switch throw; that
     * is caught and logged, so the result is transparent.
     */
    static int stateColor(boolean default_bg_dbg, Enum.States state) {
        if (default_bg_dbg) {
            return Color.argb(70, 204, 0, 102);
        }

        try {
            switch (state) {
                case EXPANDED:
                    return Color.DKGRAY;
                case RESIZED:
                    return Color.TRANSPARENT;
                case DEFAULT:
                default:
                    return Color.WHITE;
            }
        } catch (Exception ex) {
            Log.w("Could not set the dialog color properly. " + ex.getMessage());
        }
        return Color.TRANSPARENT;
    }

    static int greenOrTransparent(boolean default_bg_dbg) {
        return default_bg_dbg ? Color.argb(155, 0, 117, 0) : Color.TRANSPARENT;
    }

    static int yellowOrTransparent(boolean default_bg_dbg) {
        return default_bg_dbg ? Color.argb(155, 255, 255, 0) : Color.TRANSPARENT;
    }

    static int blueOrWhite(boolean default_bg_dbg) {
        return default_bg_dbg ? 0xFF0000FF : Color.WHITE;
    }
}
