/*
 * Holds one temperature as an int, unlike the float readings of the other sensor models, plus a
 * watchID.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class Temperature {
    @Label(value = "temperature")
    public int temperature = 0;
    @Label(value = "watchID")
    public int watchID = 0;

    public Temperature(int temperature, int watchID) {
        this.temperature = temperature;
        this.watchID = watchID;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getWatchID() {
        return watchID;
    }

}
