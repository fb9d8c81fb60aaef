/*
 * Links tapped in the about screen's WebView are passed to Utils.restrictedUrl instead of loading
 * in place. The screen's progress view is shown when a page starts and hidden when it finishes or
 * fails. Each progress callback fetches the progress view again and skips it while it is null, so
 * page events that arrive before the layout exists do nothing.
 */
package aboutpage;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonex.health.hppatient.home.aboutcontinuouscare.AboutContinuousCare;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Web view client of the about screen: links in the about text go through the shared URL check,
 * and the progress view shows while a page loads.
 */
public final class ContinuousCareWebViewClient extends WebViewClient {

    public final AboutContinuousCare aboutContinuousCare;

    public ContinuousCareWebViewClient(AboutContinuousCare aboutContinuousCare) {
        this.aboutContinuousCare = aboutContinuousCare;
    }

    /**
     * Returning true stops the WebView from loading the link itself, so the only navigation is
     * whatever Utils.restrictedUrl does with it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Utils.restrictedUrl(url, view, aboutContinuousCare);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (aboutContinuousCare.getProgressViewLayout() != null) {
            aboutContinuousCare.getProgressViewLayout().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (aboutContinuousCare.getProgressViewLayout() != null) {
            aboutContinuousCare.getProgressViewLayout().setVisibility(View.GONE);
        }
    }

    /**
     * The view is hidden here as well as in onPageFinished so that it does not stay visible after
     * a failed load.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (aboutContinuousCare.getProgressViewLayout() != null) {
            aboutContinuousCare.getProgressViewLayout().setVisibility(View.GONE);
        }
    }
}
