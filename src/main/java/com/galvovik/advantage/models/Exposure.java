package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

/**
 * Holds how much of a view is exposed: a percentage, the viewport size and the visible rectangle,
 * which can carry an occluding rectangle. The empty constructor leaves the percentage at 0 and
 * both references null.
 */
public class Exposure {

    @Label(value = "exposedPercentage")
    public float exposedPercentage = 0f;
    @Label(value = "viewport")
    public Size viewport;
    @Label(value = "visibleRectangle")
    public VisibleRectangle visibleRectangle;

    public Exposure() {
    }

    /**
     * The int percentage widens to float, so only whole percentages come in through here; 75
     * becomes 75.0.
     */
    public Exposure(int exposedPercentage, Size viewPortSize, VisibleRectangle rectangle) {
        this.viewport = viewPortSize;
        this.exposedPercentage = exposedPercentage;
        this.visibleRectangle = rectangle;
    }

    /**
     * Protected, so only this package and subclasses can build one; other callers can pass only
     * null in its place.
     */
    protected static class VisibleRectangle {
        @Label(value = "x")
        public int x = 0;
        @Label(value = "y")
        public int y = 0;
        @Label(value = "width")
        public int width;
        @Label(value = "height")
        public int height;
        @Label(value = "occlusionRectangle")
        public OcclusionRectangle occlusionRectangle;

        public VisibleRectangle(int x, int y, int width, int height, OcclusionRectangle occlusionRectangle) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.occlusionRectangle = occlusionRectangle;
        }

    }

    /**
     * Has the same four int fields as VisibleRectangle but no nested rectangle, so the nesting
     * stops at one level.
     */
    protected static class OcclusionRectangle {
        @Label(value = "x")
        public int x = 0;
        @Label(value = "y")
        public int y = 0;
        @Label(value = "width")
        public int width;
        @Label(value = "height")
        public int height;

        public OcclusionRectangle(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

    }


}
