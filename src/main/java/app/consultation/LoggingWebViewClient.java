/*
 * WebViewClient for TestWebViewClass that logs page and resource loads, shows a toast when a load
 * fails, and records each finished URL in the static TestWebViewClass.webViewLoadurl. It also
 * loads followed links in the same WebView.
 */
package app.consultation;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import logging.DebugLogger;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.fragments.TestWebViewClass;
import com.privonex.health.hppatient.managers.utils.print;

public final class LoggingWebViewClient extends WebViewClient {

    public final TestWebViewClass host;

    public LoggingWebViewClient(TestWebViewClass hostActivity) {
        host = hostActivity;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        
        print.e("VALUE", "Error: " + description);
        // host.getActivity() must be non-null here, since both the toast's context and its message
        // string come from it.
        Toast.makeText(host.getActivity(), host.getActivity().getString(R.string.something_went_wrong) + ": " + description, Toast.LENGTH_SHORT).show();
    }
    
    @Override
    public final void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // onLoadResource fires for each subresource as well as pages, so this logs every image,
        // script and stylesheet request.
        DebugLogger.log("28072015  URL onLoadResource ",url,  "VALUE");
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DebugLogger.log("28072015  URL onPageFinished ",url,  "VALUE");
        // The field is static, so the latest finished URL is shared by all TestWebViewClass
        // instances rather than kept per host.
        TestWebViewClass.webViewLoadurl = url;
    }
    
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        DebugLogger.log("28072015  URL onPageStarted ",url,  "VALUE");
    }
    
    @Override
    public final void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
        DebugLogger.log("28072015  URL onReceivedLoginRequest ",args,  "VALUE");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // this will stay inside app
        print.v("VALUE", "28072015  URL shouldOverrideUrlLoading " + url);
        // A tel: link is neither loaded nor passed to another app here.
        if (url.startsWith("tel:")) {
            // Phone links are only shown, then the page is reloaded
            Toast.makeText(host.getActivity(), "" + url, Toast.LENGTH_SHORT).show();
            view.reload();
            return true;
        }
        
        // Returning true after loading the URL manually means the WebView's own handling is
        // skipped, so every link goes through this client and this view.
        view.loadUrl(url); // Loading the url
        return true;       // Consuming the url
    }
}
