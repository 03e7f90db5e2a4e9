/*
 * Passes an array of MapPoiFeatureModel to the DataEvent superclass under its own type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.map.MapPoiFeatureModel;

public class EventGetRouteStepInfoSuccess extends DataEvent<MapPoiFeatureModel[]> {
    public EventGetRouteStepInfoSuccess(MapPoiFeatureModel[] data) {
        super(data);
    }
}
