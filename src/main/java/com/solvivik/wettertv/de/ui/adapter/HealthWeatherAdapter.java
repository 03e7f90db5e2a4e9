/*
 * Renders three fixed cards: health weather at position 0, an advert at 1 and pollen at 2. The
 * health model is read once from DataProvider in the constructor. Each card row shows a label from
 * a string array and a bar whose level comes from that row's value for dayIndex. The advert card
 * swaps out the container's content and background and keeps the original background in the
 * container's tag. That lets a recycled holder later bound to 0 or 2 get the background back.
 */
package com.solvivik.wettertv.de.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.weather.WeatherHealthModel;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.advertising.AdManager;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HealthWeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private Context context;
    private String dateTitle;
    private WeatherHealthModel healthModel;
    private String dateLocation;
    private int dayIndex;
    private Activity activity;


    /**
     * Health values 1 to 4 map to the 25, 50, 75 and 100 bars, and pollen values 2 to 5 map to the
     * same bars, so pollen 1 has no bar. Any value not in a map shows the no-season label.
     */
    private static final Map<Integer, Integer> layoutBarForHealthValue;
    private static final Map<Integer, Integer> layoutBarForPollenValue;
    static {
        Map<Integer, Integer> tempMap = new HashMap<Integer, Integer>();
        tempMap.put(1, R.id.vHealth_weather_bar_25);
        tempMap.put(2, R.id.vHealth_weather_bar_50);
        tempMap.put(3, R.id.vHealth_weather_bar_75);
        tempMap.put(4, R.id.vHealth_weather_bar_100);
        layoutBarForHealthValue = Collections.unmodifiableMap(tempMap);

        Map<Integer, Integer> tempMap1 = new HashMap<Integer, Integer>();
        tempMap1.put(2, R.id.vHealth_weather_bar_25);
        tempMap1.put(3, R.id.vHealth_weather_bar_50);
        tempMap1.put(4, R.id.vHealth_weather_bar_75);
        tempMap1.put(5, R.id.vHealth_weather_bar_100);
        layoutBarForPollenValue = Collections.unmodifiableMap(tempMap1);
    }


    public HealthWeatherAdapter(Context context, String dateTitle, String dateLocation, int dayIndex, Activity activity){
        this.context = context;
        this.dateTitle = dateTitle;
        this.activity = activity;
        this.dateLocation = dateLocation;
        this.dayIndex = dayIndex;

        // If no weekly data exists yet, healthModel stays null and rows show their titles without
        // any bar or label.
        if (DataProvider.get().getLocationModelExtendedNowWeek() != null ){
            healthModel = DataProvider.get().getLocationModelExtendedNowWeek().getHealthModel();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_health, parent, false);
            return new HealthWeatherViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HealthWeatherViewHolder viewHolder = (HealthWeatherViewHolder) holder;
        viewHolder.tvDateTitle.setText(dateLocation);

        // The name comes from the selected home-screen location, falling back to the geocoded name
        // when it is null or empty; position 1 sets neither name nor card title.
        if (position == 0){
            String locationName = WetterTvApp.get().getPreferenceHelper().getSelectedHomeScreenLocation().getDisplayName();
            if (locationName == null || locationName.equals("")){
                locationName = WetterTvLocationManager.getInstance().getGeocodedName();
            }
            viewHolder.tvLocationName.setText(locationName);
            viewHolder.tvHealthItemTitle.setText(context.getText(R.string.health_weather));
        }else if(position == 2){
            String locationName = WetterTvApp.get().getPreferenceHelper().getSelectedHomeScreenLocation().getDisplayName();
            if (locationName == null || locationName.equals("")){
                locationName = WetterTvLocationManager.getInstance().getGeocodedName();
            }
            viewHolder.tvLocationName.setText(locationName);
            viewHolder.tvHealthItemTitle.setText(context.getText(R.string.pollen_weather));
        }
        addHealthRows(viewHolder.llHealthContainer, position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    public class HealthWeatherViewHolder extends RecyclerView.ViewHolder{
        TextView tvHealthItemTitle;
        LinearLayout llHealthContainer;
        TextView tvLocationName;
        TextView tvDateTitle;

        public HealthWeatherViewHolder(View itemView) {
            super(itemView);
            tvHealthItemTitle = (TextView) itemView.findViewById(R.id.tvHealthItemTitle);
            llHealthContainer = (LinearLayout) itemView.findViewById(R.id.llHealthItem);
            tvLocationName = (TextView) itemView.findViewById(R.id.tvLocationName);
            tvDateTitle = (TextView) itemView.findViewById(R.id.tvDateTitle);
        }
    }

    private void addHealthRows(LinearLayout layout, int position) {
        String [] sArray;
        boolean isHealthWeather = false;

        switch (position){
            case 0:
                sArray = context.getResources().getStringArray(R.array.health_weather);
                isHealthWeather = true;
                break;
            case 1:
                layout.removeAllViews();
                // The background is saved only the first time, so a later advert bind doesn't
                // replace the saved drawable with the transparent one.
                if (layout.getTag() == null) {
                    layout.setTag(layout.getBackground());
                }
                layout.setBackgroundColor(Color.TRANSPARENT);
                LayoutInflater adLinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout adItem = (LinearLayout) adLinflater.inflate(R.layout.list_item_health_ad_item, null);
                AdManager.getInstance().loadAdvertising(adItem, this.activity, 23060);
                layout.addView(adItem);

                return;
            case 2:
                sArray = context.getResources().getStringArray(R.array.pollen_weather);
                break;
            default:
                return;
        }

        // Clears rows or the advert from an earlier bind and restores the background the advert
        // case saved.
        layout.removeAllViews();
        if (layout.getTag() instanceof Drawable) {
            layout.setBackgroundDrawable((Drawable) layout.getTag());
        }
        for (int i = 0; i < sArray.length; i++) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout row = (RelativeLayout) inflater.inflate(R.layout.list_item_health_item, null);
            TextView itemTitle = (TextView) row.findViewById(R.id.tvHealthTitle);
            itemTitle.setText(sArray[i]);
            if (healthModel != null){
                // A missing day or a null value is drawn as 0, which neither map contains, so the
                // no-season label appears instead of a bar.
                if (healthModel.getHealthWeatherWithIndex(i, isHealthWeather).size() > dayIndex && healthModel.getHealthWeatherWithIndex(i, isHealthWeather).get(dayIndex) != null){
                    updateHealthBarForRow(row, healthModel.getHealthWeatherWithIndex(i, isHealthWeather).get(dayIndex).intValue(), position);
                }else{
                    updateHealthBarForRow(row, 0, position);
                }
            }
            layout.addView(row);
        }

    }

    private void updateHealthBarForRow(RelativeLayout row, int value, int position) {
        // Looked up in the health map first and replaced by the pollen lookup for position 2. For
        // example, value 3 gives the 75 bar for health but the 50 bar for pollen.
        Integer viewId = layoutBarForHealthValue.get(value);
        if (position == 2){
            viewId = layoutBarForPollenValue.get(value);
        }
        if (viewId != null) {
            // Rows are inflated fresh on each bind, so only the bar chosen here is ever made
            // visible.
            View bar = row.findViewById(viewId);
            bar.setVisibility(View.VISIBLE);
        } else {
            row.findViewById(R.id.tvNoSeason).setVisibility(View.VISIBLE);
            // Health rows always get "keine"; pollen rows get "keine Saison" only for value 0, so
            // any other unmapped pollen value keeps the layout's own text.
            if(position == 0){
                ((TextView)row.findViewById(R.id.tvNoSeason)).setText("keine");
            }else if(position == 2 && value == 0){
                ((TextView)row.findViewById(R.id.tvNoSeason)).setText("keine Saison");
            }

        }
    }
}
