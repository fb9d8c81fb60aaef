/*
 * Sets up the action bar with a back icon and registers its progress bar with BaseActivity. It
 * then loads a single page into the web view; the client holding this activity is set first so
 * that it sees that load.
 */
package com.privonex.health.hppatient.home.privacypolicy;

import android.os.Bundle;
import android.webkit.WebView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;

import app.ui.policy.HelpPolicyActionBarListener;
import app.ui.policy.HelpPolicyWebViewClient;

/**
 * Shows a help page: the "url" extra when given, else the app's help page on its server. Links
 * open in the same view.
 */
public class HelpPolicyActivity extends BaseActivity {

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    public String getActivityId() {
        return "HelpPolicyActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        // The progress bar comes from the action bar and is handed to BaseActivity.
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setActionBarTitle(R.string.help);
        actionBar.setOnActionListener(new HelpPolicyActionBarListener(this));
        String url = getIntent().getStringExtra("url");
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new HelpPolicyWebViewClient(this));
        // Only a null extra switches to the default. The default is BASE_URL with "help" appended
        // and no separator, so a BASE_URL ending in "/" gives ".../help".
        webView.loadUrl(url != null ? url : ApiConstant.BASE_URL + "help");
    }
}
