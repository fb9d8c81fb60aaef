/*
 * Shows one pushed content page in a WebView, under a custom action bar with a back icon and a
 * detail title. onCreate calls init first, which takes the page address from the launching intent,
 * sets up the WebView with JavaScript and DOM storage on and file access off, and starts loading.
 * The action bar is built only after that, and its actions go to PushWebViewActionBarListener.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.detailview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.managers.utils.print;

import app.health.detail.PushContentWebViewClient;
import app.health.detail.PushWebViewActionBarListener;

public class TalteViaPushContentDetailWebView extends BaseActivity {
	public String url;
	public WebSettings settings;
	public WebView webView;

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Loading an empty address when the screen goes away replaces the page that was shown.
		webView.loadUrl("");
	}

	@Override
	public final int getLayoutResourceId() {
		return R.layout.activity_health_networks_push_content;
	}

	@Override
	public final String getActivityId() {
		return "TalteViaWebViewDetail";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		print.v("VALUE", "Error 24Jun2015 onCreate");
		init();
		
		CustomActionBar CustomActionBar = new CustomActionBar(
				TalteViaPushContentDetailWebView.this);
		CustomActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		CustomActionBar.setActionBarTitle(R.string.hn_detail);
		setProgressViewLayout(CustomActionBar.getProgressBar());
		CustomActionBar
				.setOnActionListener(new PushWebViewActionBarListener(TalteViaPushContentDetailWebView.this));
	}

	public final void init() {
		AlreNoModel alreNoModel = null;
		// The URL extra is read only when a MODEL extra is also present; otherwise url stays null
		// and loadUrl below receives null.
		if (getIntent().getExtras() != null  && getIntent().getExtras().getSerializable(
				"MODEL") != null) {

			alreNoModel = (AlreNoModel) getIntent().getExtras()
					.getSerializable("MODEL");

			url = getIntent().getExtras().getString("URL");
			
		}
		
		print.v("VALUE", "08092015 " + url);
		webView = (WebView) findViewById(R.id.webView);
		settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false); 
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);
	
		
		
		settings.setLoadsImagesAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		
		// Page navigation events go to PushContentWebViewClient, which is given this activity.
		webView.setWebViewClient(new PushContentWebViewClient(TalteViaPushContentDetailWebView.this));
		webView.loadUrl(url);
	}
}
