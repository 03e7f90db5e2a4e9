/*
 * Holds one pressure reading and a watchID; the constructor writes the reading into both value and
 * pressure, so they start equal, and getPressure returns the second.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class Pressure {
    @Label(value = "value")
    public float value = 0.f;
    @Label(value = "pressure")
    public float pressure = 0.f;
    @Label(value = "watchID")
    public int watchID = 0;

    public Pressure(float pressure, int watchID) {
        this.value = this.pressure = pressure;
        this.watchID = watchID;
    }

    public float getPressure() {
        return pressure;
    }

    public int getWatchID() {
        return watchID;
    }

}
