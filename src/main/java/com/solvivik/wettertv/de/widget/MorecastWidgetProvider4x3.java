/*
 * Empty subclass: MorecastWidgetProviderBase with LocationModelBasicNowWeek as its data type.
 */
package com.solvivik.wettertv.de.widget;

import com.solvivik.morecast.network.model.base.LocationModelBasicNowWeek;

public class MorecastWidgetProvider4x3 extends MorecastWidgetProviderBase<LocationModelBasicNowWeek>{
}
