// Stand-in for INFOnline's measurement library (de.infonline.lib), which no registry serves.
// It keeps the session state and logs each call under the tag "IOLSession"; it sends nothing.
package de.infonline.lib;

import android.content.Context;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

public class IOLSession {
    private static final String TAG = "IOLSession";
    private static final Map<IOLSessionType, IOLSession> sessions = new EnumMap<>(IOLSessionType.class);
    private final IOLSessionType type;
    private String offerIdentifier;
    private boolean running;

    private IOLSession(IOLSessionType type) {
        this.type = type;
    }

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    /** One session per type; null when no type is given. */
    public static synchronized IOLSession getSessionForType(IOLSessionType type) {
        if (type == null) {
            return null;
        }
        IOLSession session = sessions.get(type);
        if (session == null) {
            session = new IOLSession(type);
            sessions.put(type, session);
        }
        return session;
    }

    public void initIOLSession(Context context, String offerIdentifier, boolean debugModeEnabled,
                               IOLSessionPrivacySetting privacySetting) {
        this.offerIdentifier = offerIdentifier;
        Log.d(TAG, type + " init " + offerIdentifier + " " + privacySetting);
    }

    public void startSession() {
        running = true;
        Log.d(TAG, type + " start");
    }

    public void terminateSession() {
        running = false;
        Log.d(TAG, type + " terminate");
    }

    public void logEvent(IOLEvent event) {
        Log.d(TAG, type + " event " + event + (running ? "" : " (no session)"));
    }
}
