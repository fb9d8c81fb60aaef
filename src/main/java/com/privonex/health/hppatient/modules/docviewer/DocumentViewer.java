/*
 * Shows a document screen whose content area is a WebView. onCreate reads the "FILE" extra into
 * filePath, builds the action bar, and then sets up the WebView in init and setWebViewSettings.
 * The progress view taken from the action bar is shared with the WebViewClient, which shows it
 * when a page starts and hides it when a page finishes or fails. The order in onCreate matters:
 * setUpActionBar must assign progressViewLayout before the client's callbacks can use it, and init
 * must find webViewDocView before setWebViewSettings reads it.
 */
package com.privonex.health.hppatient.modules.docviewer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import logging.DebugLogger;

public class DocumentViewer extends  BaseActivity {

    /**
     * Stays "" when the intent has no extras or no "FILE" string, and that value is what init
     * passes on.
     */
    public String filePath = "";
    public WebView webViewDocView;
    public WebSettings settings;
    public View progressViewLayout;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_document_viewer_ui;
    }

    @Override
    public String getActivityId() {
        return "DocumentViewer";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle and the "FILE" value are both checked, so a missing extra keeps the default
        // "" rather than storing null.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("FILE") != null) {
            filePath = getIntent().getExtras().getString("FILE");
        }
        setUpActionBar();
        init(); // Initialized all views on this screen
        setAction();
        setWebViewSettings();
       Utils.hideSoftKeyboard(DocumentViewer.this);

    }

    /**
     * Turns on DOM storage and the default cache mode, which uses cached content while it is valid
     * and the network otherwise. It must run after settings is assigned in setWebViewSettings,
     * because settings is null before that.
     */
    private void enableHTML5AppCache() {
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

    }

    //initialize all views
    private void init() {
        webViewDocView = (WebView) findViewById(R.id.webViewDocView);
        webViewDocView.getSettings().setJavaScriptEnabled(true);
        webViewDocView.getSettings().setAllowFileAccess(false);

        // filePath goes to the inherited setFileDownloadListiner. The completion callback ignores
        // the path it receives, so nothing on this screen reacts when it fires.
        setFileDownloadListiner(filePath, DocumentViewer.this, new FileDownloadListiner() {
            @Override
            public void downLoadCompleted(String filePath) {
            }
        });


    }

    private void setAction() {
    }


    /**
     * set up the CustomActionBarActivity for this Activity
     */
    private void setUpActionBar() {
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.document_viewer_title_bar_text);
        // Kept in a field so the WebViewClient callbacks can toggle it during page loads.
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onBackButtonCLick() {
                // The back icon closes the activity, returning to whatever screen started it.
                finish();
            }

            @Override
            public void onSearchButtonClick(String text) {

            }
        });
    }

    private void setWebViewSettings() {
        // Assigning the field here is what makes enableHTML5AppCache usable; it reads settings
        // instead of calling getSettings again.
        settings = webViewDocView.getSettings();
        settings.setJavaScriptEnabled(true);
        webViewDocView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewDocView.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        enableHTML5AppCache();
        // Every navigation and load event on this WebView passes through this client, which logs
        // it and keeps the progress view in step with loading.
        webViewDocView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                DebugLogger.log("28072015  URL onLoadResource ", url, "VALUE");
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                DebugLogger.log("28072015  URL onReceivedLoginRequest ", args, "VALUE");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hiding the progress view on finish balances the show in onPageStarted; each
                // navigation runs both callbacks.
                progressViewLayout.setVisibility(View.GONE);
                print.v("VALUE", "28072015  URL onPageFinished " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressViewLayout.setVisibility(View.VISIBLE);
                print.v("VALUE", "28072015  URL onPageStarted " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                print.e("VALUE", "Error: " + description);
                // On an error the progress view is hidden as well, so it does not stay visible
                // after a failed load, and a short toast shows the WebView's error description.
                progressViewLayout.setVisibility(View.GONE);
                Toast.makeText(DocumentViewer.this, "Oh no! " + description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                print.v("VALUE", "28072015  URL shouldOverrideUrlLoading " + url);
                // Every link opens inside this same WebView instead of being handed to another
                // app. Returning true tells the WebView that the app has handled the navigation
                // itself.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
