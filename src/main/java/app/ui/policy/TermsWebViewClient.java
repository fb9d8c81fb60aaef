/*
 * WebViewClient for ContinuousCareTerms that clears the screen's redirected flag on page start and
 * on each link, and routes links through Utils.restrictedUrl. It shows the progress layout while
 * loading, and on completion hides it and reveals contentView. Errors hide the layout and are
 * logged.
 */
package app.ui.policy;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonex.health.hppatient.home.privacypolicy.ContinuousCareTerms;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class TermsWebViewClient extends WebViewClient {

    public final ContinuousCareTerms continuousCareTerms;

    public TermsWebViewClient(ContinuousCareTerms continuousCareTerms) {
        this.continuousCareTerms=continuousCareTerms;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        continuousCareTerms.redirected = false;
        // The requested url is not passed on: restrictedUrl always gets the screen's termsUrl, and
        // returning true stops the WebView's own loading.
        Utils.restrictedUrl(continuousCareTerms.termsUrl, view, continuousCareTerms);
        return true;

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // When progress is below 100 nothing changes, so the progress layout stays visible and
        // contentView stays as it was.
        if (view.getProgress() == 100) {
            continuousCareTerms.getProgressViewLayout().setVisibility(View.GONE);
            continuousCareTerms.contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bp) {
        continuousCareTerms.redirected = false;
        continuousCareTerms.getProgressViewLayout().setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        continuousCareTerms.getProgressViewLayout().setVisibility(View.GONE);
        logging.DebugLogger.log(new StringBuilder().append("28072015  Error errorCode ").append(errorCode)
                .append(" Error description "), description, "VALUE");

    }

}
