/*
 * Receiver for BaseBridge's dispatch calls: each protected on-method matches one dispatch method,
 * and BaseBridge calls it only while this listener is set on it. Subclasses implement every
 * method, including getBridgeName.
 */
package com.galvovik.advantage.bridge;

import android.content.res.Configuration;

import com.galvovik.advantage.Advantage;
import com.galvovik.advantage.models.AudioInfo;
import com.galvovik.advantage.models.Size;
import com.galvovik.advantage.models.VisibilityResult;
import com.galvovik.advantage.util.Enum.States;

import java.util.HashMap;

public abstract class BridgeListener {

    protected BaseBridge bridge;

    protected abstract void onInit();

    protected abstract void onConfigurationChanged(Configuration newConfig);

    protected abstract void onActivityState(Advantage.ActivityState state);

    protected abstract void onAudioInfo(AudioInfo audioInfo);

    protected abstract void onSize(Size size);

    protected abstract void onVisibility(VisibilityResult visibilityResult);

    protected abstract void onStates(States states);

    protected abstract void onFlag(boolean flag);

    /**
     * Public and returning a value, unlike the others; BaseBridge.dispatchCommand hands that value
     * straight back to its caller.
     */
    public abstract boolean onCommand(String url, HashMap<String, String> extra);

    public abstract String getBridgeName();

}
