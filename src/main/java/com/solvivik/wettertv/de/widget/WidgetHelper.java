/*
 * Finds the placed home-screen widgets by asking AppWidgetManager for the ids bound to each
 * provider class in widgetClasses. It then sends update broadcasts addressed to that class.
 * widgetClassesWithTime is the subset that also gets the custom time-update action. The helper
 * also maps a widget id back to a short type label, which is used for tracking. It picks a
 * background drawable from a transparency index and a color. It also keeps index-aligned view-id
 * tables for the seven weekly rows.
 */
package com.solvivik.wettertv.de.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.Utils;

import java.util.ArrayList;

/**
 * Helper class for handling different calls to the homescreen widget
 */
public class WidgetHelper {

	/**
	 * Boolean extra, set to true only on the single-widget intent built by getWidgetUpdateIntent.
	 */
	public static final String WIDGET_RELOAD_EXTRA_KEY = "WIDGET_RELOAD_EXTRA_KEY";

	/**
	 * Every lookup below walks this array in order. Each widget id belongs to one provider, so the
	 * order only changes how long a scan takes. A provider class missing here gets no updates and
	 * no type label.
	 */
	protected static final Class[] widgetClasses = {
			MorecastWidgetProvider4x4.class,
			MorecastWidgetProvider4x3.class,
			MorecastWidgetProvider1x1Basic.class,
			MorecastWidgetProvider4x1.class,
			MorecastWidgetProvider4x1Advanced.class,
			MorecastWidgetProvider4x2.class,
			MorecastWidgetProvider2x2.class};

	/**
	 * Both entries are also in widgetClasses, so these widgets get both the full updates and the
	 * time updates.
	 */
	protected static final Class[] widgetClassesWithTime = {
			MorecastWidgetProvider4x1.class,
			MorecastWidgetProvider4x4.class};

	/**
	 * Matches the seven entries in most of the week id tables below.
	 */
	protected static final int WIDGET_WEEK_ITEMS_NUMBER = 7;
	public static final String WIDGET_ACTION_TIME_UPDATE = "widget_action_time_update";
	protected static final int[] WIDGET_WEEK_ROW_IDS = {R.id.llWeek1, R.id.llWeek3, R.id.llWeek4, R.id.llWeek5, R.id.llWeek6, R.id.llWeek7, R.id.llWeek8};
	/**
	 * Six entries, one fewer than the seven row ids.
	 */
	protected static final int[] WIDGET_WEEK_DIVIDER_IDS = {R.id.ivDivider1, R.id.ivDivider2, R.id.ivDivider3, R.id.ivDivider4, R.id.ivDivider5, R.id.ivDivider6};
	/**
	 * Index-aligned with the other seven-entry week tables; index 0 is ivWeather.
	 */
	protected static final int[] WIDGET_WEEK_IV_WEATHER_IDS = {R.id.ivWeather, R.id.ivWeather1, R.id.ivWeather2, R.id.ivWeather3, R.id.ivWeather4, R.id.ivWeather5, R.id.ivWeather6};
	protected static final int[] WIDGET_WEEK_TV_TIME_IDS = {R.id.tvTime1, R.id.tvTime2, R.id.tvTime3, R.id.tvTime4, R.id.tvTime5, R.id.tvTime6, R.id.tvTime7};
	protected static final int[] WIDGET_WEEK_TV_TEMP_MIN_IDS = {R.id.tvTempMin1, R.id.tvTempMin2, R.id.tvTempMin3, R.id.tvTempMin4, R.id.tvTempMin5, R.id.tvTempMin6, R.id.tvTempMin7};
	protected static final int[] WIDGET_WEEK_TV_TEMP_MAX_IDS = {R.id.tvTempMax1, R.id.tvTempMax2, R.id.tvTempMax3, R.id.tvTempMax4, R.id.tvTempMax5, R.id.tvTempMax6, R.id.tvTempMax7};
	protected static final int[] WIDGET_WEEK_TEMP_MAX_ARROWS = {R.id.ivTempMaxArrow1, R.id.ivTempMaxArrow2, R.id.ivTempMaxArrow3, R.id.ivTempMaxArrow4, R.id.ivTempMaxArrow5, R.id.ivTempMaxArrow6, R.id.ivTempMaxArrow7};
	protected static final int[] WIDGET_WEEK_TEMP_MIN_ARROWS = {R.id.ivTempMinArrow1, R.id.ivTempMinArrow2, R.id.ivTempMinArrow3, R.id.ivTempMinArrow4, R.id.ivTempMinArrow5, R.id.ivTempMinArrow6, R.id.ivTempMinArrow7};

