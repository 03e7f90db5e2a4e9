/*
 * Passes an untyped Object to DataEvent under its own type.
 */
package com.solvivik.morecast.network.event;

public class EventGetWebcamsSuccess extends DataEvent<Object> {
    public EventGetWebcamsSuccess(Object data) {
        super(data);
    }
}
