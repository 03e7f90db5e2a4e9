/*
 * Passes an AlertModel to DataEvent, kept apart from the other alert events by type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.AlertModel;

public class EventGetWebcamAlertSuccess extends DataEvent<AlertModel> {
    public EventGetWebcamAlertSuccess(AlertModel data) {
        super(data);
    }
}
