/*
 * MorecastWidgetProviderBase over LocationModelAdvancedNowWeek; WidgetHelper also sends it time
 * updates.
 */
package com.solvivik.wettertv.de.widget;

import com.solvivik.morecast.network.model.base.LocationModelAdvancedNowWeek;

public class MorecastWidgetProvider4x4 extends MorecastWidgetProviderBase<LocationModelAdvancedNowWeek>{
}
