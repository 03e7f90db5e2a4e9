/*
 * ListView adapter for search results using the same row layout as SearchLocationAdapter. Tapping
 * the name reports the row's item to the public delegate field, if one is set.
 */
package com.solvivik.wettertv.de.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvivik.morecast.network.model.search.SearchApiItemModel;
import com.solvivik.morecast.network.model.search.SearchApiPoiItem;
import com.solvivik.wettertv.de.R;

public class SearchPlacesAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public ISearchPlacesAdapterDelegate delegate;
	private SearchApiItemModel mData;

	class ViewHolder {
		public TextView tvName;
	}

	public SearchPlacesAdapter(Context mContext) {
		inflater = LayoutInflater.from(mContext);
	}
	
	public void setData(SearchApiItemModel data) {
		mData = data;
		// Invalidating tells attached lists that the old data no longer applies, rather than that
		// it changed in place.
		notifyDataSetInvalidated();
	}
	
	
	@Override
	public int getCount() {
		// A null model gives 0 rows; a non-null model needs a non-null item list.
		return mData == null ? 0 : mData.getPoiItems().size();
	}

	@Override
	public SearchApiPoiItem getItem(int position) {
		return mData == null ? null : mData.getPoiItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row gets id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row inflated on every call, so the stored holder is
		// never read back.
		convertView = inflater.inflate(R.layout.item_search_autocomplete, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.tvName = (TextView) convertView.findViewById(R.id.tvSearchName);
		convertView.setTag(holder);
		final SearchApiPoiItem item = getItem(position);
		holder.tvName.setText(item.getSearchResultListName());
		holder.tvName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.onItemClicked(item);
				}
			}
		});
		return convertView;
	}
}
