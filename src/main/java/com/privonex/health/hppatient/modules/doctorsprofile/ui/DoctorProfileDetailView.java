/*
 * Shows one doctor-profile post as HTML inside a WebView. onCreate first finds the WebView and
 * builds the action bar, whose progress bar is registered with the base activity. It then
 * configures the WebView and its client, and only after that reads the intent extras. From the
 * extras it picks one ProfileListItemModel out of the serialized "ARRAY" list at index "POSITON".
 * It joins that item's optional image, description and optional video frame into one HTML string
 * and loads it with a table-wrapping script appended. The WebViewClient shows the shared progress
 * view when a page starts and hides it when the page finishes or fails.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.doctorsprofile.models.ProfileListItemModel;

import java.util.ArrayList;

public class DoctorProfileDetailView extends BaseActivity {
    public CustomActionBar actionBar;
    /**
     * Taken from the action bar and registered through setProgressViewLayout, so the WebViewClient
     * callbacks can reach the same view again through getProgressViewLayout.
     */
    public View progressViewLayout;
    public WebView webView;
    public ArrayList<ProfileListItemModel> PostsModels;
    /**
     * Assigned in setWebViewSettings, so enableHTML5AppCache works only once that assignment has
     * run.
     */
    public WebSettings settings;


    // WEBVIEW SET ALL USING CUSTOM HTML
    private void setWebContent(final String title, final String postContent) {
        // The result is _content followed by the script, so whatever _content holds when it is
        // joined decides what the page shows before the script.
        String _content = "";
        // Wraps every table in a div so it can be styled/scrolled separately
        String _html =
                "<script type=\"text/javascript\">" +
                        "var kids=document.getElementsByTagName('table');" +
                        "for(var i=0; i<kids.length; i++){" +
                        " var kid=kids[i];" +
                        " var root = kid.parentNode; var parent = document.createElement('div');" +
                        " parent.className = 'tableWrap';" +
                        "root.insertBefore(parent,kid);parent.appendChild(kid);" +
                        "}" +
                        "</script>";

        _content = _content.replaceAll("MYHTMLCONTENT_TITLE",title).replaceAll("MYHTMLCONTENT",postContent);
        // The script goes after the markup because an inline script runs while the page is parsed,
        // so getElementsByTagName('table') only finds tables that come before it.
        String _htmlComplete = _content + _html;
        print.v("VALUE","09Feb2016  postContent "+postContent);
        // With a null base URL the page has no site origin, so relative links and image paths in
        // the post do not resolve against any server.
        webView.loadDataWithBaseURL(null, _htmlComplete, "text/html",  "utf-8", null);
    }

    /**
     * LOAD_DEFAULT uses a cached copy while it is valid and otherwise the network; DOM storage
     * lets page scripts use localStorage.
     */
    private void enableHTML5AppCache() {
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private void getExtras() {
        if (getIntent().getExtras() != null) {
            // The page and the title are set only when both "ARRAY" and "TITLE" are present;
            // otherwise the title from setUpActionBar stays and nothing is loaded.
            if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable("ARRAY")!=null && getIntent().getExtras().getString("TITLE")!=null) {
                ArrayList<ProfileListItemModel> postsModels = (ArrayList<ProfileListItemModel>) getIntent().getExtras().getSerializable("ARRAY");
                if(postsModels!=null) {
                    // getInt returns 0 when "POSITON" is absent, so the first item is shown; an
                    // index past the end throws IndexOutOfBoundsException.
                    ProfileListItemModel _profileListItemModel = postsModels.get(getIntent().getExtras().getInt("POSITON"));
                    String _htmlPostContent = _profileListItemModel.getDescription();
                    String _htmlPostImage = "";
                    // A blank image URL is skipped. For example, "a.jpg" becomes <br><img
                    // src="a.jpg" /> <br/>.
                    if(_profileListItemModel.getFeaturedImage()!=null && !_profileListItemModel.getFeaturedImage().trim().isEmpty()) {
                        _htmlPostImage =  String.format("<br><img src=\"%s\" /> <br/>",_profileListItemModel.getFeaturedImage());
                    }

                    String _htmlVIDEOPost = "";
                    if(_profileListItemModel.getVideoFrame()!=null && !_profileListItemModel.getVideoFrame().trim().isEmpty()) {
                        _htmlVIDEOPost =  _profileListItemModel.getVideoFrame();
                    }

                    // With no image and no video a description "Hi" becomes "Hi<br/>"; the image
                    // goes before the text and the video after it.
                    String _htmlCOMPLETEPOST = String.format("%s%s<br/>%s",_htmlPostImage,_htmlPostContent,_htmlVIDEOPost);

                    setWebContent(postsModels.get(getIntent().getExtras().getInt("POSITON")).getItemTitle(),_htmlCOMPLETEPOST);

                }

                actionBar.getActionBarTitleText().setText(getIntent().getExtras().getString("TITLE"));
            }
        }
    }

    private void setAction() {

    }

    /**
     * Only the back callback does anything (it closes the screen); the search and menu callbacks
     * are left empty.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.doctors_profile_title_texe);

        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String s) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {
                finish();
            }

        });

        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener(){

            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });
    }

    private void setWebViewSettings(){
        settings = webView.getSettings();
        // JavaScript must be on, or the appended table-wrapping script never runs.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        enableHTML5AppCache();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                print.v("VALUE", "28072015  URL onLoadResource " + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                print.v("VALUE", "28072015  URL onPageStarted " + url);
                getProgressViewLayout().setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                super.onReceivedLoginRequest(view, realm, account, args);
                print.v("VALUE", "28072015  URL onReceivedLoginRequest " + args);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getProgressViewLayout().setVisibility(View.GONE);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                getProgressViewLayout().setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                print.v("VALUE","28072015  URL shouldOverrideUrlLoading " + url);
                // Both branches return true, so no URL is handed to another app. A tel: link only
                // reloads the current page, and every other URL opens inside this WebView.
                if (url.startsWith("tel:")) {
                    view.reload();
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }
        });
    }
    @Override
    public String getActivityId() {
        return "DoctorProfileDetailView";
    }
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_doctor_profile_detail_view_ui;
    }

    public void init() {
        webView = (WebView) findViewById(R.id.webView);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        print.v("VALUE", "09Feb2016 onCreate DoctorProfileDetailView ");
        init();
        setUpActionBar();
        setAction();
        setWebViewSettings();
        getExtras();
    }


}
