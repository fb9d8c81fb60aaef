/*
 * Shows a content item's web page under a custom action bar, with like, comment and share buttons,
 * and records a read-more analytics event when it opens. onCreate first runs init, which reads the
 * item model, list position, page address and push flag from the intent, sets up the WebView and
 * finds the three buttons. Only after that are the click listeners attached, so this order
 * matters. init does not load the page: onResume, which follows onCreate, loads url and onPause
 * blanks the view again, so each return to the foreground reloads the page from the start.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.detailview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import app.health.detail.DetailCommentsClickListener;
import app.health.detail.DetailLikeClickListener;
import app.health.detail.DetailShareClickListener;
import app.health.detail.DetailWebViewActionBarListener;
import app.health.detail.DetailWebViewClient;

public class TalteViaWebViewDetail extends BaseActivity {

	public RipplesButton likeButton;
	public RipplesButton commentButton;
	public RipplesButton shareButton;
	public AlreNoModel model;
	public int position;
	public String url;
	public WebSettings settings;
	public WebView webView;
	/**
	 * Set from the ISPUSH extra; it stays false when the intent carries no MODEL extra.
	 */
	public boolean isPush = false;

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * on paused
	 */
	@Override
    public final void onPause() {
		super.onPause();
		// Loading an empty address replaces the current page while the screen is hidden; onResume
		// loads url again.
		webView.loadUrl("");
    }
	
	/**
	 *  on resume
	 */
	@Override
	public final void onResume() {
		super.onResume();
		// This also runs right after onCreate, so this is where the page is first loaded.
		webView.loadUrl(url);
	}

	@Override
	public final int getLayoutResourceId() {
		return R.layout.activity_health_networks_web_view_detail;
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
				TalteViaWebViewDetail.this);
		CustomActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		CustomActionBar.setActionBarTitle(R.string.hn_detail);
		setProgressViewLayout(CustomActionBar.getProgressBar());
		CustomActionBar
				.setOnActionListener(new DetailWebViewActionBarListener(TalteViaWebViewDetail.this));
		// These buttons are assigned only inside init, so init must run before these lines.
		likeButton.setOnClickListener(new DetailLikeClickListener(this));
		commentButton.setOnClickListener(new DetailCommentsClickListener(this));
		// After the listeners, the read-more event is tracked with the model's item id and its
		// blog type from Utils.getBlogTypeForAnalytics when a model exists, and with no properties
		// otherwise.
		shareButton.setOnClickListener(new DetailShareClickListener(this));

		// Track the read-more event
		(model != null ? trackWithProperties(
				AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_READ_MORE).put(
				AnalyticsProperties.PROPERTY_ID, model.getItemId()).put(
				AnalyticsProperties.PROPERTY_TYPE, Utils.getBlogTypeForAnalytics(model)) : trackWithProperties(
				AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_READ_MORE)).track();
	
	}

	public final void init() {
		AlreNoModel alreNoModel = null;
		if (getIntent().getExtras() != null  && getIntent().getExtras().getSerializable(
				"MODEL") != null) {

			alreNoModel = (AlreNoModel) getIntent().getExtras()
					.getSerializable("MODEL");
			model = alreNoModel;
			
			// POSITION, URL and ISPUSH are read only together with MODEL; if MODEL is missing,
			// position stays 0, url stays null and isPush stays false.
			position = getIntent().getExtras().getInt("POSITION");
			url = getIntent().getExtras().getString("URL");
			
		
			isPush = getIntent().getExtras().getBoolean("ISPUSH");
		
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
		
	
		
		
		webView.setWebViewClient(new DetailWebViewClient(TalteViaWebViewDetail.this));
		likeButton = (RipplesButton) findViewById(R.id.imageViewLike);
		commentButton = (RipplesButton) findViewById(R.id.imageViewComm);
		shareButton = (RipplesButton) findViewById(R.id.imageViewShare);
		// Uses the "MODEL" extra when present; without it model stays null and the gray icon is
		// shown.
		if(model != null && model.isItemLikedUser()) {
			likeButton.getImageView().setImageResource(R.drawable.hn_like_icon_blue_2);
		} else {
			likeButton.getImageView().setImageResource(R.drawable.hn_like_icon_gray_2);
		}
	}
}
