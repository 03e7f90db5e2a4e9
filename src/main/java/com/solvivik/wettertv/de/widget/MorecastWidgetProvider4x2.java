/*
 * MorecastWidgetProviderBase over LocationModelBasicNowWeek, with a public day limit of 2.
 */
package com.solvivik.wettertv.de.widget;

import com.solvivik.morecast.network.model.base.LocationModelBasicNowWeek;

public class MorecastWidgetProvider4x2 extends MorecastWidgetProviderBase<LocationModelBasicNowWeek> {
	public static final int WIDGET_4_2_DAYS_LIMIT = 2;
}
