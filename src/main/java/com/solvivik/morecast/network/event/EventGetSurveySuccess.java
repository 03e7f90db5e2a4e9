/*
 * Passes a String array to DataEvent under its own type.
 */
package com.solvivik.morecast.network.event;

public class EventGetSurveySuccess extends DataEvent<String[]> {
    public EventGetSurveySuccess(String[] data) {
        super(data);
    }
}
