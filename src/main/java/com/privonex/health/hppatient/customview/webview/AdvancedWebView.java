/*
 * Routes page events through one internal ForwardingClient: init installs it with
 * super.setWebViewClient, and the overridden setWebViewClient only stores the screen's client in
 * customClient for that forwarder to call. Each page event reaches customClient first and then the
 * Listener, while downloads go to the Listener alone. The settings switches act on this view's
 * WebSettings, except the cookie ones, which act on the app-wide CookieManager. onDestroy ends the
 * view's use.
 */
package com.privonex.health.hppatient.customview.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with JavaScript on and switches for mixed content, geolocation and cookies. A Listener
 * hears page start, finish and error, downloads, and links to other hosts (external pages). When
 * the screen sets its own WebViewClient, that client gets the page events first.
 */
public class AdvancedWebView extends WebView {

    public Listener listener;
    public Activity activity;
    public WebViewClient customClient;

    public AdvancedWebView(Context context) {
        super(context);
        init(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // activity stays null when the view is built from a non-Activity context, until
        // setListener or getCurrentActivity supplies one.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Calls the superclass directly, because this class's own setWebViewClient no longer
        // installs a client.
        super.setWebViewClient(new ForwardingClient());
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (listener != null) {
                    // guessFileName derives a name from the URL, the Content-Disposition header
                    // and the MIME type; for example, a URL ending in report.pdf gives
                    // "report.pdf".
                    listener.onDownloadRequested(url, android.webkit.URLUtil.guessFileName(url, contentDisposition, mimetype), mimetype, contentLength, contentDisposition, userAgent);
                }
            }
        });
    }

    public void setListener(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The activity that hosts this view (for its results).
     */
    public void getCurrentActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Installing the client here would replace ForwardingClient and cut off the Listener, so
        // the client is only kept and then called from the forwarder.
        this.customClient = client;
    }

    public void setMixedContentAllowed(boolean allowed) {
        // MIXED_CONTENT_ALWAYS_ALLOW lets an https page load http resources; NEVER_ALLOW blocks
        // them.
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is one instance for the whole app, so this affects every WebView, not only
        // this one.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    /**
     * Results of activities this view started (none here); kept for the screens that forward them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onDestroy() {
        // stopLoading first ends any load in progress; after destroy this view must not be used
        // again.
        stopLoading();
        destroy();
    }

    /**
     * Gives the page events to the screen's own client (if any), then to the listener.
     */
    private final class ForwardingClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (customClient != null) {
                customClient.onPageStarted(view, url, favicon);
            }
            if (listener != null) {
                listener.onPageStarted(url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (customClient != null) {
                customClient.onPageFinished(view, url);
            }
            if (listener != null) {
                listener.onPageFinished(url);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (customClient != null) {
                customClient.onReceivedError(view, errorCode, description, failingUrl);
            }
            if (listener != null) {
                listener.onPageError(errorCode, description, failingUrl);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A true answer from the screen's client wins and stops the load before the host check
            // runs.
            if (customClient != null && customClient.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            String currentUrl = view.getUrl();
            if (listener != null && currentUrl != null) {
                String host = Uri.parse(url).getHost();
                String currentHost = Uri.parse(currentUrl).getHost();
                // Different hosts count as an external page: on a page from host a, a link to host
                // b goes to onExternalPageRequest and is not loaded here, while a link to the same
                // host, compared ignoring case, loads normally. With no listener or no current
                // URL, every link loads.
                if (host != null && currentHost != null && !host.equalsIgnoreCase(currentHost)) {
                    listener.onExternalPageRequest(url);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Only forwarded, because the Listener has no callback for resources.
            if (customClient != null) {
                customClient.onLoadResource(view, url);
            }
        }
    }

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }
}
