/*
 * Drives the progress indicator of BlogPostDetailView while its WebView loads, and keeps every
 * navigation inside that WebView. The progress layout is shown when a page starts and hidden when
 * it finishes or reports an error. Resource loads and login requests are only logged on top of the
 * default behaviour.
 */
package app.health.detail;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogPostDetailView;
import com.privonex.health.hppatient.managers.utils.print;

import logging.DebugLogger;

/**
 * WebViewClient for the BlogPostDetailView.
 */
public final class BlogPostWebViewClient extends WebViewClient {

    public final BlogPostDetailView blogPostView;

    public BlogPostWebViewClient(BlogPostDetailView blogPostView) {
        this.blogPostView = blogPostView;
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
        // Made visible on each page start, including links followed through
        // shouldOverrideUrlLoading below.
        blogPostView.getProgressViewLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
        DebugLogger.log("28072015  URL onReceivedLoginRequest ", args, "VALUE");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        blogPostView.getProgressViewLayout().setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView pWebView, int pErrorCode, String pDescription,
                                String pFailingUrl) {
        super.onReceivedError(pWebView, pErrorCode, pDescription, pFailingUrl);
        // Hidden here too, so a failed load does not leave the indicator showing.
        blogPostView.getProgressViewLayout().setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        print.v("VALUE", "28072015  URL shouldOverrideUrlLoading " + url);
        // Both branches return true, so no URL is handed elsewhere. A tel: link just reloads the
        // current page, and any other address is loaded in place.
        if (url.startsWith("tel:")) {
            view.reload();
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
