/*
 * Holds one float distance reading and its watchID, stored unchanged without range checks.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class Proximity {
    @Label(value = "distance")
    public float distance = 0.0f;
    @Label(value = "watchID")
    public int watchID = 0;

    public Proximity(float distance, int watchID) {
        this.distance = distance;
        this.watchID = watchID;
    }

    public float getDistance() {
        return distance;
    }

    public int getWatchID() {
        return watchID;
    }

}
