/*
 * Passes a single UserProfileModel to the DataEvent superclass under its own type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.user.UserProfileModel;

public class EventUserProfileWithIdUpdated extends DataEvent<UserProfileModel> {
    public EventUserProfileWithIdUpdated(UserProfileModel data) {
        super(data);
    }
}
