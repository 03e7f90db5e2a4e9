// Stand-in for the spring audience-measurement library (de.spring.mobile), which no registry serves.
// A commit is logged under the tag "SpringMobile"; nothing is sent.
package de.spring.mobile;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class SpringMobile {
    private static final String TAG = "SpringMobile";
    private final String site;
    private int timeout;

    public SpringMobile(String first, String site, Context context) {
        this.site = site;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void commit(Map<String, Object> values) {
        Log.d(TAG, "commit " + site + " " + values);
    }
}
