/*
 * A ContentObserver whose change notifications arrive on the given Handler. It records the device
 * volume, read through DeviceBridge, once when it is constructed.
 */
package com.galvovik.advantage;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public class VolumeObserver extends ContentObserver {
    int volume;

    VolumeObserver(Context context, Handler handler) {
        super(handler);
        this.volume = DeviceBridge.getAudioInfo(context).getVolume();
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

    }
}
