/*
 * Loads the patient's questionnaire page from the patient portal into an AdvancedWebView and shows
 * the action bar's progress view while pages load. onCreate calls init, which binds the views,
 * configures the web view and then builds the URL from stored preferences and loads it;
 * setUpActionBar runs next and registers the progress view that the page callbacks show and hide.
 * Links tapped inside the page go to Utils.restrictedUrl instead of loading in place. Download
 * requests are turned into a script by JavaScriptInterface and loaded into the page, and lifecycle
 * events and activity results are forwarded to the web view.
 */
package com.privonex.health.hppatient.modules.questionnaire;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.customview.webview.AdvancedWebView;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

/**
 * Implements AdvancedWebView.Listener so the web view can report page and download events back to
 * this activity once enableSupports registers it.
 */
public class ContinuousCareQuestionnaire extends BaseActivity implements AdvancedWebView.Listener{
    public View progressViewLayout;
    /**
     * Stays empty until init builds it from the preferences, so getUrl must not run before init.
     */
    public String url = "";
    public WebSettings settings;
    public RelativeLayout btnOpenPDF ,layPDF;
    public TextViewBase textFileName;
    public AdvancedWebView webViewHealthNet;

    @Override
    public int getLayoutResourceId() {
        return (R.layout.activity_privacy_policy);
    }

    @Override
    public String getActivityId() {
        return "ContinuousCarePrivacyPolicy";
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        init();
        setUpActionBar();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Cuts the auth token and everything after it off a URL before it is logged
    private static String withoutToken(String link) {
        if (link == null) {
            return null;
        }
        int index = link.indexOf("&token=");
        return index < 0 ? link : link.substring(0, index);
    }

    /**
     * Logs the address with its token cut off but loads the full address, because the portal needs
     * the token while the log should not hold it.
     */
    private void getUrl() {
        print.e("url",withoutToken(url));
        webViewHealthNet.loadUrl(url);
    }
    private void setUpActionBar() {


        CustomActionBar lobjCustomActionBar = new CustomActionBar(this);
        lobjCustomActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        lobjCustomActionBar.setActionBarTitle(R.string.phr_heading_questionnaire);

        progressViewLayout = lobjCustomActionBar.getProgressBar();

        setProgressViewLayout(progressViewLayout);
        lobjCustomActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onSearchButtonClick(String strSearchKey) {

            }
        });
    }

    /**
     * Runs after enableSupports and sets DOM storage and the default cache mode again on the same
     * settings object.
     */
    private void enableHTML5AppCache() {

// HTML5 API flag
        settings.setDomStorageEnabled(true);

// HTML5 configuration parameters
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

    }
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViewSettings() {
        // Keeps the settings in the field because enableHTML5AppCache reads the field instead of
        // taking a parameter, so this line must come before that call.
        settings = webViewHealthNet.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);

        webViewHealthNet.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewHealthNet.setScrollbarFadingEnabled(true);
        webViewHealthNet.setMixedContentAllowed(true);
        settings.setLoadsImagesAutomatically(true);

        enableSupports(settings);
        // Exposes a JavaScriptInterface to the page's scripts under the name "Android".
        webViewHealthNet.addJavascriptInterface(new JavaScriptInterface(this), "Android");


        enableHTML5AppCache();
        webViewHealthNet.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                print.v("VALUE", "28072015  URL onLoadResource " + withoutToken(url));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                print.v("VALUE", "28072015  URL onPageStarted " + withoutToken(url));
                // Shows the progress view when a page starts loading; onReceivedError and
                // onPageFinished hide it again.
                getProgressViewLayout().setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                getProgressViewLayout().setVisibility(View.GONE);
                print.v("VALUE", "28072015  Error errorCode " + errorCode + " Error description " + description);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                print.v("VALUE", "28072015  URL onReceivedLoginRequest " + args);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // Only logs; the progress view is hidden later, when the page finishes or fails.
                print.v("VALUE", "28072015  onPageCommitVisible");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                print.v("VALUE", "28072015  URL onPageFinished ");
                getProgressViewLayout().setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the link itself, so every in-page
                // navigation depends on what Utils.restrictedUrl does with it.
                Utils.restrictedUrl(url, view, ContinuousCareQuestionnaire.this);
                print.v("VALUE", "28072015  shouldOverrideUrlLoading" + url);
                return true;
            }
        });
    }
    private void enableSupports(WebSettings webSettings) {
        // Registers this activity as the listener, which is what makes the onPageStarted,
        // onPageFinished, onPageError, onDownloadRequested and onExternalPageRequest methods below
        // receive calls.
        webViewHealthNet.setListener(this, this);
        webViewHealthNet.setGeolocationEnabled(false);
        webViewHealthNet.setMixedContentAllowed(true);
        webViewHealthNet.setCookiesEnabled(true);
        webViewHealthNet.setThirdPartyCookiesEnabled(true);

        // HTML5 API flags
        webSettings.setDomStorageEnabled(true);

        // HTML5 configuration parameters
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        // Together with the next line, lets page scripts ask for new windows without a user
        // gesture.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        // Pauses the web view before the base class pauses the activity, while onResume below
        // resumes it only after the base class has resumed.
        webViewHealthNet.onPause();
        print.v("VALUE", "5");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewHealthNet.onResume();
        print.v("VALUE", "5");
    }

    @Override
    public void onDestroy() {
        // Tears down the web view before the activity itself is destroyed.
        webViewHealthNet.onDestroy();
        print.v("VALUE", "5");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes every result on to the web view after the base class has seen it, whatever
        // request code it carries.
        webViewHealthNet.onActivityResult(requestCode, resultCode, intent);
        print.v("VALUE", "5");
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        print.v("VALUE", "1");
    }

    @Override
    public void onPageFinished(String url) {
        print.v("VALUE", "2");
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        print.v("VALUE", "3");
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {


        // Always asks for the application/pdf type, whatever mimeType the download reports, and
        // loads the script built from the download URL into the current page.
        webViewHealthNet.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(url, "application/pdf"));



    }


    @Override
    public void onExternalPageRequest(String url) {
        print.v("VALUE", "4");
    }

    public void init(){
        btnOpenPDF=findViewById(R.id.btnOpenPDF);
        layPDF=findViewById(R.id.layPDF);
        textFileName=findViewById(R.id.textFileName);

        webViewHealthNet=findViewById(R.id.webView);
        webViewHealthNet.getCurrentActivity(this);
        setWebViewSettings();
        // For example, with a token abc the address ends in "&token=abc&mobile=true&os=android";
        // because the token comes before the mobile flags, withoutToken also drops those flags
        // from the logged copy.
        url = ApiConstant.HTTPS+AppPreference.getPatientPortal(ContinuousCareQuestionnaire.this)+ ApiConstant.GET_QUESTIONNAIRE+
                AppPreference.getOrganizationUUId(ContinuousCareQuestionnaire.this)+"&patientId="+
                AppPreference.getUserUUId(ContinuousCareQuestionnaire.this)+"&token="+AppPreference.getAuthToken(ContinuousCareQuestionnaire.this)+"&mobile=true&os=android";

        // Starts the load only after setWebViewSettings, so the client, listener and JavaScript
        // bridge are in place for the first page.
        getUrl();
    }

}
