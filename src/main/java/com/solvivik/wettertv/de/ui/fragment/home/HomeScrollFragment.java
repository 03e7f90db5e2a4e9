/*
 * Shows the weather as one vertical list. The view is built from the layout and its RecyclerView
 * is bound through ButterKnife. A vertical LinearLayoutManager and a new WeatherListAdapter then
 * fill it. onDestroyView releases the binding.
 */
package com.solvivik.wettertv.de.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.ui.adapter.WeatherListAdapter;

/**
 * The weather as one vertical list: the now row followed by the day rows of WeatherListAdapter.
 */
public class HomeScrollFragment extends Fragment {

    @BindView(R.id.recyclerViewHomeScroll)
    RecyclerView mWeatherRecyclerView;

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_scroll, container, false);
        // The Unbinder is kept so onDestroyView can release the bound view reference.
        mUnbinder = ButterKnife.bind(this, rootView);

        mWeatherRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mWeatherRecyclerView.setAdapter(new WeatherListAdapter());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a second onDestroyView, or one without a prior
        // onCreateView, do nothing instead of unbinding twice.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
