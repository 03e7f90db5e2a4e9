package com.solvivik.wettertv.de.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvivik.wettertv.de.R;

/**
 * Screen with a single consolidate button; nothing in the app starts it yet.
 */
public class ConsolidateActivity extends AppCompatActivity {

    @BindView(R.id.button2) Button consolidate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consolidate);
        ButterKnife.bind(this);
    }
}
