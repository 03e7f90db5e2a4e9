/*
 * Empty subclass: MorecastWidgetProviderBase with LocationModelBasicNow as its data type.
 */
package com.solvivik.wettertv.de.widget;

import com.solvivik.morecast.network.model.base.LocationModelBasicNow;

public class MorecastWidgetProvider2x2 extends MorecastWidgetProviderBase<LocationModelBasicNow> {

}
