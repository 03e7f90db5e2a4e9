/*
 * Requests the basic_now, basic_48h, advanced and week forecast sets for a search item, either by
 * pinpoint coordinate or by POI id. The constructor keeps the item so that parseNetworkResponse
 * can copy its id, names and coordinates onto the parsed LocationModelV2 after marking the model
 * active and parsing its info fields.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModelV2;

public class GetBasicScreenData extends MorecastRequest<LocationModelV2> {
    private PoiPinpointModel searchItem;

    public GetBasicScreenData(PoiPinpointModel item,  Response.Listener<LocationModelV2> responseListener, Response.ErrorListener responseErrorListener) {

        // item must be non-null because isPinPoint is called on it; a pinpoint item supplies its
        // coordinate string, and any other item supplies its id.
        super(Method.GET, (item.isPinPoint() ? String.format("/met/v2/pinpoint-info/%s?sets=basic_now,basic_48h,advanced,week",
                        item.getPinpointCoordinate().getCoordinateStringForUrl()) :
                        String.format("/met/v2/poi-info/%s?sets=basic_now,basic_48h,advanced,week", item.getId())),
                LocationModelV2.class, responseListener, responseErrorListener);
        searchItem = item;
    }

    @Override
    protected Response<LocationModelV2> parseNetworkResponse(NetworkResponse response) {
        Response<LocationModelV2> data = super.parseNetworkResponse(response);
        data.result.setActive(true);
        data.result.parseInfoFields();
        // Every model parsed here gets location id -1, whatever the body held.
        data.result.setLocationId(-1);
        // The copied fields override the server values, so the result carries the same identity as
        // the item that was searched.
        if(searchItem != null) {
            data.result.setPoiId(searchItem.getId());
            data.result.setName(searchItem.getName());
            data.result.setPoiName(searchItem.getPoiName());
            data.result.setPoiCoordinate(searchItem.getPoiCoordinate());
            data.result.setPinpointName(searchItem.getPinpointName());
            data.result.setPinpointCoordinate(searchItem.getPinpointCoordinate());
        }
        return data;
    }
}
