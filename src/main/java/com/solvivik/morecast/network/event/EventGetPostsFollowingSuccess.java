/*
 * Passes an array of UserProfileModel to DataEvent as a separate event type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.user.UserProfileModel;

public class EventGetPostsFollowingSuccess extends DataEvent<UserProfileModel[]> {
    public EventGetPostsFollowingSuccess(UserProfileModel[] data) {
        super(data);
    }
}
