/*
 * Shows a remote document inside a WebView through the Google Docs embedded viewer. onCreate reads
 * the fileName, filePath and header extras, derives a file name from the path when none is given,
 * sets up the action bar with a download icon, then calls init. init wraps the URL-encoded
 * filePath in the viewer URL and loads it. After each load it hides the viewer's pop-out button
 * and reloads while nothing has rendered. A permission result for request code 1941, with every
 * permission granted, starts a download of filePath.
 */
package com.privonex.health.hppatient.customview.viewer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import download.FileDownloadListener;
import app.ui.helpers.InputLogUtils;
import listeners.ActionBarListener;
import app.twofa.listeners.SearchListener;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.utils.print;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PdfViewerActivity extends BaseActivity
{

    public WebView webView;
    public static final int defaultCode = 0;
    public final String logTag = this.getClass().getSimpleName();
    public CustomActionBar actionBar;
    public String fileName;
    public String filePath; //it is used for loading on WebView
    /**
     * Empty by default; a non-empty header extra replaces the fixed title in onCreate.
     */
    public String header = "";
    public View progressLayout;
    public View circularProgress;

    @Override
    public final String getActivityId() {
        return "PdfViewerActivity";
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_pdf_viewer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent != null) {
            fileName = intent.getExtras().getString("fileName", "");
            filePath = intent.getExtras().getString("filePath", "");
            header = intent.getExtras().getString("header", "");

            // Derives a name from the last path segment. For example, "files/bill?token=x&f=.pdf"
            // gives "bill?token=x&f=.pdf", then "bill?" after the cut at "token", then "bill"
            // after removing "?" and "&", and finally "bill.pdf" because the path ends in ".pdf".
            if (fileName == null || fileName.equals(""))
            {
                String sArray[] = filePath.split("/");
                // split drops trailing empty strings, so a path made only of slashes gives an
                // empty array and this guard skips it.
                if (sArray.length > 0)
                {
                    fileName = sArray[sArray.length - 1];
                    // Everything from the first "token" onward is dropped, which also removes any
                    // query parameters after it.
                    if (fileName.contains("token")) {
                        int i = fileName.indexOf("token");
                        fileName = fileName.substring(0, i);
                    }
                    fileName = fileName.replace("?", "");
                    fileName = fileName.replace("&", "");
                    if (filePath.endsWith(".pdf"))
                    {
                        if (!fileName.endsWith(".pdf"))
                        {
                            fileName = fileName + ".pdf";
                        }
                    }
                }
            }

        }

        actionBar = new CustomActionBar(this);
        // The fourth icon is the download icon; the back icon comes first.
        actionBar.setIcons(R.drawable.logo_back,0,0, R.drawable.payment_download_pdf_icon);
        actionBar.setActionBarTitle(R.string.pdf_viewer_activity_title_temp);
        if(!header.equals("")){
            actionBar.setActionBarTitle(header);
        }

        // Kept in a field so the page client can show and hide it on every load.
        progressLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressLayout);

        actionBar.setOnActionListener(new ActionBarListener(this));
        actionBar.setOnSearchClickListenet(new SearchListener());

        init();
    }

    public final void init()
    {

        webView = (WebView) findViewById(R.id.webView);
        circularProgress = findViewById(R.id.mCircularProgress);

        // A blank path leaves the WebView empty and the progress bar as set up in onCreate.
        if(filePath == null || filePath.trim().isEmpty()){
            return;
        }

        String url = filePath;
        try {
            // Encoding turns the whole filePath into one query value, so its own "?", "&" and "="
            // do not split the viewer's query. UTF-8 is a standard charset on every Java platform,
            // so the raw-path fallback is not expected to run.
            url = "https://docs.google.com/gview?embedded=true&url=" + URLEncoder.encode(filePath,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        print.d(logTag, "01Nov17 doc: " + filePath);
        InputLogUtils.logMessage("01Nov17 doc: ", url, logTag);

        webView.getSettings().setJavaScriptEnabled(true);
        // Blocks file-system URLs, so only remote content can be shown.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Keeps pinch zoom working while hiding the on-screen zoom buttons.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                InputLogUtils.logMessage("url ", url, logTag);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);

                // Hide the pop-out button of the embedded document viewer
                webView.loadUrl("javascript:(" +
                        "function() { " +
                        "document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b-AeOLfc-b0t70b')[0].style.display='none'; })()");

                // Reload while the viewer has rendered nothing
                if (view.getContentHeight() == 0)
                {
                    // Each reload ends in another onPageFinished, so this check repeats until the
                    // content height is non-zero; only then are the indicators hidden.
                    view.loadUrl(url);
                }
                else
                {
                    progressLayout.setVisibility(View.GONE);
                    circularProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                // Shown again on every start, including the reloads triggered while the viewer is
                // still empty.
                progressLayout.setVisibility(View.VISIBLE);
            }
        });

        // Loads the viewer URL, or the raw filePath if encoding failed.
        webView.loadUrl(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        print.e("permission-check", "PdfViewerActivity - onRequestPermissionsResult");

        // Results for any other request code are logged and otherwise ignored.
        if (requestCode == 1941)
        {
            // An empty result array, or a first permission that was refused, does nothing;
            // otherwise the loop checks every remaining result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                boolean PermissionGranted = true;
                for (int grantResult : grantResults)
                {
                    print.e("permission-check", "grantResults: " + grantResult);
                    if (grantResult == PackageManager.PERMISSION_DENIED)
                    {
                        PermissionGranted = false;
                        break;
                    }
                }

                if (PermissionGranted)
                {
                    print.e("permission-check", "permission OK");
                    // setFileDownloadListiner is inherited; here it downloads filePath with a
                    // FileDownloadListener bound to this activity.
                    setFileDownloadListiner(filePath, this, new FileDownloadListener
                            (this));
                }
                else
                {
                    print.e("permission-check", "permission denied");
                }
            }
        }
    }
}
