/*
 * Passes an array of RadarResponseModel to the DataEvent superclass under its own type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.RadarResponseModel;

public class EventGetRadarLayersSuccess extends DataEvent<RadarResponseModel[]> {
    public EventGetRadarLayersSuccess(RadarResponseModel[] data) {
        super(data);
    }
}
