/*
 * Builds the action bar with a back icon, registers its progress bar with BaseActivity and picks
 * the title. It then loads one fixed server page into a web view whose client receives this
 * activity.
 */
package com.privonex.health.hppatient.home.privacypolicy;

import android.os.Bundle;
import android.webkit.WebView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

import app.ui.policy.PrivacyPolicyActionBarListener;
import app.ui.policy.PrivacyPolicyWebViewClient;

/**
 * Shows the privacy policy page served by the app's server; an optional "title" extra names the
 * page in the action bar.
 */
public class ContinuousCarePrivacyPolicy extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public String getActivityId() {
        return "ContinuousCarePrivacyPolicy";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        setProgressViewLayout(actionBar.getProgressBar());
        String title = getIntent().getStringExtra("title");
        // Only a missing extra falls back to the string resource; any value that is given becomes
        // the title as it is.
        if (title != null) {
            actionBar.setActionBarTitle(title);
        } else {
            actionBar.setActionBarTitle(R.string.privacy_policy);
        }
        actionBar.setOnActionListener(new PrivacyPolicyActionBarListener(this));
        WebView webView = (WebView) findViewById(R.id.webView);
        // The client is set before loadUrl so that it also sees the first page load.
        webView.setWebViewClient(new PrivacyPolicyWebViewClient(this));
        // Plain concatenation adds no separator, so BASE_URL must end in "/" for the result to
        // read ".../privacyPolicy".
        webView.loadUrl(ApiConstant.BASE_URL + "privacyPolicy");
    }
}
