/*
 * Shows one blog post: its title, author, date, picture, a text snippet and the full HTML body in
 * a WebView. The post comes either from the server through BlogPostLoadCallback, when a blog id is
 * stored in AppPreference, or from the MODEL extra, in which case bindPost fills the screen at
 * once. init must run first, because it binds every view and configures the WebView before
 * anything is loaded into it. The listener and web view client classes receive the activity and
 * work through its public fields.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.detailview;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import java.util.ArrayList;

import app.health.detail.BlogPostActionBarListener;
import app.health.detail.BlogPostLinkClickListener;
import app.health.detail.BlogPostLoadCallback;
import app.health.detail.BlogPostWebViewClient;

public class BlogPostDetailView extends BaseActivity {
	public ArrayList<AlreNoModel> posts;
	public AlreNoModel post;
	public WebSettings webSettings;
	public CachedImageView detailImage, authorImage;

	public WebView webView;
	public static final int NO_POSITION = 0;
	public MediumTextViewSecondary  titleText,  snippetText;
	public SmallTextView authorText,  dateText;
	public LinkTypeText readMoreText;
	public String url = null;



	@Override
	public final String getActivityId() {
		return "BlogPostDetailView";
	}

	@Override
	public final int getLayoutResourceId() {
		return R.layout.activity_blog_post_detail_view_ui;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		print.v("VALUE","20AUG2015  TalteViaDetailViewArticle ");
		CustomActionBar customActionBar = new CustomActionBar(this);
		customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);

		// The "header" extra picks the title: "HealthTip" and "HealthPost" each get their own
		// string, and any other value gets the generic blog title.
		customActionBar.setActionBarTitle(getIntent().getStringExtra("header").equals("HealthTip")?R.string.HealthTip:getIntent().getStringExtra("header").equals("HealthPost")?R.string.HealthPost:R.string.blog_title_bar_text);
		setProgressViewLayout(customActionBar.getProgressBar());
		customActionBar.setOnActionListener(new BlogPostActionBarListener(this));

		init();

		// A stored blog id takes priority over any MODEL extra; that id and the organization id
		// are appended as query parameters to the combined posts-and-tips request.
		if(!AppPreference.getBLOGID(this).equals("")){
			url = ApiConstant.GETCOMBINEDLISTOFPOSTSANDTIPS+"&postId="+AppPreference.getBLOGID(this)+"&organizationId="+AppPreference.getOrganizationId(AppController.getAppContext());

			FetchCachedResponse  fcr = new FetchCachedResponse(this, url, false, getProgressViewLayout());
			print.v("VALUE","21Aug2015 url "+url);
			fcr.getCachedResponse(true, 1, new BlogPostLoadCallback(this));
		}else{
			// Without a stored id, the screen is filled only if a MODEL extra is present;
			// otherwise the views keep their layout defaults.
			if (getIntent().getExtras() != null) {
				String s=getIntent().getExtras().getString("FROM", "");
				if (getIntent().getExtras().getSerializable("MODEL") != null) {
					post = (AlreNoModel) getIntent().getExtras().getSerializable("MODEL");
					bindPost();

				}
			}

		}
	}

	public final void init() {

		webView = (WebView) findViewById(R.id.webViewHealthNet);
		webView.setBackgroundColor(Color.WHITE);
		RipplesButton likeButton = (RipplesButton) findViewById(R.id.imageViewLike);
		RipplesButton commentButton = (RipplesButton) findViewById(R.id.imageViewComm);
		RipplesButton shareButton = (RipplesButton) findViewById(R.id.imageViewShare);

		titleText = (MediumTextViewSecondary) findViewById(R.id.textViewTitle);
		authorText = (SmallTextView) findViewById(R.id.textViewTitle2);
		dateText = (SmallTextView) findViewById(R.id.textViewDate);
		snippetText=(MediumTextViewSecondary)findViewById(R.id.textViewPostSnippet);

		SmallTextView likecount = (SmallTextView) findViewById(R.id.textViewLike);
		SmallTextView commentcount = (SmallTextView) findViewById(R.id.textViewComment);
		SmallTextView sharecount = (SmallTextView) findViewById(R.id.textViewShare);

		authorImage = (CachedImageView) findViewById(R.id.imageViewHealthUser);
		detailImage = (CachedImageView) findViewById(R.id.imageViewDet);
		detailImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		detailImage.removeBorder();
		RelativeLayout ReadMoreBase=(RelativeLayout)findViewById(R.id.textViewReadMoreBase);
		readMoreText = (LinkTypeText) findViewById(R.id.textViewReadMore);



		detailImage.setLoadingAndErrorImage(R.drawable.loading_icon_long, R.drawable.default_article_image_icon_on_error);
		authorImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
		authorImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		webSettings = webView.getSettings();
		// Lets the post's HTML run scripts and, further down, use DOM storage, while file access
		// is turned off so the page cannot load local files.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);


		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		// LOAD_DEFAULT uses cached resources while they are valid and the network otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		webView.setWebViewClient(new BlogPostWebViewClient(this));

	}

	/**
	 * Expects post to be set. Fills the header views from it and loads its body twice, once as
	 * styled snippet text and once as a full page in the WebView.
	 */
	public final void bindPost(){
		String detailImg=post.getImageDet();
		// The image is shown only when the value is non-null, non-empty and not the literal text
		// "null"; every other case hides the view.
		if(post.getImageDet()!=null && !post.getImageDet().isEmpty()) {
			if (detailImg.length() != 0 && !detailImg.equalsIgnoreCase("null")) {
				detailImage.loadImageFromUrl(detailImg, 2);
			} else detailImage.setVisibility(View.GONE);
		}
		else detailImage.setVisibility(View.GONE);

		// A null or empty title leaves whatever text the layout already has.
		if(post.getTitle()!=null && !post.getTitle().isEmpty()){
			titleText.setText(post.getTitle());
		}

		authorText.setText(post.getAuthor());
		dateText.setText(Utils.getDateFromMilliSeconds(post.getCreated(), "dd MMM yyyy"));
		// Replaces url, which may already hold the request address from onCreate, with the post's
		// own link; the read-more listener is attached only when that link is not the text "null".
		if (post.getUrl() != null) {
			url = post.getUrl();
			if (url != null && !url.equalsIgnoreCase("null")) {
				readMoreText.setOnClickListener(new BlogPostLinkClickListener(this));
			}
		}
		readMoreText.setVisibility(View.GONE);

		snippetText.setText(Html.fromHtml(post.getPost()));

		if(post.getProfileImg()!=null) {
			authorImage.loadImageFromUrl(post.getProfileImg(), 2);
		}
		// With a null base URL the page is treated as about:blank, so relative links and images in
		// the body do not resolve and only absolute addresses load.
		webView.loadDataWithBaseURL(null, post.getPost(),
				"text/html", "utf-8", null);
		print.v("VALUE","03OCT2018 "+post.getPost());

	}



}
