/*
 * Passes an AlertModel to DataEvent as a distinct type, separate from EventGetAlertSuccess.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.AlertModel;

public class EventGetAlertOnePostSuccess extends DataEvent<AlertModel> {
    public EventGetAlertOnePostSuccess(AlertModel data) {
        super(data);
    }
}
