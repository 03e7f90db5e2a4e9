/*
 * Passes a Bitmap to DataEvent and keeps a caller-supplied object alongside it, which getObject
 * returns unchanged.
 */
package com.solvivik.morecast.network.event;

import android.graphics.Bitmap;

public class EventGetImageSuccess extends DataEvent<Bitmap> {

    Object object;

    public EventGetImageSuccess(Bitmap data, Object object) {
        super(data);
        this.object = object;
    }

    public Object getObject(){ return object; }
}
