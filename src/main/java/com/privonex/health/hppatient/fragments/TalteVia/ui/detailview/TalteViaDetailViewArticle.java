/*
 * Shows one article item in detail. onCreate builds the action bar and takes the item from the
 * intent, either as a serialized model with its list position or as node, item and type ids. It
 * then calls init to look up the views and loadItemDetails to fetch the item from the server. The
 * live-response callback copies the like flag, counts, title, snippet and url into the shared
 * model, writes the JSON values into the views, sets the like icon, and only then attaches click
 * handlers through bindListeners. The id-only launch also reports the view through DoAction, and
 * both launches end with one analytics event. init must run before loadItemDetails, because the
 * callback writes to the fields that init fills.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.detailview;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.fragments.TalteVia.action.DoAction;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.analytics.AnalyticsProperties;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import app.health.detail.ArticleActionBarListener;
import app.health.detail.ArticleActionLogListener;
import app.health.detail.ArticleCommentClickListener;
import app.health.detail.ArticleLikeClickListener;
import app.health.detail.ArticleLinkClickListener;
import app.health.detail.ArticleShareClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TalteViaDetailViewArticle extends BaseActivity {
	/**
	 * Item shown on this screen; the response callback updates its like flag and counts in place.
	 */
	public AlreNoModel model;
	/**
	 * Set only when a serialized model is passed; it stays 0 on the id-only launch.
	 */
	public int position;
	/**
	 * Read-more target taken from the response's url field; it stays null until a response with
	 * that key arrives.
	 */
	public String url = null;
	public RipplesButton shareButton, commentButton, likeButton;
	public MediumTextViewSecondary titleView, postSnippetView;
	public SmallTextView authorView, dateView, likeCountView, commentCountView, shareCountView;
	public LinkTypeText readMoreLink;
	public CachedImageView imageView, userImage;
	/**
	 * Kept in a field because loadItemDetails passes this same bar to the request.
	 */
	public View progressView;
	/**
	 * True when the screen was opened with ids instead of a serialized model.
	 */
	public boolean launchedByIds = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both default to empty, so without intent extras the analytics event is sent with an
		// empty id and from value.
		String from = "", itemId = "";
		print.v("VALUE", "20AUG2015  TalteViaDetailViewArticle ");

		CustomActionBar actionBar = new CustomActionBar(this);
		actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);  
		actionBar.setActionBarTitle(R.string.health_networks_title_bar_text);
		progressView = actionBar.getProgressBar();
		setProgressViewLayout(progressView);

		actionBar.setOnActionListener(new ArticleActionBarListener(this));

		// Without extras, no views are looked up and nothing is loaded; only the analytics event
		// runs.
		if (getIntent().getExtras()!=null) {
			from = getIntent().getExtras().getString("FROM", "");
			// A serialized model takes precedence over any id extras.
			if (getIntent().getExtras().getSerializable("MODEL")!=null) {
				model = (AlreNoModel)getIntent().getExtras().getSerializable("MODEL"); //MODEL wil be passed serializable
				position = getIntent().getExtras().getInt("POSITION"); //POSITION will be passed
				itemId = model.getItemId();
				init();
				loadItemDetails();
			} else {
				// Id-only launch: a bare model is built from NODEID, ITEMID and TYPE, and the node
				// and item ids are what the request URL needs.
				launchedByIds = true;
				String nodeId = getIntent().getExtras().getString("NODEID");
				itemId = getIntent().getExtras().getString("ITEMID");
				String type = getIntent().getExtras().getString("TYPE");
				model = new AlreNoModel();
				model.setNodeId(nodeId);
				model.setItemId(itemId);
				model.setPoatType(type);
				init();
				loadItemDetails();
				// Report the item view
				DoAction action = new DoAction(this);
				action.setOnActionListener(new ArticleActionLogListener());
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

	/**
	 * 
	 * I have initialized all the ui objects and objects here
	 * 
	 */
	public final void init() {

		// Looks up views from the layout named by getLayoutResourceId, so it must run after
		// super.onCreate and before anything that writes to these fields.
		likeButton = (RipplesButton) findViewById(R.id.imageViewLike);
		commentButton = (RipplesButton) findViewById(R.id.imageViewComm);
		shareButton = (RipplesButton) findViewById(R.id.imageViewShare);
		titleView = (MediumTextViewSecondary) findViewById(R.id.textViewTitle);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		authorView = (SmallTextView)findViewById(R.id.textViewTitle2);
		dateView = (SmallTextView)findViewById(R.id.textViewDate);
		postSnippetView =(MediumTextViewSecondary)findViewById(R.id.textViewPostSnippet);
		likeCountView = (SmallTextView)findViewById(R.id.textViewLike);
		commentCountView = (SmallTextView)findViewById(R.id.textViewComment);
		shareCountView = (SmallTextView)findViewById(R.id.textViewShare);
		userImage = (CachedImageView)findViewById(R.id.imageViewHealthUser);
		imageView = (CachedImageView)findViewById(R.id.imageViewDet);
		// The article image is fitted whole inside its view, while the author image below is
		// center-cropped.
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.removeBorder();
		RelativeLayout rl = (RelativeLayout)findViewById(R.id.textViewReadMoreBase);

		readMoreLink = (LinkTypeText) findViewById(R.id.textViewReadMore);

		imageView.setLoadingAndErrorImage(R.drawable.loading_icon_long, R.drawable.default_article_image_icon_on_error);
		userImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.default_doctor_icon_on_error_2);
		userImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	/**
	 * Fetches the item details from the server and fills the views
	 */
	public final void loadItemDetails() {

		String authenticatedToken = "1440062590804";
		// The request path is built from the user node id, the item's node id and the item id,
		// followed by 0/1, with the device's timezone offset and the ts value as query parameters.
		String userNodeId = AppPreference.getUserNodeId(this);
		StringBuffer requestUrl = new StringBuffer ();
		requestUrl.append("https://api.example/AlreNo/getUserTimelineItemWithProfile/")
				.append(userNodeId).append("/").append(model.getNodeId()).append("/").append(model.getItemId()).
				append("/0/1?timezoneOffset=").append(Utils.getTimeZoneMin()).
				append("&ts=").append(authenticatedToken);

		//Here we will get the full detailed array from the server
		print.v("VALUE", "20AUG2015  URL "+requestUrl.toString());
		FetchCachedResponse fetchInfo = new FetchCachedResponse (this, requestUrl.toString(), false, progressView);
		// Only responseFromLive acts on the result; the error and cache callbacks leave the screen
		// as it is, so click handlers are attached only from the live response.
		fetchInfo.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {

			@Override
			public void responseFromLiveError(String jObj) {

			}

			@Override
			public void responseFromLive(String jObj1) {

				print.v("VALUE", "20AUG2015  responseFromLive "+jObj1);
				try
				{
					// A body that is not a JSON object goes to the catch, which still binds the
					// listeners.
					JSONObject jObj = new JSONObject (jObj1);
					// If the response has no status key, nothing is updated and no handlers are
					// bound.
					if (Utils.checkHasOrNull(jObj, "status")) {
						// Only status 0 updates the model and views; any other status goes
						// straight to bindListeners.
						if (jObj.optString("status").equalsIgnoreCase("0")) { // success

							print.v("VALUE", "20AUG2015  STATUS ");
							if (Utils.checkHasOrNull(jObj, "response")) {
								print.v("VALUE", "20AUG2015  response ");
								JSONObject jobj2 = jObj.optJSONObject("response");
								if (Utils.checkHasOrNull(jobj2, "Item")) {
									print.v("VALUE", "20AUG2015  Item ");
									JSONObject jobj3 = jobj2.optJSONObject("Item");

									// Any value other than FALSE, compared without case, counts as
									// liked; for example TRUE or 1 both set the flag.
									if (Utils.checkHasOrNull(jobj3, "isItemLikedUser")) {
										String val = jobj3.optString("isItemLikedUser");
										if (val.equalsIgnoreCase("FALSE")) {
											model.setIsItemLikedUser(false);
										} else {
											model.setIsItemLikedUser(true); 
										}
									}

									// Counts are stored in the model as the raw strings the server
									// sends.
									if (Utils.checkHasOrNull(jobj3, "likeCount")) {
										String str = jobj3.optString("likeCount");
										model.setLikeCount(str);
									}
									if (Utils.checkHasOrNull(jobj3, "agreeCount")) {
										String str = jobj3.optString("agreeCount");
										model.setAgreeCount(str);
									}
									if (Utils.checkHasOrNull(jobj3, "commentCount")) {
										String str = jobj3.optString("commentCount");
										model.setCommentCount(str);
									}
									if (Utils.checkHasOrNull(jobj3, "shareCount")) {
										String str = jobj3.optString("shareCount");
										model.setShareCount(str);
									}

									if (Utils.checkHasOrNull(jobj3, "title")) {
										model.setTitle(jobj3.optString("title"));
									}

									if (Utils.checkHasOrNull(jobj3, "postSnippet")) {
										model.setPostSnippet(jobj3.optString("postSnippet"));
									}

									if (Utils.checkHasOrNull(jobj3, "url")) {
										model.setUrl(jobj3.optString("url"));
									}

									if (Utils.checkHasOrNull(jobj3, "post")) {
										print.v("VALUE", "20AUG2015  post ");
									}

									if (Utils.checkHasOrNull(jobj3, "node")) {
										JSONObject jobjnode = jobj3.optJSONObject("node");
										if (Utils.checkHasOrNull(jobjnode, "HP")) {
											JSONObject jobjHP = jobjnode.optJSONObject("HP");
											if (Utils.checkHasOrNull(jobjHP, "name")) {
											}

											if (Utils.checkHasOrNull(jobjHP, "designation")) {
											}

											if (Utils.checkHasOrNull(jobjHP, "qualification")) {
											}

											if (Utils.checkHasOrNull(jobjHP, "profileImg")) {
											}

										}
									}

									// The views are filled from the JSON again rather than from
									// the model; a key the check rejects leaves that view as the
									// layout set it.
									if (Utils.checkHasOrNull(jobj3, "title")) {
										titleView.setText(jobj3.optString("title"));
									}

									if (Utils.checkHasOrNull(jobj3, "author")) {
										authorView.setText(jobj3.optString("author"));
									}

									if (Utils.checkHasOrNull(jobj3, "created")) {
										// created goes to Utils as a millisecond value and is
										// shown with the pattern dd MMM yyyy.
										dateView.setText(Utils.getDateFromMilliSeconds(jobj3.optString("created"), "dd MMM yyyy"));
									}

									// A non-zero count gets three trailing spaces, so 12 becomes
									// "12   ", while 0 becomes four spaces and shows as blank; the
									// other two counts below follow the same rule.
									if (Utils.checkHasOrNull(jobj3, "likeCount")) {
										String str = jobj3.optString("likeCount");
										if (!str.equalsIgnoreCase("0")) {
											str = str + "   ";
										} else {
											str = "    ";
										}
										likeCountView.setText(str);
									}

									if (Utils.checkHasOrNull(jobj3, "commentCount")) {
										String str = jobj3.optString("commentCount");
										if (!str.equalsIgnoreCase("0")) {
											str = str + "   ";
										} else {
											str = "    ";
										}
										commentCountView.setText(str);
									}

									if (Utils.checkHasOrNull(jobj3, "shareCount")) {
										String str = jobj3.optString("shareCount");
										if (!str.equalsIgnoreCase("0")) {
											str = str + "   ";
										} else {
											str = "    ";
										}
										shareCountView.setText(str);
									}

									// Load the images
									if (Utils.checkHasOrNull(jobj3, "image")) {
										userImage.loadImageFromUrl(jobj3.optString("image"), 2);
									}
									// The content image is hidden when the key is missing or its
									// value is empty or the text null; otherwise it loads with the
									// same second argument as the author image.
									if (Utils.checkHasOrNull(jobj3, "contentImage")) {
										String contentImageURL = jobj3.optString("contentImage");
										if (contentImageURL.length() != 0 && !contentImageURL.equalsIgnoreCase("null")) {
											imageView.loadImageFromUrl(jobj3.optString("contentImage"), 2);
										} else {
											imageView.setVisibility(View.GONE);
										}
										print.v("VALUE", " contentImage IF ");
									} else {
										imageView.setVisibility(View.GONE);
										print.v("VALUE", " contentImage Else ");
									}

									// The link is shown only when the url value is not the text
									// null, and in every case where the key passes the check, the
									// value is also kept in the url field.
									if (Utils.checkHasOrNull(jobj3, "url")) {
										url = jobj3.optString("url");
										if (url!=null && !url.equalsIgnoreCase("null")) {
											readMoreLink.setVisibility(View.VISIBLE);
										} else {
											readMoreLink.setVisibility(View.GONE);
										}
									} else {
										readMoreLink.setVisibility(View.GONE);
									}

									if (Utils.checkHasOrNull(jobj3, "postSnippet")) {
										postSnippetView.setText(jobj3.optString("postSnippet"));
									}
								}
							}

							// Runs for every status-0 response, even one without a response or
							// Item key, and then reflects the liked flag the model already had.
							if (model.isItemLikedUser()) {
								likeButton.getImageView().setImageResource(R.drawable.hn_like_icon_blue_2);
							} else {
								likeButton.getImageView().setImageResource(R.drawable.hn_like_icon_gray_2);
							}
						}
						
						// Handlers are attached only after a response has been parsed, so taps
						// before that do nothing.
						bindListeners(TalteViaDetailViewArticle.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					bindListeners(TalteViaDetailViewArticle.this);
				}
			}

			@Override
			public void responseFromCache(String jObj) {

			}
		});
	}

	
	
	@Override
	public final int getLayoutResourceId() {
		// Layout whose ids init looks up.
		return R.layout.activity_health_networks_detail_view_article_ui;
	}

	@Override
	public final String getActivityId() {
		return "TalteViaDetailViewArticle";
	}

	//Add listeners
	public static void bindListeners(final TalteViaDetailViewArticle activity) {
		// Each listener receives the activity itself, so this must not run before init has filled
		// these fields.
		activity.readMoreLink.setOnClickListener(new ArticleLinkClickListener(activity));
		activity.likeButton.setOnClickListener(new ArticleLikeClickListener(activity));
		activity.commentButton.setOnClickListener(new ArticleCommentClickListener(activity));
		activity.shareButton.setOnClickListener(new ArticleShareClickListener(activity));
		// Lets the snippet scroll inside its own view.
		activity.postSnippetView.setMovementMethod(new ScrollingMovementMethod());
	}



}
