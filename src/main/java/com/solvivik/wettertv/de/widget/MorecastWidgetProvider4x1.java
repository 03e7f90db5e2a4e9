/*
 * MorecastWidgetProviderBase over LocationModelBasicNow; WidgetHelper also sends it time updates.
 */
package com.solvivik.wettertv.de.widget;

import com.solvivik.morecast.network.model.base.LocationModelBasicNow;

public class MorecastWidgetProvider4x1 extends MorecastWidgetProviderBase<LocationModelBasicNow> {


}
