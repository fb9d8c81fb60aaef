/*
 * WebViewClient for HelpPolicyActivity that keeps navigation inside the same WebView and ties the
 * activity's progress layout to page loading. The layout is shown when a page starts and hidden
 * when it finishes or an error is reported. Page starts, resource loads and login requests are
 * logged with their URL.
 */
package app.ui.policy;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import logging.DebugLogger;

import com.privonex.health.hppatient.home.privacypolicy.HelpPolicyActivity;
import com.privonex.health.hppatient.managers.utils.print;

public final class HelpPolicyWebViewClient extends WebViewClient {

    public final HelpPolicyActivity helpPolicyActivity;

    public HelpPolicyWebViewClient(HelpPolicyActivity helpPolicyActivity) {
        this.helpPolicyActivity = helpPolicyActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        print.v("VALUE", "28072015  URL 1 " + url);
        // Loading the URL here and returning true replaces the WebView's default handling, so
        // every link opens in this same view.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        DebugLogger.log("28072015  URL 4 ", url, "VALUE");
        helpPolicyActivity.getProgressViewLayout().setVisibility(View.VISIBLE);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Both onPageFinished and onReceivedError hide the layout, so either way a load ends, the
        // progress display is cleared.
        helpPolicyActivity.getProgressViewLayout().setVisibility(View.GONE);

    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        DebugLogger.log("28072015  URL 2 ", url, "VALUE");

    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String url) {
        super.onReceivedLoginRequest(view, realm, account, url);
        DebugLogger.log("28072015  URL 3 ", url, "VALUE");

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        helpPolicyActivity.getProgressViewLayout().setVisibility(View.GONE);
        // The builder carries errorCode, and description is passed to DebugLogger.log as a
        // separate argument.
        logging.DebugLogger.log(new StringBuilder().append("28072015  Error errorCode ").append(errorCode)
                .append(" Error description "), description, "VALUE");

    }
}
