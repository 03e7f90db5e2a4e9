/*
 * Passes a raw JSONObject to DataEvent under its own type.
 */
package com.solvivik.morecast.network.event;

import org.json.JSONObject;

public class EventGetRouteInfoSuccess extends DataEvent<JSONObject> {
    public EventGetRouteInfoSuccess(JSONObject data) {
        super(data);
    }
}
