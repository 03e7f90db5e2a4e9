/*
 * Passes a ReverseGeoCodeModel to the DataEvent superclass as a distinct event type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.ReverseGeoCodeModel;

public class EventGetReverseGeoCodeSuccess extends DataEvent<ReverseGeoCodeModel> {
    public EventGetReverseGeoCodeSuccess(ReverseGeoCodeModel data) {
        super(data);
    }
}
