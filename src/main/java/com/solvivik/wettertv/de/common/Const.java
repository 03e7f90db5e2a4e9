/*
 * Holds app-wide constants: broadcast action names, analytics labels for widgets and
 * notifications, a request code and time spans in milliseconds.
 */
package com.solvivik.wettertv.de.common;

public class Const {
	
	public static final String BROADCAST_RELOAD_HOMESCREEN = "com.solvivik.morecast.reload_homescreen";
	public static final String BROADCAST_CURRENT_LOCATION_UPDATE = "com.solvivik.morecast.current_location_update";
	public static final String BROADCAST_HANDLE_USER = "com.solvivik.morecast.handle_user";
	/**
	 * These two are the actions in ConnectionAwareHelper's local receiver filter; unlike the
	 * actions above, they carry no package-style prefix.
	 */
	public static final String BROADCAST_CONNECTIVITY_ONLINE = "connectivity_online";
	public static final String BROADCAST_CONNECTIVITY_OFFLINE = "connectivity_offline";
	
	public static final String TRACKING_WIDGET_TITLE = "widget";
	public static final String TRACKING_WIDGET_UPDATE = "Widget Update";
	public static final String TRACKING_WIDGET_CLICK = "Widget Tap";
	public static final String TRACKING_WIDGET_ADDED_NEW_LOCATION = "added_new_location";
	public static final String TRACKING_WIDGET_4X1_BASIC = "4x1";
	public static final String TRACKING_WIDGET_4X1_ADVANCED = "4x1_advanced";
	public static final String TRACKING_WIDGET_4X2 = "4x2";
	public static final String TRACKING_WIDGET_4X3 = "4x3";
	public static final String TRACKING_WIDGET_4X4 = "4x4";
	public static final String TRACKING_WIDGET_2x2 = "2x2";
	public static final String TRACKING_WIDGET_1X1 = "1x1_basic";
	public static final String TRACKING_ONGOING_NOTIFICATION_CLICK = "Ongoing Notification Tap";
	
	public static final int SEARCH_SCREEN_REQUEST_CODE = 10001;

	public static final int PNG_COMPRESSION_QUALITY = 100;
	
	/**
	 * Int arithmetic is enough here: a week is 604,800,000 ms, below the int limit of
	 * 2,147,483,647, and the result is widened to long.
	 */
	public static final long WEEK = 1000 * 60 * 60 * 24 * 7;
	public static final long DAY = 1000 * 60 * 60 * 24;
	public static final long HOUR = 1000 * 60 * 60;
	public static final long MINUTE = 1000 * 60;
	public static final long SECOND = 1000;
	/**
	 * The 1000L forces long arithmetic, since a 365-day year is 31,536,000,000 ms and would
	 * overflow int.
	 */
	public static final long YEAR = 1000L * 60 * 60 * 24 * 365;
	/**
	 * A twelfth of a 365-day year, 2,628,000,000 ms, so about 30.4 days rather than any calendar
	 * month.
	 */
	public static final long MONTH = 1000L * 60 * 60 * 24 * 365 / 12;
	
	public final static double MIN_RAIN_THRESHOLD_MINIMAL = 0.049;
	
}
