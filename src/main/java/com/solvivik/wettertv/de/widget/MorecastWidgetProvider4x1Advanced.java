/*
 * MorecastWidgetProviderBase over LocationModelBasicNowWeek, with a public day-limit constant of
 * 2.
 */
package com.solvivik.wettertv.de.widget;

import com.solvivik.morecast.network.model.base.LocationModelBasicNowWeek;

public class MorecastWidgetProvider4x1Advanced extends MorecastWidgetProviderBase<LocationModelBasicNowWeek>{
	public static final int WIDGET_4_1_ADVANCED_DAYS_LIMIT = 2;
}
