/*
 * Passes a plain String to DataEvent under its own type.
 */
package com.solvivik.morecast.network.event;

public class EventGetGlobeIntroVideoIdSuccess extends DataEvent<String> {
    public EventGetGlobeIntroVideoIdSuccess(String data) {
        super(data);
    }
}
