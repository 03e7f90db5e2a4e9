// Stand-in for Smart AdServer's ad view (com.smartadserver.android.library), an ad SDK no registry
// serves. An ad service is not rebuilt: every load fails as when no ad server can be reached.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smartadserver.android.library.model.SASAdElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SASAdView extends FrameLayout {
    private final List<OnStateChangeListener> stateChangeListeners = new ArrayList<>();

    public interface AdResponseHandler {
        void adLoadingCompleted(SASAdElement ad);

        void adLoadingFailed(Exception e);
    }

    public interface OnStateChangeListener {
        void onStateChanged(StateChangeEvent event);
    }

    /** Type 0 = expanded, 1 = default, 2 = hidden. */
    public static class StateChangeEvent {
        private final int type;

        public StateChangeEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public SASAdView(Context context) {
        super(context);
    }

    public SASAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asynchronous: reports the failure on the main thread after this call returns. */
    public void loadAd(int siteId, final String pageId, final int formatId, boolean master, String target,
                       final AdResponseHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.adLoadingFailed(new IOException("No ad server reachable for page " + pageId
                        + ", format " + formatId));
            }
        });
    }

    public void addStateChangeListener(OnStateChangeListener listener) {
        stateChangeListeners.add(listener);
    }
}
