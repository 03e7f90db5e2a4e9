/*
 * Passes a raw JSONObject of settings data to DataEvent.
 */
package com.solvivik.morecast.network.event;

import org.json.JSONObject;

public class EventGetAndroidSettings extends DataEvent<JSONObject> {
    public EventGetAndroidSettings(JSONObject data) {
        super(data);
    }
}
