/*
 * Maps forecast weather codes to day or night icon drawables, and builds location titles that may
 * prefix a current-location icon string. getWeatherIcon indexes two parallel 50-entry tables by
 * code. The display-name helpers come as three identical overload pairs for LocationModel,
 * PoiPinpointModel and GraphDetailModel. In each pair, getDisplayNameWithCurrentLocationIcon
 * handles current locations with a usable name itself and otherwise hands over to
 * getDisplayNameOrUseCurrentLocationIfNameMissing.
 */
package com.solvivik.wettertv.de.common;

import android.content.Context;

import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModel;
import com.solvivik.morecast.network.model.graph.detail.GraphDetailModel;
import com.solvivik.wettertv.de.R;

public class IconUtils {

    /**
     * Entry i holds the icon for weather code i+1, so codes 1 to 50 map to indices 0 to 49; the
     * order must match WEATHER_ICONS_NIGHT exactly.
     */
    final static int[] WEATHER_ICONS = {R.drawable.weathericon_01,R.drawable.weathericon_02,R.drawable.weathericon_03,R.drawable.weathericon_04,
            R.drawable.weathericon_05, R.drawable.weathericon_06,R.drawable.weathericon_07,R.drawable.weathericon_08,R.drawable.weathericon_09,R.drawable.weathericon_10,R.drawable.weathericon_11,R.drawable.weathericon_12,
            R.drawable.weathericon_13, R.drawable.weathericon_14,R.drawable.weathericon_15,R.drawable.weathericon_16,R.drawable.weathericon_17,R.drawable.weathericon_18,R.drawable.weathericon_19,R.drawable.weathericon_20,R.drawable.weathericon_21,
            R.drawable.weathericon_22, R.drawable.weathericon_23,R.drawable.weathericon_24,R.drawable.weathericon_25,R.drawable.weathericon_26,R.drawable.weathericon_27,R.drawable.weathericon_28,R.drawable.weathericon_29,R.drawable.weathericon_30,
            R.drawable.weathericon_31, R.drawable.weathericon_32,R.drawable.weathericon_33,R.drawable.weathericon_34,R.drawable.weathericon_35,R.drawable.weathericon_36,R.drawable.weathericon_37,R.drawable.weathericon_38,R.drawable.weathericon_39,
            R.drawable.weathericon_40, R.drawable.weathericon_41,R.drawable.weathericon_42,R.drawable.weathericon_43,R.drawable.weathericon_44,R.drawable.weathericon_45,R.drawable.weathericon_46,R.drawable.weathericon_47,R.drawable.weathericon_48,
            R.drawable.weathericon_49, R.drawable.weathericon_50};

    /**
     * Same order as WEATHER_ICONS, but codes that have a night variant (for example 1 to 4, 14,
     * 15, 17, 18 and 20) point to the n drawable, and the rest reuse the day icon.
     */
    final static int[] WEATHER_ICONS_NIGHT = {R.drawable.weathericon_01n,R.drawable.weathericon_02n,R.drawable.weathericon_03n,R.drawable.weathericon_04n,
            R.drawable.weathericon_05, R.drawable.weathericon_06,R.drawable.weathericon_07,R.drawable.weathericon_08,R.drawable.weathericon_09,R.drawable.weathericon_10,R.drawable.weathericon_11,R.drawable.weathericon_12,
            R.drawable.weathericon_13, R.drawable.weathericon_14n,R.drawable.weathericon_15n,R.drawable.weathericon_16,R.drawable.weathericon_17n,R.drawable.weathericon_18n,R.drawable.weathericon_19,R.drawable.weathericon_20n,R.drawable.weathericon_21,
            R.drawable.weathericon_22, R.drawable.weathericon_23,R.drawable.weathericon_24,R.drawable.weathericon_25,R.drawable.weathericon_26,R.drawable.weathericon_27,R.drawable.weathericon_28,R.drawable.weathericon_29n,R.drawable.weathericon_30n,
            R.drawable.weathericon_31, R.drawable.weathericon_32n,R.drawable.weathericon_33n,R.drawable.weathericon_34,R.drawable.weathericon_35,R.drawable.weathericon_36,R.drawable.weathericon_37,R.drawable.weathericon_38n,R.drawable.weathericon_39n,
            R.drawable.weathericon_40, R.drawable.weathericon_41n,R.drawable.weathericon_42n,R.drawable.weathericon_43,R.drawable.weathericon_44,R.drawable.weathericon_45,R.drawable.weathericon_46,R.drawable.weathericon_47,R.drawable.weathericon_48,
            R.drawable.weathericon_49, R.drawable.weathericon_50n};


