/*
 * Launcher screen. onCreate points the API endpoints either at the stored URLs, with flag "1", or
 * at the resource defaults, with flag "0" when no base URL is stored. Each onResume schedules the
 * next screen after SPLASH_TIME_OUT, and onPause cancels it, so leaving early opens nothing.
 * Returning starts the full delay again. The next screen is the home screen when an auth token is
 * stored and the login page otherwise.
 */
package com.privonex.health.hppatient.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.managers.preference.AppPreference;

/**
 * Launcher screen. Builds the endpoint URLs from the organisation chosen at the last sign-in (or
 * from the resource defaults), then opens the home screen when a token is stored, else the login
 * page.
 */
public class SplashActivity extends BaseActivity {

    /**
     * How long the splash stays on screen, in milliseconds.
     */
    public static final long SPLASH_TIME_OUT = 1000;

    /**
     * The handler is bound to the main looper, so the task runs on the UI thread.
     */
    private final Handler splashHandler = new Handler(Looper.getMainLooper());

    /**
     * A single Runnable instance is kept so that removeCallbacks in onPause can find the exact
     * task posted in onResume.
     */
    private final Runnable openNextScreenTask = this::openNextScreen;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_splash;
    }

    @Override
    public String getActivityId() {
        return "SplashActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String apiUrl = AppPreference.getAPP_BASE_URL(this);
        // An empty stored base URL means the resource defaults are used for all three endpoints.
        if (apiUrl.isEmpty()) {
            ApiConstant.cloudUrl(AppController.getAppContext().getResources().getString(R.string.BASE_URL),
                    AppController.getAppContext().getResources().getString(R.string.BASE_URL_CC_API),
                    AppController.getAppContext().getResources().getString(R.string.OPERATIONS_BASE_URL), "0");
        } else {
            // The stored base, continuous-care and operations URLs are used together, with the
            // flag "1".
            ApiConstant.cloudUrl(apiUrl, AppPreference.getAPP_CC_URL(this), AppPreference.getAPP_OPERATIONS_URL(this), "1");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen waits 1000 ms after each resume.
        splashHandler.postDelayed(openNextScreenTask, SPLASH_TIME_OUT);
    }

    @Override
    public void onPause() {
        // Removing the task first means a paused splash never starts the next screen.
        splashHandler.removeCallbacks(openNextScreenTask);
        super.onPause();
    }

    private void openNextScreen() {
        // An empty stored token leads to the login page; any other value leads to the home screen.
        Intent intent = new Intent(this, AppPreference.getAuthToken(this).isEmpty()
                ? LoginPageWithSingleField.class : ContinuousCareHome.class);
        startActivity(intent);
        finish();
    }
}
