/*
 * Holds a rectangle given by left, top, width and height plus an original width and height, with
 * value equality over all six fields.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;
import com.galvovik.advantage.util.Log;

public class Position {
    @Label(value = "left")
    public int left;
    @Label(value = "top")
    public int top;
    @Label(value = "width")
    public int width;
    @Label(value = "height")
    public int height;
    @Label(value = "originalWidth")
    public int originalWidth;
    @Label(value = "originalHeight")
    public int originalHeight;

    public Position() {
    }

    public Position(int left, int top, int width, int height, int orWidth, int orHeight) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.originalWidth = orWidth;
        this.originalHeight = orHeight;
    }

    /**
     * Equal only when obj is a Position with the same six values; null and other types give false.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if (obj == null) {
                return false;
            } else {
                if (obj instanceof Position) {
                    Position position = (Position) obj;
                    if (left == position.left && top == position.top && width == position.width
                            && height == position.height && originalHeight == position.originalHeight && originalWidth == position.originalWidth) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }

        } catch (Exception e) {

            Log.w("Could not compare these Position objects!");
            return super.equals(obj);
        }
        return false;
    }

    /**
     * Sums the six fields, so equal positions always hash alike, but distinct ones can collide:
     * left 1, top 2 and left 2, top 1 with the rest equal give the same sum. An overflowing sum
     * wraps around rather than throwing.
     */
    @Override
    public int hashCode() {
        try {
            int hash = 0;
            hash = top + left + width + height + originalWidth + originalHeight;

            return hash;
        } catch (Exception e) {

            Log.w("Could not create the hash code of this Position object!");
            return super.hashCode();
        }

    }
}
