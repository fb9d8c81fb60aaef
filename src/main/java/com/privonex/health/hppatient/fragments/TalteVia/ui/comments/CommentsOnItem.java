/*
 * Shows one post's header (author image, title, author, date, like, comment and share counts)
 * above a list of comments and an input box for writing a new one. onCreate sets up the action bar
 * and its progress bar, then init reads the launch extras and binds the views, then the send and
 * text-change listeners are attached, and finally setValue fills the header from model. The
 * listener classes receive the activity itself and work through its public fields, such as
 * commentInput, sendLayout, comments and progressBar.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.comments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.fragments.TalteVia.healthadapter.CommentsListAdapter;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.CommentsListModel;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import java.util.ArrayList;

import commentlisteners.CommentTextWatcher;
import commentlisteners.CommentsActionListener;
import commentlisteners.SendCommentClickListener;

public class CommentsOnItem extends BaseActivity {
	public CachedImageView userImage;
	public MediumTextViewSecondary title;
	public SmallTextView userName,date,likeCount,commentCount,shareCount,placeholderText;
	public EditText commentInput;
	/**
	 * Starts empty in init, and the same list object is handed to the list adapter, so entries
	 * added here are what the comment list draws from.
	 */
	public ArrayList<CommentsListModel> comments;
    public ListView commentList;
    public AlreNoModel model;
    public int position;
    /**
     * This is only a default: once a MODEL extra is present, init overwrites it with the ISPUSH
     * extra, and Bundle.getBoolean yields false when that key is missing.
     */
    public boolean isPush=true;
    public String from;
    public View progressBar;
    public RelativeLayout sendLayout;
    public boolean isEnabled=true;
    @Override
	public final String getActivityId() {
		return "CommentsOnItem";
	}

	@Override
	public final int getLayoutResourceId() {
		return R.layout.activity_health_networks_comment_on_item_ui;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		print.v("VALUE","20AUG2015  TalteViaDetailViewPost ");

		CustomActionBar customActionBar = new CustomActionBar(this);
		customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);

		customActionBar.setActionBarTitle(R.string.comments_on_item );
		progressBar=customActionBar.getProgressBar();
		setProgressViewLayout(progressBar);
		customActionBar.setOnActionListener(new CommentsActionListener(this));

		// Must run before the next lines, because sendLayout and commentInput are only assigned
		// inside init and setValue needs model.
		init();
		sendLayout.setOnClickListener(new SendCommentClickListener(this));

		commentInput.addTextChangedListener(new CommentTextWatcher(this));
		setValue();
	}

	public final void init() {
		// The four values are read only when a MODEL extra exists; without it model stays null,
		// position 0 and from null.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getSerializable("MODEL") != null) {
				model = (AlreNoModel) getIntent().getExtras()
						.getSerializable("MODEL");
				// Bundle.getInt gives 0 when POSITION is absent.
				position = getIntent().getExtras().getInt("POSITION");
				isPush = getIntent().getExtras().getBoolean("ISPUSH");
				from=getIntent().getExtras().getString("FROM", "");
			}
		}
		placeholderText = (SmallTextView) findViewById(R.id.textViewCommtTExtPlsHldr);
		SmallTextView cnocmment=(SmallTextView)findViewById(R.id.textViewNocomment);
		sendLayout = (RelativeLayout) findViewById(R.id.attachSendCommd);
		commentInput = (EditText) findViewById(R.id.chatText);
		userImage = (CachedImageView) findViewById(R.id.imageViewHealthUser);
		userImage.setLoadingAndErrorImage(R.drawable.loading,
				R.drawable.no_image_error);
		userImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		title = (MediumTextViewSecondary) findViewById(R.id.textViewTitle);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		userName = (SmallTextView) findViewById(R.id.textViewTitle2);
		date = (SmallTextView) findViewById(R.id.textViewDate);
		likeCount = (SmallTextView) findViewById(R.id.textViewLike);
		commentCount = (SmallTextView) findViewById(R.id.textViewComment);
		shareCount = (SmallTextView) findViewById(R.id.textViewShare);
		commentList  = (ListView) findViewById(R.id.listViewCommentList);

		comments = new ArrayList<CommentsListModel>();

		CommentsListAdapter  adapter = new CommentsListAdapter(CommentsOnItem.this, commentList,comments);
	    commentList.setAdapter(adapter);


	}

	/**
	 * Expects init to have set model. A count of "0" is shown as three blank spaces, so a zero
	 * leaves an empty slot next to its icon; any other count gets three trailing spaces, so "12"
	 * becomes "12   ".
	 */
	public final void setValue() {
		userImage.loadImageFromUrl(model.getProfileImg(), 2);
		title.setText(model.getTitle());
		userName.setText(model.getName());
		// The creation time is held in milliseconds and shown with the day first and the month
		// written out in full.
		date.setText(Utils.getDateFromMilliSeconds(model.getCreated(),
				"dd MMMM yyyy"));

		likeCount.setText(model.getLikeCount().equalsIgnoreCase("0") ? "   "
				: model.getLikeCount() + "   ");
		commentCount.setText(model.getCommentCount().equalsIgnoreCase("0") ? "   "
				: model.getCommentCount() + "   ");
		shareCount.setText(model.getShareCount().equalsIgnoreCase("0") ? "   "
				: model.getShareCount() + "   ");
	}
}
