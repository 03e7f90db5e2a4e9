/*
 * Describes a failed Volley request by holding its VolleyError together with the class of the
 * request that failed. It reads the HTTP status code and the response body from the error's
 * network response.
 */
package com.solvivik.morecast.network.event;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class EventNetworkRequestFailed {
	private VolleyError error;
	private Class requestClass;
	
	public EventNetworkRequestFailed(Class request, VolleyError error) {
		this.error = error;
        this.requestClass = request;
	}

    public void setError(VolleyError error) {
        this.error = error;
    }
	
	/**
	 * Returns 0 when there is no error or no network response was received, so 0 means "no HTTP
	 * status".
	 */
	public int getStatusCode() {
		int statusCode = 0;
		if (error != null && error.networkResponse != null) {
			statusCode = error.networkResponse.statusCode;
		}
		return statusCode;
	}

    public Class getRequestClass(){
        return requestClass;
    }

    /**
     * Decodes the response body with the platform default charset, and returns null when the
     * error, the response or its data is missing.
     */
    public String getMessage() {
        if(error != null && error.networkResponse != null && error.networkResponse.data != null) {
            String errorMessage = new String(error.networkResponse.data);
            if (errorMessage != null) {
               return errorMessage;
            }
        }
        return null;
    }
}
