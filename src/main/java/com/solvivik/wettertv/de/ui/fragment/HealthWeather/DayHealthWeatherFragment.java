/*
 * Shows one day's health-weather list in a vertical RecyclerView. The factory packs the day index,
 * title and location into the arguments bundle. onCreate reads them back into fields, and
 * onCreateView then binds the view, builds the adapter from those fields and reports a page view
 * tagged with the day index. onCreate runs before onCreateView in the fragment lifecycle, which is
 * what lets the adapter see the restored values.
 */
package com.solvivik.wettertv.de.ui.fragment.HealthWeather;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.common.TrackingManager;
import com.solvivik.wettertv.de.ui.adapter.HealthWeatherAdapter;

public class DayHealthWeatherFragment extends Fragment {

    public static final String DAY_INDEX_KEY = "DAY_INDEX_KEY";
    public static final String DATE_TITLE_KEY = "DATE_TITLE_KEY";
    public static final String DATE_LOCATINON_KEY = "DATE_LOCATION_KEY";
    public static final String MODEL_KEY = "MODEL_KEY";

    private int dayIndex;
    private String dateTitle;
    private String dateLocation;

    @BindView(R.id.rvHealthWeather)
    RecyclerView rvHealthWeather;

    private HealthWeatherAdapter mHealthWeatherAdapter;

    /**
     * Callers should use this factory instead of the constructor, because the framework keeps the
     * arguments bundle when it recreates a fragment, while constructor values would be lost.
     */
    public static DayHealthWeatherFragment newInstance(Object model, int index, String title, String location) {
        DayHealthWeatherFragment fragment = new DayHealthWeatherFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(DAY_INDEX_KEY, index);
        bundle.putString(DATE_TITLE_KEY, title);
        bundle.putString(DATE_LOCATINON_KEY, location);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // Each key is checked on its own. A missing key leaves the field at its default (0 for
        // dayIndex, null for the strings), and those defaults go into the adapter unchanged.
        if (bundle != null) {
            if (bundle.containsKey(DAY_INDEX_KEY)) {
                dayIndex = bundle.getInt(DAY_INDEX_KEY);
            }
        }

        if (bundle != null) {
            if (bundle.containsKey(DATE_TITLE_KEY)) {
                dateTitle = bundle.getString(DATE_TITLE_KEY);
            }
        }

        if (bundle != null) {
            if (bundle.containsKey(DATE_LOCATINON_KEY)) {
                dateLocation = bundle.getString(DATE_LOCATINON_KEY);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_health_weather, container, false);

        // Binding has to come before setUpRecyclerView, since rvHealthWeather is null until it is
        // bound and the setup dereferences it.
        ButterKnife.bind(this, rootView);

        setUpRecyclerView();

        // The page name is fixed text plus the day index, so index 2 is tracked as "Healthweather
        // screen 2".
        TrackingManager.get().trackPage("Healthweather screen " + dayIndex);

        return rootView;

    }

    private void setUpRecyclerView() {
        // This depends on onCreate having already filled dateTitle, dateLocation and dayIndex, and
        // on the fragment being attached so that getActivity() returns a context.
        mHealthWeatherAdapter = new HealthWeatherAdapter(getActivity(), dateTitle, dateLocation, dayIndex, getActivity());
        // LinearLayoutManager is vertical by default, so the rows stack top to bottom.
        rvHealthWeather.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvHealthWeather.setAdapter(mHealthWeatherAdapter);
    }
}
