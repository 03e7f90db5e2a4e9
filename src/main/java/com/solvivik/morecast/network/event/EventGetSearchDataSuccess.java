/*
 * Passes one SearchApiItemModel to the DataEvent superclass under its own event type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.search.SearchApiItemModel;

public class EventGetSearchDataSuccess extends DataEvent<SearchApiItemModel> {
    public EventGetSearchDataSuccess(SearchApiItemModel data) {
        super(data);
    }
}
