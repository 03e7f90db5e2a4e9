/*
 * Passes a CommunityLeaderBoardResponse to the DataEvent superclass, giving it its own event type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.community.CommunityLeaderBoardResponse;

public class EventGetCommunityLeaderboardSuccess extends DataEvent<CommunityLeaderBoardResponse> {
    public EventGetCommunityLeaderboardSuccess(CommunityLeaderBoardResponse data) {
        super(data);
    }
}
