/*
 * Builds a shareable view of one forecast day split into four periods, with max and min
 * temperature, weather icon, wind speed and rain for each period. The day to show comes from the
 * index in the arguments, while the forecast itself is read from DataProvider in onCreate.
 * onCreateView inflates the layout, binds the annotated views and colour with ButterKnife, and
 * then fills them. When the first day is shown, it also highlights the current period.
 * takeScreenShot hands the bound container to ShareHelper, so the view must have been created
 * first.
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

import butterknife.BindColor;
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

import org.joda.time.DateTime;

public class ShareDayFragment extends Fragment {

    /**
     * Argument keys written by newInstance. onCreate reads the day index from DAY_INDEX_KEY.
     */
    public static final String MODEL_KEY = "MODEL_KEY";
    public static final String DAY_INDEX_KEY = "DAY_INDEX_KEY";

    /**
     * Week forecast taken from DataProvider in onCreate. showData reads four consecutive entries
     * of its week list.
     */
    private LocationModelExtendedNowWeek model;

    /**
     * Container of the whole day layout, passed to ShareHelper when a screenshot is taken.
     */
    @BindView(R.id.llDayView)
    LinearLayout llDayView;

    /**
     * Period labels. setActiveDayPeriod colours one of them orange when the first day is shown.
     */
    @BindView(R.id.tvMorning)
    TextView tvMorning;
    @BindView(R.id.tvAfternoon)
    TextView tvAfternoon;
    @BindView(R.id.tvEvening)
    TextView tvEvening;
    @BindView(R.id.tvNight)
    TextView tvNight;

    /**
     * Views numbered 1 to 4 show the week entries at index, index + 1, index + 2 and index + 3, as
     * computed in showData.
     */
    @BindView(R.id.tvMaxTemperature1)
    TextView tvMaxTemperature1;
    @BindView(R.id.tvMinTemperature1)
    TextView tvMinTemperature1;

    @BindView(R.id.tvMaxTemperature2)
    TextView tvMaxTemperature2;
    @BindView(R.id.tvMinTemperature2)
    TextView tvMinTemperature2;

    @BindView(R.id.tvMaxTemperature3)
    TextView tvMaxTemperature3;
    @BindView(R.id.tvMinTemperature3)
    TextView tvMinTemperature3;

    @BindView(R.id.tvMaxTemperature4)
    TextView tvMaxTemperature4;
    @BindView(R.id.tvMinTemperature4)
    TextView tvMinTemperature4;

    @BindView(R.id.tvWind1)
    TextView tvWind1;
    @BindView(R.id.tvWind2)
    TextView tvWind2;
    @BindView(R.id.tvWind3)
    TextView tvWind3;
    @BindView(R.id.tvWind4)
    TextView tvWind4;

    @BindView(R.id.ivWeatherSymbol1)
    ImageView ivWeatherSymbol1;
    @BindView(R.id.ivWeatherSymbol2)
    ImageView ivWeatherSymbol2;
    @BindView(R.id.ivWeatherSymbol3)
    ImageView ivWeatherSymbol3;
    @BindView(R.id.ivWeatherSymbol4)
    ImageView ivWeatherSymbol4;

    @BindView(R.id.ivWindDirection1)
    ImageView ivWindDirection1;
    @BindView(R.id.ivWindDirection2)
    ImageView ivWindDirection2;
    @BindView(R.id.ivWindDirection3)
    ImageView ivWindDirection3;
    @BindView(R.id.ivWindDirection4)
    ImageView ivWindDirection4;

    @BindView(R.id.tvRain1)
    TextView tvRain1;
    @BindView(R.id.tvRain2)
    TextView tvRain2;
    @BindView(R.id.tvRain3)
    TextView tvRain3;
    @BindView(R.id.tvRain4)
    TextView tvRain4;

    /**
     * Resolved from the colour resource when ButterKnife.bind runs, so it is zero until
     * onCreateView.
     */
    @BindColor(R.color.morecast_orange)
    int orange;

    /**
     * Day within the week model. It defaults to 0, the first day, when the arguments carry no
     * index.
     */
    private int dayIndex;

    /**
     * The day index stored here is read back from the arguments in onCreate.
     */
    public static ShareDayFragment newInstance(LocationModelExtendedNowWeek model, int dayIndex) {
        ShareDayFragment fragment = new ShareDayFragment();
        Bundle args = new Bundle();
        args.putSerializable(MODEL_KEY, model);
        args.putInt(DAY_INDEX_KEY, dayIndex);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The week data is taken from DataProvider once, at creation time. A later change in
        // DataProvider shows only after the fragment is created again.
        model = DataProvider.get().getLocationModelExtendedNowWeek();

        Bundle args = getArguments();
        if (args != null && args.containsKey(MODEL_KEY)) {
        }
        if (args != null && args.containsKey(DAY_INDEX_KEY)) {
            dayIndex = args.getInt(DAY_INDEX_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_day_share, container, false);

        // Binding must come before showData, because the annotated fields stay null until
        // ButterKnife fills them from rootView.
        ButterKnife.bind(this, rootView);

        showData();

        return rootView;
    }

    private void showData() {
        // Only the first day is today, so only then does the current time of day select a period
        // to highlight.
        if (dayIndex == 0) {
            setActiveDayPeriod();
        }

        // each day is made of four consecutive periods in the week model
        int index = dayIndex * 4;

        String locationName = WetterTvApp.get().getPreferenceHelper().getSelectedHomeScreenLocation().getDisplayName();
        if (locationName == null || locationName.equals("")) {
            locationName = getResources().getString(R.string.favorite_stripe_current_location);
        }

        // With dayIndex 2 the index is 8, so the four columns read entries 8, 9, 10 and 11. The
        // week list must hold at least dayIndex * 4 + 4 entries, or get throws. Temperatures are
        // rounded to no decimal places and followed by the temperature unit without a space.
        tvMaxTemperature1.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(index).getTempMax())) + FormatUtils.getTempUnit(getActivity()));
        tvMinTemperature1.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(index).getTempMin())) + FormatUtils.getTempUnit(getActivity()));

        tvMaxTemperature2.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(index + 1).getTempMax())) + FormatUtils.getTempUnit(getActivity()));
        tvMinTemperature2.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(index + 1).getTempMin())) + FormatUtils.getTempUnit(getActivity()));

        tvMaxTemperature3.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(index + 2).getTempMax())) + FormatUtils.getTempUnit(getActivity()));
        tvMinTemperature3.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(index + 2).getTempMin())) + FormatUtils.getTempUnit(getActivity()));

        tvMaxTemperature4.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(index + 3).getTempMax())) + FormatUtils.getTempUnit(getActivity()));
        tvMinTemperature4.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(index + 3).getTempMin())) + FormatUtils.getTempUnit(getActivity()));

        tvWind1.setText(FormatUtils.formatToNoComma(UnitUtils.getVelocityValue(model.getWeekModel().get(index).getWindSpeed())) + FormatUtils.getVelocityUnit(getActivity()));

        // The first and fourth periods use the non-daylight icon variant and the middle two use
        // the daylight variant, whatever the actual sun times.
        ivWeatherSymbol1.setImageResource(IconUtils.getWeatherIcon(model.getWeekModel().get(index).getWxType(), false));
        ivWeatherSymbol2.setImageResource(IconUtils.getWeatherIcon(model.getWeekModel().get(index + 1).getWxType(), true));
        ivWeatherSymbol3.setImageResource(IconUtils.getWeatherIcon(model.getWeekModel().get(index + 2).getWxType(), true));
        ivWeatherSymbol4.setImageResource(IconUtils.getWeatherIcon(model.getWeekModel().get(index + 3).getWxType(), false));

        // Wind and rain use one decimal place with a space before the unit, unlike the
        // temperatures above.
        tvWind1.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getVelocityValue(model.getWeekModel().get(index).getWindSpeed())) + " " + FormatUtils.getVelocityUnit(getActivity()));
        tvWind2.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getVelocityValue(model.getWeekModel().get(index + 1).getWindSpeed())) + " " + FormatUtils.getVelocityUnit(getActivity()));
        tvWind3.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getVelocityValue(model.getWeekModel().get(index + 2).getWindSpeed())) + " " + FormatUtils.getVelocityUnit(getActivity()));
        tvWind4.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getVelocityValue(model.getWeekModel().get(index + 3).getWindSpeed())) + " " + FormatUtils.getVelocityUnit(getActivity()));

        tvRain1.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getLengthValue(model.getWeekModel().get(index).getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));
        tvRain2.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getLengthValue(model.getWeekModel().get(index + 1).getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));
        tvRain3.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getLengthValue(model.getWeekModel().get(index + 2).getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));
        tvRain4.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getLengthValue(model.getWeekModel().get(index + 3).getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));
    }

    /**
     * Uses the device's local hour from Joda DateTime: hours 0 to 5 mark night, 6 to 11 morning,
     * 12 to 17 afternoon and 18 to 23 evening. For example, at 14:30 the afternoon label turns
     * orange. Labels are only coloured here, never reset.
     */
    private void setActiveDayPeriod() {
        DateTime dt = new DateTime();

        int hour = dt.getHourOfDay();

        if (hour < 6) {
            tvNight.setTextColor(orange);
        } else if (hour < 12) {
            tvMorning.setTextColor(orange);
        } else if (hour < 18) {
            tvAfternoon.setTextColor(orange);
        } else {
            tvEvening.setTextColor(orange);
        }
    }

    /**
     * llDayView is set by ButterKnife in onCreateView, so this must be called only once the view
     * exists. Creating the bitmap is left to ShareHelper.
     */
    public void takeScreenShot() {
        ShareHelper.loadBitmapFromView(llDayView);
    }
}
