/*
 * Shows one post item in a WebView. onCreate builds the action bar and takes the item from the
 * intent, either as a serialized model with its list position or as node, item and type ids. It
 * then looks up the views in init and configures the WebView in setWebViewSettings. With a
 * serialized model it also sets the follow and recommend controls from the model's flags, while
 * the id-only launch reports the view through DoAction instead. The WebView client shows the
 * action bar's progress bar while a page loads and keeps link navigation inside the WebView.
 * showCanceAppointmentDialog opens a recommend dialog whose text is sent with doRecommendNode.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.detailview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.dialog.RecommendDialog;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import logging.DebugLogger;

import app.health.detail.NoOpActionLogListener;
import app.health.detail.PostActionBarListener;
import app.health.detail.PostRecommendListener;

public class TalteViaDetailViewPost extends BaseActivity {
	public AlreNoModel model;
	/**
	 * Set by init; setWebViewSettings, onPause and onResume all use it, so init must run first.
	 */
	public WebView webView;
	public WebSettings webSettings;
	public int position;
	public CachedImageView userImage;
	/**
	 * Shown in place of recommendButton once the model says the user has recommended.
	 */
	public ImageView recommendedIndicator;
	public MediumTextView recommendButton, followButton;
	/**
	 * True when the screen was opened with ids instead of a serialized model.
	 */
	public boolean launchedByIds = false;

	public void showCanceAppointmentDialog(final String itemId) {
		// The listener uses the itemId given by the caller and hands the server result to
		// PostRecommendListener.
		RecommendDialog dialog = new RecommendDialog(TalteViaDetailViewPost.this, new RecommendDialog.OnSaveListener() {

			@Override
			public void saveClicked(String txt) {
				// Only spaces are encoded, so "very helpful" becomes "very%20helpful"; every other
				// character passes through unchanged.
				txt = txt.replace(" " , "%20");			// REplace all space with single %20
				DoAction action = new DoAction(TalteViaDetailViewPost.this);
				action.setOnActionListener(new PostRecommendListener(TalteViaDetailViewPost.this));
				action.doRecommendNode(itemId, txt);
			}
 
		});

		// A transparent window background, so only the dialog's own layout is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The transparent background set above applies to this dialog's window.
		dialog.show();
	}

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both stay empty without intent extras, and the analytics event is then sent with those
		// empty values.
		String from = "", itemId = "";
		print.v("VALUE", "09Feb2016  TalteViaDetailViewPost ");

		CustomActionBar actionBar = new CustomActionBar(this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);  
		actionBar.setActionBarTitle(R.string.health_networks_title_bar_text);
		setProgressViewLayout(actionBar.getProgressBar());

		actionBar.setOnActionListener(new PostActionBarListener(this));
		
		if (getIntent().getExtras()!=null) {
			from = getIntent().getExtras().getString("FROM", "");
			// A serialized model takes precedence over any id extras.
			if (getIntent().getExtras().getSerializable("MODEL")!=null) {	 
				model = (AlreNoModel)getIntent().getExtras().getSerializable("MODEL"); //MODEL wil be passed serializable
				position = getIntent().getExtras().getInt("POSITION"); //POSITION will be passed
				itemId = model.getItemId();
				init();
				// Follow and recommend state comes only from a serialized model; on the id-only
				// path the buttons stay as the layout defines them.
				updateFollowRecommendState();
				// Needs init first, because it reads the webView field.
				setWebViewSettings();
			} else {
				// Id-only launch: a bare model is built from NODEID, ITEMID and TYPE.
				launchedByIds = true;
				String nodeId = getIntent().getExtras().getString("NODEID");
				itemId = getIntent().getExtras().getString("ITEMID");
				String type = getIntent().getExtras().getString("TYPE");
				model = new AlreNoModel();
				model.setNodeId(nodeId);
				model.setItemId(itemId);
				model.setPoatType(type);
				init();
				setWebViewSettings();
				// Report the item view
				DoAction action = new DoAction(this);
				action.setOnActionListener(new NoOpActionLogListener());
				// Only the id-only launch reports the view from here.
				action.viewItem(itemId, 0);
			}
		} 
		
		// Sent once per onCreate, after either launch path.
		trackWithProperties(AnalyticsEvents.EVENT_HEALTH_NETWORK_STREAM_CLICKED).put(AnalyticsProperties.PROPERTY_ID, itemId).
		put(AnalyticsProperties.PROPERTY_TYPE, Utils.getBlogTypeForAnalytics(model)).
		put(AnalyticsProperties.PROPERTY_FROM, from).
		track(); 
	}

	public final void setWebViewSettings()
	{
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Pages loaded through this client show the progress bar from page start until it finishes
		// or fails.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				DebugLogger.log("28072015  URL onLoadResource ", url, "VALUE");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				DebugLogger.log("28072015  URL onPageStarted ", url, "VALUE");
				// Shows the bar that onCreate registered with setProgressViewLayout.
				TalteViaDetailViewPost.this.getProgressViewLayout().setVisibility(View.VISIBLE);
			}

			@Override
			public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
				super.onReceivedLoginRequest(view, realm, account, args);
				DebugLogger.log("28072015  URL onReceivedLoginRequest ", args, "VALUE");
			}


			@Override
			public void onPageFinished(WebView view, String url) {  
				super.onPageFinished(view, url);
				TalteViaDetailViewPost.this.getProgressViewLayout().setVisibility(View.GONE);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Hides the bar on error as well, so a failed load does not leave it visible.
				TalteViaDetailViewPost.this.getProgressViewLayout().setVisibility(View.GONE);
			}

			@SuppressWarnings("deprecation")
			@Override 
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				print.v("VALUE", "28072015  URL shouldOverrideUrlLoading "+url);
				// A tel: link is not followed: the current page reloads instead. Every other url
				// is loaded in this same WebView, and returning true keeps the WebView from
				// handing it elsewhere.
				if (url.startsWith("tel:")) {
					view.reload();
					return true;
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
	}

	@Override
	public final int getLayoutResourceId() {
		return R.layout.activity_health_networks_detail_view_post_ui;
	}

	@Override
	public final String getActivityId() {
		return "TalteViaDetailViewPost";
	}

	public final void init() {
		// Most views are only looked up into locals; just the recommend, follow, WebView,
		// indicator and user-image views are kept in fields.
		recommendButton = (MediumTextView) findViewById(R.id.buttonRecommend);
		followButton = (MediumTextView) findViewById(R.id.buttonFollow);
		MediumTextView consultButton = (MediumTextView) findViewById(R.id.buttonConsult);
		SmallTextView followersCount = (SmallTextView) findViewById(R.id.followersCount);
		SmallTextView followingCount = (SmallTextView) findViewById(R.id.followingCount);
		SmallTextView endorsersCount = (SmallTextView) findViewById(R.id.endosersCount);
		MediumTextViewSecondary titleTextView = (MediumTextViewSecondary) findViewById(R.id.textViewTitleText);
		SmallTextView likeCount = (SmallTextView) findViewById(R.id.textViewLike);
		SmallTextView commentCount = (SmallTextView) findViewById(R.id.textViewCommnt);
		SmallTextView shareCount = (SmallTextView) findViewById(R.id.textViewShare);
		RipplesButton likeButton = (RipplesButton)findViewById(R.id.imageViewLike);
		RipplesButton commentButton = (RipplesButton) findViewById(R.id.imageViewComm);
		RipplesButton shareButton = (RipplesButton) findViewById(R.id.imageViewShare);
		MediumTextView titleView = (MediumTextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		MediumTextViewSecondary smallTextView2 = (MediumTextViewSecondary) findViewById(R.id.textViewTitle2);
		SmallTextView dateTextView = (SmallTextView) findViewById(R.id.textViewDes);
		webView = (WebView) findViewById(R.id.webViewHealthNet);
		recommendedIndicator = (ImageView)findViewById(R.id.recommendedIndicator);
		// White background for the WebView.
		webView.setBackgroundColor(Color.WHITE);
		userImage = (CachedImageView)findViewById(R.id.imageViewHealthUser);
		userImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
		userImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public final void updateFollowRecommendState() {
		// The label switches between the unfollow and follow strings according to the model's
		// flag.
		if (model.isFollowedByUser()) {
			followButton.setText(""+getResources().getString(R.string.health_networks_recommendUNFOLLOW));
		} else {
			followButton.setText(""+getResources().getString(R.string.health_networks_recommendFOLLOW));
		}

		// Exactly one of the indicator and the recommend button is visible.
		if (model.isRecommendedByUser()) {
			recommendedIndicator.setVisibility(View.VISIBLE);
			recommendButton.setVisibility(View.GONE);
		} else {
			recommendedIndicator.setVisibility(View.GONE);
			recommendButton.setVisibility(View.VISIBLE);
			recommendButton.setText(""+getResources().getString(R.string.health_networks_recommendRECOMMEND));
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();
		webView.loadUrl("");
	}

	public String pendingHtml = "";
	@Override
	public final void onResume() {
		super.onResume();
		// Loaded on resume only when non-empty, as HTML with no base URL and no history URL.
		if (pendingHtml!=null && pendingHtml.length()!=0) {
			webView.loadDataWithBaseURL(null, pendingHtml,"text/html", "utf-8", null);
		}
	}
}
