/*
 * Shows one day of a week forecast as four period slots, each with maximum and minimum
 * temperature, a weather icon, wind speed, a wind direction arrow and rain. newInstance packs the
 * shared week model and a day index into the arguments, onCreate reads them back, and onCreateView
 * looks up every view before either fill method writes into those fields. The model's week list
 * holds four consecutive entries per day, so day N starts at entry 4N. For today the slots slide
 * forward past periods that have already begun; any other day shows its four entries as they are.
 * While the fragment is started it listens on EventBus for reverse-geocode results so it can
 * refresh the location label.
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

import com.solvivik.morecast.network.event.EventGetReverseGeoCodeSuccess;
import com.solvivik.morecast.network.model.base.LocationModelExtendedNowWeek;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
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
import org.joda.time.DateTime;

public class DayFragment extends Fragment {

    /**
     * Argument key for the week model; it goes in through putSerializable and is cast back to
     * LocationModelExtendedNowWeek in onCreate.
     */
    public static final String MODEL_KEY = "MODEL_KEY";
    /**
     * Argument key for the day index; 0 means today and selects the time-shifted fill in
     * onCreateView.
     */
    public static final String DAY_INDEX_KEY = "DAY_INDEX_KEY";

    /**
     * Week forecast read from the arguments; it stays null when the key is absent.
     */
    private LocationModelExtendedNowWeek model;

    /**
     * Zero-based day within the week list, multiplied by 4 to find the day's first entry; it stays
     * 0 when no argument is given.
     */
    private int dayIndex;

    /**
     * The view fields below are assigned in onCreateView; the suffixes 1 to 4 and First to Fourth
     * name the four period slots in the same order.
     */
    TextView tvMaxTemperature1;
    TextView tvMaxTemperature2;
    TextView tvMaxTemperature3;
    TextView tvMaxTemperature4;
    TextView tvMinTemperature1;
    TextView tvMinTemperature2;
    TextView tvMinTemperature3;
    TextView tvMinTemperature4;
    TextView tvLocation;
    TextView tvDateAndTime;
    TextView tvRain1;
    TextView tvRain2;
    TextView tvRain3;
    TextView tvRain4;
    TextView tvWind1;
    TextView tvWind2;
    TextView tvWind3;
    TextView tvWind4;
    ImageView ivWeatherSymbol1;
    ImageView ivWeatherSymbol2;
    ImageView ivWeatherSymbol3;
    ImageView ivWeatherSymbol4;
    ImageView ivWindDirection1;
    ImageView ivWindDirection2;
    ImageView ivWindDirection3;
    ImageView ivWindDirection4;
    TextView tvDayPeriodFirst;
    TextView tvDayPeriodSecond;
    TextView tvDayPeriodThird;
    TextView tvDayPeriodFourth;
    /**
     * Each divider is paired with the day separator of the same ordinal: setTodayDayPage shows one
     * separator and hides its paired divider to mark where tomorrow's periods begin.
     */
    View firstDivider;
    View secondDivider;
    View thirdDivider;
    View firstDaySeparator;
    View secondDaySeparator;
    View thirdDaySeparator;

    /**
     * Puts the model into the arguments rather than a constructor parameter, because fragment
     * arguments survive re-creation by the framework.
     */
    public static DayFragment newInstance(LocationModelExtendedNowWeek model, int dayIndex) {
        DayFragment fragment = new DayFragment();
        Bundle args = new Bundle();
        args.putSerializable(MODEL_KEY, model);
        args.putInt(DAY_INDEX_KEY, dayIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key is checked on its own, so a missing model still lets the day index be read, and
        // the reverse.
        Bundle args = getArguments();
        if (args != null && args.containsKey(MODEL_KEY)) {
            model = (LocationModelExtendedNowWeek) args.getSerializable(MODEL_KEY);
        }

        if (args != null && args.containsKey(DAY_INDEX_KEY)) {
            dayIndex = args.getInt(DAY_INDEX_KEY);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_day_new, container, false);

        if (dayIndex == 0) {
            setActiveDayPeriod(rootView);
        }
        // First entry of this day in the week list. With four entries per day, dayIndex 2 gives 8
        // and setDayPage reads entries 8 to 11.
        int indexFactor = dayIndex * 4;

        // Every lookup has to finish before the fill methods below run, since they write into
        // these fields with no null checks of their own.
        tvLocation = (TextView) rootView.findViewById(R.id.tvLocation);
        tvDateAndTime = (TextView) rootView.findViewById(R.id.tvDateAndTime);
        tvMaxTemperature1 = (TextView) rootView.findViewById(R.id.tvMaxTemperature1);
        tvMinTemperature1 = (TextView) rootView.findViewById(R.id.tvMinTemperature1);
        tvMaxTemperature2 = (TextView) rootView.findViewById(R.id.tvMaxTemperature2);
        tvMinTemperature2 = (TextView) rootView.findViewById(R.id.tvMinTemperature2);
        tvMaxTemperature3 = (TextView) rootView.findViewById(R.id.tvMaxTemperature3);
        tvMinTemperature3 = (TextView) rootView.findViewById(R.id.tvMinTemperature3);
        tvMaxTemperature4 = (TextView) rootView.findViewById(R.id.tvMaxTemperature4);
        tvMinTemperature4 = (TextView) rootView.findViewById(R.id.tvMinTemperature4);

        tvWind1 = (TextView) rootView.findViewById(R.id.tvWind1);
        tvWind2 = (TextView) rootView.findViewById(R.id.tvWind2);
        tvWind3 = (TextView) rootView.findViewById(R.id.tvWind3);
        tvWind4 = (TextView) rootView.findViewById(R.id.tvWind4);

        tvRain1 = (TextView) rootView.findViewById(R.id.tvRain1);
        tvRain2 = (TextView) rootView.findViewById(R.id.tvRain2);
        tvRain3 = (TextView) rootView.findViewById(R.id.tvRain3);
        tvRain4 = (TextView) rootView.findViewById(R.id.tvRain4);

        ivWeatherSymbol1 = (ImageView) rootView.findViewById(R.id.ivWeatherSymbol1);
        ivWeatherSymbol2 = (ImageView) rootView.findViewById(R.id.ivWeatherSymbol2);
        ivWeatherSymbol3 = (ImageView) rootView.findViewById(R.id.ivWeatherSymbol3);
        ivWeatherSymbol4 = (ImageView) rootView.findViewById(R.id.ivWeatherSymbol4);

        ivWindDirection1 = (ImageView) rootView.findViewById(R.id.ivWindDirection1);
        ivWindDirection2 = (ImageView) rootView.findViewById(R.id.ivWindDirection2);
        ivWindDirection3 = (ImageView) rootView.findViewById(R.id.ivWindDirection3);
        ivWindDirection4 = (ImageView) rootView.findViewById(R.id.ivWindDirection4);

        firstDaySeparator = rootView.findViewById(R.id.firstDaySeparator);
        secondDaySeparator = rootView.findViewById(R.id.secondDaySeparator);
        thirdDaySeparator = rootView.findViewById(R.id.thirdDaySeparator);

        tvDayPeriodFirst = (TextView) rootView.findViewById(R.id.tvDayPeriodFirst);
        tvDayPeriodSecond= (TextView) rootView.findViewById(R.id.tvDayPeriodSecond);
        tvDayPeriodThird= (TextView) rootView.findViewById(R.id.tvDayPeriodThird);
        tvDayPeriodFourth= (TextView) rootView.findViewById(R.id.tvDayPeriodFourth);

        firstDivider = rootView.findViewById(R.id.firstDivider);
        secondDivider = rootView.findViewById(R.id.secondDivider);
        thirdDivider =  rootView.findViewById(R.id.thirdDivider);

        // Without a model only the tracking call runs, and the views keep their inflated content.
        if (model != null) {
            // The display name saved for the home screen location wins. A null or empty name falls
            // back to the name of the current position.
            String locationName = WetterTvApp.get().getPreferenceHelper().getSelectedHomeScreenLocation().getDisplayName();
            if (locationName == null || locationName.equals("")) {
                locationName = getCurrentLocationName();
            }
            tvLocation.setText(locationName);
            // The header date comes from the start time of the day's first entry, formatted
            // together with the model's UTC offset in seconds.
            tvDateAndTime.setText(FormatUtils.getLocalTimeDayDateString(model.getWeekModel().get(indexFactor).getStartTime(), model.getUtcOffsetSeconds()));

            //if today's day parts have some time already passed, we don't display those and change the texts accordingly.
            if (dayIndex == 0) {
                setTodayDayPage(indexFactor);
            }
            else {
                setDayPage(indexFactor);
            }
        }
        // Runs even when the model is null. The page name is the fixed prefix plus the index, e.g.
        // "Day Screen 0" for today.
        TrackingManager.get().trackPage("Day Screen " + dayIndex);
        return rootView;
    }

    private String getCurrentLocationName() {
        // The name is returned as it stands now. A refreshed name, if one arrives, reaches the
        // label only through onReverseGeocodeSuccess.
        String currentLocation = WetterTvLocationManager.getInstance().getGeocodedName();

        // if we don't have a geocoded name we try to fetch it again.
        if ("Mein Standort".equals(currentLocation)) {
            Location curr = WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation();
            // Without any known position there is nothing to geocode, and the current name is
            // returned unchanged.
            if (curr != null) {
                GeoCodeHelper.tryApiReverseGeocoding(curr.getLatitude(), curr.getLongitude());
            }
        }

        return currentLocation;
    }

    /**
     * Fills the slots for today, starting at the first period that has not begun and rolling over
     * into tomorrow's entries. fourthPeriodOffset counts how many of today's entries to skip (0 to
     * 3), and slot k shows entry indexFactor + offset + k - 1. At offset 3, for example, the slots
     * show entries 3, 4, 5 and 6: today's last period and tomorrow's first three. The list
     * therefore needs at least indexFactor + offset + 4 entries.
     */
    private void setTodayDayPage(int indexFactor) {
        int fourthPeriodOffset = 0;
        boolean isDayTimeFirst = false;
        boolean isDayTimeSecond = false;
        boolean isDayTimeThird = false;
        boolean isDayTimeFourth = false;

        // Each value is the time in milliseconds until that entry starts, negative once it has
        // begun; only the sign matters. Entry 0 is not checked, because it is the base of the
        // slots whenever no later entry has begun.
        long diffBetweenFirstAndSecondPeriod = model.getWeekModel().get(indexFactor + 1).getStartTime() - System.currentTimeMillis();
        long diffBetweenSecondAndThirdPeriod = model.getWeekModel().get(indexFactor + 2).getStartTime() - System.currentTimeMillis();
        long diffBetweenThirdAndFourthPeriod = model.getWeekModel().get(indexFactor + 3).getStartTime() - System.currentTimeMillis();

        // Checked from the latest entry backwards so the largest passed period wins. With
        // ascending start times, entries 1 and 2 have also begun once entry 3 has, and testing
        // entry 1 first would pick offset 1.
        if (diffBetweenThirdAndFourthPeriod < 0) {
            // Tomorrow begins at the second slot here, so the first separator takes the place of
            // the first divider. Each inflated view runs only one branch, so no earlier visibility
            // change needs undoing.
            firstDaySeparator.setVisibility(View.VISIBLE);
            firstDivider.setVisibility(View.GONE);
            tvDayPeriodFirst.setText("Nacht");
            tvDayPeriodSecond.setText("Morgen Vormittag");
            tvDayPeriodThird.setText("Morgen Nachmittag");
            tvDayPeriodFourth.setText("Morgen Abend");
            fourthPeriodOffset = 3;

            // The daytime flag belongs to the entry, not to the slot. Entries at block positions 0
            // and 1 get true, and 2 and 3 get false, so each branch is that pattern rotated by the
            // offset.
            isDayTimeFirst = false;
            isDayTimeSecond = true;
            isDayTimeThird = true;
            isDayTimeFourth = false;
        }
        else if (diffBetweenSecondAndThirdPeriod < 0) {
            // Offset 2 puts tomorrow's first entry in the third slot, so the boundary is the
            // second separator.
            secondDaySeparator.setVisibility(View.VISIBLE);
            secondDivider.setVisibility(View.GONE);
            tvDayPeriodFirst.setText("Abend");
            tvDayPeriodSecond.setText("Nacht");
            tvDayPeriodThird.setText("Morgen Vormittag");
            tvDayPeriodFourth.setText("Morgen Nachmittag");
            fourthPeriodOffset = 2;

            // Offset 2 puts block positions 2, 3, 0 and 1 in the slots, which gives false, false,
            // true, true.
            isDayTimeFirst = false;
            isDayTimeSecond = false;
            isDayTimeThird = true;
            isDayTimeFourth = true;

        }
        else if(diffBetweenFirstAndSecondPeriod < 0) {
            // Offset 1 leaves only the fourth slot for tomorrow, so the third separator marks the
            // boundary.
            thirdDaySeparator.setVisibility(View.VISIBLE);
            thirdDivider.setVisibility(View.GONE);
            tvDayPeriodFirst.setText("Nachmittag");
            tvDayPeriodSecond.setText("Abend");
            tvDayPeriodThird.setText("Nacht");
            tvDayPeriodFourth.setText("Morgen Vormittag");
            fourthPeriodOffset = 1;

            // Offset 1 puts block positions 1, 2, 3 and 0 in the slots, which gives true, false,
            // false, true.
            isDayTimeFirst = true;
            isDayTimeSecond = false;
            isDayTimeThird = false;
            isDayTimeFourth = true;

        }
        else {
            // No later period has begun, so today's four entries show unshifted, with plain labels
            // and the base daytime pattern; the offset stays 0.
            tvDayPeriodFirst.setText("Vormittag");
            tvDayPeriodSecond.setText("Nachmittag");
            tvDayPeriodThird.setText("Abend");
            tvDayPeriodFourth.setText("Nacht");

            isDayTimeFirst = true;
            isDayTimeSecond = true;
            isDayTimeThird = false;
            isDayTimeFourth = false;
        }

        // Each value comes from the entry chosen by the offset, so the figures move together with
        // the labels set above. Temperatures pass through UnitUtils.getTempValue and
        // formatToNoComma, then get a degree sign.
        tvMaxTemperature1.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset).getTempMax())) + "°");
        tvMinTemperature1.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset).getTempMin())) + "°");
        tvMaxTemperature2.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 1).getTempMax())) + "°");
        tvMinTemperature2.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 1).getTempMin())) + "°");
        tvMaxTemperature3.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 2).getTempMax())) + "°");
        tvMinTemperature3.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 2).getTempMin())) + "°");
        tvMaxTemperature4.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 3).getTempMax())) + "°");
        tvMinTemperature4.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 3).getTempMin())) + "°");
        tvWind1.setText(FormatUtils.formatToNoComma(UnitUtils.getVelocityValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset).getWindSpeed())) + FormatUtils.getVelocityUnit(getActivity()));

        // The icon depends on both the entry's weather type and the slot's daytime flag chosen in
        // the branch above.
        ivWeatherSymbol1.setImageResource(IconUtils.getWeatherIcon(model.getWeekModel().get(indexFactor + fourthPeriodOffset).getWxType(), isDayTimeFirst));
        ivWeatherSymbol2.setImageResource(IconUtils.getWeatherIcon(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 1).getWxType(), isDayTimeSecond));
        ivWeatherSymbol3.setImageResource(IconUtils.getWeatherIcon(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 2).getWxType(), isDayTimeThird));
        ivWeatherSymbol4.setImageResource(IconUtils.getWeatherIcon(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 3).getWxType(), isDayTimeFourth));

        // Speeds are converted by UnitUtils, formatted with one fixed decimal and followed by a
        // space and the unit label. That label is looked up with the host activity, so this must
        // run while the fragment is attached.
        tvWind1.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getVelocityValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset).getWindSpeed())) + " " + FormatUtils.getVelocityUnit(getActivity()));
        tvWind2.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getVelocityValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 1).getWindSpeed())) + " " + FormatUtils.getVelocityUnit(getActivity()));
        tvWind3.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getVelocityValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 2).getWindSpeed())) + " " + FormatUtils.getVelocityUnit(getActivity()));
        tvWind4.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getVelocityValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 3).getWindSpeed())) + " " + FormatUtils.getVelocityUnit(getActivity()));

        // Rain goes through the same steps as wind, using the length conversion and the length
        // unit label.
        tvRain1.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getLengthValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset).getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));
        tvRain2.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getLengthValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 1).getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));
        tvRain3.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getLengthValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 2).getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));
        tvRain4.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getLengthValue(model.getWeekModel().get(indexFactor + fourthPeriodOffset + 3).getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));


        // wind direction comes in radians; the arrow icons are turned by 180 degrees.
        ivWindDirection1.setRotation((float) Math.toDegrees((model.getWeekModel().get(indexFactor + fourthPeriodOffset).getWindDirection())) + 180);
        // For example, a direction of π/2 radians becomes 90 degrees and a rotation of 270.
        ivWindDirection2.setRotation((float) Math.toDegrees((model.getWeekModel().get(indexFactor + fourthPeriodOffset + 1).getWindDirection())) + 180);
        ivWindDirection3.setRotation((float) Math.toDegrees((model.getWeekModel().get(indexFactor + fourthPeriodOffset + 2).getWindDirection())) + 180);
        ivWindDirection4.setRotation((float) Math.toDegrees((model.getWeekModel().get(indexFactor + fourthPeriodOffset + 3).getWindDirection())) + 180);
    }

    /**
     * Fills the four slots from entries indexFactor to indexFactor + 3 with no time check. Period
     * labels, separators and dividers keep their inflated state.
     */
    private void setDayPage(int indexFactor) {
        tvMaxTemperature1.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor).getTempMax())) + "°");
        tvMinTemperature1.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor).getTempMin())) + "°");
        tvMaxTemperature2.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + 1).getTempMax())) + "°");
        tvMinTemperature2.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + 1).getTempMin())) + "°");
        tvMaxTemperature3.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + 2).getTempMax())) + "°");
        tvMinTemperature3.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + 2).getTempMin())) + "°");
        tvMaxTemperature4.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + 3).getTempMax())) + "°");
        tvMinTemperature4.setText(FormatUtils.formatToNoComma(UnitUtils.getTempValue(model.getWeekModel().get(indexFactor + 3).getTempMin())) + "°");
        tvWind1.setText(FormatUtils.formatToNoComma(UnitUtils.getVelocityValue(model.getWeekModel().get(indexFactor).getWindSpeed())) + FormatUtils.getVelocityUnit(getActivity()));

        // Here the daytime flags follow the unshifted entry pattern (true, true, false, false)
        // rather than being derived from an offset.
        ivWeatherSymbol1.setImageResource(IconUtils.getWeatherIcon(model.getWeekModel().get(indexFactor).getWxType(), true));
        ivWeatherSymbol2.setImageResource(IconUtils.getWeatherIcon(model.getWeekModel().get(indexFactor + 1).getWxType(), true));
        ivWeatherSymbol3.setImageResource(IconUtils.getWeatherIcon(model.getWeekModel().get(indexFactor + 2).getWxType(), false));
        ivWeatherSymbol4.setImageResource(IconUtils.getWeatherIcon(model.getWeekModel().get(indexFactor + 3).getWxType(), false));

        // Same conversion and format as on the today page, but with no offset applied.
        tvWind1.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getVelocityValue(model.getWeekModel().get(indexFactor).getWindSpeed())) + " " + FormatUtils.getVelocityUnit(getActivity()));
        tvWind2.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getVelocityValue(model.getWeekModel().get(indexFactor + 1).getWindSpeed())) + " " + FormatUtils.getVelocityUnit(getActivity()));
        tvWind3.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getVelocityValue(model.getWeekModel().get(indexFactor + 2).getWindSpeed())) + " " + FormatUtils.getVelocityUnit(getActivity()));
        tvWind4.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getVelocityValue(model.getWeekModel().get(indexFactor + 3).getWindSpeed())) + " " + FormatUtils.getVelocityUnit(getActivity()));

        tvRain1.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getLengthValue(model.getWeekModel().get(indexFactor).getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));
        tvRain2.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getLengthValue(model.getWeekModel().get(indexFactor + 1).getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));
        tvRain3.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getLengthValue(model.getWeekModel().get(indexFactor + 2).getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));
        tvRain4.setText(FormatUtils.formatToOneFixedComma(UnitUtils.getLengthValue(model.getWeekModel().get(indexFactor + 3).getRain())) + " " + FormatUtils.getLengthUnit(getActivity()));


        // wind direction comes in radians; the arrow icons are turned by 180 degrees.
        ivWindDirection1.setRotation((float) Math.toDegrees((model.getWeekModel().get(indexFactor).getWindDirection())) + 180);
        ivWindDirection2.setRotation((float) Math.toDegrees((model.getWeekModel().get(indexFactor + 1).getWindDirection())) + 180);
        ivWindDirection3.setRotation((float) Math.toDegrees((model.getWeekModel().get(indexFactor + 2).getWindDirection())) + 180);
        ivWindDirection4.setRotation((float) Math.toDegrees((model.getWeekModel().get(indexFactor + 3).getWindDirection())) + 180);
    }

    @Override
    public void onStart() {
        // Registered only between onStart and onStop, so reverse-geocode events posted while the
        // fragment is stopped are not delivered to it. onStart follows onCreateView, so tvLocation
        // is already set whenever the handler runs.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Balances the registration in onStart; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Stores the result as "city, country" in the shared location manager, so later
     * getGeocodedName calls return it, then writes the same text into the label; a city of Graz
     * with a country of Austria gives "Graz, Austria". With the default thread mode the handler
     * runs on the posting thread, which has to be the main thread because it sets view text.
     */
    @Subscribe public void onReverseGeocodeSuccess (EventGetReverseGeoCodeSuccess event) {
        Utils.log("Reverse Geocode");
        WetterTvLocationManager.getInstance().setGeocodedName(event.getData().getCity() + ", " + event.getData().getCountry());
        tvLocation.setText(WetterTvLocationManager.getInstance().getGeocodedName());
    }

    private void setActiveDayPeriod(View rootView) {
        TextView nightView = (TextView) rootView.findViewById(R.id.tvNight);
        TextView morningView = (TextView) rootView.findViewById(R.id.tvMorning);
        TextView afternoonView = (TextView) rootView.findViewById(R.id.tvAfternoon);
        TextView eveningView = (TextView) rootView.findViewById(R.id.tvEvening);

        DateTime dt = new DateTime();
        dt.getHourOfDay();
    }
}
