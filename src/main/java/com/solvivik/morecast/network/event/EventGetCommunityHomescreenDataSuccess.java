/*
 * Passes an array of CommunityTile objects to the DataEvent superclass under its own type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.community.CommunityTile;

public class EventGetCommunityHomescreenDataSuccess  extends DataEvent<CommunityTile[]> {
    public EventGetCommunityHomescreenDataSuccess(CommunityTile[] data) {
        super(data);
    }
}
