/*
 * Passes an array of PopupWebViewContentModel to the DataEvent superclass under its own event
 * type.
 */
package com.solvivik.morecast.network.event;

import com.solvivik.morecast.network.model.PopupWebViewContentModel;

public class EventGetPopupWebViewContentSuccess extends DataEvent<PopupWebViewContentModel[]> {
    public EventGetPopupWebViewContentSuccess(PopupWebViewContentModel[] data) {
        super(data);
    }
}
