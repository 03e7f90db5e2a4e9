/*
 * Passes a PostPushSubscriptionResponse to the DataEvent superclass, giving it its own event type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.PostPushSubscriptionResponse;

public class EventPostPushSubscriptionSuccess extends DataEvent<PostPushSubscriptionResponse> {
    public EventPostPushSubscriptionSuccess(PostPushSubscriptionResponse data) {
        super(data);
    }
}
