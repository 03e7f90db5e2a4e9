/*
 * Passes a WebcamRatingModel to the DataEvent superclass as a separate event type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.map.WebcamRatingModel;

public class EventGetWebcamRatingSuccess extends DataEvent<WebcamRatingModel> {
    public EventGetWebcamRatingSuccess(WebcamRatingModel data) {
        super(data);
    }
}
