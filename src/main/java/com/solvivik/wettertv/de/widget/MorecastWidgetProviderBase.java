/*
 * Drives the home-screen weather widgets, one provider subclass per widget size, all sharing this
 * logic. For each widget id, onUpdate reads the stored location model, shows error states, and
 * throttles repeat calls to one every 10 seconds per widget. It may start reverse geocoding for
 * current-location widgets, then builds a WidgetRequest whose listeners either render the data
 * through showData and cache it, or show an error. The exact runtime class, compared with
 * getClass(), selects the layout, the response model, the week-day limit and the text-size tweaks.
 * onReceive refreshes the time on broadcast, onGeoCodeResult writes the resolved place name back,
 * and onDeleted stops alarms and clears per-widget preferences.
 */
package com.solvivik.wettertv.de.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModelAdvancedNowWeek;
import com.solvivik.morecast.network.model.base.LocationModelBase;
import com.solvivik.morecast.network.model.base.LocationModelBasicNow;
import com.solvivik.morecast.network.model.base.LocationModelBasicNowWeek;
import com.solvivik.morecast.network.model.map.MapCoordinateModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import com.solvivik.morecast.network.request.WidgetRequest;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.FilePersistenceManager;
import com.solvivik.wettertv.de.common.FormatUtils;
import com.solvivik.wettertv.de.common.GeoCoderHelper;
import com.solvivik.wettertv.de.common.IconUtils;
import com.solvivik.wettertv.de.common.UnitUtils;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;
import com.solvivik.wettertv.de.ui.activity.LoadingActivity;
import com.solvivik.wettertv.de.widget.scheduling.AutomatedTaskManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Base implementation for all widget  providers. It is not meant for direct use, instead it is extended.
 */
public abstract class MorecastWidgetProviderBase<ResponseType extends LocationModelBase> extends AppWidgetProvider implements GeoCoderHelper.GeoCodeListener {

    /**
     * Set to true by onUpdate when it starts geocoding, and cleared only inside onGeoCodeResult
     * when a current-location widget of this class is found. While it is true, this instance
     * starts no second geocoding request. If no current-location widget exists when the result
     * arrives, it stays true.
     */
    protected boolean geoCodingInProcess = false;


    /**
     * These strings are passed as the content type to showContent and from there to
     * getPendingIntent. getContentTypeString picks the week value whenever hasWeekData() is true.
     */
    public static final String CONTENT_TYPE_WEATHER_BASIC = "weather_basic";		// basic weather data
    public static final String CONTENT_TYPE_WEATHER_WEEK = "weather_week";		// basic weather & week forecast data

    // NOTE: 0 means the default of 7 days - 2 means = 2 days
    public static final int WIDGET_DAYS_LIMIT_DEFAULT = 0;
    /**
     * Milliseconds, compared with the time since the last onUpdate for the same widget id. For
     * example, a last call at 1000 and a current time of 9000 gives a span of 8000, which is below
     * 10000, so no request is built.
     */
    public static final long WIDGET_ONUPDATE_NEW_CALL_THRESHOLD = 10000;	// 10 sec.


