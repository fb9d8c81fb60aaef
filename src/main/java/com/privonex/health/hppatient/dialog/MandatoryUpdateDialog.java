package com.privonex.health.hppatient.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.privonex.health.hppatient.R;

import dialogs.MandatoryUpdateWebViewClient;

/**
 * Blocks the app until it is updated: the update page (url) is shown in a web view, and the
 * dialog cannot be cancelled. Back leaves the app. The message, when given, is shown above it.
 */
public class MandatoryUpdateDialog extends Dialog {

    public final Activity activity;
    public final String message;
    public final String url;
    public View loadingView;
    public WebView webView;

    public MandatoryUpdateDialog(Activity activity, String message, String url) {
        super(activity);
        this.activity = activity;
        this.message = message;
        this.url = url;
        setCancelable(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mandatory_update);
        TextView messageView = findViewById(R.id.textMessage);
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        loadingView = findViewById(R.id.loadingView);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MandatoryUpdateWebViewClient(this));
        if (url != null) {
            webView.loadUrl(url);
        }
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /** Back leaves the app: it cannot be used until it is updated. */
    @Override
    public void onBackPressed() {
        activity.finishAffinity();
    }
}
