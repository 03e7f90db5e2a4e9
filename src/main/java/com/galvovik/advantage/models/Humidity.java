/*
 * Holds one float humidity reading and its watchID, both stored unchanged by the constructor with
 * no range check.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class Humidity {
    @Label(value = "humidity")
    public float humidity = 0.f;
    @Label(value = "watchID")
    public int watchID = 0;

    public Humidity(float humidity, int watchID) {
        this.humidity = humidity;
        this.watchID = watchID;
    }

    public float getHumidity() {
        return humidity;
    }

    public int getWatchID() {
        return watchID;
    }
}
