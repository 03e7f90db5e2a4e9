/*
 * RecyclerView adapter listing search results from a SearchApiItemModel, one row per POI item.
 * Tapping a row's frame forwards that item to the callback given in the constructor.
 */
package com.solvivik.wettertv.de.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solvivik.morecast.network.model.search.SearchApiItemModel;
import com.solvivik.morecast.network.model.search.SearchApiPoiItem;
import com.solvivik.wettertv.de.R;

public class SearchLocationAdapter extends RecyclerView.Adapter<SearchLocationAdapter.SearchViewHolder> {

    private SearchApiItemModel mData;
    private ISearchPlacesAdapterDelegate mCallback;

    public SearchLocationAdapter(SearchApiItemModel searchData, ISearchPlacesAdapterDelegate callback) {
        mData = searchData;
        mCallback = callback;
    }

    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_autocomplete, parent, false);
        return new SearchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        // When the model returns null for a position, the row is left unbound.
        final SearchApiPoiItem poiItem = mData.getPoiItem(position);
        if (poiItem != null) {
            holder.tvName.setText(poiItem.getSearchResultListName());
            holder.flSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallback.onItemClicked(poiItem);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null item list counts as 0 rows, but the model itself must not be null.
        return mData.getPoiItems() != null ? mData.getPoiItems().size() : 0;
    }

    /**
     * Nothing is notified here, so callers must tell the adapter the data changed before the list
     * redraws.
     */
    public void setData(SearchApiItemModel values) {
        mData = values;
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        FrameLayout flSearch;

        SearchViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvSearchName);
            flSearch = itemView.findViewById(R.id.flSearch);
        }
    }

}
