/*
 * Hosts ShareFragment and reports back to whoever started it: locationSelectionDone sets RESULT_OK
 * before finishing, and each finish logs the saved home-screen location.
 */
package com.solvivik.wettertv.de.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;
import com.solvivik.wettertv.de.common.Utils;
import com.solvivik.wettertv.de.ui.fragment.share.ShareFragment;

public class ShareActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores it and adding it again would make a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, ShareFragment.getInstance(), null).commit();
        }

    }


    @Override
    public void finish() {

        PoiPinpointModel ppm= WetterTvApp.get().getPreferenceHelper().getSelectedHomeScreenLocation();

        Utils.log("PreferenceHelper.saveSelectedHomeScreenLocation. Model: " + ppm.toString());
        super.finish();
    }

  /**
   * Sets the OK result before finishing so the caller receives it.
   */
  public void locationSelectionDone(){
      setResult(RESULT_OK);
      finish();
  }
}
