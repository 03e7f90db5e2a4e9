/*
 * Passes a TabularModel to the DataEvent superclass under its own type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.tabular.TabularModel;

public class EventGetTabularDataSuccess extends DataEvent<TabularModel> {
    public EventGetTabularDataSuccess(TabularModel data) {
        super(data);
    }
}
