package com.galvovik.advantage;

import com.galvovik.advantage.util.Enum.ErrorCategory;
import com.galvovik.advantage.util.Enum.LoadingStatus;

/**
 * Receives the ad events of an {@link Advantage} view, see {@link Advantage#setEventHandler}.
 */
public interface EventHandler {

    void adLoaded(Advantage advantage, LoadingStatus loadingStatus);

    void adClosed(Advantage advantage);

    void adError(Advantage advantage, String message, ErrorCategory errorCategory);

    void adExpanded(Advantage advantage);

    void adResized(Advantage advantage);

    void adNotify(Object data);
}
