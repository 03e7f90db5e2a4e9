/*
 * Passes a CommentResponse to DataEvent under its own type, separate from the alert comment event.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.CommentResponse;

public class EventPostAlertWebcamCommentSuccess extends DataEvent<CommentResponse> {
    public EventPostAlertWebcamCommentSuccess(CommentResponse data) {
        super(data);
    }
}
