/*
 * Holds one float light reading and its watchID, stored exactly as passed to the constructor.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class Light {
    @Label(value = "light")
    public float light = 0.f;
    @Label(value = "watchID")
    public int watchID = 0;

    public Light(float light, int watchID) {
        this.light = light;
        this.watchID = watchID;
    }

    public float getLight() {
        return light;
    }

    public int getWatchID() {
        return watchID;
    }

}
