package com.solvivik.morecast.network.request;

import com.android.volley.Response;

public class GetSurvey extends MorecastRequest<String[]> {

    /**
     * The answer is a JSON array of strings, e.g. the choices of the survey.
     */
    public GetSurvey(String name, Response.Listener<String[]> listener, Response.ErrorListener errorListener) {
        super(Method.GET, String.format("/community/survey/%s", name), String[].class, listener, errorListener);
        setShouldCache(false);
    }
}
