/*
 * Shows the detail of one blog post or health tip: it requests the item from the server, fills in
 * title, author, date and attachments, and renders the HTML body with inline images. onCreate
 * binds the views, builds the request URL from the ITEMID and TYPE extras and hands the response
 * to BlogDetailLoadCallback. bindView then fills the screen from the blog field, which must
 * already hold the loaded item. Attachments of type 3 are treated as YouTube links, shown as a
 * thumbnail with a play button that opens a video dialog, and other attachments are loaded as
 * images. The class is its own Html.ImageGetter: each image in the body first gets a placeholder
 * drawable, which an ImageLoadTask swaps for the downloaded bitmap before the text is set again.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.detailview;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.YoutubeDialog;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.BlogResources;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.Blogs;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import app.health.detail.BlogAttachmentClickListener;
import app.health.detail.BlogDetailActionBarListener;
import app.health.detail.BlogDetailLoadCallback;
import app.health.detail.BlogLinkAttachmentClickListener;
import app.health.detail.DescriptionLinkClickListener;
import app.health.detail.FacebookShareClickListener;
import app.health.detail.GenericShareClickListener;
import app.health.detail.LinkedInShareClickListener;
import app.health.detail.TwitterShareClickListener;

public class BlogDetailView extends BaseActivity implements Html.ImageGetter {
	/**
	 * Points at this activity so that the static bindView and the listeners can reach resources
	 * and views through one reference.
	 */
	public BlogDetailView activity;
	public TextViewBase title;
	public SmallTextView typeText;
	public SmallTextView dateText;
	public TextViewBase description;
	public ImageView facebookButton, twitterButton,videoButton,linkedinButton,shareButton;
	public LinearLayout shareLayout;
	public CachedBoxImageView profileImage,image2;
	public Blogs blog;
	public String headerTitle;
    public String type;
	public String itemId;
	 public View separator;


	@Override
	public final String getActivityId() {
		return "BlogDetailView";

	}

	@Override
	public final int getLayoutResourceId() {
		return R.layout.activity_blog_detail_ui;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		init();
		if(getIntent().getExtras()!=null){
			itemId  = getIntent().getExtras().getString("ITEMID", "");
			type = getIntent().getExtras().getString("TYPE", "");

			// Any TYPE other than "POST" (compared ignoring case), including the empty default,
			// gets the health tip heading.
			headerTitle = type.equalsIgnoreCase("POST")?activity.getResources().getString(R.string.HealthPost):activity.getResources().getString(R.string.HealthTip);
			// The path is the organization UUID followed by the item id, with the type passed as a
			// query parameter.
			String url = ApiConstant.GET_BLOG_DETAIL_API+AppPreference.getOrganizationUUId(AppController.getAppContext())+"/"+itemId+"?type="+type ;
			FetchCachedResponse  fcr = new FetchCachedResponse(activity, url, false, getProgressViewLayout());
			fcr.getCachedResponse(true, 1, new BlogDetailLoadCallback(this));
		}
		facebookButton.setOnClickListener(new FacebookShareClickListener(this));
		twitterButton.setOnClickListener(new TwitterShareClickListener(this));
		linkedinButton.setOnClickListener(new LinkedInShareClickListener(this));
		shareButton.setOnClickListener(new GenericShareClickListener(this));
		CustomActionBar customActionBar = new CustomActionBar(this);
		customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
		customActionBar.setActionBarTitle(headerTitle);

		// Also stores the action bar's progress bar in the inherited progressViewLayout field.
		setProgressViewLayout(progressViewLayout = customActionBar.getProgressBar());
		customActionBar.setOnActionListener(new BlogDetailActionBarListener(this));

	}

	public final void init() {

	 	title = (TextViewBase) findViewById(R.id.textViewTitle);
		typeText = (SmallTextView) findViewById(R.id.textViewTypeBasedText);
		dateText = (SmallTextView) findViewById(R.id.textViewDate);
		description = (TextViewBase) findViewById(R.id.textViewDescription);
		facebookButton = (ImageView) findViewById(R.id.ivFacebook);
		twitterButton = (ImageView) findViewById(R.id.ivTwitter);
		shareLayout = (LinearLayout) findViewById(R.id.ivShare);
		profileImage=(CachedBoxImageView) findViewById(R.id.ivProfile);
		videoButton = (ImageView)findViewById(R.id.ivVideo);
		image2 = (CachedBoxImageView)findViewById(R.id.ivImage2);
	    linkedinButton = (ImageView)	findViewById(R.id.ivLinkedin);
		shareButton = (ImageView) findViewById(R.id.imgShare);
		separator = findViewById(R.id.sep);
	}


	/**
	 * Static and given the activity explicitly, so the load callback can call it; obj.blog must be
	 * set before the call.
	 */
	public static void bindView(BlogDetailView obj) {

		obj.title.setText(Html.fromHtml(obj.blog.getTitle()));
		obj.typeText.setText(Html.fromHtml(obj.activity.getResources().getString(R.string.blog_by)+" " + obj.blog.getAuthor()));
		obj.separator.setVisibility(View.VISIBLE);
		// Only the text before the first space of the creation date is kept, which drops any time
		// part, and it is reformatted through Utils.formatDate with the two patterns.
		obj.dateText.setText(Utils.formatDate(obj.blog.getDateCreated().split(" ")[0], "dd MMM yyyy", "dd-MMM-yyyy"));
		// Hidden by default; setYoutube makes it visible again when a video attachment is found.
		obj.videoButton.setVisibility(View.GONE);
		obj.profileImage.setScaleType(ImageView.ScaleType.FIT_XY);
		obj.image2.setScaleType(ImageView.ScaleType.FIT_XY);
		// The colour and the share row are set only when Utils.checkEmptyOrNull returns true for
		// the type; otherwise they keep their layout defaults.
		if(Utils.checkEmptyOrNull(obj.blog.getType())){
			if(obj.blog.getType().equals("HEALTHTIP")){
				obj.title.setTextColor(obj.activity.getResources().getColor(R.color.app_label_color_secondary));
				obj.shareLayout.setVisibility(View.GONE);
			}else{
				obj.title.setTextColor(obj.activity.getResources().getColor(R.color.app_label_color));
				obj.shareLayout.setVisibility(View.VISIBLE);
			}
		}
        try{
		// An exception anywhere in this block, for example from a null resource list, is caught
		// below and only sets the placeholder images, so the description is still bound
		// afterwards.
		if(!obj.blog.getBlogResourcesArrayList().isEmpty()) {
			obj.profileImage.setVisibility(View.VISIBLE);
			// A single attachment goes into profileImage, and a click on it is handled by
			// BlogAttachmentClickListener.
			if(obj.blog.getBlogResourcesArrayList().size()==1){
				BlogResources resource = obj.blog.getBlogResourcesArrayList().get(0);
				String photoUrl = resource.getSourceUrl();
				if(resource.getAttachmentType()==3){

					obj.setYoutube(photoUrl);

				}else{
					obj.videoButton.setVisibility(View.GONE);
					obj.profileImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.blog_default);
					obj.profileImage.loadImageFromUrl(photoUrl, 0);
					obj.profileImage.setOnClickListener(new BlogAttachmentClickListener(obj, photoUrl));
				}
			}else{
                // With several attachments, each non-video one is loaded into image2, so the last
                // such resource is the one left showing; each video one rewrites the profileImage
                // thumbnail, so the last video wins there.
                for(int i=0;i<obj.blog.getBlogResourcesArrayList().size();i++){
					BlogResources	resource=obj.blog.getBlogResourcesArrayList().get(i);
					String photoUrl=resource.getSourceUrl().toString();
					if(resource.getAttachmentType()==3){

						obj.setYoutube(photoUrl);

					}else{
						obj.image2.setVisibility(View.VISIBLE);
						obj.image2.setLoadingAndErrorImage(R.drawable.loading, R.drawable.blog_default);
						obj.image2.loadImageFromUrl(photoUrl, 0);
						obj.image2.setOnClickListener(new BlogLinkAttachmentClickListener(obj, photoUrl));
					}
				}
			}

		}else{
			obj.profileImage.setVisibility(View.GONE);
		}

		}catch(Exception e){
			obj.profileImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.blog_default);
			e.printStackTrace();

		}

		obj.description.setMovementMethod(LinkMovementMethod.getInstance());
		// Passing obj as the ImageGetter makes Html.fromHtml call getDrawable once for each image
		// tag in the body.
		Spanned span = Html.fromHtml(Utils.removeUnwantedHtml(obj.blog.getPost().trim()), obj, null);
		obj.description.setText(span);
		Utils.setLinkclickEvent(obj.description, new DescriptionLinkClickListener(obj));

	}
	/**
	 * Turns a YouTube link into its video id, shows that video's thumbnail in profileImage and
	 * makes the play button open YoutubeDialog with the id.
	 */
	public void setYoutube(String photoUrl) {
		videoButton.setVisibility(View.VISIBLE);

		// the video id follows "v=" in watch links, otherwise the last path segment
		boolean validateYouTubeURL =  photoUrl.contains("youtube.com/watch?");
		photoUrl = photoUrl.replaceFirst("^https?://", "");
		String[] split = null;
		String videotId = null;
		if (validateYouTubeURL){
			split = photoUrl.split("[?&]v=");
		}
		else{
			split = photoUrl.split("/");
		}
		videotId = split[split.length - 1].split("[?&#]")[0];
		print.v(videotId, "  4545RT090");
		String thumbNail = "https://img.youtube.com/vi/"+videotId+"/0.jpg";
		profileImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.blog_default);
		profileImage.loadImageFromUrl(thumbNail, 2);
		profileImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// videotId is assigned twice above, so the anonymous listener needs this single-assignment
		// copy.
		final String finalVideotId = videotId;
		videoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Dialog dialog=new YoutubeDialog(activity,finalVideotId);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
				dialog.show();
				// The size is set after show(), so the full width and wrapped height apply to the
				// window of the dialog that is now showing.
				dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			}
		});

	}

	@Override
	public Drawable getDrawable(String source) {
		LevelListDrawable d = new LevelListDrawable();
		Drawable empty = getResources().getDrawable(R.drawable.loading);
		d.addLevel(0, 0, empty);
		d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
		new ImageLoadTask().execute(source, d);
		return d;
	}

	/**
	 * Downloads one body image off the UI thread and, when it finishes, places the image into the
	 * placeholder drawable it was given.
	 */
	public final class ImageLoadTask extends AsyncTask<Object, Void, Object> {

		public LevelListDrawable mDrawable;

		@Override
		public final Object doInBackground(Object... params) {
			String source = (String) params[0];
			// Kept in a field because onPostExecute receives only the result, not the params.
			mDrawable = (LevelListDrawable) params[1];
			Log.d("TAG", "doInBackground " + source);
			InputStream is = null;
			try {
				is = new URL(source).openStream();
				// Any failure to open or read the URL falls through to return null, and the stream
				// is closed in finally either way.
				return BitmapFactory.decodeStream(is);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		public final void onPostExecute(Object result) {
			Bitmap bitmap = (Bitmap) result;
			Log.d("TAG", "onPostExecute drawable " + mDrawable);
			Log.d("TAG", "onPostExecute bitmap " + bitmap);
			// On a null result the drawable stays on the loading image.
			if (bitmap != null) {
				BitmapDrawable d = new BitmapDrawable(bitmap);
				mDrawable.addLevel(1, 1, d);
				// Wide images are fitted to the screen: on a 1080 x 1920 display the bounds become
				// 1020 x 640 (the width minus 60 by a third of the height). Narrower images keep
				// their own pixel size.
				if(bitmap.getWidth()>=1000){
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int height = metrics.heightPixels;
					int width = metrics.widthPixels;
					mDrawable.setBounds(0, 0, width-60, height/3);
				}
				else
				mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				// Switching to level 1 shows the downloaded bitmap in place of the placeholder.
				mDrawable.setLevel(1);
				// re-setting the text makes the view pick up the loaded image
				CharSequence t = description.getText();
				description.setText(t);
			}
		}
	}
}
