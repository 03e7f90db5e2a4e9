/*
 * Describes how an ad view should resize: target size, offset, where the custom close control
 * sits, whether it may leave the screen, and the web view's own size. isEqual compares two
 * descriptions while ignoring webViewSize.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.util.Enum.ResizeCustomClosePosition;

public class ResizeProperties {
    public int width = 0;
    public int height = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * A default-built instance places the close control at the top right and keeps the view on
     * screen.
     */
    public ResizeCustomClosePosition customClosePosition = ResizeCustomClosePosition.TOP_RIGHT;
    public boolean allowOffscreen = false;
    public Size webViewSize = new Size();

    public ResizeProperties() {
    }

    /**
     * The given webViewSize reference is stored as is, so a null argument leaves webViewSize null.
     */
    public ResizeProperties(int width, int height, int offsetX, int offsetY,
                            ResizeCustomClosePosition customClosePosition, boolean allowOffscreen, Size webViewSize) {
        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.customClosePosition = customClosePosition;
        this.allowOffscreen = allowOffscreen;
        this.webViewSize = webViewSize;
    }

    /**
     * Compares everything except webViewSize. A null argument gives false.
     */
    public boolean isEqual(ResizeProperties properties) {
        return properties != null && properties.width == width && properties.height == height
                && properties.offsetX == offsetX && properties.offsetY == offsetY
                && properties.customClosePosition == customClosePosition && properties.allowOffscreen == allowOffscreen;
    }
}