    /**
     * Loops over the given ids and handles each widget on its own. The RemoteViews created per
     * widget is captured by the request listeners, so a later data or error update edits that same
     * object. Rendering happens only when the request answers; this method itself pushes views to
     * the host only through showError and the loading helper.
     */
    @Override
    public void onUpdate(Context ctx, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Work per widget follows. The alarm calls below run once per onUpdate, not once per id.
        final int N = appWidgetIds.length;
        // Alarms do not outlive a reboot; the host's update after it arms them again.
        new AutomatedTaskManager().startWidgetUpdatesIfNecessary(ctx);
        // This arms the separate alarm that sends the time-update broadcasts handled in onReceive.
        new AutomatedTaskManager().startWidgetTimeUpdatesIfNecessary(ctx);

        // get whiteness
        for (int i = 0; i < N; ++i) {
            final int appWidgetId = appWidgetIds[i];
            // Colour preference is read per widget id. For a widget that is not white, several
            // text views are switched to white here and in the show methods.
            final boolean isWhite = WetterTvApp.get().getPreferenceHelper().isWidgetWhite(appWidgetId);

            // This can be null when nothing was saved for the widget. That case only shows an
            // error (status 0) and builds no request.
            final PoiPinpointModel poiPinpointModelForWidgetId = getPoiPinpointModelForWidgetId(appWidgetId);
            Utils.log(getClass().getName() +".onUpdate.appWidgetId: " + appWidgetId + ", PoiPinpointModel:" + poiPinpointModelForWidgetId);
            // A new RemoteViews per widget, inflated from the layout that the subclass maps to in
            // getWidgetLayoutId.
            final RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(), getWidgetLayoutId());

            if (!isWhite) {
                // On a dark widget the error text is switched to white before any error can be
                // shown.
                remoteViews.setInt(R.id.tvWidgetError, "setTextColor", ctx.getResources().getColor(R.color.white));
            }

            // gps status: 0 = okay, 1 = location services disabled, 2 = no location available
            if (poiPinpointModelForWidgetId == null) {
                // With status 0, showError prints only the last-updated time, with no GPS note in
                // brackets.
                showError(ctx, remoteViews, appWidgetId, isWidgetReloadable(), 0);
            } else {

                // A pinpoint widget without a coordinate gets error status 1 or 2, depending on
                // whether location services are on. The code then carries on to the throttle check
                // and may still build a request.
                if (poiPinpointModelForWidgetId.isPinPoint() && poiPinpointModelForWidgetId.getPinpointCoordinate() == null) {
                    if (WetterTvLocationManager.getInstance().isLocationServicesEnabled()) {
                        showError(ctx, remoteViews, appWidgetId, isWidgetReloadable(), 2);
                    } else {
                        showError(ctx, remoteViews, appWidgetId, isWidgetReloadable(), 1);
                    }
                }

                // This is the per-widget timestamp written in the next block. The span below is
                // measured from it.
                long lastWidgetOnUpdateCall = WetterTvApp.get().getPreferenceHelper().getWidgetOnUpdateLastCalled(appWidgetId);
                long currentTime = System.currentTimeMillis();
                long updateCallTimeSpan = currentTime - lastWidgetOnUpdateCall;

                // if the last onUpdate() call for this widget was done at least 10 sec ago - then proceed with the update
                if (updateCallTimeSpan >= WIDGET_ONUPDATE_NEW_CALL_THRESHOLD) {
                    // The timestamp is stored before the request is built. A second onUpdate
                    // within 10 seconds is therefore skipped even while this request is still
                    // pending.
                    WetterTvApp.get().getPreferenceHelper().setWidgetOnUpdateLastCalled(appWidgetId);
                    if (poiPinpointModelForWidgetId.isCurrentLocation()) {
                        // Only current-location widgets refresh their coordinate here. If no
                        // last-known fix exists, the coordinate already stored in the model stays
                        // in use.
                        Location location = WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation();

                        if (location != null) {
                            poiPinpointModelForWidgetId.setPinpointCoordinate(new MapCoordinateModel().withLat(location.getLatitude()).withLon(location.getLongitude()));
                        }

                        // Geocoding needs three things: none already running on this instance, a
                        // subclass that wants it (every class but 1x1Basic), and a coordinate. The
                        // name it finds is applied later in onGeoCodeResult.
                        if (!geoCodingInProcess && doesWidgetNeedReverseGeocoding() && poiPinpointModelForWidgetId.getPinpointCoordinate() != null) {
                            Utils.log(getClass().getName() +".onUpdate.startGeoCoding");
                            GeoCoderHelper.get().startGeoCoding(poiPinpointModelForWidgetId.getPinpointCoordinate().getLat(), poiPinpointModelForWidgetId.getPinpointCoordinate().getLon(), this);
                            geoCodingInProcess = true;
                        }

                    }
                    // Background and loading state are set before the request, so both are in the
                    // RemoteViews that the listeners later push.
                    remoteViews.setImageViewResource(R.id.ivBackground, getBackgroundRes(appWidgetId));
                    showLoadingWhenReloadButtonIsAvailableOnWidget(ctx, remoteViews, appWidgetId);
                    // The response class comes from getResponseTypeClass. showData casts to the
                    // matching model type, so the two must agree.
                    WidgetRequest<ResponseType> widgetRequest = new WidgetRequest<ResponseType>(poiPinpointModelForWidgetId, getResponseTypeClass(), new Response.Listener<ResponseType>() {
                        @Override
                        public void onResponse(ResponseType locationModel) {
                            showData(locationModel, ctx, remoteViews, appWidgetId, isWhite, appWidgetManager);
                            // Data read back from the cache file neither moves the last-updated
                            // time nor rewrites the cache. Only a fresh response does both.
                            if (!locationModel.isLoadedFromFile()) {
                                WetterTvApp.get().getPreferenceHelper().setWidgetLastUpdated(appWidgetId);
                                // The cache name is built twice from the same arguments, so the
                                // time saved and the file written refer to one name. The week flag
                                // is true for advanced widgets too, because their model carries
                                // week data.
                                WetterTvApp.get().getPreferenceHelper().saveWidgetCacheTime(FilePersistenceManager.generateWidgetCacheFileName(poiPinpointModelForWidgetId, hasWeekData() || hasAdvancedData(), hasAdvancedData(), false));
                                FilePersistenceManager.writeSerializableToFile(locationModel, FilePersistenceManager.generateWidgetCacheFileName(poiPinpointModelForWidgetId, hasWeekData() || hasAdvancedData(), hasAdvancedData(), false));
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Utils.log(getClass().getName() + ".onUpdate.GetWidgetData.onErrorResponse.VolleyError: " + error.toString());
                            // Any network error shows the plain error state with status 0. The
                            // views then still hold whatever earlier content they had.
                            showError(ctx, remoteViews, appWidgetId, isWidgetReloadable(), 0);
                        }
                    });
                    // The request is handed to the WidgetRequestCollector singleton. All rendering
                    // for this widget happens in the two listeners above.
                    WidgetRequestCollector.get().addWidgetRequest(widgetRequest);
                }
            }
        }
    }


