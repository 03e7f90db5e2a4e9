/*
 * Passes a ShareResponse to the DataEvent superclass under its own type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.ShareResponse;

public class EventPostShareSuccess extends DataEvent<ShareResponse> {
    public EventPostShareSuccess(ShareResponse data) {
        super(data);
    }
}
