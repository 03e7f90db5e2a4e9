/*
 * Passes an array of LocationModel to DataEvent under its own event class.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.base.LocationModel;

public class EventGetHomeScreenListDataSuccess extends DataEvent<LocationModel[]> {
    public EventGetHomeScreenListDataSuccess(LocationModel[] data) {
        super(data);
    }
}
