/*
 * Passes a single AlertModelNew to the DataEvent superclass under its own type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.AlertModelNew;

public class EventGetPostsSuccess extends DataEvent<AlertModelNew> {
    public EventGetPostsSuccess(AlertModelNew data) {
        super(data);
    }
}