    /**
     * On null, shows the error state. Otherwise it fills the address, the current conditions
     * (advanced or basic) and, for week widgets, the day rows. It then makes the content visible
     * and pushes the full view set with updateAppWidget. Unlike the partial updates elsewhere,
     * this replaces the widget's whole view.
     */
    protected void showData(LocationModelBase locationModel, Context ctx, RemoteViews remoteViews, int appWidgetId, boolean isWhite, AppWidgetManager appWidgetManager) {
        if (locationModel == null) {
            showError(ctx, remoteViews, appWidgetId, isWidgetReloadable(), 0);
        } else {
            // The model is read again from preferences instead of using the one captured in
            // onUpdate. A name saved meanwhile by onGeoCodeResult is therefore picked up.
            final PoiPinpointModel poiPinpointModel = getPoiPinpointModelForWidgetId(appWidgetId);
            remoteViews.setTextViewText(R.id.tvAddress, poiPinpointModel.getDisplayName());

            if (hasAdvancedData()) {
                // This cast holds only because getResponseTypeClass requests
                // LocationModelAdvancedNowWeek whenever hasAdvancedData() is true.
                showNowDataAdvancedNow(appWidgetId, remoteViews, (LocationModelAdvancedNowWeek) locationModel, ctx, isWhite);
            } else {
                showNowDataBasicNow(appWidgetId, remoteViews, (LocationModelBasicNow) locationModel, ctx, isWhite);
            }

            if (hasWeekData()) {
                List<WeatherWeekModel> weatherWeekModels;
                if (hasAdvancedData()) {
                    // Advanced widgets that also show a week, such as 4x4, take the list from the
                    // advanced model. Other week widgets take it from the basic week model.
                    weatherWeekModels = ((LocationModelAdvancedNowWeek) locationModel).getWeekModel();
                } else {
                    weatherWeekModels = ((LocationModelBasicNowWeek) locationModel).getWeekModel();
                }

                // The location's own UTC offset is passed so that day names follow the forecast
                // place, not the device clock.
                showWeekData(remoteViews, weatherWeekModels, ctx, getWeekDaysLimit(), isWhite, locationModel.getUtcOffsetSeconds());
            }
            // isWidgetReloadable() is false, so showContent here does not make the reload controls
            // visible.
            showContent(ctx, remoteViews, appWidgetId, getContentTypeString(), isWidgetReloadable());
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }


    @SuppressLint("NewApi")
    protected void showNowDataBasicNow(int appWidgetId, RemoteViews remoteViews, LocationModelBasicNow locationModelBasicNow, Context ctx, boolean isWhite) {
        // The temperature is converted to the user's unit and formatted with one decimal, then a
        // degree sign is appended.
        remoteViews.setTextViewText(R.id.tvTemp, FormatUtils.formatToOneFixedComma(UnitUtils.getTempValue(locationModelBasicNow.getBasicNowModel().getTemp())) + "°");

        // this is for setting the MORE DOWN text size of the Temperature value, because it was too big in its layout for the 4x1 versions of the Widget
        try {
            // Shrinks the text when the number alone is longer than 4 characters; for example
            // "-12,5" has 5. A correction of -1 (4x3, 4x4) skips the resize. setTextViewTextSize
            // exists only from API 16, hence the API check.
            if ((FormatUtils.formatToOneFixedComma(UnitUtils.getTempValue(locationModelBasicNow.getBasicNowModel().getTemp())).length() > 4) && getLongTemperatureTextSizeCorrection() > 0 && Utils.isApiAbove16()) {
                remoteViews.setTextViewTextSize(R.id.tvTemp, TypedValue.COMPLEX_UNIT_SP, getLongTemperatureTextSizeCorrection());
            }
        } catch (Exception e) {
            // Only the resize can fail here. The temperature text set above stays in place.
            Utils.logException(e);
        }

        // The icon depends on both the weather type and the daylight flag, so day and night
        // variants differ.
        remoteViews.setImageViewResource(R.id.ivWeather, IconUtils.getWeatherIcon(locationModelBasicNow.getBasicNowModel().getWxType(), locationModelBasicNow.getBasicNowModel().isDaylight()));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Seconds become milliseconds in int arithmetic. Offsets stay within int range: for
            // example +14 h is 50400 s, which gives 50,400,000 ms.
            setTextClock(remoteViews, locationModelBasicNow.getUtcOffsetSeconds() * 1000);
        }

        // Only classes listed in WidgetHelper.widgetClassesWithTime store the offset, which
        // onReceive later reads back, and refresh the time now.
        if (doesWidgetNeedTimeUpdate()) {
            WetterTvApp.get().getPreferenceHelper().setWidgetLocationModelUtcOffset(appWidgetId, locationModelBasicNow.getUtcOffsetSeconds());
            updateTime(appWidgetId, remoteViews, ctx, locationModelBasicNow.getUtcOffsetSeconds());
        }

        if (!isWhite) {
            // Dark widgets get white temperature and address text, matching the error text set in
            // onUpdate.
            remoteViews.setInt(R.id.tvTemp, "setTextColor", ctx.getResources().getColor(R.color.white));
            remoteViews.setInt(R.id.tvAddress, "setTextColor", ctx.getResources().getColor(R.color.white));

            if (Build.VERSION.SDK_INT >= 21) {
            }
        }
    }