    /**
     * Codes outside 1 to 50 fall back to code 1 instead of throwing. E.g. getWeatherIcon(0, true)
     * gives weathericon_01, and getWeatherIcon(14, false) gives WEATHER_ICONS_NIGHT[13], which is
     * weathericon_14n.
     */
    public static int getWeatherIcon(int number, boolean isDayTime) {
        if (number < 1 || number > 50) {
            number = 1;
        }

        return isDayTime ? WEATHER_ICONS[number-1] : WEATHER_ICONS_NIGHT[number-1];
    }

    public static String getDisplayNameWithCurrentLocationIcon(Context context, LocationModel model) {
        // A null model yields an empty string, not null, so callers can display the result
        // directly.
        if(model == null)
            return "";

        // Only current locations ever get the icon prefix; every other location returns its name
        // as stored.
        if(model.isCurrentLocation()) {
            // If displayName is not set for current location, use "Current Location"
            if(model.getDisplayName() != null && model.getDisplayName().length() >= 1 && model.getDisplayName().equals(" ") == false) {
                // A name counts as set only if it is non-null, non-empty and not exactly one
                // space; the result is the icon string, a space, then the name.
                return context.getString(R.string.favorite_stripe_current_location_icon) + " " + model.getDisplayName();
            }
            else {
                // The name is missing here and the model is a current location, so the delegate
                // returns the icon string, a space and the localized current-location label.
                return getDisplayNameOrUseCurrentLocationIfNameMissing(context, model);
            }
        }
        else {
            // Returned unchecked, so a non-current location can yield null, an empty string or a
            // single space.
            return model.getDisplayName();
        }
    }

    /**
     * A usable name is returned as is; otherwise a current location gets the icon plus the
     * current-location label, and any other model gets its blank or null name back.
     */
    public static String getDisplayNameOrUseCurrentLocationIfNameMissing(Context context, LocationModel model) {
        if(model.getDisplayName() != null && model.getDisplayName().length() >= 1 && model.getDisplayName().equals(" ") == false){
            return model.getDisplayName();
        }
        else if(model.isCurrentLocation()) {
            return context.getString(R.string.favorite_stripe_current_location_icon) + " " + context.getString(R.string.favorite_stripe_current_location);
        }

        // Reached only for a non-current location whose name is null, empty or a single space.
        return model.getDisplayName();
    }

    // For PinpointModels
    public static String getDisplayNameWithCurrentLocationIcon(Context context, PoiPinpointModel model) {
        // Same rules as the LocationModel overload, applied to a PoiPinpointModel, including the
        // empty string for a null model.
        if(model == null)
            return "";

        if(model.isCurrentLocation()) {
            // If displayName is not set for current location, use "Current Location"
            if(model.getDisplayName() != null && model.getDisplayName().length() >= 1 && model.getDisplayName().equals(" ") == false) {
                return context.getString(R.string.favorite_stripe_current_location_icon) + " " + model.getDisplayName();
            }
            else {
                return getDisplayNameOrUseCurrentLocationIfNameMissing(context, model);
            }
        }
        else {
            return model.getDisplayName();
        }
    }

    /**
     * Same fallback order as the LocationModel version; a null model is not handled here and must
     * be checked by the caller.
     */
    public static String getDisplayNameOrUseCurrentLocationIfNameMissing(Context context, PoiPinpointModel model) {
        if(model.getDisplayName() != null && model.getDisplayName().length() >= 1 && model.getDisplayName().equals(" ") == false){
            return model.getDisplayName();
        }
        else if(model.isCurrentLocation()) {
            return context.getString(R.string.favorite_stripe_current_location_icon) + " " + context.getString(R.string.favorite_stripe_current_location);
        }

        return model.getDisplayName();
    }

    // For GraphDetailModels
    public static String getDisplayNameWithCurrentLocationIcon(Context context, GraphDetailModel model) {
        // Same rules as the LocationModel overload, applied to a GraphDetailModel.
        if(model == null)
            return "";

        if(model.isCurrentLocation()) {
            // If displayName is not set for current location, use "Current Location"
            if(model.getDisplayName() != null && model.getDisplayName().length() >= 1 && model.getDisplayName().equals(" ") == false) {
                return context.getString(R.string.favorite_stripe_current_location_icon) + " " + model.getDisplayName();
            }
            else {
                return getDisplayNameOrUseCurrentLocationIfNameMissing(context, model);
            }
        }
        else {
            return model.getDisplayName();
        }
    }

    /**
     * Same fallback order as the LocationModel version, for a GraphDetailModel that the caller has
     * already checked for null.
     */
    public static String getDisplayNameOrUseCurrentLocationIfNameMissing(Context context, GraphDetailModel model) {
        if(model.getDisplayName() != null && model.getDisplayName().length() >= 1 && model.getDisplayName().equals(" ") == false){
            return model.getDisplayName();
        }
        else if(model.isCurrentLocation()) {
            return context.getString(R.string.favorite_stripe_current_location_icon) + " " + context.getString(R.string.favorite_stripe_current_location);
        }

        return model.getDisplayName();
    }
}
