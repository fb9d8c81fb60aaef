package com.privonex.health.hppatient.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.Collections;

import app.consultation.LoggingWebViewClient;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.managers.preference.AppPreference;

/**
 * Loads a web page into a WebView, with the auth token in the "token" header.
 */
public class TestWebViewClass extends Fragment {
    public static String webViewLoadurl="";
    /**
     * This is a static field, so it holds the WebView from the most recent view creation until
     * that view is destroyed.
     */
    public static WebView webView;
    public WebSettings webSettings;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_web_view_test_class_view, container, false);

        webView = (WebView) v.findViewById(R.id.webViewTest);
        webSettings = webView.getSettings();
        // JavaScript and DOM storage are on; file access is off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);


        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new LoggingWebViewClient(this));

        // The token travels in the "token" header, not the URL. The "#loadPhr" fragment stays in the
        // browser and is not sent to the server.
        webView.loadUrl("https://m.patientportal.example#loadPhr", Collections.singletonMap("token", AppPreference.getAuthToken(getActivity())));
        return  v;

    }

    @Override
    public void onDestroyView() {
        View v = getView();
        if (v != null && webView != null && v.findViewById(R.id.webViewTest) == webView) {
            webView = null;
        }
        super.onDestroyView();
    }

    public static TestWebViewClass newInstance(String text) {

        TestWebViewClass f = new TestWebViewClass();
        Bundle b = new Bundle();
        b.putString("somedata", "somedata");

        f.setArguments(b);

        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null unless the fragment was built with newInstance.
        String text = getArguments().getString("somedata");
    }
}
