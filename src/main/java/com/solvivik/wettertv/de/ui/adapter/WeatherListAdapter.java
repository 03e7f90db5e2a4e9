/*
 * Lays out a fixed list of four rows: a "now" row at position 0 and day rows after it. The view
 * holders keep no views and onBindViewHolder sets nothing, so each row shows only its inflated
 * layout. getItemViewType picks which layout onCreateViewHolder inflates.
 */
package com.solvivik.wettertv.de.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvivik.wettertv.de.R;

public class WeatherListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // Type 0 comes only from position 0 via getItemViewType; every other position gets the day
        // layout.
        if(viewType == 0){ // Now Layout
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_now, parent, false);
            holder = new WeatherNowViewHolder(v);
        }else { // Day weather items
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_day, parent, false);
            holder = new WeatherDayViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Both branches are empty, so binding leaves every row as inflated.
        switch (position){
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed and does not depend on any data.
        int numberOfDays = 4;
        return numberOfDays;
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0) { // Now for first day
            return 0;
        }

        return 1; // Day
    }

    class WeatherNowViewHolder extends RecyclerView.ViewHolder {

        public WeatherNowViewHolder(View itemView) {
            super(itemView);
        }
    }

    class WeatherDayViewHolder extends RecyclerView.ViewHolder {

        public WeatherDayViewHolder(View itemView) {
            super(itemView);
        }
    }

}