    /**
     * Fills wind, precipitation and today's max/min as well as the temperature. Precipitation and
     * max/min come from week entry 0, so the week list must hold at least one entry or get(0)
     * throws.
     */
    private void showNowDataAdvancedNow(int appWidgetId, RemoteViews remoteViews, LocationModelAdvancedNowWeek locationModelAdvancedNowWeek,
                                        Context ctx, boolean isWhite) {
        remoteViews.setTextViewText(R.id.tvTemp, FormatUtils.formatToOneFixedComma(UnitUtils.getTempValue(locationModelAdvancedNowWeek.getAdvancedNowModel().getTemp())) + "°");
        remoteViews.setTextViewText(R.id.tvWind, FormatUtils.getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(locationModelAdvancedNowWeek.getAdvancedNowModel().getWind()), ctx));
        // Precipitation is converted to the user's length unit, and the result string includes the
        // unit.
        remoteViews.setTextViewText(R.id.tvPrecip, FormatUtils.getLengthValueWithUnit(UnitUtils.getLengthValue(locationModelAdvancedNowWeek.getWeekModel().get(0).getRain()), ctx));
        // The week high and low are shown without decimals, unlike the current temperature, which
        // has one.
        remoteViews.setTextViewText(R.id.tvTempMax1, FormatUtils.formatToNoComma(UnitUtils.getTempValue(locationModelAdvancedNowWeek.getWeekModel().get(0).getTempMax())) + "°");
        remoteViews.setTextViewText(R.id.tvTempMin1, FormatUtils.formatToNoComma(UnitUtils.getTempValue(locationModelAdvancedNowWeek.getWeekModel().get(0).getTempMin())) + "°");
        Utils.getLowResWeatherDescriptionTextResource(locationModelAdvancedNowWeek.getAdvancedNowModel().getWxType(), locationModelAdvancedNowWeek.getAdvancedNowModel().isDaylight(), ctx);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }

        Utils.log("PREF_WIDGET_LOCATION_UTC_OFFSET.showNowDataAdvancedNow: " + locationModelAdvancedNowWeek.getUtcOffsetSeconds());
        // Unlike the basic path, this stores the offset and refreshes the time for every advanced
        // widget, without checking doesWidgetNeedTimeUpdate.
        WetterTvApp.get().getPreferenceHelper().setWidgetLocationModelUtcOffset(appWidgetId, locationModelAdvancedNowWeek.getUtcOffsetSeconds());
        updateTime(appWidgetId, remoteViews, ctx, locationModelAdvancedNowWeek.getUtcOffsetSeconds());

        remoteViews.setImageViewResource(R.id.ivWeather, IconUtils.getWeatherIcon(locationModelAdvancedNowWeek.getAdvancedNowModel().getWxType(), locationModelAdvancedNowWeek.getAdvancedNowModel().isDaylight()));

        if (isWhite) {
            // Math.toDegrees implies the model gives the wind direction in radians. For example,
            // π/2 gives 90, and with the 270 added that is 360.
            float windDegrees = 270 + (float) Math.toDegrees(locationModelAdvancedNowWeek.getAdvancedNowModel().getWindDirection());
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
            }
            float windDegrees = 270 + (float) Math.toDegrees(locationModelAdvancedNowWeek.getAdvancedNowModel().getWindDirection());
        }
    }


    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTextClock(RemoteViews remoteViews, int locationModelUtcOffset) {

        // looks for a time zone id whose current offset matches the given offset in milliseconds
        String[] sTimeZones = TimeZone.getAvailableIDs(locationModelUtcOffset);
        if (sTimeZones != null && sTimeZones.length > 0) {
            for (String zone : sTimeZones) {
                // Get Time Zone
                final TimeZone timeZone = TimeZone.getTimeZone(zone);
                if (locationModelUtcOffset == timeZone.getOffset(System.currentTimeMillis())) {
                    break;
                }
            }
        }
        // The user profile is checked for null before its 24-hour setting is read.
        if (DataProvider.get().getUserProfile() != null && DataProvider.get().getUserProfile().isUnitTime24h()) {
        }
    }


    /**
     * Matches the exact runtime class against WidgetHelper.widgetClassesWithTime. Because == is
     * used, a subclass of a listed class does not count.
     */
    private boolean doesWidgetNeedTimeUpdate() {
        boolean shouldUpdateTime = false;
        for (Class widgetClass : WidgetHelper.widgetClassesWithTime) {
            if (getClass() == widgetClass) {
                shouldUpdateTime = true;
                break;
            }
        }
        return shouldUpdateTime;
    }


    // this is for setting the MORE DOWN text size of the Temperature value, because it was too big in its layout for the 4x1 versions of the Widget
    private int getLongTemperatureTextSizeCorrection() {
        // The value is a size in sp for tvTemp. The caller applies it only when it is above 0, so
        // -1 turns the resize off for 4x3 and 4x4.
        int sizeCorrection = 17;
        if (getClass() == MorecastWidgetProvider1x1Basic.class) {

            sizeCorrection = 16;

        } else if (getClass() == MorecastWidgetProvider2x2.class) {

            sizeCorrection = 27;

        } else if (getClass() == MorecastWidgetProvider4x1.class || getClass() == MorecastWidgetProvider4x1Advanced.class) {

            sizeCorrection = 17;

        } else if (getClass() == MorecastWidgetProvider4x2.class) {

            sizeCorrection = 30;

        } else if (getClass() == MorecastWidgetProvider4x3.class) {

            sizeCorrection = -1;

        } else if (getClass() == MorecastWidgetProvider4x4.class) {

            sizeCorrection = -1;

        } else {

            sizeCorrection = R.layout.widget_1_1;

        }


        return sizeCorrection;
    }


    // override for custom implementation
    protected Class getResponseTypeClass() {
        // Advanced takes precedence over week. For example, 4x4 is both, and it gets
        // LocationModelAdvancedNowWeek.
        return hasAdvancedData() ? LocationModelAdvancedNowWeek.class : (hasWeekData() ? LocationModelBasicNowWeek.class : LocationModelBasicNow.class);
    }

    // override for custom implementation
    protected String getContentTypeString() {
        // Week widgets (4x2, 4x3, 4x4) give the week type. All others give the basic type.
        return hasWeekData() ? CONTENT_TYPE_WEATHER_WEEK : CONTENT_TYPE_WEATHER_BASIC;
    }

    // override for custom implementation
    protected boolean hasAdvancedData() {
        // True for 4x1, 4x1Advanced and 4x4. These widgets render through showNowDataAdvancedNow.
        return getClass() == MorecastWidgetProvider4x1.class || getClass() == MorecastWidgetProvider4x1Advanced.class || getClass() == MorecastWidgetProvider4x4.class;
    }

    // override for custom implementation
    protected boolean hasWeekData() {
        // True only for 4x2, 4x3 and 4x4, the classes for which showData calls showWeekData.
        return !(getClass() == MorecastWidgetProvider1x1Basic.class) && !(getClass() == MorecastWidgetProvider2x2.class) &&
                (getClass() == MorecastWidgetProvider4x2.class || getClass() == MorecastWidgetProvider4x3.class || getClass() == MorecastWidgetProvider4x4.class);
    }

    /**
     * Returns a row count for showWeekData, where 0 stands for 7. So 4x2 shows 2 days, while 4x3
     * and 4x4 show 7.
     */
    private int getWeekDaysLimit() {
        int daysLimit;
        if (getClass() == MorecastWidgetProvider4x1Advanced.class) {
            daysLimit = 2;
        } else if (getClass() == MorecastWidgetProvider4x2.class) {
            daysLimit = 2;
        } else if (getClass() == MorecastWidgetProvider4x3.class) {
            daysLimit = 0;
        } else if (getClass() == MorecastWidgetProvider4x4.class) {
            daysLimit = 0;
        } else {
            daysLimit = WIDGET_DAYS_LIMIT_DEFAULT;
        }
        return daysLimit;
    }

    private int getWidgetLayoutId() {
        // Any class not listed keeps widget_1_1. The 4x1 and 4x1Advanced classes share one layout.
        int layoutId = R.layout.widget_1_1;
        if (getClass() == MorecastWidgetProvider1x1Basic.class) {
            layoutId = R.layout.widget_1_1;
        } else if (getClass() == MorecastWidgetProvider2x2.class) {
            layoutId = R.layout.widget_2_2;
        } else if (getClass() == MorecastWidgetProvider4x1.class) {
            layoutId = R.layout.widget_4_1_advanced;
        } else if (getClass() == MorecastWidgetProvider4x1Advanced.class) {
            layoutId = R.layout.widget_4_1_advanced;
        } else if (getClass() == MorecastWidgetProvider4x2.class) {
            layoutId = R.layout.widget_4_2;
        } else if (getClass() == MorecastWidgetProvider4x3.class) {
            layoutId = R.layout.widget_4_3;
        } else if (getClass() == MorecastWidgetProvider4x4.class) {
            layoutId = R.layout.widget_4_4;
        }
        return layoutId;
    }

    private boolean doesWidgetNeedReverseGeocoding() {
        // Every class except 1x1Basic asks for reverse geocoding in onUpdate.
        return !(getClass() == MorecastWidgetProvider1x1Basic.class);
    }

    private boolean isWidgetReloadable() {
        // Always false. Paths that pass this value never show reload controls, while
        // onGeoCodeResult and updateTime pass true themselves.
        return false;
    }


    /**
     * Applies the resolved name to every widget of this class flagged as current location. It
     * persists the name and pushes only the address and visibility changes as a partial update.
     * The in-progress flag is cleared inside the loop, so it resets only if at least one such
     * widget exists.
     */
    @Override
    public void onGeoCodeResult(final String displayName) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(WetterTvApp.get().getApplicationContext());
        // The ComponentName is built from getClass(), so only widgets of this concrete provider
        // are affected, not the other sizes.
        ComponentName thisWidget = new ComponentName(WetterTvApp.get().getApplicationContext(), getClass());
        int[] allWidgetIds = widgetManager.getAppWidgetIds(thisWidget);
        for (int appWidgetId : allWidgetIds) {
            final boolean currentLocation = WetterTvApp.get().getPreferenceHelper().isWidgetIdCurrentLocation(appWidgetId);
            if (currentLocation) {
                PoiPinpointModel poiPinpointModel = getPoiPinpointModelForWidgetId(appWidgetId);
                poiPinpointModel.setName(displayName);
                // The name is saved to preferences as well, so later loads of the model through
                // getPoiPinpointModelForWidgetId carry it.
                WetterTvApp.get().getPreferenceHelper().saveWidgetPoiPinpointName(appWidgetId, displayName);
                geoCodingInProcess = false;
                // A fresh RemoteViews that holds only the address and visibility changes. Sent
                // with partiallyUpdateAppWidget, it leaves the other views as they were.
                RemoteViews remoteViews = new RemoteViews(WetterTvApp.get().getApplicationContext().getPackageName(),
                        getWidgetLayoutId());
                remoteViews.setTextViewText(R.id.tvAddress, poiPinpointModel.getName());
                showContent(WetterTvApp.get().getApplicationContext(), remoteViews, appWidgetId, getContentTypeString(), true);
                AppWidgetManager.getInstance(WetterTvApp.get().getApplicationContext()).partiallyUpdateAppWidget(appWidgetId, remoteViews);
            }
        }
    }



    /**
     * Time widgets react to any action whose string contains "widget_action_time_update". They
     * refresh the time for every instance of this class using the offset saved in preferences.
     * Every intent then goes on to super.onReceive, which dispatches the standard widget
     * broadcasts to onUpdate and onDeleted.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (doesWidgetNeedTimeUpdate()) {

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            String action = intent.getAction();

            // contains() rather than equals(), so any action that includes this text also triggers
            // the refresh.
            if (action != null && action.contains("widget_action_time_update")) {
                ComponentName thisWidget = new ComponentName(context, getClass());
                int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

                for (int appWidgetId : allWidgetIds) {
                    int locationModelUtcOffset = WetterTvApp.get().getPreferenceHelper().getWidgetLocationModelUtcOffset(appWidgetId);

                    // Integer.MIN_VALUE is returned when no offset was saved
                    int errorValue = Integer.MIN_VALUE;
                    // Any stored offset passes, including 0 and negative ones. Only the sentinel
                    // is skipped, and a widget with no saved offset is just logged.
                    if (locationModelUtcOffset > errorValue) {
                        Utils.log("PREF_WIDGET_LOCATION_UTC_OFFSET.onReceive: " + locationModelUtcOffset);
                        // A new RemoteViews per widget. updateTime pushes it as a partial update,
                        // so views not touched keep their data.
                        RemoteViews views = new RemoteViews(context.getPackageName(), getWidgetLayoutId());
                        updateTime(appWidgetId, views, context, locationModelUtcOffset);
                    } else {
                        Utils.log("PREF_WIDGET_LOCATION_UTC_OFFSET.onReceive: UTC offset was not saved before - returned Integer.MIN_VALUE");
                    }
                }
            }
        }
        // Runs for every intent, whether or not the time branch did anything, so the normal widget
        // callbacks still fire.
        super.onReceive(context, intent);
    }


    /**
     * Prepares a Bitmap with the wind direction icon, rotated to the given angle
     * @param windDirection rotation angle in degrees
     */
    protected Bitmap getRotatedWindIconBitmap(float windDirection, Context ctx, int resourceId) {
        // The arrow is rotated about its centre. With filtering on, createBitmap sizes the result
        // to the rotated bounds; for example, a 100×100 icon at 45° gives about 142×142.
        Bitmap arrow = BitmapFactory.decodeResource(ctx.getResources(), resourceId);
        Matrix matrix = new Matrix();
        matrix.setRotate(windDirection, arrow.getWidth() / 2, arrow.getHeight() / 2);
        return Bitmap.createBitmap(arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), matrix, true);
    }


    protected PoiPinpointModel getPoiPinpointModelForWidgetId(int appWidgetId) {
        // The model comes from the preference helper each time. Changes saved by onGeoCodeResult
        // are visible to the next call.
        return WetterTvApp.get().getPreferenceHelper().getWidgetPoiPinpointModel(appWidgetId);
    }

    public int getBackgroundRes(int appWidgetId) {
        return WetterTvApp.get().getAppWidgetBackgroundResId(appWidgetId);
    }

    /**
     * Does anything only when isWidgetReloadable() is true. It then shows the touch area, hides
     * the reload icon and error block, and pushes a partial update.
     */
    public void showLoadingWhenReloadButtonIsAvailableOnWidget(Context ctx, RemoteViews remoteViews, int appWidgetId) {
        if (isWidgetReloadable()) {
            remoteViews.setViewVisibility(R.id.reloadTouchableArea, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.reloadImage, View.GONE);
            remoteViews.setViewVisibility(R.id.llError, View.GONE);
            AppWidgetManager.getInstance(ctx).partiallyUpdateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Hides the last-updated text, loading and error views, and shows the content container with a
     * click intent. The reload area and its intent are added only when reloadable is true.
     */
    public void showContent(Context ctx, RemoteViews remoteViews, int appWidgetId, String type, boolean reloadable) {
        remoteViews.setViewVisibility(R.id.tvLastUpdated, View.GONE);
        remoteViews.setViewVisibility(R.id.llLoading, View.GONE);
        remoteViews.setViewVisibility(R.id.contentContainer, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.llError, View.GONE);
        PendingIntent pendingIntent = getPendingIntent(ctx, type, appWidgetId);
        if (pendingIntent != null) {
            remoteViews.setOnClickPendingIntent(R.id.contentContainer, pendingIntent);
        }
        if (reloadable) {
            remoteViews.setViewVisibility(R.id.reloadTouchableArea, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.reloadImage, View.VISIBLE);
            PendingIntent pendingIntentReload = getPendingIntentReload(ctx, appWidgetId);
            if (pendingIntentReload != null) {
                remoteViews.setOnClickPendingIntent(R.id.reloadTouchableArea, pendingIntentReload);
            }
        }
    }

    // gpsStatus: 1 = location services disabled, 2 = no location available
    public void showError(Context ctx, RemoteViews remoteViews, int appWidgetId, boolean reloadable, int gpsStatus) {
        // Whiteness is read again here, so callers do not have to pass it in.
        final boolean isWhite = WetterTvApp.get().getPreferenceHelper().isWidgetWhite(appWidgetId);
        remoteViews.setViewVisibility(R.id.tvLastUpdated, View.VISIBLE);
        long lastUpdated = WetterTvApp.get().getPreferenceHelper().getWidgetLastUpdated(appWidgetId);
        long todayBeginning = Utils.getTodayBeginningInMillisLocal();

        // the time of the last update is only shown if it happened today
        String lastUpdatedText = "";
        // Example: a last update at 08:15 today shows the time. One from yesterday leaves the text
        // empty, so a status-1 message is just the bracketed GPS note.
        if (lastUpdated >= todayBeginning) {
            lastUpdatedText = FormatUtils.getLocalTimeNoOffsetMinutes(lastUpdated);
        }
        String message = lastUpdatedText;
        // Status 0 and any other value add nothing beyond the time text.
        if (gpsStatus == 1) {
            message = lastUpdatedText + " (" + ctx.getResources().getString(R.string.dialog_no_gps_message) + ")";
        } else if (gpsStatus == 2) {
            message = lastUpdatedText + " (" + ctx.getResources().getString(R.string.dialog_no_gps_title) + ")";
        }
        // The R.string.updated format takes one string argument, the message built above.
        remoteViews.setTextViewText(R.id.tvLastUpdated, String.format(ctx.getString(R.string.updated), message));
        if (isWhite) {
            // Only white widgets get grey last-updated text. Dark ones keep the layout's colour.
            remoteViews.setTextColor(R.id.tvLastUpdated, ctx.getResources().getColor(R.color.grey_widget));
        }
        if (reloadable) {
            remoteViews.setViewVisibility(R.id.reloadTouchableArea, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.reloadImage, View.VISIBLE);
        }
        // A partial update: the content views keep their last values while the error text is
        // shown.
        AppWidgetManager.getInstance(ctx).partiallyUpdateAppWidget(appWidgetId, remoteViews);
    }

    public PendingIntent getPendingIntent(Context ctx, String type, int widgetId) {
        // The tap opens LoadingActivity. FLAG_ACTIVITY_NEW_TASK is needed when an activity is
        // started from outside an activity context.
        Intent intent = new Intent(ctx, LoadingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // unique data so that every widget gets its own PendingIntent
            intent.setData(Uri.parse("widget:" + widgetId));
        } catch (Exception e) {
            Utils.logException(e);
        }
        // Request code 0 and flags 0 mean an existing PendingIntent with equal intent data is
        // reused unchanged. The per-widget data URI above is what tells widgets apart.
        return PendingIntent.getActivity(ctx, 0, intent, 0);
    }

    /**
     * Returns null when WidgetHelper gives no intent or when building the broadcast throws.
     * showContent then binds no reload click.
     */
    public PendingIntent getPendingIntentReload(Context ctx, int widgetId) {
        Intent intent = WidgetHelper.getWidgetUpdateIntent(ctx, widgetId);
        if (intent != null) {
            try {
                // As in getPendingIntent, the widget-specific URI keeps each widget's broadcast
                // PendingIntent separate despite request code 0.
                intent.setData(Uri.parse("widget:" + widgetId));
                return PendingIntent.getBroadcast(ctx, 0, intent, 0);
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
        return null;
    }

    protected void updateTime(int appWidgetId, RemoteViews remoteViews, Context ctx, int locationModelUtcOffset) {
        // Always uses the week content type and reloadable true, whatever the widget's own type,
        // then pushes a partial update.
        showContent(ctx, remoteViews, appWidgetId, CONTENT_TYPE_WEATHER_WEEK, true);
        AppWidgetManager.getInstance(ctx).partiallyUpdateAppWidget(appWidgetId, remoteViews);
    }


    /**
     * Runs after the host removes widgets. It lets the task manager stop the time and data alarms,
     * then deletes the per-widget offset, transparency and whiteness preferences for each removed
     * id.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Utils.log("WidgetUpdatesService - onDeleted");
        super.onDeleted(context, appWidgetIds);

        // stop scheduled updates if no longer needed
        AutomatedTaskManager automatedTaskManager = new AutomatedTaskManager();
        automatedTaskManager.stopWidgetTimeUpdatesIfNecessary(context);
        automatedTaskManager.stopWidgetUpdatesIfNecessary(context);
        // Only these three per-widget entries are removed here.
        for (int i : appWidgetIds) {
            WetterTvApp.get().getPreferenceHelper().removeWidgetUtcOffset(i);
            WetterTvApp.get().getPreferenceHelper().removeWidgetTransparency(i);
            WetterTvApp.get().getPreferenceHelper().removeWidgetWhitenessInfo(i);
        }
    }



    /**
     * Fills up to maxDays forecast rows from the list, hiding rows the list cannot fill. The 2-day
     * layouts get dividers and larger shrink sizes, while the 7-day layouts get arrows and day
     * names. It also writes the precipitation, wind and third-day icon views that sit outside the
     * rows.
     */
    @SuppressLint("NewApi")
    protected void showWeekData(RemoteViews remoteViews, List<WeatherWeekModel> weatherWeekModels, Context ctx, int weekDaysLimit, boolean isWhite, int locationOffsetSeconds) {
        // Each id array is indexed by row, so every array needs at least maxDays entries. The
        // divider array is read at i-1, and in 2-day layouts also at i.
        final int[] weekRowIds = WidgetHelper.WIDGET_WEEK_ROW_IDS;
        final int[] weekDividerIds = WidgetHelper.WIDGET_WEEK_DIVIDER_IDS;
        final int[] weekImageViewIds = WidgetHelper.WIDGET_WEEK_IV_WEATHER_IDS;
        final int[] weekTextViewTimeIds = WidgetHelper.WIDGET_WEEK_TV_TIME_IDS;
        final int[] weekTextViewTempMinIds = WidgetHelper.WIDGET_WEEK_TV_TEMP_MIN_IDS;
        final int[] weekTextViewTempMaxIds = WidgetHelper.WIDGET_WEEK_TV_TEMP_MAX_IDS;
        final int[] weekTextViewTempMaxArrowIds = WidgetHelper.WIDGET_WEEK_TEMP_MAX_ARROWS;
        final int[] weekTextViewTempMinArrowIds = WidgetHelper.WIDGET_WEEK_TEMP_MIN_ARROWS;

        // a limit of 0 means 7 days; 4x1 Advanced will be set to 2 days via getWeekDaysLimit()
        int maxDays = weekDaysLimit != 0 ? weekDaysLimit : 7;

        // A null list makes the ArrayList constructor throw. The list then stays null, every get
        // below throws, and every row is hidden.
        ArrayList<WeatherWeekModel> weatherWeekModelArrayList = null;
        try {
            weatherWeekModelArrayList = new ArrayList<WeatherWeekModel>(weatherWeekModels);
        } catch (Exception e) {
            Utils.log("WIDGETS WEEK DATA WAS NULL");
            Utils.logException(e);
        }

        // Runs over all maxDays slots even after a missing day, so every later slot is hidden as
        // well.
        for (int i = 0; i < maxDays; i++) {
            WeatherWeekModel weatherModelWeek;
            try {
                weatherModelWeek = weatherWeekModelArrayList.get(i);
            } catch (Exception e) {
                // A missing day hides its row and the divider before it. For example, 5 entries
                // with maxDays 7 hide rows 5 and 6 together with dividers 4 and 5.
                remoteViews.setViewVisibility(weekRowIds[i], View.GONE);
                if (i > 0) {
                    remoteViews.setViewVisibility(weekDividerIds[i - 1], View.GONE);
                }

                Utils.log("WIDGETS WEEK DATA CONTAINER: NOT ENOUGH DATA BEING RETURNED FROM THE SERVER");
                Utils.logException(e);
                continue;
            }

            if (i > 0) {
                // A filled row re-shows the divider before it, undoing a hide left over from an
                // earlier render with less data.
                remoteViews.setViewVisibility(weekDividerIds[i - 1], View.VISIBLE);
            }
            // With maxDays 2, row 0 shows divider 0, and row 1 shows divider 0 (from above) plus
            // divider 1, so both dividers are visible.
            if (maxDays == 2 && i == 1) {
                remoteViews.setViewVisibility(weekDividerIds[1], View.VISIBLE);
            }
            if (maxDays == 2) {
                remoteViews.setViewVisibility(weekDividerIds[i], View.VISIBLE);
            }

            if (maxDays != 2) {
                // Max/min arrows appear only in layouts that are not 2-day.
                remoteViews.setViewVisibility(weekTextViewTempMaxArrowIds[i], View.VISIBLE);
                remoteViews.setViewVisibility(weekTextViewTempMinArrowIds[i], View.VISIBLE);
            }

            remoteViews.setImageViewResource(weekImageViewIds[i], IconUtils.getWeatherIcon(weatherModelWeek.getWxType(), true));
            if (weatherWeekModelArrayList.size() > 2) {
                // The third day's icon goes to ivWeather2 on every pass through the loop, whenever
                // the list has more than 2 entries.
                remoteViews.setImageViewResource(R.id.ivWeather2, IconUtils.getWeatherIcon(weatherWeekModelArrayList.get(2).getWxType(), true));
            }
            // Precipitation and wind always come from day 0. They are rewritten with the same
            // values on each iteration.
            remoteViews.setTextViewText(R.id.tvPrecip, FormatUtils.getLengthValueWithUnit(UnitUtils.getLengthValue(weatherWeekModelArrayList.get(0).getRain()), ctx));
            remoteViews.setTextViewText(R.id.tvWind, FormatUtils.getVelocityValueWithUnitOneFixedComma(UnitUtils.getVelocityValue(weatherWeekModelArrayList.get(0).getWindSpeed()), ctx));

            if (maxDays != 2) {
                // Day names are shown only when the layout is not 2-day, using the location's
                // offset.
                remoteViews.setTextViewText(weekTextViewTimeIds[i], Utils.formatTimeToDayNameShort(weatherModelWeek.getStartTime(), locationOffsetSeconds));
            }
            remoteViews.setTextViewText(weekTextViewTempMaxIds[i], FormatUtils.getTempValueWithUnitNoComma(UnitUtils.getTempValue(weatherModelWeek.getTempMax())));
            remoteViews.setTextViewText(weekTextViewTempMinIds[i], FormatUtils.getTempValueWithUnitNoComma(UnitUtils.getTempValue(weatherModelWeek.getTempMin())));
            Utils.log("MORECAST WEEK MODEL ");

            // Shrinks a week high or low whose formatted text, unit included, is longer than 3
            // characters: to 14 sp in 2-day layouts and 10 sp otherwise. The size API needs level
            // 16, and a failure only skips the resize.
            try {
                if (maxDays == 2) {
                    if (Utils.isApiAbove16()) {
                        if (FormatUtils.getTempValueWithUnitNoComma(UnitUtils.getTempValue(weatherModelWeek.getTempMax())).length() > 3) {
                            remoteViews.setTextViewTextSize(weekTextViewTempMaxIds[i], TypedValue.COMPLEX_UNIT_SP, 14);
                        }
                        if (FormatUtils.getTempValueWithUnitNoComma(UnitUtils.getTempValue(weatherModelWeek.getTempMin())).length() > 3) {
                            remoteViews.setTextViewTextSize(weekTextViewTempMinIds[i], TypedValue.COMPLEX_UNIT_SP, 14);
                        }
                    }
                } else {
                    if (Utils.isApiAbove16()) {
                        if (FormatUtils.getTempValueWithUnitNoComma(UnitUtils.getTempValue(weatherModelWeek.getTempMax())).length() > 3) {
                            remoteViews.setTextViewTextSize(weekTextViewTempMaxIds[i], TypedValue.COMPLEX_UNIT_SP, 10);
                        }
                        if (FormatUtils.getTempValueWithUnitNoComma(UnitUtils.getTempValue(weatherModelWeek.getTempMin())).length() > 3) {
                            remoteViews.setTextViewTextSize(weekTextViewTempMinIds[i], TypedValue.COMPLEX_UNIT_SP, 10);
                        }
                    }
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }


}
