/*
 * Shows the home forecast as fifteen pager pages: a current-conditions page, then day pages from
 * today onward. The screen also has custom two-line tabs, a circle indicator, arrow buttons and an
 * ad banner. onCreateView reads the shared week model and builds the pager, then wires the tabs,
 * banner and listeners; the pager must have its adapter before the indicator and tabs attach. Page
 * selections also feed a counter that requests an interstitial ad on the fifth one. The banner
 * handle from loadAdvertising is paused and resumed along with the fragment.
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

import com.galvovik.advantage.Advantage;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.base.LocationModelExtendedNowWeek;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.advertising.AdManager;
import com.solvivik.wettertv.de.common.FormatUtils;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.ui.activity.HomeActivity;
import com.solvivik.wettertv.de.ui.adapter.HomePagerAdapter;
import com.solvivik.wettertv.de.ui.fragment.home.DayFragment;
import com.solvivik.wettertv.de.ui.fragment.home.NowFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;

public class HomeWeatherFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Define a tag for logging
     */
    public static final String TAG = "HomeWeatherFragment";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    @BindView(R.id.indicator)
    CircleIndicator circleIndicator;
    /**
     * Holds the banner ad; made visible before the ad is loaded into it.
     */
    @BindView(R.id.llBannerContainer)
    LinearLayout bannerContainer;
    @BindView(R.id.btnTabLeft)
    ImageView btnTabLeft;
    @BindView(R.id.btnTabRight)
    ImageView btnTabRight;
    private HomePagerAdapter adapter;
    /**
     * Banner handle returned by loadAdvertising and passed back to AdManager on pause and resume.
     */
    private Advantage advantage;
    /**
     * Page selections counted by the anonymous listener; it belongs to the fragment instance and
     * is not reset when the view is recreated.
     */
    private int scrollNumber = 0;
    private LocationModelExtendedNowWeek model;

    public static HomeWeatherFragment getInstance() {
        HomeWeatherFragment fragment = new HomeWeatherFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_weather, container, false);
        ButterKnife.bind(this, rootView);
        // Read before setupViewPager, which hands it to every page, and before setCustomTabs,
        // which needs its UTC offset.
        model = DataProvider.get().getLocationModelExtendedNowWeek();

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Must precede setViewPager and setupWithViewPager, which read the pages from the adapter.
        setupViewPager();
        circleIndicator.setViewPager(viewPager);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setSelectedTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs after setupWithViewPager has created the tabs, because setSelectedTab casts each
        // tab's custom view.
        setCustomTabs();

        // Shows the container, then loads an ad into it and keeps the returned handle for onPause
        // and onResume.
        bannerContainer.setVisibility(View.VISIBLE);
        advantage = AdManager.getInstance().loadAdvertising(bannerContainer, getActivity(), 24342);

        btnTabLeft.setOnClickListener(this);
        // The fragment registers as page listener only afterwards, so the initial page 0 never
        // reaches onPageSelected; the left arrow is hidden here by hand instead.
        btnTabLeft.setVisibility(View.INVISIBLE);
        btnTabRight.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

        return rootView;
    }

    /**
     * Gives each tab a fixed-width, two-line view with the title on top and a shortened date
     * below; the last tab's divider is removed. Tab 0 is the now page and gets no date. Tab i
     * shows now plus (i − 1) days, matching the day index of that page: tab 1 (today) shows
     * today's date, and tab 3 shows the date two days ahead.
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
                tabText2.setText(FormatUtils.getDateAndDayNameShortened(System.currentTimeMillis() + ((i - 1) * 86400000L), model.getUtcOffsetSeconds()));
            }

            if (i + 1 == tabLayout.getTabCount()) {
                relativeLayout.findViewById(R.id.divider).setVisibility(View.GONE);
            }

            tab.setCustomView(relativeLayout);
        }
        setSelectedTab(0);
    }

    /**
     * Restyles every tab: white text on the blue rounded background for the tab at position, and
     * dark blue text on white for the others. Tab 0's date line is always hidden. Also moves the
     * pager to position.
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
        viewPager.setCurrentItem(position);
    }


    /**
     * Setup tab ViewPager
     */
    private void setupViewPager() {
        // Short weekday name, cut to two letters below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        //Array containing name of the tabs
        String[] dayNames = new String[14];
        // Starts at today and adds one day per pass, so index n names the day n days ahead. Index
        // 0 is never read, because page 1 uses the today string.
        Calendar c = Calendar.getInstance();
        if (c != null && c.getTime() != null) {
            for (int i = 0; i < dayNames.length; i++) {
                String date = dateFormat.format(c.getTime());
                String number = "";
                // On a null result the entry stays null, but the calendar still advances so later
                // days stay aligned.
                if (date == null) {
                    Utils.logError("Scrollable tabs error - tab names not set correctly");
                } else {
                    // Keeps at most two letters, the first upper-case and the second lower-case: a
                    // formatted "mon." becomes "Mo", and a one-letter result is only upper-cased.
                    if (date.length() > 0) {
                        number += date.substring(0, 1).toUpperCase();
                    }
                    if (date.length() > 1) {
                        number += date.substring(1, 2).toLowerCase();
                    }
                    dayNames[i] = number;
                }
                c.add(Calendar.DATE, 1);
            }
        } else {
            Utils.logError("Scrollable tabs error - tab names not set correctly");
        }

        // Fifteen pages: page 0 is the now view, and page n + 1 is the day fragment for day index
        // n. That page's title is the today string for n = 0 and dayNames[n] otherwise. Every page
        // gets the same model instance.
        adapter = new HomePagerAdapter(getChildFragmentManager());
        adapter.addFrag(NowFragment.newInstance(model), getResources().getString(R.string.radar_seekbar_layer_now));
        adapter.addFrag(DayFragment.newInstance(model, 0), getResources().getString(R.string.week_today));
        adapter.addFrag(DayFragment.newInstance(model, 1), dayNames[1]);
        adapter.addFrag(DayFragment.newInstance(model, 2), dayNames[2]);
        adapter.addFrag(DayFragment.newInstance(model, 3), dayNames[3]);
        adapter.addFrag(DayFragment.newInstance(model, 4), dayNames[4]);
        adapter.addFrag(DayFragment.newInstance(model, 5), dayNames[5]);
        adapter.addFrag(DayFragment.newInstance(model, 6), dayNames[6]);
        adapter.addFrag(DayFragment.newInstance(model, 7), dayNames[7]);
        adapter.addFrag(DayFragment.newInstance(model, 8), dayNames[8]);
        adapter.addFrag(DayFragment.newInstance(model, 9), dayNames[9]);
        adapter.addFrag(DayFragment.newInstance(model, 10), dayNames[10]);
        adapter.addFrag(DayFragment.newInstance(model, 11), dayNames[11]);
        adapter.addFrag(DayFragment.newInstance(model, 12), dayNames[12]);
        adapter.addFrag(DayFragment.newInstance(model, 13), dayNames[13]);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Counts every page change; only the fifth requests an interstitial ad. The test is
            // equality, so later changes request nothing more.
            @Override
            public void onPageSelected(int position) {
                scrollNumber++;
                Utils.log("Scroll number : " + scrollNumber);
                if (scrollNumber == 5) {
                    AdManager.getInstance().loadInterstitialAd();
                }
            }

            // Allows swipe-to-refresh in HomeActivity only while the pager is idle; the host
            // activity must be a HomeActivity or the cast throws.
            @Override
            public void onPageScrollStateChanged(int state) {
                ((HomeActivity) getActivity()).enableDisableSwipeRefresh((state == ViewPager.SCROLL_STATE_IDLE));
            }
        });
    }

    /**
     * Steps one page left or right with smooth scrolling; ViewPager clamps indices outside 0 to
     * count − 1.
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
     * Hides the left arrow on page 0 and the right arrow on the last page (count − 1, here 14),
     * and shows both in between. INVISIBLE keeps the arrows' space, so the layout does not shift.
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

    /**
     * Pauses the banner tied to the handle kept from onCreateView.
     */
    @Override
    public void onPause() {
        super.onPause();
        AdManager.getInstance().pauseAdvertisement(advantage);
    }

    /**
     * Resumes the same banner that onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdManager.getInstance().resumeAdvertisement(advantage);
    }
}
