/*
 * Holds one float step value and its watchID, stored exactly as passed in.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class Pedometer {
    @Label(value = "step")
    public float step = 0.f;
    @Label(value = "watchID")
    public int watchID = 0;

    public Pedometer(float step, int watchID) {
        this.step = step;
        this.watchID = watchID;
    }

    public float getStep() {
        return step;
    }

    public int getWatchID() {
        return watchID;
    }
}
