/*
 * Passes an untyped Object to DataEvent under its own type.
 */
package com.solvivik.morecast.network.event;

public class EventGetNearbyWebcamsSuccess extends DataEvent<Object> {
    public EventGetNearbyWebcamsSuccess(Object data) {
        super(data);
    }
}
