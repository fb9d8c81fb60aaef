/*
 * Shows a payment page in an AdvancedWebView and closes the activity when the page's URLs signal
 * that the payment has ended. onCreate reads the "filePath" extra, builds the action bar and
 * registers its progress bar, then calls init. init configures the web view and starts the first
 * page through Utils.restrictedUrl. It also installs page clients that check every started URL: a
 * success, failure or summary marker reveals the continue button, and "payment/close" finishes the
 * activity. Windows opened by the page get their own AdvancedWebView, which applies the same URL
 * checks and is removed again when the page closes it.
 */
package com.privonex.health.hppatient.customview.viewer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import logging.DebugLogger;
import app.ui.helpers.InputLogUtils;
import listeners.ActionBarListener;
import app.twofa.listeners.SearchListener;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.webview.AdvancedWebView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

/**
 * Implements AdvancedWebView.Listener so that init can register the activity itself with
 * webView.setListener.
 */
public class PaymentTabWebview extends BaseActivity implements AdvancedWebView.Listener
{

    /**
     * The runtime simple class name, used as the tag for every print and InputLogUtils call in
     * this class.
     */
    public final String logTag = this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The anonymous web clients pass this field to Utils.restrictedUrl, so it must be set
        // before init runs.
        activity = this;

        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to an empty string when the extra is absent; this value is the first URL
            // handed to Utils.restrictedUrl.
            filePath = intent.getExtras().getString("filePath", "");
        }

        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back,0,0,0);
        actionBar.setActionBarTitle(R.string.payment_activity_payment_summary_title);

        // Must run before init, because init and the web clients show and hide this bar through
        // getProgressViewLayout.
        setProgressViewLayout(actionBar.getProgressBar());
        actionBar.setOnActionListener(new ActionBarListener(this));
        actionBar.setOnSearchClickListenet(new SearchListener());


        // Runs last, once filePath, activity and the progress view are set.
        init();

    }

    @Override
    public final int getLayoutResourceId() {
        // Shares its layout with PdfViewerActivity; init needs adwebView, btnContinue and
        // mCircularProgress from it.
        return R.layout.activity_pdf_viewer;
    }


    /**
     * Get activity id
     *
     * @return activity id
     */
    @Override
    public final String getActivityId() {
        return "PaymentTabWebview";
    }

    public CustomActionBar actionBar;
    public String filePath;
    public PaymentTabWebview activity;
    /**
     * onCreateWindow reassigns this field, so once the page opens a window it refers to the
     * window's view, not the main one.
     */
    public AdvancedWebView webView;
    public View circularProgress;
    /**
     * Made visible when a started URL carries a result marker; clicking it finishes the activity.
     */
    public RelativeLayout continueButton;
    public final void init(){

        webView = findViewById(R.id.adwebView);

        webView.setVisibility(View.VISIBLE);
        // Stays visible until the first onPageFinished or onReceivedError hides it.
        getProgressViewLayout().setVisibility(View.VISIBLE);


        continueButton = findViewById(R.id.btnContinue);
        webView.setVisibility(View.VISIBLE);
        circularProgress = findViewById(R.id.mCircularProgress);
        circularProgress.setVisibility(View.GONE);

        webView.setListener(this, this);
        webView.setGeolocationEnabled(false);

        // Do not load HTTP content inside HTTPS pages in the webview.
        webView.setMixedContentAllowed(false);

        // Accept first- and third-party cookies.
        webView.setCookiesEnabled(true);
        webView.setThirdPartyCookiesEnabled(true);
        //Scale the page down to fit its width on the page.
        webView.setInitialScale(1);
        // With an initial scale of 1 and a wide viewport, overview mode lays the page out at its
        // own width and then zooms out to fit the screen.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);



        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        // Enable multiple windows
        webSettings.setSupportMultipleWindows(true);

        // Required for target="_blank" to work
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        setDesktopMode(webView,true);
        // The first page is started through the same Utils.restrictedUrl call that every
        // intercepted navigation uses, rather than by loadUrl.
        Utils.restrictedUrl(filePath, webView, activity);

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Both indicators are hidden once any page finishes, including pages loaded after
                // a redirect.
                getProgressViewLayout().setVisibility(View.GONE);
                circularProgress.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                InputLogUtils.logMessage("onPageStarted url=", url, logTag);
                super.onPageStarted(view, url, favicon);
                getProgressViewLayout().setVisibility(View.VISIBLE);
                circularProgress.setVisibility(View.GONE);

                print.d(logTag, "Override Url: "+url);

                // For example, a URL containing "paymentSuccess" reveals the continue button,
                // while one containing only "payment/close" calls onPaymentError(0, "Payment
                // Cancelled") and finishes. The markers match anywhere in the URL, including the
                // query string, and the result check wins when both match.
                boolean condition = url.contains("paymentSuccess") || url.contains("paymentFailed") || url.contains("summary");
                boolean  closeCondition = url.contains("payment/close");
                print.d(logTag, "condition: "+condition);
                print.d(logTag, "closeCondition: "+closeCondition);
                if(condition){

                    continueButton.setVisibility(View.VISIBLE);

                }else if(closeCondition){
                    onPaymentError(0,"Payment Cancelled");
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                DebugLogger.log("28072015  URL onLoadResource ", url, "LOG");
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm,
                                               String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                DebugLogger.log("28072015  URL onReceivedLoginRequest ", args, "LOG");
            }


            // Returning true stops the WebView from loading the URL itself, so every navigation in
            // the main view goes through Utils.restrictedUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                InputLogUtils.logMessage("shouldOverrideUrlLoading url=", url, logTag);
                Utils.restrictedUrl(url, view, activity);

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only the action-bar progress is hidden here; the failed page stays as the
                // WebView renders it.
                getProgressViewLayout().setVisibility(View.GONE);
            }
        });

        //Overload WebView Client with WebChrome
        webView.setWebChromeClient(new WebChromeClient() {

            // Builds a full-size AdvancedWebView as a child of the opening view and hands it to
            // the engine through the message's WebViewTransport. Returning true tells the WebView
            // that the window was created.
            @Override
            public boolean onCreateWindow(final WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                webView = new AdvancedWebView(PaymentTabWebview.this);
                webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                view.addView(webView);
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onCloseWindow(WebView window) {
                        super.onCloseWindow(window);
                        // Closing the window removes its view from the opener and destroys it,
                        // which frees the window's WebView.
                        view.removeView(window);
                        window.destroy();
                    }
                });

                // The new view reaches the page only after it is set on the transport and the
                // message is sent back.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(webView);
                resultMsg.sendToTarget();

                // This client applies the same payment URL checks as the main page client.
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Logs the window's page title, then hides both indicators the same way
                        // the main client does.
                        print.d(logTag,"onPageFinished url= newWebView" + view.getTitle());

                        getProgressViewLayout().setVisibility(View.GONE);
                        circularProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        InputLogUtils.logMessage("onPageStarted url=", url, logTag);
                        super.onPageStarted(view, url, favicon);
                        // Unlike the main client, this client leaves circularProgress as it is
                        // when a page starts.
                        getProgressViewLayout().setVisibility(View.VISIBLE);

                        // The same markers as the main page, so a payment finished inside a window
                        // also reveals the continue button or closes the activity.
                        boolean condition = url.contains("paymentSuccess") || url.contains("paymentFailed") || url.contains("summary");
                        boolean  closeCondition = url.contains("payment/close");
                        if(condition){
                            continueButton.setVisibility(View.VISIBLE);
                        }else if(closeCondition){
                            onPaymentError(0,"Payment Cancelled");
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Navigations inside the window are also routed through
                        // Utils.restrictedUrl and never loaded directly.
                        Utils.restrictedUrl(url, view, activity);

                        return true;
                    }
                });
                return true;
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue simply ends the activity; no result is set for the caller.
                finish();
            }
        });
    }

    public void setDesktopMode(WebView webView, boolean enabled) {
    }

    @Override
    public void onPageStarted(String s, Bitmap bitmap) {

    }

    @Override
    public void onPageFinished(String s) {

    }

    @Override
    public void onPageError(int i, String s, String s1) {

    }
    /**
     * The code and response are only logged; the activity finishes whatever values are passed, for
     * example code 0 when the user cancels.
     */
    public void onPaymentError(int code, String response) {
        print.d(logTag,"onPaymentError code" + code + " response " + response);
        finish();
    }

    @Override
    public void onDownloadRequested(String s, String s1, String s2, long l, String s3, String s4) {

    }

    @Override
    public void onExternalPageRequest(String s) {

    }

}
