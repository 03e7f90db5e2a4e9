/*
 * Holds one heading reading: heading, direction text, trueHeading, an accuracy flag and a watchID.
 * The constructor stores each argument unchanged, with no range check or normalizing, so a null
 * direction replaces the empty-string default with null.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class Compass {
    @Label(value = "heading")
    public float heading = 0;
    @Label(value = "direction")
    public String direction = "";
    /**
     * Stored as an int, unlike the float heading, so a fractional value must be converted by the
     * caller.
     */
    @Label(value = "trueHeading")
    public int trueHeading = 0;
    @Label(value = "headingAccuracy")
    public boolean headingAccuracy = false;
    @Label(value = "watchID")
    public int watchID = 0;

    public Compass(float heading, String direction, int trueHeading, boolean headingAccuracy, int watchID) {
        this.heading = heading;
        this.direction = direction;
        this.trueHeading = trueHeading;
        this.headingAccuracy = headingAccuracy;
        this.watchID = watchID;
    }

    public String getDirection() {
        return direction;
    }

    public float getHeading() {
        return heading;
    }

    public boolean getHeadingAccuracy() {
        return headingAccuracy;
    }

    public int getTrueHeading() {
        return trueHeading;
    }

    public int getWatchID() {
        return watchID;
    }

}
