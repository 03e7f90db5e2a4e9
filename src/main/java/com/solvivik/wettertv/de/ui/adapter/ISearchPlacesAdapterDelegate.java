/*
 * Callback that the search adapters use to report which result row was tapped.
 */
package com.solvivik.wettertv.de.ui.adapter;

import com.solvivik.morecast.network.model.search.SearchApiPoiItem;

public interface ISearchPlacesAdapterDelegate {

    public void onItemClicked(SearchApiPoiItem item);
}
