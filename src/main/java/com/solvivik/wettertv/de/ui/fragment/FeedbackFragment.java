package com.solvivik.wettertv.de.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.event.EventGetSurveySuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPostSurveySuccess;
import com.solvivik.morecast.network.request.PostSurvey;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.common.ErrorHandler;
import com.solvivik.wettertv.de.common.TrackingManager;
import com.solvivik.wettertv.de.common.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Feedback survey: the choices of the backend survey replace the layout's own ones, the user picks
 * one, may add a text, and sends both. The choice is sent as its index in the list.
 */
public class FeedbackFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String SURVEY_NAME = "feedback";

    private RadioGroup rgFeedbackChoices;
    private EditText etFeedback;
    private Button btnSendFeedback;

    public static FeedbackFragment getInstance() {
        return new FeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        rgFeedbackChoices = (RadioGroup) rootView.findViewById(R.id.rgFeedbackChoices);
        etFeedback = (EditText) rootView.findViewById(R.id.etFeedback);
        btnSendFeedback = (Button) rootView.findViewById(R.id.btnSendFeedback);

        rgFeedbackChoices.setOnCheckedChangeListener(this);
        btnSendFeedback.setOnClickListener(this);
        // Enabled once a choice is checked.
        btnSendFeedback.setEnabled(false);

        TrackingManager.get().trackPage("Feedback Screen");
        NetworkManager.get().getSurvey(SURVEY_NAME);

        return rootView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        btnSendFeedback.setEnabled(checkedId != -1);
    }

    @Override
    public void onClick(View v) {
        int choice = rgFeedbackChoices.indexOfChild(rgFeedbackChoices.findViewById(rgFeedbackChoices.getCheckedRadioButtonId()));
        btnSendFeedback.setEnabled(false);
        NetworkManager.get().postSurvey(SURVEY_NAME, etFeedback.getText().toString(), choice, getAppVersion());
    }

    private String getAppVersion() {
        try {
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Utils.logException(e);
            return null;
        }
    }

    @Subscribe
    public void onSurveyLoaded(EventGetSurveySuccess event) {
        rgFeedbackChoices.removeAllViews();
        for (String choice : event.getData()) {
            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setText(choice);
            rgFeedbackChoices.addView(radioButton);
        }
    }

    @Subscribe
    public void onSurveySent(EventPostSurveySuccess event) {
        Toast.makeText(getActivity(), R.string.feedback_sent, Toast.LENGTH_LONG).show();
        etFeedback.setText("");
        rgFeedbackChoices.clearCheck();
    }

    @Subscribe
    public void onEventNetworkRequestFailed(EventNetworkRequestFailed event) {
        // A failed survey load keeps the layout's own choices.
        if (event.getRequestClass().equals(PostSurvey.class)) {
            // The answer is kept, so the user can send it again.
            btnSendFeedback.setEnabled(true);
            ErrorHandler.showErrorDialog(getActivity(), "Error sending feedback");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }
}
