package com.solvivik.wettertv.de.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Holds the image the share screen sends: the last view captured with loadBitmapFromView, kept in
 * DataHelper's share bitmap.
 */
public class ShareHelper {

    /**
     * Draws the view at its laid-out size. A view that has no size yet (not laid out) leaves the
     * previous image in place and returns null.
     */
    public static Bitmap loadBitmapFromView(View v) {
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        DataHelper.getInstance().setShareBitmap(bitmap);
        return bitmap;
    }

    /**
     * @return the last captured image, or null when nothing has been captured yet
     */
    public static Bitmap getBitmapShare() {
        return DataHelper.getInstance().getShareBitmap();
    }
}
