/*
 * Passes a GraphDetailModel to the DataEvent superclass as a separate event type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.graph.detail.GraphDetailModel;

public class EventGetGraphDataDetailSuccess extends DataEvent<GraphDetailModel> {
    public EventGetGraphDataDetailSuccess(GraphDetailModel data) {
        super(data);
    }
}
