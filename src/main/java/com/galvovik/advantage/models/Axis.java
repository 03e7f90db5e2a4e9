/*
 * Holds three float coordinates, each labeled for its key and starting at zero when built without
 * arguments.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class Axis {
    @Label(value = "x")
    public float x = 0.f;
    @Label(value = "y")
    public float y = 0.f;
    @Label(value = "z")
    public float z = 0.f;

    public Axis() {
    }

    public Axis(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
