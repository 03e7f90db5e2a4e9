/*
 * Shows a header, a fixed "my location" stripe, the saved locations and a closing add button in
 * one RecyclerView, and offers a delete mode for the saved rows. getItemViewType returns the
 * position itself, so onCreateViewHolder inflates the header layout only for position 0 and the
 * location layout for every other position, and a holder is reused only at its own position.
 * setData sets the list and whether its first item is the current GPS location, and that choice
 * shifts each data index by one or two. Taps are reported to the IFavoritesListChangeListener; a
 * delete tap also removes the item from the shared list.
 */
package com.solvivik.wettertv.de.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.solvivik.morecast.network.model.base.LocationModel;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.common.FormatUtils;
import com.solvivik.wettertv.de.common.IconUtils;
import com.solvivik.wettertv.de.common.UnitUtils;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_LOCATION = 1;

    /**
     * Holds the caller's list exactly as passed to setData, not a copy, so the removal in the
     * delete click also changes the caller's list.
     */
    private List<LocationModel> mData = new ArrayList<>();
    private IFavoritesListChangeListener favoritesListChangeListener;

    /**
     * While true, row taps are ignored, weather icons are hidden and delete X icons show on rows
     * that are neither the current location nor home.
     */
    private boolean deleteEnabled = false;
    /**
     * True when mData[0] is the current GPS location shown at position 1; false puts a placeholder
     * row at position 1 and shifts every data row down by one more.
     */
    private boolean isCurrent = false;
    private String currentLocationName = "Current location";

    /**
     * One flag per adapter position, set to true when that row's delete X opens its swipe;
     * rebinding a row whose flag is true closes its swipe.
     */
    private List<Boolean> deleteEnabledList = new ArrayList<>();
    /**
     * Adapter position of the row last opened through its delete X; 0 means none, since position 0
     * is always the header.
     */
    private int lastSwipedPosition = 0;

    private Activity activity;


    public FavoriteListAdapter(Activity activity, IFavoritesListChangeListener favoritesListChangeListener, boolean deleteEnabled) {
        this.activity = activity;
        this.deleteEnabled = deleteEnabled;
        this.favoritesListChangeListener = favoritesListChangeListener;
    }

    public interface IFavoritesListChangeListener {
        void oneLocationLeft();

        void onItemPressed(LocationModel lm);

        void onItemDeletePressed(int position, LocationModel lm);

        void onDeletePressed(boolean enabledForDelete);

        void onAddButtonPressed();

    }


    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fav_header, parent, false);
            vh = new HeaderViewHolder(v);

        } else {

            // content cell
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_list_search, parent, false);
            vh = new FavoriteViewHolder(v);

        }

        return vh;
    }

    /**
     * Dispatches by position: the header is first and the add button last in both modes, with
     * locations between; e.g. with isCurrent false and two saved locations the count is 5, so
     * position 4 binds the add button.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // position 0 == header
        if (position == 0) {
            addHeaderViewHolder(holder);

        } else if (position == getItemCount() - 1) {
            // position last == add location button

            addAddLocationViewHolder(holder);

        } else {
            // position 1 ... last - 1 == location list

            addFavoriteViewHolder(holder, position);

        }

    }


    /**
     * Position 1 is the "my location" stripe in both modes; other positions read mData[position -
     * 1] when isCurrent is true, or mData[position - 2] when it is false, because position 1 then
     * holds a placeholder instead of a data item, e.g. isCurrent false and position 3 read
     * mData[1].
     */
    private void addFavoriteViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // TYPE_LOCATION equals 1, so this tests for position 1 rather than a view type.
        if (position == TYPE_LOCATION) {
            // GPS current location - first static content stripe

            final FavoriteViewHolder locationHolder = (FavoriteViewHolder) holder;

            if (isCurrent) {

                // current location available

                final LocationModel lm = mData.get(position - 1);

                // The label comes from setCurrentLocationName and stays "Current location" until
                // that is called.
                locationHolder.tvName.setText(currentLocationName);
                locationHolder.ivIcon.setImageResource(IconUtils.getWeatherIcon(lm.getBasicNowModel().getWxType(), lm.getBasicNowModel().isDaylight()));
                locationHolder.tvTemp.setText(FormatUtils.getTempValueNoUnitNoComma(UnitUtils.getTempValue(lm.getBasicNowModel().getTemp())));
                locationHolder.tvCountry.setText("Mein Standort");
                // The holder at position 1 may have been bound earlier in the grey no-GPS state,
                // so the colors captured when it was built are restored.
                locationHolder.tvName.setTextColor(locationHolder.defaultNameColors);
                locationHolder.tvTemp.setTextColor(locationHolder.defaultTempColors);
                locationHolder.ivLocation.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_my_location_blue));

                locationHolder.favoritesListRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteEnabled == false) {
                            favoritesListChangeListener.onItemPressed(lm);
                        }
                    }
                });

            } else {

                // no gps

                locationHolder.tvName.setText("Current Location");
                locationHolder.tvTemp.setText("--°");
                locationHolder.ivLocation.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_my_location_grey));
                locationHolder.tvName.setTextColor(ContextCompat.getColor(activity, R.color.tab_divider_gray));
                locationHolder.tvTemp.setTextColor(ContextCompat.getColor(activity, R.color.tab_divider_gray));
                locationHolder.tvCountry.setText("GPS aktiviern");

                locationHolder.favoritesListRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ask user to switch on GPS

                        if (!WetterTvLocationManager.getInstance().isLocationServicesEnabled()) {
                            // The settings screen opens only while location services are off; with
                            // them on, a tap on this placeholder does nothing.
                            Intent intentLoc = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            activity.startActivity(intentLoc);
                        }

                    }
                });

            }

            // Both branches at position 1 show the location marker and subtitle, which the other
            // location rows hide.
            locationHolder.ivLocation.setVisibility(View.VISIBLE);
            locationHolder.tvCountry.setVisibility(View.VISIBLE);

        } else {

            final LocationModel lm;


            if (isCurrent) {
                lm = mData.get(position - 1);
            } else {
                lm = mData.get(position - 2);
            }


            final FavoriteViewHolder locationHolder = (FavoriteViewHolder) holder;

            // Divider and white background are reset first because this holder may carry last-row
            // styling from a bind when its position was the last location row.
            locationHolder.vDivider.setVisibility(View.VISIBLE);
            locationHolder.rlMain.setBackgroundColor(Color.WHITE);


            // The last location row sits just above the add button, at getItemCount() - 2, and
            // loses its divider and background.
            if (position == getItemCount() - 2) {
                locationHolder.vDivider.setVisibility(View.GONE);
                locationHolder.rlMain.setBackgroundColor(Color.TRANSPARENT);
            }

            locationHolder.ivIcon.setImageResource(IconUtils.getWeatherIcon(lm.getBasicNowModel().getWxType(), lm.getBasicNowModel().isDaylight()));
            String name = lm.getDisplayName();

            // A null or empty display name falls back to the current-location string.
            if (name == null || name.length() < 1) {
                name = activity.getString(R.string.favorite_stripe_current_location);
            }


            // The weather icon is hidden while delete mode is on.
            if (deleteEnabled) {
                locationHolder.ivIcon.setVisibility(View.GONE);
            } else {
                locationHolder.ivIcon.setVisibility(View.VISIBLE);
            }
            locationHolder.ivLocation.setVisibility(View.GONE);
            locationHolder.tvCountry.setVisibility(View.GONE);

            locationHolder.swipe.setSwipeEnabled(deleteEnabled);
            locationHolder.rlAddButton.setVisibility(View.GONE);
            locationHolder.favoritesListRoot.setVisibility(View.VISIBLE);

            locationHolder.tvName.setText(name);
            locationHolder.tvTemp.setText(FormatUtils.getTempValueNoUnitNoComma(UnitUtils.getTempValue(lm.getBasicNowModel().getTemp())));

            // Closes the swipe if this row was opened earlier; this is how
            // notifyItemChanged(lastSwipedPosition) closes the previously opened row.
            if (deleteEnabledList.get(position)) {
                locationHolder.swipe.close();
            }

            locationHolder.favoritesListRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteEnabled == false) {
                        favoritesListChangeListener.onItemPressed(lm);
                    }
                }
            });

            if (deleteEnabled) {

                if ((lm.isCurrentLocation() || lm.isHome()) && locationHolder.deleteIcon.getVisibility() != View.GONE) {
                    // current location or home have not been enabled for edit
                    // but they are showing X - hide it (i.e. after exiting edit mode)
                    locationHolder.deleteIcon.setVisibility(View.GONE);
                } else if ((!lm.isCurrentLocation() && !lm.isHome()) && locationHolder.deleteIcon.getVisibility() == View.GONE) {
                    // other locations are enabled for edit
                    // but they are not showing X - show it (i.e. after entering edit mode)
                    locationHolder.deleteIcon.setVisibility(View.VISIBLE);
                }

            } else {
                // always hide delete X outside edit mode
                locationHolder.deleteIcon.setVisibility(View.GONE);

            }


            // Removes the item from mData by equality and reports the position captured at bind
            // time, but does not notify the adapter itself; refreshing is left to the listener.
            locationHolder.rlDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mData.remove(lm);
                    favoritesListChangeListener.onItemDeletePressed(position, lm);
                }
            });

            locationHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the swipe to reveal the delete area, then rebinds a different
                    // previously opened row so its true flag makes it close.
                    locationHolder.swipe.open();

                    if (lastSwipedPosition == 0 || lastSwipedPosition == position) {
                        // all good
                    } else {
                        notifyItemChanged(lastSwipedPosition);
                    }

                    deleteEnabledList.set(position, true);
                    lastSwipedPosition = position;

                }
            });

            // Overrides the earlier setSwipeEnabled(deleteEnabled), so gestures never open a
            // location row; only swipe.open() in the delete icon listener does.
            locationHolder.swipe.setSwipeEnabled(false);

        }
    }

    private void addHeaderViewHolder(final RecyclerView.ViewHolder holder) {

        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

        // The header button reads as "done" in delete mode and as "delete" otherwise.
        headerHolder.tvDelete.setText(deleteEnabled ? activity.getString(R.string.search_done) : activity.getString(R.string.alert_action_delete));
        headerHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks the listener to toggle the mode; the adapter's own flag changes only when
                // setDeleteEnabled is called.
                favoritesListChangeListener.onDeletePressed(!deleteEnabled);
            }
        });
    }

    /**
     * The add button reuses the location layout: location content and swiping are hidden and only
     * rlAddButton shows, which the location branch hides again.
     */
    private void addAddLocationViewHolder(final RecyclerView.ViewHolder holder) {

        final FavoriteViewHolder lastLocationHolder = (FavoriteViewHolder) holder;

        lastLocationHolder.vDivider.setVisibility(View.GONE);
        lastLocationHolder.rlMain.setBackgroundColor(Color.TRANSPARENT);
        lastLocationHolder.rlAddButton.setVisibility(View.VISIBLE);
        lastLocationHolder.swipe.setSwipeEnabled(false);
        lastLocationHolder.favoritesListRoot.setVisibility(View.GONE);
        lastLocationHolder.rlAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favoritesListChangeListener.onAddButtonPressed();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One header and one add button surround the data, plus the placeholder row when there is
        // no current location, e.g. three items give 5 with isCurrent true and 6 with it false.
        return isCurrent ? mData.size() + 2 : mData.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Has to run before binding, since bind reads deleteEnabledList by position; each call appends
     * one false flag per position for the new count and does not notify the adapter.
     */
    public void setData(List<LocationModel> data, boolean isCurrent) {
        mData = data;
        this.isCurrent = isCurrent;

        int size = isCurrent ? mData.size() + 2 : mData.size() + 3;
        for (int i = 0; i < size; i++) {
            deleteEnabledList.add(false);
        }
    }

    public void setCurrentLocationName(String currentLocationName) {
        this.currentLocationName = currentLocationName;
    }

    /**
     * Rebinds every row so header text, delete X icons, weather icons and tap handling follow the
     * new mode.
     */
    public void setDeleteEnabled(boolean isDelete) {
        deleteEnabled = isDelete;
        notifyDataSetChanged();
    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvDelete;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);

        }
    }


    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        View vDivider;
        RelativeLayout rlMain;
        SwipeLayout swipe;
        ImageView ivIcon;
        TextView tvName;
        TextView tvTemp;
        TextView tvCountry;
        ImageView ivLocation;
        LinearLayout favoritesListRoot;
        View weatherInfoContainer;
        View deleteIcon;
        RelativeLayout rlAddButton;
        RelativeLayout rlDelete;
        /**
         * Text colors as inflated from the layout, kept so the position-1 row can undo the grey
         * no-GPS colors.
         */
        ColorStateList defaultNameColors;
        ColorStateList defaultTempColors;


        public FavoriteViewHolder(View itemView) {
            super(itemView);

            vDivider = itemView.findViewById(R.id.vDivider);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.rlMain);
            swipe = (SwipeLayout) itemView.findViewById(R.id.swipe);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivWeather);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTemp = (TextView) itemView.findViewById(R.id.tvTemp);
            tvCountry = (TextView) itemView.findViewById(R.id.tvCountry);
            ivLocation = (ImageView) itemView.findViewById(R.id.ivLocation);
            favoritesListRoot = (LinearLayout) itemView.findViewById(R.id.favoritesListRoot);
            weatherInfoContainer = itemView.findViewById(R.id.weatherInfoContainer);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
            rlAddButton = (RelativeLayout) itemView.findViewById(R.id.rlAddLoc);
            rlDelete = (RelativeLayout) itemView.findViewById(R.id.rlDelete);
            defaultNameColors = tvName.getTextColors();
            defaultTempColors = tvTemp.getTextColors();

        }
    }
}
