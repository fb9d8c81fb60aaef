/*
 * Builds a WebView in code, attaches the caller's WebViewClient and then loads the authorization
 * URL assembled from string resources. The client, not this dialog, decides what to do on the
 * redirect and when to dismiss.
 */
package com.privonex.health.hppatient.modules.ihealth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;

/**
 * The iHealth sign-in page in a WebView; the caller's client watches for the redirect that
 * carries the authorization code.
 */
public class iHealthLoginDialog extends Dialog {

    public iHealthLoginDialog(Context context, WebViewClient client) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(context);
        // Set before loadUrl so that the client sees the first navigation as well as the redirect.
        webView.setWebViewClient(client);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // client_id is appended with no separator, so the base constant must already end ready for
        // query parameters; APIName joins the requested API names with '+'.
        webView.loadUrl(ApiConstant.IHEALTH_AUTH_URL
                + "client_id=" + context.getString(R.string.IHEALTH_CLIENT_ID)
                + "&response_type=code"
                + "&redirect_uri=" + context.getString(R.string.IHEALTH_REDIRECT_URL)
                + "&APIName=" + "OpenApiBG+OpenApiBP+OpenApiWeight+OpenApiSpO2+OpenApiT");
    }
}
