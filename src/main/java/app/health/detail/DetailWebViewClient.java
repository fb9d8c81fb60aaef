/*
 * Keeps the progress layout of TalteViaWebViewDetail in step with page loading, and loads every
 * followed link inside the same WebView. Page start shows the layout, and page finish or a receive
 * error hides it. Resource loads and login requests are logged and otherwise left to the default
 * WebViewClient behaviour.
 */
package app.health.detail;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.TalteViaWebViewDetail;
import com.privonex.health.hppatient.managers.utils.print;

import logging.DebugLogger;

/**
 * WebViewClient for the TalteViaWebViewDetail.
 */
public final class DetailWebViewClient extends WebViewClient {
    public final TalteViaWebViewDetail detailWebView;

    public DetailWebViewClient(TalteViaWebViewDetail webview) {
        detailWebView = webview;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        DebugLogger.log("28072015  URL onLoadResource ", url, "VALUE");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        DebugLogger.log("28072015  URL onPageStarted ", url, "VALUE");
        // Shown for the first page and again for each link loaded through
        // shouldOverrideUrlLoading.
        detailWebView.getProgressViewLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        detailWebView.getProgressViewLayout().setVisibility(View.GONE);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
        DebugLogger.log("28072015  URL onReceivedLoginRequest ", args, "VALUE");
    }

    @Override
    public void onReceivedError(WebView paramWebView, int code, String paramString1, String paramString2) {
        super.onReceivedError(paramWebView, code, paramString1, paramString2);
        // Clearing it here keeps the indicator from staying up after a failed load.
        detailWebView.getProgressViewLayout().setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        print.v("VALUE", "28072015  URL shouldOverrideUrlLoading " + url);
        // A tel: address is not dialled; the current page is reloaded instead. Any other address,
        // such as a link inside the article, is loaded into this WebView, and returning true tells
        // the WebView that the navigation was handled.
        if (url.startsWith("tel:")) {
            view.reload();
            return true;
        } else {
            view.loadUrl(url);
            return true;
        }
    }
}
