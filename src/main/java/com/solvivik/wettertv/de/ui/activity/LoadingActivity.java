/*
 * Splash screen that spins the rays image while deciding where to go next. If onboarding is not
 * finished it hands off to OnboardingActivity at once; otherwise it requests the weather model and
 * favorites and waits for EventBus events, which it receives only between onStart and onStop. The
 * weather-model update opens HomeActivity with isLoadingDone set. A failed weather request, or
 * four seconds of waiting when offline, opens HomeActivity without that extra, so HomeActivity
 * does not skip its resume-time staleness check.
 */
package com.solvivik.wettertv.de.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventLocationModelExtendedNowWeekUpdated;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.request.GetExtendedNowWeekModel;
import com.solvivik.morecast.network.request.GetHomeScreenListData;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.LocationUtils;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.common.WetterTvLocationManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoadingActivity extends AppCompatActivity {

    @BindView(R.id.ivLoadingAnim) ImageView ivLoading;
    @BindView(R.id.ivLoadingAnimRays) ImageView ivLoadingRays;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);
        // Runs before the animation setup; on the onboarding path finish() only schedules the
        // close, so the rest of onCreate still runs.
        changeActivity();

        RotateAnimation rotate = new RotateAnimation(
                0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn about the image centre over 7000 ms at constant speed; no repeat count is
        // set, so it turns only once.
        rotate.setDuration(7000);
        rotate.setInterpolator(new LinearInterpolator());

        ivLoadingRays.startAnimation(rotate);
    }

    private void changeActivity() {
        if (WetterTvApp.get().getPreferenceHelper().isOnboardingDone()) {
            // load the weather data
            getWeatherData();
        } else {
            Intent intent = new Intent(this, OnboardingActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void getWeatherData() {
        if (WetterTvApp.isNetworkAvailable(this)) {
            NetworkManager.get().loadExtendedNowWeekModelWithHealth(WetterTvLocationManager.getInstance().getActiveLocation());
            NetworkManager.get().loadFavoritesForWtv(LocationUtils.getCoordinateStringForUrl(WetterTvLocationManager.getInstance().getAndSaveLastKnownLocation()));
        } else {
            // Cancels a delayed launch left by an earlier call, such as one from onRestart, so
            // only one HomeActivity start is ever pending.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LoadingActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            };
            // Offline there will be no network event to move on, so HomeActivity opens after 4000
            // ms without isLoadingDone.
            handler.postDelayed(r, 4000);
        }
    }

    @Subscribe
    public void onLocationModelUpdated(EventLocationModelExtendedNowWeekUpdated locationEvent) {
        // The extra makes HomeActivity skip its stale-data reload on its first resume, since the
        // model has just been loaded.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("isLoadingDone", true);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStart() {
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        Utils.log("LoadingActivity onstop");
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Results that arrived while stopped were not received, so load again.
        getWeatherData();
    }

    @Override
    protected void onDestroy() {
        // Drops a pending offline launch so it cannot fire after this activity is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEventNetworkRequestFailed(EventNetworkRequestFailed event) {
        // A failure of any other request leaves the splash waiting for the weather event.
        if(event.getRequestClass().equals(GetExtendedNowWeekModel.class)) {
            // As offline: HomeActivity without the isLoadingDone extra.
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else if(event.getRequestClass().equals(GetHomeScreenListData.class)) {
        }
    }
}
