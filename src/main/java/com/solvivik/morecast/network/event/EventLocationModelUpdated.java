/*
 * Passes an array of LocationModel to DataEvent under this separate event type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.base.LocationModel;

public class EventLocationModelUpdated extends DataEvent<LocationModel[]> {
    public EventLocationModelUpdated(LocationModel[] data) {
        super(data);
    }
}
