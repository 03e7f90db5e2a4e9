/*
 * Shows seven health-weather pages, today plus the next six days, in a ViewPager joined to a
 * TabLayout with custom two-line tabs, a circle page indicator and left/right arrow buttons.
 * onCreateView reads the shared week model from DataProvider, builds the pager and then wires the
 * tabs. The order matters: the pager needs its adapter before the indicator and tabs attach, and
 * the custom tab views must exist before setSelectedTab restyles them. Tab taps and arrow clicks
 * both move the same ViewPager. Page changes update the arrows and the swipe-to-refresh state of
 * the host activity.
 */
package com.solvivik.wettertv.de.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.base.LocationModelExtendedNowWeek;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.common.FormatUtils;
import com.solvivik.wettertv.de.ui.activity.HomeActivity;
import com.solvivik.wettertv.de.ui.adapter.HomePagerAdapter;
import com.solvivik.wettertv.de.ui.fragment.HealthWeather.DayHealthWeatherFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

/**
 * Registered in onCreateView as the click listener of both arrows and as one of two page-change
 * listeners on the pager.
 */
public class HealthWeatherFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Define a tag for logging
     */
    public static final String TAG = "HomeWeatherFragment";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled by HealthWeatherFragment_ViewBinding during ButterKnife.bind; the field is
     * package-private so that class can assign it directly.
     */
    @BindView(R.id.indicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.btnTabLeft)
    ImageView btnTabLeft;
    @BindView(R.id.btnTabRight)
    ImageView btnTabRight;
    /**
     * Holds the seven day pages; onPageSelected uses its count to recognise the last page.
     */
    private HomePagerAdapter adapter;
    /**
     * Week forecast read on every onCreateView; when it is null the tabs get no date line.
     */
    private LocationModelExtendedNowWeek model;

    public static HealthWeatherFragment newInstance() {
        HealthWeatherFragment fragment = new HealthWeatherFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_weather, container, false);
        ButterKnife.bind(this, rootView);

        // Read before setCustomTabs, which needs its UTC offset for the tab dates.
        model = DataProvider.get().getLocationModelExtendedNowWeek();

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Gives the pager its adapter; this must come before setViewPager and setupWithViewPager
        // below, because both read the pages from it.
        setupViewPager();
        circleIndicator.setViewPager(viewPager);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // Creates one tab per adapter page, with the text taken from the page titles;
        // setCustomTabs relies on these tabs existing.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyles every tab and moves the pager to the tapped page.
                setSelectedTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Replaces the default tab views. This must run after setupWithViewPager has created the
        // tabs, because setSelectedTab casts each tab's custom view.
        setCustomTabs();

        btnTabRight.setOnClickListener(this);
        btnTabLeft.setOnClickListener(this);
        // Second page-change listener, alongside the anonymous one added in setupViewPager; this
        // one only toggles the arrows.
        viewPager.addOnPageChangeListener(this);

        return rootView;
    }

    /**
     * Gives each tab a fixed-width, two-line view: the tab title on top and a shortened date
     * below, with the divider removed on the last tab. For tab i = 3 the date is now plus 3 ×
     * 86,400,000 ms, three days ahead, formatted with the model's UTC offset. Tab 0 gets no date.
     */
    private void setCustomTabs() {

        int tabWidth = getResources().getDimensionPixelSize(R.dimen.custom_tab_layout_width);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.tab_layout, tabLayout, false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            relativeLayout.setLayoutParams(params);
            TextView tabText1 = (TextView) relativeLayout.findViewById(R.id.tab_text_1);
            TextView tabText2 = (TextView) relativeLayout.findViewById(R.id.tab_text_2);
            tabText1.setText(tab.getText());
            if (i != 0 && model != null) {
                tabText2.setText(FormatUtils.getDateAndDayNameShortened(System.currentTimeMillis() + (i * 86400000L), model.getUtcOffsetSeconds()));
            }

            // i + 1 equals the tab count only for the last tab, so no divider trails the strip.
            if (i + 1 == tabLayout.getTabCount()) {
                relativeLayout.findViewById(R.id.divider).setVisibility(View.GONE);
            }

            tab.setCustomView(relativeLayout);
        }
        // Starts with the first tab highlighted and the pager on page 0.
        setSelectedTab(0);
    }

    /**
     * Restyles every tab, not just the old and new ones: the tab at position gets white text on
     * the blue rounded background, and all others get dark blue text on white. Tab 0's date line
     * is always hidden. Requires setCustomTabs to have run, since each custom view is cast to
     * RelativeLayout.
     */
    private void setSelectedTab(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) tab.getCustomView();
            LinearLayout llTabBackground = (LinearLayout) relativeLayout.findViewById(R.id.llTabBackground);
            TextView tabText1 = (TextView) relativeLayout.findViewById(R.id.tab_text_1);
            TextView tabText2 = (TextView) relativeLayout.findViewById(R.id.tab_text_2);
            if (i == 0) {
                tabText2.setVisibility(View.GONE);
            } else {
                tabText2.setVisibility(View.VISIBLE);
            }

            if (i == position) {
                tabText1.setTextColor(getResources().getColor(R.color.white));
                tabText2.setTextColor(getResources().getColor(R.color.white));
                llTabBackground.setBackgroundResource(R.drawable.blue_rounded);
            } else {
                tabText1.setTextColor(getResources().getColor(R.color.dark_blue));
                tabText2.setTextColor(getResources().getColor(R.color.dark_blue));
                llTabBackground.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            }
        }
        // Keeps the pager in step with the chosen tab; when the pager is already on that page
        // nothing moves.
        viewPager.setCurrentItem(position);
    }


    /**
     * Setup tab ViewPager
     */
    private void setupViewPager() {
        // Short weekday name, used as the tab title.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        // Long date, passed to each day page as its header text.
        SimpleDateFormat dateFormatForLocation = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        //Array containing name of the tabs
        String[] dayNames = new String[7];
        //Array containing date
        String[] dateForLocationHeader = new String[7];
        // Starts at today and adds one day per pass, so index n holds the values for n days ahead.
        // Index 0 is never read, because the first page uses the today string instead.
        Calendar c = Calendar.getInstance();
        if (c != null && c.getTime() != null) {
            for (int i = 0; i < dayNames.length; i++) {
                dayNames[i] = dateFormat.format(c.getTime());
                dateForLocationHeader[i] = dateFormatForLocation.format(c.getTime());
                c.add(Calendar.DATE, 1);
            }
        }

        // Seven pages in fixed order, page n showing day n. Each page gets null, its day index,
        // its title and its header date. The child fragment manager makes the pages belong to this
        // fragment.
        adapter = new HomePagerAdapter(getChildFragmentManager());
        adapter.addFrag(DayHealthWeatherFragment.newInstance(null, 0, getResources().getString(R.string.week_today), getResources().getString(R.string.week_today)), getResources().getString(R.string.week_today));
        adapter.addFrag(DayHealthWeatherFragment.newInstance(null, 1, dayNames[1], dateForLocationHeader[1]), dayNames[1]);
        adapter.addFrag(DayHealthWeatherFragment.newInstance(null, 2, dayNames[2], dateForLocationHeader[2]), dayNames[2]);
        adapter.addFrag(DayHealthWeatherFragment.newInstance(null, 3, dayNames[3], dateForLocationHeader[3]), dayNames[3]);
        adapter.addFrag(DayHealthWeatherFragment.newInstance(null, 4, dayNames[4], dateForLocationHeader[4]), dayNames[4]);
        adapter.addFrag(DayHealthWeatherFragment.newInstance(null, 5, dayNames[5], dateForLocationHeader[5]), dayNames[5]);
        adapter.addFrag(DayHealthWeatherFragment.newInstance(null, 6, dayNames[6], dateForLocationHeader[6]), dayNames[6]);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            // Tells HomeActivity to allow swipe-to-refresh only while the pager is idle, and
            // blocks it during drags and settling. The host activity must be a HomeActivity or the
            // cast throws.
            @Override
            public void onPageScrollStateChanged(int state) {
                ((HomeActivity) getActivity()).enableDisableSwipeRefresh((state == ViewPager.SCROLL_STATE_IDLE));
            }
        });
    }

    /**
     * Steps one page left or right with smooth scrolling; ViewPager clamps an index below 0 or
     * past the last page.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnTabLeft:
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                break;

            case R.id.btnTabRight:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Hides the arrow that would lead past either end: the left arrow on page 0, and the right
     * arrow on the last page (count − 1, here 6). Between the two ends both arrows show. INVISIBLE
     * keeps the arrows' space, so the layout does not shift.
     */
    @Override
    public void onPageSelected(int position) {

        if (position == 0) {
            btnTabLeft.setVisibility(View.INVISIBLE);
            btnTabRight.setVisibility(View.VISIBLE);
        } else if (position == (adapter.getCount() - 1)) {
            btnTabRight.setVisibility(View.INVISIBLE);
            btnTabLeft.setVisibility(View.VISIBLE);
        } else {
            btnTabRight.setVisibility(View.VISIBLE);
            btnTabLeft.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
