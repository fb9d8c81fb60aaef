/*
 * Builds a dialog in code with title and message texts, an image area, a spinner, a seek bar and
 * two buttons, and shows the frames of one DICOM attachment. loadDicomImages records the item and
 * attachment and shows frame 0. A frame missing from the frames cache is downloaded on one
 * background thread, cached on the main thread, and shown only if the view still wants it.
 * onLoadingCompleteStartAsync schedules each frame at 100 ms steps, and dismiss cancels what is
 * still pending.
 */
package com.privonex.health.hppatient.managers.dicom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.print;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dialog.DicomSeekBarListener;
import dialog.ShowDicomImageDialogClickListener;

/**
 * Shows the frames of a DICOM image of a medical report. The frames are fetched from the server
 * one by one (downloadDicomImageForFrame); the seek bar moves through them and the load button
 * plays them all. The texts are {title, message, negative label, positive label}, with their
 * colours.
 */
public class ShowDicomImageDialog extends Dialog {

    /** Told which button closed the dialog. */
    public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }

    /** How a frame is shown: scaled to fit the view. */
    public static class DisplayOptions {
        public final ImageView.ScaleType scaleType;

        public DisplayOptions(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
        }
    }

    /** An image view that shows one frame of the image, fetching it when it is not loaded yet. */
    public final class DicomImageView extends ImageView {
        private int shownFrame = -1;

        public DicomImageView(Context context) {
            super(context);
        }

        public void displayImage(int frame, DisplayOptions options) {
            // Recorded before the cache lookup, so a download for this frame is shown when it
            // lands; asking for another frame first leaves that bitmap only cached.
            shownFrame = frame;
            setScaleType(options.scaleType);
            Bitmap bitmap = frames.get(frame);
            if (bitmap != null) {
                setImageBitmap(bitmap);
            } else {
                // true asks fetchFrame to show the bitmap on arrival; the cache is checked on
                // every call, so a frame that failed to load is requested again next time.
                fetchFrame(frame, true);
            }
        }

        public int getShownFrame() {
            return shownFrame;
        }
    }

    public final Activity activity;
    public DicomImageView imageView;
    public SeekBar seekBar;
    public ProgressBar progressBar;
    /**
     * The index of the last frame, not a count: frames 0 to frameCount are shown, so 4 means five
     * frames.
     */
    public int frameCount;
    public int startFrame;
    public boolean loadRequested;
    public final DisplayOptions displayOptions = new DisplayOptions(ImageView.ScaleType.FIT_CENTER);

    private final String[] texts;
    private final int[] colors;
    private final OnBttonClickListener listener;
    /**
     * Bitmaps by frame index; written only inside the main-thread post in fetchFrame and never
     * cleared while the dialog lives.
     */
    private final SparseArray<Bitmap> frames = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so frame downloads run one at a time in the order they were asked for.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private String itemId = "";
    private String attachmentId = "";

    public ShowDicomImageDialog(Activity activity, String[] texts, int[] colors, OnBttonClickListener listener) {
        super(activity, android.R.style.Theme_Material_Light_Dialog_MinWidth); // as wide as the alert dialogs (their minimum width)
        this.activity = activity;
        this.texts = texts;
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, as Android requires for window features; the dialog
        // draws its own title TextView instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        TextView title = text(context, 0);
        root.addView(title);
        TextView message = text(context, 1);
        root.addView(message);

        imageView = new DicomImageView(context);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(280)));
        progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new DicomSeekBarListener(this));
        root.addView(seekBar);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        RipplesButton play = new RipplesButton(context);
        play.setText(texts.length > 2 && texts[2] != null && !texts[2].isEmpty() ? texts[2] : "\u25B6");
        play.setOnClickListener(new ShowDicomImageDialogClickListener(this));
        buttons.addView(play);
        RipplesButton ok = new RipplesButton(context);
        ok.setText(texts.length > 3 ? texts[3] : "");
        // Closes first, then reports the positive choice; dismiss is not a cancel, so the cancel
        // listener below does not also report negative.
        ok.setOnClickListener(v -> {
            dismiss();
            listener.positiveClicked();
        });
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
        // Cancelling the dialog, e.g. with the back button, is reported as the negative choice.
        setOnCancelListener(d -> listener.negativeClicked());
    }

    private TextView text(Context context, int index) {
        TextView view = new TextView(context);
        view.setText(texts.length > index ? texts[index] : "");
        if (colors != null && colors.length > index) {
            view.setTextColor(colors[index]);
        }
        view.setVisibility(view.getText().length() == 0 ? android.view.View.GONE : android.view.View.VISIBLE);
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels for this screen, e.g. 12 dp at density 2.0 gives 24 px; the cast
        // drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /** Starts showing the image: frames 0 to lastFrame of the attachment of the report item. */
    public void loadDicomImages(String itemId, String attachmentId, int lastFrame) {
        this.itemId = itemId;
        this.attachmentId = attachmentId;
        this.startFrame = 0;
        // A negative last frame becomes 0, so frame 0 is still shown, and playback sets progress
        // only when frameCount is above 0.
        this.frameCount = Math.max(0, lastFrame);
        if (imageView == null) {
            // Dialog.create runs onCreate if it has not run yet, so the views exist before
            // displayImage uses them, even when the dialog is not shown.
            create();
        }
        imageView.displayImage(startFrame, displayOptions);
    }

    /** Plays every frame in turn (fetching those not loaded yet), then stops on the last. */
    public void onLoadingCompleteStartAsync(final int frameCount, final DicomImageView view) {
        if (view == null) {
            return;
        }
        // Schedules frameCount + 1 steps 100 ms apart; with startFrame 0 and frameCount 4, frames
        // 0 to 4 show at 0 to 400 ms and the progress becomes 0, 25, 50, 75 and 100.
        for (int i = 0; i <= frameCount; i++) {
            final int frame = startFrame + i;
            handler.postDelayed(() -> {
                // Checked when each step runs, not when it is scheduled, so closing the dialog or
                // clearing loadRequested stops the steps still to come.
                if (isShowing() && loadRequested) {
                    view.displayImage(frame, displayOptions);
                    if (seekBar != null && frameCount > 0) {
                        seekBar.setProgress(frame * 100 / frameCount);
                    }
                }
            }, i * 100L);
        }
    }

    private void fetchFrame(final int frame, final boolean show) {
        // The stored auth token, the item, the attachment and the frame all go in the query of the
        // frame download url.
        final String url = ApiConstant.CC_DOWNLOADDICOMIMAGEFORFRAME + "token=" + AppPreference.getAuthToken(activity)
                + "&itemId=" + itemId + "&attachmentId=" + attachmentId + "&frame=" + frame;
        if (progressBar != null) {
            progressBar.setVisibility(android.view.View.VISIBLE);
        }
        executor.execute(() -> {
            Bitmap bitmap = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                // A failed download is only logged; bitmap stays null, so nothing is cached, and
                // the spinner is still hidden below.
                print.e("ShowDicomImageDialog", "frame " + frame + ": " + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            final Bitmap loaded = bitmap;
            handler.post(() -> {
                if (progressBar != null) {
                    progressBar.setVisibility(android.view.View.GONE);
                }
                if (loaded != null) {
                    frames.put(frame, loaded);
                    // The bitmap goes on screen only if it was asked to be shown and the view
                    // still shows this frame; otherwise it waits in the cache.
                    if (show && imageView != null && imageView.getShownFrame() == frame) {
                        imageView.setImageBitmap(loaded);
                    }
                }
            });
        });
    }

    @Override
    public void dismiss() {
        // Drops scheduled playback steps and pending frame deliveries so none touches the views
        // after closing; shutdownNow then interrupts the download under way and discards queued
        // ones.
        handler.removeCallbacksAndMessages(null);
        executor.shutdownNow();
        super.dismiss();
    }
}
