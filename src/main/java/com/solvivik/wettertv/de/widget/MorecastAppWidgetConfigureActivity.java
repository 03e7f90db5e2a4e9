/*
 * Runs the configuration screen that opens when a home-screen widget is placed. onCreate reads the
 * widget id from the launching intent and looks up that widget's initial layout. It then hosts a
 * configure fragment built with that layout. The fragment calls back into onDoneClicked, which
 * logs tracking events and stores the chosen settings under the widget id. It then returns
 * RESULT_OK with that id, sends refresh broadcasts, starts scheduled updates and finishes.
 */
package com.solvivik.wettertv.de.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.TrackingManager;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.widget.scheduling.AutomatedTaskManager;

public class MorecastAppWidgetConfigureActivity extends AppCompatActivity {

	/**
	 * Widget id from the launch extras; INVALID_APPWIDGET_ID if the key is absent, and 0 if there
	 * are no extras at all.
	 */
	private int mAppWidgetId;
	/**
	 * The provider's initialLayout, passed to the fragment so its preview uses the same layout.
	 */
	private int widgetLayoutId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_widget_configure);
		// Set first so that leaving the screen any way other than through onDoneClicked reports a
		// cancel to the widget host.
		setResult(RESULT_CANCELED);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(mAppWidgetId);
			widgetLayoutId = appWidgetInfo.initialLayout;

		}

		// After a recreation the fragment manager restores the existing fragment, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager()
					.beginTransaction()
					.add(R.id.container, MorecastAppWidgetConfigureFragment.newInstance(widgetLayoutId))
					.commit();
		}

	}


	public void onDoneClicked(PoiPinpointModel selectedItem, int transparencyIndex, boolean isCurrentLocation, String locationModelId, boolean isWhite) {
		Utils.log("WidgetUpdatesService - MorecastAppWidgetConfigureActivity.onDoneClicked");
		// It is the responsibility of the configuration activity to update the app widget
		TrackingManager.get().trackWidgetClick("Widget Created. Type: " + WidgetHelper.getClassNameOfWidgetId(this, mAppWidgetId));
		TrackingManager.get().trackWidgetClick("Widget Created. Widget is using current location: " + Boolean.toString(isCurrentLocation));
		TrackingManager.get().trackWidgetClick("Widget Created. Widget transparency: " + WidgetLayoutPreview.getSelectedTransparencyName(transparencyIndex));
		TrackingManager.get().trackWidgetClick("Widget Created. Update frequency at widget creation: " + WidgetUpdateService.getSelectedFrequencyMinutes());
		TrackingManager.get().trackWidgetClick("Widget Created. Widget is white at widget creation: " + Boolean.toString(isWhite));


		// The settings are stored before the update broadcasts below are sent.
		WetterTvApp.get().getPreferenceHelper().saveWidgetConfiguration(selectedItem, transparencyIndex, mAppWidgetId, isCurrentLocation, locationModelId, isWhite);

		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
		// The host expects the same widget id back with RESULT_OK to accept the configured widget.
		setResult(RESULT_OK, resultValue);

		// update the widget
		WidgetHelper.updateAllWidgets(this);

		// start the scheduled widget updates
		AutomatedTaskManager automatedTaskManager = new AutomatedTaskManager();
		// Both schedulers are started here, once a widget surely exists.
		automatedTaskManager.startWidgetTimeUpdatesIfNecessary(this);
		automatedTaskManager.startWidgetUpdatesIfNecessary(this);

		finish();
	}
}
