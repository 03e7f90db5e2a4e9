// Stand-in for Smart AdServer's loaded ad (see ui/SASAdView.java); never built, since no ad loads.
package com.smartadserver.android.library.model;

public class SASAdElement {
    private int portraitWidth;
    private int portraitHeight;

    public int getPortraitWidth() {
        return portraitWidth;
    }

    public int getPortraitHeight() {
        return portraitHeight;
    }
}
