/*
 * Passes an array of AlertModel to DataEvent under its own type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.AlertModel;

public class EventGetPostsMineSuccess extends DataEvent<AlertModel[]> {
    public EventGetPostsMineSuccess(AlertModel[] data) {
        super(data);
    }
}
