/*
 * Requests tabular multi-day forecast data for a location and runs the model's info-field parsing
 * before delivery.
 */
package com.solvivik.morecast.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.solvivik.morecast.network.model.FourteenDaysModel;
import com.solvivik.morecast.network.model.PoiPinpointModel;

public class GetFourteenDaysData extends MorecastRequest<FourteenDaysModel> {
    private PoiPinpointModel poiPinpointModel;

    /**
     * A bare POI id requests the 24-hour, 3-day, 9-day and 14-day tabular sets together.
     */
    public GetFourteenDaysData(String poiId, Response.Listener<FourteenDaysModel> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.GET, String.format("/met/v2/poi-info/%s?sets=forecast_tabular_24h,forecast_tabular_3d,forecast_tabular_9d,forecast_tabular_14d", poiId),
                FourteenDaysModel.class, responseListener, responseErrorListener);
    }

    /**
     * A search item requests only the single 14days set, addressed by pinpoint coordinate when the
     * item is a pinpoint and by its id otherwise; item must be non-null.
     */
    public GetFourteenDaysData(PoiPinpointModel item, Response.Listener<FourteenDaysModel> responseListener, Response.ErrorListener responseErrorListener) {
        super(Method.GET, item.isPinPoint() ? String.format("/met/v2/pinpoint-info/%s?sets=14days",
                item.getPinpointCoordinate().getCoordinateStringForUrl()
        ) :
                String.format("/met/v2/poi-info/%s?sets=14days", item.getId()),
                FourteenDaysModel.class, responseListener, responseErrorListener);
        poiPinpointModel = item;
    }

    @Override
    protected Response<FourteenDaysModel> parseNetworkResponse(NetworkResponse response) {
        Response<FourteenDaysModel> data = super.parseNetworkResponse(response);
        data.result.parseInfoFields();
        return data;
    }
}