	/**
	 * Returns null when no provider class holds the id. The intent is only built here, so the
	 * caller must send it.
	 */
	public static Intent getWidgetUpdateIntent(Context ctx, int appWidgetId) {
		Intent updateIntent = null;
		for(Class widgetClass : widgetClasses) {
			int[] ids = AppWidgetManager.getInstance(ctx).getAppWidgetIds(new ComponentName(ctx, widgetClass));
			boolean contains = containsAppWidgetId(ids, appWidgetId);
			if(!contains) {
				continue;
			}

			updateIntent = new Intent(ctx, widgetClass);
			updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

			// Use an array and EXTRA_APPWIDGET_IDS instead of AppWidgetManager.EXTRA_APPWIDGET_ID,
			// since it seems the onUpdate() is only fired on that:
			updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{ appWidgetId });
			// ask the widget to reload its data
			updateIntent.putExtra(WIDGET_RELOAD_EXTRA_KEY, true);
			// Stops at the first class whose ids contain the widget id.
			break;
		}
		return updateIntent;
	}

	/**
	 * Linear scan; an empty array gives false.
	 */
	private static boolean containsAppWidgetId(int[] ids, int appWidgetId) {
		boolean contains = false;

		for (int id : ids) {
			if (id == appWidgetId) {
				contains = true;
				break;
			}
		}

		return contains;
	}

	/**
	 * The work runs on a new background thread, so this returns before any broadcast is sent. One
	 * broadcast goes out per provider class, even when that class has no placed widgets and ids is
	 * empty.
	 */
	public static void updateAllWidgets(final Context ctx) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				for (Class widgetClass : widgetClasses) {
					int[] ids = AppWidgetManager.getInstance(ctx).getAppWidgetIds(new ComponentName(ctx, widgetClass));
					Intent updateIntent = new Intent(ctx, widgetClass);
					updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

					// Use an array and EXTRA_APPWIDGET_IDS instead of AppWidgetManager.EXTRA_APPWIDGET_ID,
					// since it seems the onUpdate() is only fired on that:
					updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
					ctx.sendBroadcast(updateIntent);
				}
			}
		}).start();
	}

	/**
	 * Runs on the caller's thread and sends the custom WIDGET_ACTION_TIME_UPDATE action instead of
	 * ACTION_APPWIDGET_UPDATE, only to the classes in widgetClassesWithTime.
	 */
	public static void updateWidgetTimes(Context ctx) {
		for (Class widgetClass : widgetClassesWithTime) {
			int[] ids = AppWidgetManager.getInstance(ctx).getAppWidgetIds(new ComponentName(ctx, widgetClass));
			Intent updateIntent = new Intent(ctx, widgetClass);
			updateIntent.setAction(WIDGET_ACTION_TIME_UPDATE);
			updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
			ctx.sendBroadcast(updateIntent);
		}
	}

	/**
	 * Flattens the ids of every provider class, in widgetClasses order, into one list using the
	 * application context; the list is empty when no widget is placed.
	 */
	public static ArrayList<Integer> getWidgetIds() {
		ArrayList<Integer> widgetIds = new ArrayList<>();
		for (Class widgetClass:widgetClasses) {
			int[] ids = AppWidgetManager.getInstance(WetterTvApp.get().getApplicationContext()).getAppWidgetIds(new ComponentName(WetterTvApp.get().getApplicationContext(), widgetClass));
			for (int id : ids) {
				widgetIds.add(id);
				Utils.log("WidgetHelper.getWidgetIds: id:" + id);
			}
		}
		if(widgetIds.size() ==0) {
			Utils.log("WidgetHelper.getWidgetIds: empty");
		}
		return widgetIds;
	}

	public static ArrayList<Integer> getWidgetIdsWithTime() {
		ArrayList<Integer> widgetIds = new ArrayList<>();

		// Returns an empty list when the application object or its context is not available.
		if (WetterTvApp.get() == null || WetterTvApp.get().getApplicationContext() == null) {
			return widgetIds;
		}

		for (Class widgetClass : widgetClassesWithTime) {
			int[] ids = AppWidgetManager.getInstance(WetterTvApp.get().getApplicationContext()).getAppWidgetIds(new ComponentName(WetterTvApp.get().getApplicationContext(), widgetClass));
			if (ids == null || ids.length == 0) {
				continue;
			}
			for (int id : ids) {
				widgetIds.add(id);
				Utils.log("WidgetHelper.getWidgetIdsWithTime: id:" + id);
			}
		}
		if(widgetIds.size() ==0) {
			Utils.log("WidgetHelper.getWidgetIdsWithTime: empty");
		}
		return widgetIds;
	}

	/**
	 * Gives the tracking label for the provider that holds the id, or null if no listed provider
	 * holds it; for example, an id placed with MorecastWidgetProvider4x2 gives "4x2".
	 */
	public static String getClassNameOfWidgetId(Context context, final int appWidgetId) {
		for (Class widgetClass : widgetClasses) {
			int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, widgetClass));
			boolean contains = containsAppWidgetId(ids, appWidgetId);
			if (contains) {
				if(widgetClass.equals(MorecastWidgetProvider1x1Basic.class)) {
					return "1x1_basic";
				} else if(widgetClass.equals(MorecastWidgetProvider2x2.class)) {
					return "2x2";
				} else if(widgetClass.equals(MorecastWidgetProvider4x1.class)) {
					return "4x1";
				} else if(widgetClass.equals(MorecastWidgetProvider4x1Advanced.class)) {
					return "4x1_advanced";
				} else if(widgetClass.equals(MorecastWidgetProvider4x2.class)) {
					return "4x2";
				} else if(widgetClass.equals(MorecastWidgetProvider4x3.class)) {
					return "4x3";
				} else if(widgetClass.equals(MorecastWidgetProvider4x4.class)) {
					return "4x4";
				}
			}
		}
		return null;
	}


	/**
	 * Index 0 gives a solid background, 1 to 5 give the gradients named 80, 60, 40, 20 and
	 * transparent, and 6 gives the fully transparent drawable shared by both colors. For example,
	 * (3, true) gives the white 40 gradient and (3, false) the black 40 gradient. Any other index
	 * falls back to the solid drawable of that color.
	 */
	public static int getWidgetBackgroundRes(int selectedTransparencyIndex, boolean isWhite) {
		int resId = R.drawable.widget_background_white_solid;
		if (isWhite) {
			if (selectedTransparencyIndex == 0) {
				resId = R.drawable.widget_background_white_solid;
			} else if (selectedTransparencyIndex == 1) {
				resId = R.drawable.widget_background_gradient_white_80_start;
			} else if (selectedTransparencyIndex == 2) {
				resId = R.drawable.widget_background_gradient_white_60_start;
			} else if (selectedTransparencyIndex == 3) {
				resId = R.drawable.widget_background_gradient_white_40_start;
			} else if (selectedTransparencyIndex == 4) {
				resId = R.drawable.widget_background_gradient_white_20_start;
			} else if (selectedTransparencyIndex == 5) {
				resId = R.drawable.widget_background_gradient_white_transparent_start;
			} else if (selectedTransparencyIndex == 6) {
				resId = R.drawable.widget_background_fully_transparent;
			}
		} else {
			// Default for the dark style, kept when the index is outside 0 to 6.
			resId = R.drawable.widget_background_black_solid;
			if (selectedTransparencyIndex == 0) {
				resId = R.drawable.widget_background_black_solid;
			} else if (selectedTransparencyIndex == 1) {
				resId = R.drawable.widget_background_gradient_black_80_start;
			} else if (selectedTransparencyIndex == 2) {
				resId = R.drawable.widget_background_gradient_black_60_start;
			} else if (selectedTransparencyIndex == 3) {
				resId = R.drawable.widget_background_gradient_black_40_start;
			} else if (selectedTransparencyIndex == 4) {
				resId = R.drawable.widget_background_gradient_black_20_start;
			} else if (selectedTransparencyIndex == 5) {
				resId = R.drawable.widget_background_gradient_black_transparent_start;
			} else if (selectedTransparencyIndex == 6) {
				resId = R.drawable.widget_background_fully_transparent;
			}
		}
		return resId;
	}
}
