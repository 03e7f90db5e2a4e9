/*
 * Passes an IdResponse to the DataEvent superclass under its own type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.IdResponse;

public class EventPostAlertSuccess extends DataEvent<IdResponse> {
    public EventPostAlertSuccess(IdResponse data) {
        super(data);
    }
}
