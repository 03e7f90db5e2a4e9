/*
 * Builds a DELETE request for the user's own profile, typed to a plain Object reply.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.Request;
import com.android.volley.Response;

public class DeleteUserProfile extends MorecastRequest<Object> {

    public DeleteUserProfile(Response.Listener<Object> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.DELETE, "/community/profile", Object.class, responseListener, responseErrorListener);
        // With IMMEDIATE priority, Volley's queue hands this request out ahead of lower-priority
        // requests that are waiting.
        setPriority(Request.Priority.IMMEDIATE);
    }
}
