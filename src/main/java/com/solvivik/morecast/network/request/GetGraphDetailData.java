/*
 * Requests meteogram and sunrise/sunset data for a location and parses it with its own Gson setup
 * instead of the base parser. Parsing decodes the body, logs it, maps it to GraphDetailModel and
 * runs info-field parsing. For a pinpoint search item, it then overwrites the name, coordinate and
 * current-location flag with values from the item stored by the constructor. The POI-id
 * constructor leaves that item null, so its results keep the values from the body.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.model.graph.detail.GraphDetailModel;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;

public class GetGraphDetailData extends MorecastRequest<GraphDetailModel> {
    private PoiPinpointModel searchItem;

    public GetGraphDetailData(String poiId, Response.Listener<GraphDetailModel> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.GET, String.format("/met/v2/poi-info/%s?sets=meteogram_24h,meteogram_3d,meteogram_9d,meteogram_14d,sun_set_rise_3d",
                        poiId),
                GraphDetailModel.class, responseListener, responseErrorListener);
    }

    /**
     * item must be non-null; a pinpoint item is addressed by its coordinate string and any other
     * item by its id, with the same five sets either way.
     */
    public GetGraphDetailData(PoiPinpointModel item, Response.Listener<GraphDetailModel> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.GET, item.isPinPoint() ? String.format("/met/v2/pinpoint-info/%s?sets=meteogram_24h,meteogram_3d,meteogram_9d,meteogram_14d,sun_set_rise_3d",
                item.getPinpointCoordinate().getCoordinateStringForUrl()) :
                String.format("/met/v2/poi-info/%s?sets=meteogram_24h,meteogram_3d,meteogram_9d,meteogram_14d,sun_set_rise_3d",
                        item.getId()),
                GraphDetailModel.class, responseListener, responseErrorListener);
        searchItem = item;
    }

    @Override
    protected Response<GraphDetailModel> parseNetworkResponse(NetworkResponse response) {
        // Gson reads only fields marked with its Expose annotation, and InfoModel values go
        // through their own deserializer; a model field added without Expose stays unset.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(InfoModel.class, new InfoModel.ValuesDeserilizer())
                .excludeFieldsWithoutExposeAnnotation().create();
        String json = null;
        try {
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            json = new String(response.data);
        }
        // Logging sits in its own try block, so a failure while logging cannot stop the parse.
        try {
            NetworkUtils.log("MorecastRequest.parseNetworkResponse. Class: " + getClass().getSimpleName());
            NetworkUtils.log("MorecastRequest.parseNetworkResponse. Response: " + json);
            NetworkUtils.log("MorecastRequest.parseNetworkResponse Class: " + getClass().getSimpleName() + " RESPONSE Headers: " + response.headers.toString());
        } catch (Exception e){
            e.printStackTrace();
        }

        Response<GraphDetailModel> data = null;
        try {
            GraphDetailModel response_ = gson.fromJson(json, GraphDetailModel.class);
            // The success carries a cache entry derived from the response's HTTP cache headers.
            data = Response.success(response_, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IncompatibleClassChangeError e){
            NetworkUtils.logException(e);
            NetworkUtils.logError("IncompatibleClassChangeError: "+GraphDetailModel.class.getSimpleName());
            data = Response.error(new ParseError());
            return data;
        }

        data.result.parseInfoFields();
        // Only pinpoint items are applied, so a POI item keeps the server's name and coordinate.
        if(searchItem != null && searchItem.isPinPoint()) {
            data.result.setName(searchItem.getDisplayName());
            data.result.setCoordinate(searchItem.getPinpointCoordinate());
            data.result.setCurrentLocation(searchItem.isCurrentLocation());
        }
        return data;
    }
}
