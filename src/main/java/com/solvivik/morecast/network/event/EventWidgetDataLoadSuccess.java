/*
 * Passes the WidgetRequest object itself to the DataEvent superclass under its own type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.request.WidgetRequest;

public class EventWidgetDataLoadSuccess extends DataEvent<WidgetRequest> {
    public EventWidgetDataLoadSuccess(WidgetRequest data){
        super(data);
    }
}
