package com.privonex.health.hppatient.home.privacypolicy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONObject;

import app.ui.policy.NoOpActionBarListener;
import app.ui.policy.TermsAcceptClickListener;
import app.ui.policy.TermsCloseClickListener;
import app.ui.policy.TermsWebViewClient;

/**
 * Terms a signed-in patient has not yet agreed to (the login screens open it with the new auth
 * token as the "token" extra). The token is kept only once the server has recorded the
 * acceptance; closing the screen leaves the user signed out.
 */
public class ContinuousCareTerms extends BaseActivity {

    public String token;
    public String termsUrl;
    /** Cleared by the web view on every load. */
    public boolean redirected = false;
    public View contentView;
    public android.widget.CheckBox termsCheckBox;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_continuous_care_terms;
    }

    @Override
    public String getActivityId() {
        return "ContinuousCareTerms";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(0, 0, 0, 0);
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setActionBarTitle(R.string.terms_and_conditions);
        actionBar.setOnActionListener(new NoOpActionBarListener());
        token = getIntent().getStringExtra("token");
        termsUrl = AppPreference.getTerms(this);
        contentView = findViewById(R.id.termsContent);
        termsCheckBox = (android.widget.CheckBox) findViewById(R.id.termsCheckBox);
        ((RipplesButton) findViewById(R.id.acceptButton)).setOnClickListener(new TermsAcceptClickListener(this));
        findViewById(R.id.closeButton).setOnClickListener(new TermsCloseClickListener(this));
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new TermsWebViewClient(this));
        if (termsUrl.startsWith("http")) {
            webView.loadUrl(termsUrl);
        } else {
            webView.loadDataWithBaseURL(null, termsUrl, "text/html", "utf-8", null);
        }
    }

    /**
     * Records the acceptance on the server with the token from the login; only then is the token
     * stored and home opened.
     */
    public void callAcceptApi() {
        // The request reads the stored token when it is queued; it is cleared again at once, so
        // the user is not signed in before the server accepts.
        AppPreference.setAuthToken(token, this);
        new APIInternetService(ApiConstant.PUT_ACCEPT, false, getProgressViewLayout())
                .CC_API_PUT(this, new String[]{"accept"}, new Object[]{1}, 0, new APIInternetService.ResponseListener() {
                    @Override
                    public void responseSuccess(String successResponse) {
                        try {
                            JSONObject json = new JSONObject(successResponse);
                            if (json.optBoolean("status")) {
                                AppPreference.setAuthToken(token, ContinuousCareTerms.this);
                                AppPreference.savePRIMARY_TOKEN(ContinuousCareTerms.this, token);
                                setUpUserDetailsForAnalyticsFromSharedPreference();
                                startActivity(new Intent(ContinuousCareTerms.this, ContinuousCareHome.class));
                                finish();
                            } else {
                                Utils.showToast(ContinuousCareTerms.this, json.optString("err"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void responseFailure(VolleyError failureResponse) {
                        Utils.setErrorMessage(failureResponse, ContinuousCareTerms.this);
                    }
                });
        AppPreference.setAuthToken("", this);
    }

    /** Asks the user to tick the agreement box first. */
    public void showTermsPrivacyDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.terms_and_condition_dialog_title)
                .setMessage(R.string.terms_and_condition_dialog_desc)
                .setPositiveButton(R.string.terms_and_condition_dialog_button_positive, null)
                .show();
    }
}
