/*
 * Holds one three-axis reading and a watchID; the constructor builds sphere and axis from the same
 * x, y and z, so the two start equal.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class Acceleration {
    @Label(value = "sphere")
    public Axis sphere = new Axis();
    @Label(value = "axis")
    public Axis axis = new Axis();
    @Label(value = "watchID")
    public int watchID = 0;

    public Acceleration(float x, float y, float z, int watchID) {
        sphere = new Axis(x, y, z);
        axis = new Axis(x, y, z);
        this.watchID = watchID;
    }

    public int getWatchID() {
        return watchID;
    }
}
