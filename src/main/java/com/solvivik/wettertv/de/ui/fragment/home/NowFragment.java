/*
 * Shows the current weather for one location model. The model passed at creation is stored in the
 * fragment arguments, read back in onCreate, and used in onCreateView to fill the temperature,
 * felt temperature, sun times, wind, rain, pressure, weather icon and wind arrow. The location
 * label and the moon phase come from app-wide singletons, not from that model. While started, the
 * fragment listens on the default EventBus: a reverse-geocoding result rewrites the location
 * label, and a location model update recomputes the moon phase. Both listeners act only when the
 * view was built from a non-null model.
 */
package com.solvivik.wettertv.de.ui.fragment.home;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventGetReverseGeoCodeSuccess;
import com.solvivik.morecast.network.event.EventLocationModelUpdated;
import com.solvivik.morecast.network.model.base.LocationModelExtendedNowWeek;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.FormatUtils;
import com.solvivik.wettertv.de.common.GeoCodeHelper;
import com.solvivik.wettertv.de.common.IconUtils;
import com.solvivik.wettertv.de.common.TrackingManager;
import com.solvivik.wettertv.de.common.UnitUtils;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NowFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the serialized model and onCreate looks it up.
     */
    public static final String MODEL_KEY = "MODEL_KEY";

    private TextView tvLocation;
    private TextView tvMoonPhase;

    /**
     * Model read from the arguments. It stays null if none was given, and then onCreateView leaves
     * the layout unfilled and skips page tracking.
     */
    private LocationModelExtendedNowWeek model;

    /**
     * The model goes into the arguments bundle rather than a field, so the system can recreate the
     * fragment with the same data.
     */
    public static NowFragment newInstance(LocationModelExtendedNowWeek model) {
        NowFragment fragment = new NowFragment();
        Bundle args = new Bundle();
        args.putSerializable(MODEL_KEY, model);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null && args.containsKey(MODEL_KEY)) {
            model = (LocationModelExtendedNowWeek) args.getSerializable(MODEL_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_now, container, false);

        // Views are looked up only when there is a model. Without one, tvLocation and tvMoonPhase
        // stay null and both event handlers do nothing.
        if (model != null) {

            tvLocation = (TextView) rootView.findViewById(R.id.tvLocation);
            TextView tvDateAndTime = (TextView) rootView.findViewById(R.id.tvDateAndTime);
            TextView tvTemperature = (TextView) rootView.findViewById(R.id.tvTemperature);
            TextView tvSunriseTime = (TextView) rootView.findViewById(R.id.tvSunriseTime);
            TextView tvSunsetTime = (TextView) rootView.findViewById(R.id.tvSunsetTime);
            TextView tvWind = (TextView) rootView.findViewById(R.id.tvWind);
            TextView tvRain = (TextView) rootView.findViewById(R.id.tvRain);
            tvMoonPhase = (TextView) rootView.findViewById(R.id.tvMoonPhase);
            ImageView ivWeatherSymbol = (ImageView) rootView.findViewById(R.id.ivWeatherSymbol);
            TextView tvPressure = (TextView) rootView.findViewById(R.id.tvPressure);
            ImageView ivWindDirection = (ImageView) rootView.findViewById(R.id.ivWindDirection);
            TextView tvFeltTemperature = (TextView) rootView.findViewById(R.id.tvFeltTemperature);

            String locationName = WetterTvApp.get().getPreferenceHelper().getSelectedHomeScreenLocation().getDisplayName();
            // A null or empty display name for the selected home location falls back to the device
            // location name. That name may later be replaced by the reverse-geocode handler.
            if (locationName == null || locationName.equals("")) {
               locationName = getCurrentLocationName();
            }
            tvLocation.setText(locationName);

            tvDateAndTime.setText(FormatUtils.getLocalTimeDayDateString(model.getExtendedNowModel().getStartTime(), model.getUtcOffsetSeconds()));

            setMoonPhase(tvMoonPhase);

            tvTemperature.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getTempValue(model.getExtendedNowModel().getTemp())) + "\u00b0");
            tvFeltTemperature.setText("Gefühlte " + FormatUtils.formatToOneFixedComma(UnitUtils.getTempValue(model.getExtendedNowModel().getFeelsLikeTemp())) + "\u00b0");

            // Keeps only the first five characters of the sunrise and sunset strings, so each must
            // be at least five characters long. For example, a value such as 06:42:10 becomes
            // 06:42.
            tvSunriseTime.setText(model.getSunrise().substring(0, 5));
            tvSunsetTime.setText(model.getSunset().substring(0, 5));

            tvWind.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getVelocityValue(model.getExtendedNowModel().getWind())) + " " + FormatUtils.getVelocityUnit(getActivity()));
            tvRain.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getLengthValue(model.getExtendedNowModel().getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));

            ivWeatherSymbol.setImageResource(IconUtils.getWeatherIcon(model.getExtendedNowModel().getWxType(), model.getExtendedNowModel().isDaylight()));

            tvPressure.setText(FormatUtils.formatToNoComma(UnitUtils.getPressureValue(model.getExtendedNowModel().getPressure())) + " " + FormatUtils.getPressureUnit(getActivity()));

            // The wind direction is converted from radians to degrees and then turned a further
            // 180 degrees. So π/2 gives a rotation of 270 degrees, and 0 gives 180.
            ivWindDirection.setRotation((float) Math.toDegrees(model.getExtendedNowModel().getWindDirection()) + 180);

            TrackingManager.get().trackPage("Now Screen");
        }

        return rootView;
    }

    /**
     * Returns the geocoded name at once. When that name is still the placeholder Mein Standort and
     * a last known location exists, it also starts a reverse geocoding request. The answer arrives
     * later through onReverseGeocodeSuccess and replaces the label.
     */
    private String getCurrentLocationName() {
        String currentLocation = WetterTvLocationManager.getInstance().getGeocodedName();

        if ("Mein Standort".equals(currentLocation)) {
            Location curr = WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation();
            if (curr != null) {
                GeoCodeHelper.tryApiReverseGeocoding(curr.getLatitude(), curr.getLongitude());
            }
        }

        return currentLocation;
    }

    @Subscribe
    public void onReverseGeocodeSuccess(EventGetReverseGeoCodeSuccess event) {
        Utils.log("Reverse Geocode");

        // Saving the combined city and country in the location manager makes later calls to
        // getCurrentLocationName return it instead of the placeholder, so no new request is
        // started.
        WetterTvLocationManager.getInstance().setGeocodedName(event.getData().getCity() + ", " + event.getData().getCountry());
        if (tvLocation != null) {
            tvLocation.setText(WetterTvLocationManager.getInstance().getGeocodedName());
        }
    }

    /**
     * The phase value comes from the DataProvider's location model, not from this fragment's
     * model, and nothing is written when that model is null. For example, -0.5 gives
     * Zunehmender-halbmond and 0.02 gives Vollmond. Values exactly on -0.95, -0.05, 0.05 or 0.95,
     * or at or below -1, match no branch and leave the previous text.
     */
    private void setMoonPhase(TextView tvMoon) {
        if (DataProvider.get().getLocationModel() != null) {
            double moon = DataProvider.get().getLocationModel().getMoonPhase();

            if (moon > -1 && moon < -0.95) {
                tvMoon.setText("Neumond");
            } else if (moon > -0.95 && moon < -0.05) {
                tvMoon.setText("Zunehmender-halbmond");
            } else if (moon > -0.05 && moon < 0.05) {
                tvMoon.setText("Vollmond");
            } else if (moon > 0.05 && moon < 0.95) {
                tvMoon.setText("Abnehmender-halbmond");
            } else if (moon > 0.95) {
                tvMoon.setText("Neumond");
            }
        }
    }

    @Subscribe
    public void onLocationModelUpdated(EventLocationModelUpdated event) {
        if (tvMoonPhase != null) {
            setMoonPhase(tvMoonPhase);
        }
    }

    @Override
    public void onStart() {
        // Registration spans onStart to onStop, so events posted while the fragment is stopped are
        // not delivered to it.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
