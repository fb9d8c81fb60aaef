/*
 * Resolves one terms string, from the intent or from stored preferences, and shows it in a web
 * view. Before that, BackActionBarListener.setUp builds the titled action bar and returns it, so
 * its progress bar can be registered.
 */
package com.privonex.health.hppatient.home.termsandconditions;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import app.consultation.BackActionBarListener;

/**
 * Read-only terms and conditions shown from the sign-up screens: the "TERMS_AND_CONDITIONS" extra
 * (a page address or the terms text), else the organisation's stored terms.
 */
public class ContinuousCareTermsAndConditions extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public String getActivityId() {
        return "ContinuousCareTermsAndConditions";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setProgressViewLayout(BackActionBarListener.setUp(this, R.string.terms_and_conditions).getProgressBar());
        String terms = getIntent().getStringExtra("TERMS_AND_CONDITIONS");
        // Only a null extra falls back to the stored organisation terms; any value that is given
        // is used as it is.
        if (terms == null) {
            terms = AppPreference.getTerms(this);
        }
        WebView webView = (WebView) findViewById(R.id.webView);
        // A bare WebViewClient makes links open inside this view rather than being passed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The prefix check also matches "https": a value starting with "https" is fetched as a
        // page, while a value such as "<p>Terms</p>" is rendered as HTML with no base URL.
        if (terms.startsWith("http")) {
            webView.loadUrl(terms);
        } else {
            webView.loadDataWithBaseURL(null, terms, "text/html", "utf-8", null);
        }
    }
}
