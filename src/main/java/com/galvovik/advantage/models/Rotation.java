/*
 * Wraps one int rotation value, stored unchanged.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class Rotation {
    @Label(value = "rotation")
    public int rotation = 0;

    public Rotation(int rotation) {
        this.rotation = rotation;
    }
}
