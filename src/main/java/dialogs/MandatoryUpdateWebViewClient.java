/*
 * WebView client for the mandatory update dialog. It shows the dialog's loading view while a page
 * loads and hides it when the page finishes or an error is reported. It logs resource loads, page
 * starts and login requests, and keeps every link navigation inside the same WebView.
 */
package dialogs;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonex.health.hppatient.dialog.MandatoryUpdateDialog;
import com.privonex.health.hppatient.managers.utils.print;

import logging.DebugLogger;

public final class MandatoryUpdateWebViewClient extends WebViewClient {
    public final MandatoryUpdateDialog dialog;

    public MandatoryUpdateWebViewClient(MandatoryUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        DebugLogger.log("28072015  URL onLoadResource ", url, "VALUE");
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
		DebugLogger.log("28072015  URL onPageStarted ", url, "VALUE");
		// The loading view is hidden again in both onPageFinished and onReceivedError, so a failed
		// load does not leave the indicator showing.
		dialog.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
		dialog.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
		dialog.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedLoginRequest(WebView view, String realm,
                                       String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
		DebugLogger.log("28072015  URL onReceivedLoginRequest ", args,"VALUE");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		print.v("VALUE", "28072015  URL shouldOverrideUrlLoading " + url);
        // Returning true marks the URL as handled by this client. A tel: link reloads the current
        // page instead of dialing, and every other URL is loaded into this same view.
        if (url.startsWith("tel:")) {
            view.reload();
            return true;
        } else {
            view.loadUrl(url);
            return true;
        }
    }
}
