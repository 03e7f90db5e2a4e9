/*
 * Passes a WebcamRatingPatchModel to the DataEvent superclass under its own event type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.map.WebcamRatingPatchModel;

public class EventPatchWebcamRatingSuccess extends DataEvent<WebcamRatingPatchModel> {
    public EventPatchWebcamRatingSuccess(WebcamRatingPatchModel data) {
        super(data);
    }
}
