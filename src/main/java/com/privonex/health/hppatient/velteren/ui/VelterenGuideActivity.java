package com.privonex.health.hppatient.velteren.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import ai.velteren.sdk.api.HealthMonitorException;
import ai.velteren.sdk.api.alerts.ErrorData;
import ai.velteren.sdk.api.license.LicenseDetails;
import ai.velteren.sdk.api.session.Session;
import ai.velteren.sdk.api.session.SessionState;
import ai.velteren.sdk.session.FaceSessionBuilder;

/**
 * The Velteren vital-signs screen opened from My devices. A measurement starts from the phone's
 * camera (face): the screen fetches the organisation's licence key, builds the SDK session with it,
 * shows the session's states and shows every SDK error (domain and code), whether the build throws
 * it or the session reports it. (Polar PPG sessions are not offered: the SDK's Polar session
 * classes are not in the build.)
 */
public class VelterenGuideActivity extends BaseActivity {
    public static final int MEASUREMENT_SECONDS = 60;

    public TextView stateText;
    public TextView errorText;
    public Button startFaceButton;
    public View progressBar;
    public Session session;
    /** The licence key fetched for this organisation; empty until fetched. */
    public String licenseKey = "";
    public String productId = "";

    @Override
    public String getActivityId() {
        return "VelterenGuideActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_velteren_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.velteren_ai);
        progressBar = customActionBar.getProgressBar();
        setProgressViewLayout(progressBar);
        customActionBar.setOnActionListener(new VelterenActionBarListener(this));
        stateText = (TextView) findViewById(R.id.textViewVelterenState);
        errorText = (TextView) findViewById(R.id.textViewVelterenError);
        startFaceButton = (Button) findViewById(R.id.buttonVelterenStartFace);
        startFaceButton.setOnClickListener(new VelterenStartClickListener(this));
        showState(null);
    }

    /** Fetches the organisation's licence key, then starts the measurement. */
    public void fetchLicenseAndStart() {
        showError(null);
        String url = ApiConstant.GET_VELTEREN_LICENCE + AppPreference.getOrganizationUUId(this);
        new FetchCachedResponse(this, url, false, progressBar).getCachedResponse(false, 1, new VelterenLicenseResponseListener(this));
    }

    /**
     * Builds the face session with the licence; it starts measuring once READY. A build that the
     * SDK refuses throws HealthMonitorException: its error is shown and no session exists.
     */
    public void startMeasurement() {
        terminateSession();
        VelterenSessionInfoListener infoListener = new VelterenSessionInfoListener(this);
        LicenseDetails licenseDetails = new LicenseDetails(licenseKey, productId.isEmpty() ? null : productId);
        try {
            FaceSessionBuilder builder = new FaceSessionBuilder(this);
            builder.withSessionInfoListener(infoListener).withVitalSignsListener(new VelterenVitalSignsListener(this));
            session = builder.build(licenseDetails);
        } catch (HealthMonitorException e) {
            showError(new ErrorData(e.getDomain(), e.getErrorCode()));
        }
    }

    /** Starts measuring once the session is READY; a refusal of the start is shown as its error. */
    public void onSessionState(SessionState state) {
        showState(state);
        if (state == SessionState.READY && session != null) {
            try {
                session.start(MEASUREMENT_SECONDS);
            } catch (HealthMonitorException e) {
                showError(new ErrorData(e.getDomain(), e.getErrorCode()));
            }
        }
    }

    /** Shows the SDK error; a LICENSE error ends the session, as nothing can be measured without a licence. */
    public void onSessionError(ErrorData errorData) {
        showError(errorData);
        if ("LICENSE".equals(errorData.getDomain())) {
            terminateSession();
        }
    }

    public void showState(SessionState state) {
        stateText.setText(getString(R.string.velteren_session_state, state == null ? getString(R.string.velteren_no_session) : state.name()));
    }

    public void showError(ErrorData errorData) {
        if (errorData == null) {
            errorText.setVisibility(View.GONE);
            errorText.setText("");
        } else {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(getString(R.string.velteren_error, errorData.getDomain(), errorData.getCode()));
        }
    }

    public void terminateSession() {
        if (session != null) {
            Session ended = session;
            session = null;
            try {
                ended.terminate();
            } catch (HealthMonitorException e) {
                showError(new ErrorData(e.getDomain(), e.getErrorCode()));
            }
        }
    }

    @Override
    public void onDestroy() {
        terminateSession();
        super.onDestroy();
    }
}
