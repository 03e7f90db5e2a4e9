/*
 * Passes a FourteenDaysModel to the DataEvent superclass as a separate event type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.FourteenDaysModel;

public class EventGetFourteenDaysDaysDataSuccess extends DataEvent<FourteenDaysModel> {
    public EventGetFourteenDaysDaysDataSuccess(FourteenDaysModel data) {
        super(data);
    }
}
