/*
 * Holds an integer width and height, labeled by name and zero by default.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class Size {
    @Label(value = "width")
    public int width = 0;
    @Label(value = "height")
    public int height = 0;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
