/*
 * Passes a PostUserLocationResponse to the DataEvent superclass under its own event type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.PostUserLocationResponse;

public class EventAddLocationSuccess extends DataEvent<PostUserLocationResponse> {
    public EventAddLocationSuccess(PostUserLocationResponse data) {
        super(data);
    }
}
