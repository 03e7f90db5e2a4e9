/*
 * Passes a MigrateWetterTVLocationModelMap to the DataEvent superclass, giving it its own event
 * type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.MigrateWetterTVLocationModelMap;

public class EventMigrateWetterTVLocationSuccess extends DataEvent<MigrateWetterTVLocationModelMap> {
    public EventMigrateWetterTVLocationSuccess(MigrateWetterTVLocationModelMap data) {
        super(data);
    }
}
