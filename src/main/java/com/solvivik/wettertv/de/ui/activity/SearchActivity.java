package com.solvivik.wettertv.de.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.ui.fragment.SearchFragment;

/**
 * Hosts SearchFragment. The fragment drives the search and calls locationSelectionDone once the
 * chosen place has been added.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Added only on the first create; after a re-creation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, SearchFragment.getInstance(), null).commit();
        }
    }

    /**
     * Only this path reports RESULT_OK; the back button leaves the default result.
     */
    public void locationSelectionDone() {
        setResult(RESULT_OK);
        finish();
    }
}
