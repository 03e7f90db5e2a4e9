/*
 * Shows saved locations in a list adapter and animates a row away when its delete X is tapped. It
 * keeps its own copy of the locations, so getCount and getItem read mData rather than
 * ArrayAdapter's storage. A delete tap starts the server delete at once and collapses the row;
 * when the animation ends the item is found again, removed, the remaining list is stored in
 * DataProvider, and EventDeleteLocationSuccess is posted on the EventBus. Collapsed views are
 * marked needInflate so getView inflates fresh ones instead of reusing them.
 */
package com.solvivik.wettertv.de.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventDeleteLocationSuccess;
import com.solvivik.morecast.network.model.Favorites;
import com.solvivik.morecast.network.model.base.LocationModel;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.common.FormatUtils;
import com.solvivik.wettertv.de.common.IconUtils;
import com.solvivik.wettertv.de.common.UnitUtils;
import com.solvivik.wettertv.de.common.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavoriteListAdapterSearch extends ArrayAdapter<LocationModel> {
    private Activity activity;

    private List<LocationModel> mData = new ArrayList<>();
    private FavoritesListChangeListener favoritesListChangeListener;

    private boolean deleteEnabled = false;

    private static final long ANIMATION_DURATION = 200;

    public FavoriteListAdapterSearch(Activity activity, FavoritesListChangeListener favoritesListChangeListener, boolean deleteEnabled) {
        // ArrayAdapter gets the layout but no items; the overrides below make mData the source of
        // the rows.
        super(activity, R.layout.item_favorite_list_search);
        this.activity = activity;
        this.deleteEnabled = deleteEnabled;
        this.favoritesListChangeListener = favoritesListChangeListener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Nullable
    @Override
    public LocationModel getItem(int position) {
        // An index outside mData is caught and yields null instead of throwing.
        LocationModel lm = null;

        try {
            lm = mData.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lm;
    }

    /**
     * Stores the whole remaining list as the new Favorites in DataProvider after each removal,
     * without calling notifyDataSetChanged.
     */
    public void removeItem(int location) {

        mData.remove(location);
        Favorites favoritesTemp = new Favorites(mData);
        DataProvider.get().setFavorites(favoritesTemp);

    }

    /**
     * Takes a one-based position, e.g. position 1 returns mData[0].
     */
    public LocationModel getLocationModel(int position) {
        return mData.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies the items into the internal list, so later changes to the passed list do not reach
     * the adapter.
     */
    public void setData(List<LocationModel> data) {

        mData.clear();
        mData.addAll(data);

        // With exactly one location left, delete mode is switched off and the listener is told, as
        // also happens after a delete animation.
        if (mData.size() == 1) {
            favoritesListChangeListener.oneLocationLeft();
            deleteEnabled = false;
        }

        notifyDataSetChanged();

    }

    public List<LocationModel> getData() {
        return mData;
    }

    public interface FavoritesListChangeListener {
        void oneLocationLeft();
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View v;

        if (convertView == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_favorite_list_search, viewGroup, false);
            setViewHolder(v);

        } else {

            // a collapsed (deleted) cell cannot be reused, inflate a fresh one
            if (((ViewHolder) convertView.getTag()).needInflate) {
                v = LayoutInflater.from(activity).inflate(R.layout.item_favorite_list_search, viewGroup, false);
                setViewHolder(v);
            } else
                v = convertView;

        }

        // setViewHolder tags every view it inflates, so both new and reused views carry a
        // ViewHolder here.
        holder = (ViewHolder) v.getTag();

        if (mData != null && mData.size() != 0) {
            final LocationModel lm = mData.get(index);

            holder.ivIcon.setImageResource(IconUtils.getWeatherIcon(lm.getBasicNowModel().getWxType(), lm.getBasicNowModel().isDaylight()));
            String name = lm.getDisplayName();

            if (name == null || name.length() < 1) {
                name = getContext().getString(R.string.favorite_stripe_current_location);
            }

            holder.tvName.setText(name);
            holder.tvTemp.setText(FormatUtils.getTempValueNoUnitNoComma(UnitUtils.getTempValue(lm.getBasicNowModel().getTemp())));

            if (deleteEnabled) {
                if ((lm.isCurrentLocation() || lm.isHome()) && holder.deleteIcon.getVisibility() != View.GONE) {
                    // current location or home have not been enabled for edit
                    // but they are showing X - hide it (i.e. after exiting edit mode)
                    holder.deleteIcon.setVisibility(View.GONE);
                } else if ((!lm.isCurrentLocation() && !lm.isHome()) && holder.deleteIcon.getVisibility() == View.GONE) {
                    // other locations are enabled for edit
                    // but they are not showing X - show it (i.e. after entering edit mode)
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                }

            } else {
                // always hide delete X outside edit mode
                holder.deleteIcon.setVisibility(View.GONE);
            }

            // Rows alternate by index: even indices such as 0 and 2 get the parsed color, odd ones
            // white.
            if (index % 2 == 0)
                holder.favoritesListRoot.setBackgroundColor(Color.parseColor("#F7F7F7"));
            else
                holder.favoritesListRoot.setBackgroundColor(Color.WHITE);


            // The inflated or reused view is captured so the click collapses this exact row.
            final View itemView = v;

            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read from this row's item. The local removal happens only when the
                    // animation ends. The server delete starts at once and does not wait for it.
                    int id = lm.getLocationId();
                    deleteCell(itemView, index);
                    deleteLocation(id);
                }
            });

        }


        return v;
    }

    private void setViewHolder(View v) {
        ViewHolder holder = new ViewHolder();
        holder.ivIcon = (ImageView) v.findViewById(R.id.ivWeather);
        holder.tvName = (TextView) v.findViewById(R.id.tvName);
        holder.tvTemp = (TextView) v.findViewById(R.id.tvTemp);
        holder.favoritesListRoot = v.findViewById(R.id.favoritesListRoot);
        holder.weatherInfoContainer = v.findViewById(R.id.weatherInfoContainer);
        holder.deleteIcon = v.findViewById(R.id.deleteIcon);
        holder.needInflate = false;
        v.setTag(holder);
    }

    /**
     * Only sets the flag; rows show the new mode on their next getView, e.g. after
     * notifyDataSetChanged.
     */
    public void setDeleteEnabled(boolean deleteEnabled) {
        this.deleteEnabled = deleteEnabled;
    }

    /**
     * Deletes the location with the id from the server.
     *
     * @param id
     */
    protected void deleteLocation(int id) {

        Utils.log("FavoriteListAdapterSearch.deleteLocation id: " + id);

        NetworkManager.get().deleteUserLocation(id);
    }

    private void deleteCell(final View v, final int index) {
        // The item is captured now, because earlier removals may shift its index before the end.
        final LocationModel item = getItem(index);

        Animation.AnimationListener al = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // indexOf matches by equals; if the item is already gone nothing is removed, but
                // the view is still marked and the list refreshed.
                int current = mData.indexOf(item);
                if (current >= 0) {
                    removeItem(current);
                }
                ViewHolder vh = (ViewHolder) v.getTag();
                // The collapsed view is left GONE with a shrunken height, so it must not be reused
                // as is.
                vh.needInflate = true;
                if (mData.size() == 1) {
                    favoritesListChangeListener.oneLocationLeft();
                    deleteEnabled = false;
                }
                notifyDataSetChanged();
                EventBus.getDefault().post(new EventDeleteLocationSuccess());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        };

        collapse(v, al);
    }


    private void collapse(final View v, Animation.AnimationListener al) {
        // Starts from the measured height and shrinks linearly: with 120 px, interpolatedTime 0.5
        // sets the height to 60, and at 1 the view becomes GONE instead of getting height 0.
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Tells the framework the animation changes layout bounds.
                return true;
            }
        };

        if (al != null) {
            anim.setAnimationListener(al);
        }

        anim.setDuration(ANIMATION_DURATION);
        v.startAnimation(anim);
    }


    class ViewHolder {

        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvTemp;
        public View favoritesListRoot;
        public View weatherInfoContainer;
        public View deleteIcon;
        /**
         * Set after a collapse; getView then inflates a new row instead of reusing this view.
         */
        public boolean needInflate;

    }


}
