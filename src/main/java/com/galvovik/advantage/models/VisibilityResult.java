/*
 * Holds one visibility measurement for a view in public, @Label-tagged fields and converts it into
 * an Exposure. The constructor fills every field. equals and hashCode compare measurements by
 * value, and toExposure derives the visible and occluded rectangles from relativePosition. Both
 * comparison methods catch any exception, log a warning and fall back to Object identity instead
 * of throwing.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;
import com.galvovik.advantage.util.Log;

/**
 * Describes the visibility state of a view: whether it is visible, the visible percentage,
 * its relative position and the maximum dimensions of the viewport.
 */
public class VisibilityResult {

    @Label(value = "visible")
    public Boolean visible = false;

    @Label(value = "insideScrollview")
    public Boolean insideScrollview = false;

    @Label(value = "percentage")
    public float percentage = 0.0f;

    /**
     * The constructor overwrites this default with its argument, so passing a null position leaves
     * this field null.
     */
    @Label(value = "relativePosition")
    public Position relativePosition = new Position();

    /**
     * Built by the constructor from its raw maxWidth and maxHeight arguments.
     */
    @Label(value = "maxDimensions")
    public MaxDimensions maxDimensions;

    public VisibilityResult(Boolean visible, Boolean insideScrollview, float percentage, Position position, int maxWidth, int maxHeight) {

        this.visible = visible;
        this.insideScrollview = insideScrollview;
        // Keeping NaN would make equals fail even against the same object, since NaN == NaN is
        // false. Skipping it leaves the 0.0f default.
        if (!Float.isNaN(percentage)) {
            this.percentage = percentage;
        }

        this.maxDimensions = new MaxDimensions(maxWidth, maxHeight);
        this.relativePosition = position;

    }

    @Override
    public boolean equals(Object obj) {
        boolean response = false;

        if (obj != null) {
            try {
                if (obj instanceof VisibilityResult) {

                    VisibilityResult compare = (VisibilityResult) obj;

                    // percentage takes part here but not in hashCode. The hash contract still
                    // holds, because equal objects share every field that hashCode uses.
                    if (compare.percentage == this.percentage &&
                            compare.visible == this.visible &&
                            compare.insideScrollview == this.insideScrollview &&
                            compare.relativePosition.equals(this.relativePosition) &&
                            compare.maxDimensions.equals(this.maxDimensions)) {

                        response = true;

                    } else {
                        response = false;
                    }

                }
            } catch (Exception ex) {

                // Reached, for example, when relativePosition or maxDimensions is null on either
                // side. The result then falls back to reference equality.
                Log.w("Could not compare these visibility objects!");
                response = super.equals(obj);
            }
        }

        return response;
    }

    @Override
    public int hashCode() {

        int hashCode;

        try {

            // Results that differ only in percentage get the same hash but still compare unequal.
            hashCode = insideScrollview.hashCode() +
                    visible.hashCode() +
                    this.maxDimensions.hashCode() +
                    this.relativePosition.hashCode();

        } catch (Exception ex) {

            Log.w("Could not create the hash code of this visibility object!");

            // A null visible or insideScrollview lands here and yields the identity hash.
            hashCode = super.hashCode();
        }

        return hashCode;
    }

    public Exposure toExposure() {

        Exposure exposureState = new Exposure();

        try {

            exposureState.exposedPercentage = this.percentage;

            exposureState.viewport = new Size(this.maxDimensions.maxWidth, this.maxDimensions.maxHeight);

            // The occluded size is the original size minus the visible size. For example,
            // originalWidth 300 and width 200 give an occluded width of 100, anchored at the same
            // left and top as the visible rectangle.
            Exposure.OcclusionRectangle occRect = new Exposure.OcclusionRectangle(
                    this.relativePosition.left,
                    this.relativePosition.top,
                    this.relativePosition.originalWidth - this.relativePosition.width,
                    this.relativePosition.originalHeight - this.relativePosition.height);

            exposureState.visibleRectangle = new Exposure.VisibleRectangle(
                    this.relativePosition.left,
                    this.relativePosition.top,
                    this.relativePosition.width,
                    this.relativePosition.height,
                    occRect);


        } catch (Exception ex) {
            // Failures are only printed. The Exposure built so far, possibly holding only
            // exposedPercentage, is still returned.
            ex.printStackTrace();
        }

        return exposureState;
    }

    /**
     * This is an inner, non-static class, so every instance is tied to an enclosing
     * VisibilityResult.
     */
    public class MaxDimensions {

        @Label(value = "maxWidth")
        public int maxWidth = 0;

        @Label(value = "maxHeight")
        public int maxHeight = 0;

        public MaxDimensions(int maxWidth, int maxHeight) {

            this.maxHeight = maxHeight;
            this.maxWidth = maxWidth;

        }

        @Override
        public boolean equals(Object obj) {

            boolean response = false;

            if (obj != null) {
                try {
                    if (obj instanceof MaxDimensions) {

                        MaxDimensions compare = (MaxDimensions) obj;

                        if (compare.maxWidth == this.maxWidth &&
                                compare.maxHeight == this.maxHeight) {

                            response = true;

                        } else {
                            response = false;
                        }

                    }
                } catch (Exception ex) {

                    Log.w("Could not compare these Maximum-Dimension objects!");
                    response = super.equals(obj);
                }
            }

            return response;
        }

        @Override
        public int hashCode() {

            int hashCode;

            try {

                //Using all properties here.
                hashCode = this.maxWidth + this.maxHeight;

            } catch (Exception ex) {

                Log.w("Could not create the hash code of this Maximum-Dimension object!");

                hashCode = super.hashCode();
            }

            return hashCode;
        }


    }
}
