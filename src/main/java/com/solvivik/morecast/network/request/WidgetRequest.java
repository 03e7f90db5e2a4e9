package com.solvivik.morecast.network.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.network.event.EventWidgetDataLoadSuccess;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModelBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One widget's wish for data of a place (not a Volley request). The GetWidgetData* request that
 * ApiCallManager sends for it delivers through the intercepters, which also serve the observers:
 * widgets that asked for the same place and data set while this call was running.
 */
public class WidgetRequest<T extends LocationModelBase> {

    private final PoiPinpointModel poiPinpointModel;
    private final Class<T> responseTypeClass;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;
    private final List<WidgetRequest<T>> observers = new ArrayList<WidgetRequest<T>>();

    public WidgetRequest(PoiPinpointModel poiPinpointModel, Class<T> responseTypeClass, Response.Listener<T> listener,
                         Response.ErrorListener errorListener) {
        this.poiPinpointModel = poiPinpointModel;
        this.responseTypeClass = responseTypeClass;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public PoiPinpointModel getPoiPinpointModel() {
        return poiPinpointModel;
    }

    public Class<T> getResponseTypeClass() {
        return responseTypeClass;
    }

    /**
     * The Volley tag of the request sent for this widget request.
     */
    public Object getTag() {
        return this;
    }

    public void addObserver(WidgetRequest<T> observer) {
        observers.add(observer);
    }

    public void deliverResponse(T response) {
        listener.onResponse(response);
        for (WidgetRequest<T> observer : observers) {
            observer.deliverResponse(response);
        }
    }

    private void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
        for (WidgetRequest<T> observer : observers) {
            observer.deliverError(error);
        }
    }

    /**
     * Same place (pinpoint coordinate or POI id) and same response type, so one network call can
     * serve both.
     */
    public boolean equalsWithCoordinatesAndNeededDataSets(WidgetRequest other) {
        return other != null && responseTypeClass == other.responseTypeClass
                && poiPinpointModel.getPreferenceId().equals(other.poiPinpointModel.getPreferenceId());
    }

    /**
     * Delivers to this widget and its observers, then posts EventWidgetDataLoadSuccess so the
     * collector drops the finished call.
     */
    public Response.Listener<T> getResponseIntercepter() {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                deliverResponse(response);
                EventBus.getDefault().post(new EventWidgetDataLoadSuccess(WidgetRequest.this));
            }
        };
    }

    /**
     * A failed call is dropped from the collector too (through the same event), so the next
     * update of this place sends a new call instead of waiting on this one.
     */
    public Response.ErrorListener getErrorIntercepter() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliverError(error);
                EventBus.getDefault().post(new EventWidgetDataLoadSuccess(WidgetRequest.this));
            }
        };
    }

    @Override
    public String toString() {
        return "WidgetRequest{" + poiPinpointModel.getPreferenceId() + ", " + responseTypeClass.getSimpleName()
                + ", observers=" + observers.size() + "}";
    }
}
