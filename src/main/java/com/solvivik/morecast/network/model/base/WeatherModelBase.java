package com.solvivik.morecast.network.model.base;

import java.io.Serializable;

/**
 * A forecast step: its start in epoch milliseconds and whether it falls in daylight.
 */
public class WeatherModelBase extends DayLightBase implements Serializable {

    private static final long serialVersionUID = 1L;

    protected long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
