/*
 * Passes a SignupModel to the DataEvent superclass under this separate event type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.response.SignupModel;

public class EventPostSignupSocialNetworkSuccess extends DataEvent<SignupModel> {
    public EventPostSignupSocialNetworkSuccess(SignupModel data) {
        super(data);
    }
}
