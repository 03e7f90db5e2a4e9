/*
 * Passes a CommentResponse to DataEvent, kept apart from the webcam comment event by type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.CommentResponse;

public class EventPostAlertCommentSuccess extends DataEvent<CommentResponse> {
    public EventPostAlertCommentSuccess(CommentResponse data) {
        super(data);
    }
}
