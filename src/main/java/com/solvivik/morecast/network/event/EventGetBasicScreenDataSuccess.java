/*
 * Passes a LocationModelV2 to the DataEvent superclass as this distinct event type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.base.LocationModelV2;

public class EventGetBasicScreenDataSuccess extends DataEvent<LocationModelV2> {
    public EventGetBasicScreenDataSuccess(LocationModelV2 data) {
        super(data);
    }
}
