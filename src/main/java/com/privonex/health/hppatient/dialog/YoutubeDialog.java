/*
 * Builds the whole dialog layout in code, with no layout resource. A cancel text sits on top, and
 * below it a frame holds the YouTube player view with a centred spinner over it. The player view
 * and spinner are kept in public fields so that the close and ready listeners, which are given
 * this dialog, can reach them.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;

import dialogs.YoutubeDialogCloseListener;
import dialogs.YoutubePlayerReadyListener;

/**
 * Plays a YouTube video (by id) in a dialog; a spinner shows until the player is ready, and the
 * close button releases the player.
 */
public class YoutubeDialog extends Dialog {

    public Activity activity;
    public String videoId;
    public YouTubePlayerView playerView;
    public View loadingView;

    public YoutubeDialog(Activity activity, String videoId) {
        super(activity);
        this.activity = activity;
        this.videoId = videoId;
        // Everything happens in the constructor, and this call must come before setContentView at
        // the end; once content is set the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The close control uses the platform's cancel string, in white.
        DialogOkCancelTextView close = new DialogOkCancelTextView(activity);
        close.setText(android.R.string.cancel);
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new YoutubeDialogCloseListener(this));
        root.addView(close);
        // A FrameLayout stacks its children, so the spinner added after the player is drawn on top
        // of it.
        FrameLayout frame = new FrameLayout(activity);
        playerView = new YouTubePlayerView(activity);
        frame.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progress = new ProgressBar(activity);
        // The spinner is also stored as loadingView so code holding the dialog can hide it.
        loadingView = progress;
        // The spinner keeps its natural size and is centred in the frame, over the middle of the
        // player.
        frame.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // Player events go to YoutubePlayerReadyListener, which holds this dialog and so can reach
        // videoId, playerView and loadingView.
        playerView.addYouTubePlayerListener(new YoutubePlayerReadyListener(this));
    }
}
