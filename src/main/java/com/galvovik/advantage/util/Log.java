/*
 * Wraps android.util.Log behind a static enabled switch that init sets, so nothing is written
 * until init(true) is called. The one-argument methods forward to the two-argument ones with the
 * tag "ADvantage". Every write sits in a try/catch that prints the stack trace instead of
 * throwing.
 */
package com.galvovik.advantage.util;

import android.text.TextUtils;

public class Log {

    /**
     * Gates l on top of the enabled flag.
     */
    private static boolean debugMode = false;
    private static boolean enabled = false;

    public static void d(String message) {

        Log.d("ADvantage", message);
    }

    public static void d(String tag, String message) {

        try {

            // Null messages are dropped silently, here and likewise in i, v and w.
            if (enabled && message != null) {

                android.util.Log.d(tag, message);
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public static void e(String message) {

        Log.e("ADvantage", message);
    }

    public static void e(String tag, String message) {

        try {

            if (enabled) {

                // Unlike the other levels, e still writes when the message is null or empty,
                // substituting a generic text.
                if (TextUtils.isEmpty(message)) {
                    message = "An unknown error has occurred";
                }

                android.util.Log.e(tag, message);
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public static String getStackTraceString(Exception ex) {

        // This is not gated by enabled, so it returns the trace text even when logging is off.
        return android.util.Log.getStackTraceString(ex);
    }

    public static void i(String message) {

        Log.i("ADvantage", message);
    }

    public static void i(String tag, String message) {

        try {

            if (enabled && message != null) {

                android.util.Log.i(tag, message);
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public static void init(boolean enabledLog) {

        // Shared by all callers through static state, so the last call wins.
        enabled = enabledLog;
    }

    public static void l(String message) {

        // l writes through w, so it produces output only when both debugMode and enabled are true.
        if (debugMode) {

            Log.w("ADvantage", message);
        }
    }

    public static void v(String message) {

        Log.v("ADvantage", message);
    }

    public static void v(String tag, String message) {

        try {

            if (enabled && message != null) {

                android.util.Log.v(tag, message);
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public static void w(String message) {

        Log.w("ADvantage", message);
    }

    public static void w(String tag, String message) {

        try {

            if (enabled && message != null) {

                android.util.Log.w(tag, message);
            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }
}
