/*
 * Passes an array of FollowResponse to the DataEvent superclass under its own type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.FollowResponse;

public class EventPostFollowUserSuccess extends DataEvent<FollowResponse[]> {
    public EventPostFollowUserSuccess(FollowResponse[] data) {
        super(data);
    }
}
