/*
 * Shows the current weather for the selected home location as a shareable card and renders that
 * card for sharing. newInstance puts a model into the arguments. onCreate loads the model that is
 * actually shown, onCreateView inflates and binds the layout and fills it through showData, and
 * then it posts a capture of the card. showData passes raw values through UnitUtils for the chosen
 * units and through FormatUtils for text and unit labels.
 */
package com.solvivik.wettertv.de.ui.fragment.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.base.LocationModelExtendedNowWeek;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.FormatUtils;
import com.solvivik.wettertv.de.common.IconUtils;
import com.solvivik.wettertv.de.common.ShareHelper;
import com.solvivik.wettertv.de.common.UnitUtils;

public class ShareNowFragment extends Fragment {

    /**
     * These fields are null until ButterKnife.bind runs in onCreateView, and the generated binding
     * fills them by id.
     */
    @BindView(R.id.tvLocation)
    TextView tvLocation;

    @BindView(R.id.tvDateAndTime)
    TextView tvDateAndTime;

    @BindView(R.id.tvTemperature)
    TextView tvTemperature;

    @BindView(R.id.tvSunriseTime)
    TextView tvSunriseTime;

    @BindView(R.id.tvSunsetTime)
    TextView tvSunsetTime;

    @BindView(R.id.tvWind)
    TextView tvWind;

    @BindView(R.id.tvRain)
    TextView tvRain;

    @BindView(R.id.ivWeatherSymbol)
    ImageView ivWeatherSymbol;

    @BindView(R.id.tvPressure)
    TextView tvPressure;

    @BindView(R.id.ivWindDirection)
    ImageView ivWindDirection;

    @BindView(R.id.llNowView)
    LinearLayout llNowView;

    /**
     * The key under which newInstance stores the model in the fragment's argument Bundle.
     */
    public static final String MODEL_KEY = "MODEL_KEY";
    /**
     * Read by showData, so it must be set in onCreate before the view is created.
     */
    private LocationModelExtendedNowWeek model;

    public static ShareNowFragment newInstance(LocationModelExtendedNowWeek model) {
        ShareNowFragment fragment = new ShareNowFragment();
        Bundle args = new Bundle();
        // putSerializable stores the model in the Bundle, so the model type must be Serializable.
        args.putSerializable(MODEL_KEY, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shown model always comes from the DataProvider, not from the arguments
        model = DataProvider.get().getLocationModelExtendedNowWeek();

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(MODEL_KEY)) {
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_now_share, container, false);

        // Binding has to come before showData, which writes into the bound views.
        ButterKnife.bind(this, rootView);

        showData();
        // The first page is shown without a page change, so it is captured once it is laid out.
        rootView.post(this::takeScreenShot);

        return rootView;
    }

    /**
     * Fills every bound text and image view from the model and the selected location, except the
     * wind direction icon.
     */
    private void showData() {
        String location = WetterTvApp
                .get()
                .getPreferenceHelper()
                .getSelectedHomeScreenLocation()
                .getDisplayName();
        // A missing or empty display name falls back to the localized label for the current
        // location.
        if (location == null || location.equals("")) {
            location = getResources().getString(R.string.favorite_stripe_current_location);
        }
        tvLocation.setText(location);

        // The start time is shown with the model's UTC offset, so it reads as the location's local
        // time and not the device's.
        tvDateAndTime.setText(FormatUtils.getLocalTimeDayNameAndDateAndTimeString(
                model.getExtendedNowModel().getStartTime(),
                model.getUtcOffsetSeconds()));

        // The temperature is converted to the user's unit and shown with one decimal, with the
        // unit label added directly after it, while wind, rain and pressure put a space before
        // their unit.
        tvTemperature.setText(FormatUtils.formatToOneFixedComma(
                UnitUtils.getTempValue(model.getExtendedNowModel().getTemp()))
                + FormatUtils.getTempUnit(getActivity()));

        tvSunriseTime.setText(model.getSunrise());
        tvSunsetTime.setText(model.getSunset());

        tvWind.setText(FormatUtils.formatToOneFixedComma(
                UnitUtils.getVelocityValue(model.getExtendedNowModel().getWind())) + " " + FormatUtils.getVelocityUnit(getActivity()));

        tvRain.setText(FormatUtils.formatToOneFixedComma(
                UnitUtils.getLengthValue(model.getExtendedNowModel().getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));

        // The icon depends on both the weather type and whether it is daylight, so the same type
        // can show a day or a night symbol.
        ivWeatherSymbol.setImageResource(
                IconUtils.getWeatherIcon(model.getExtendedNowModel().getWxType(), model.getExtendedNowModel().isDaylight()));

        // Pressure uses formatToNoComma instead of the one-decimal formatter used for the other
        // values.
        tvPressure.setText(FormatUtils.formatToNoComma(
                UnitUtils.getPressureValue(model.getExtendedNowModel().getPressure())) + " " + FormatUtils.getPressureUnit(getActivity()));
    }

    /**
     * Renders only llNowView, the card area, rather than the whole root view, and it must run
     * after layout so the view has a size.
     */
    public void takeScreenShot() {
        ShareHelper.loadBitmapFromView(llNowView);
    }
}
