/*
 * Builds its whole layout in the constructor: title, a fixed-height image, a message and two
 * buttons. It then fills texts and colours at indices 0 to 3 as title, message, negative and
 * positive, and loads the image. Strings starting with "http" or "content:" load through Glide
 * with loading and error images; any other non-null path is decoded from a file. Both buttons get
 * listener objects holding this dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * Shows one image (a url, or a local file path) with a title and up to two buttons; texts and
 * colours are given in the order title, message, negative button, positive button (empty hides).
 */
public class ShowImageDialog extends Dialog {

    public Activity activity;
    public OnBttonClickListener listener;
    public ImageView imageView;

    public ShowImageDialog(Activity activity, String[] texts, int[] colors, String imagePath, OnBttonClickListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextViewBase title = new TextViewBase(activity);
        root.addView(title);
        imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        // Fixed height of 300 dp; for example, density 2.0 gives 600 px. adjustViewBounds keeps
        // the image's aspect ratio inside that box.
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (300 * activity.getResources().getDisplayMetrics().density)));
        TextViewBase message = new TextViewBase(activity);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        DialogOkCancelTextView negative = new DialogOkCancelTextView(activity);
        negative.setPadding(pad, pad / 2, pad, pad / 2);
        negative.setOnClickListener(new ShowImageNegativeClickListener(this));
        DialogOkCancelTextView positive = new DialogOkCancelTextView(activity);
        positive.setPadding(pad, pad / 2, pad, pad / 2);
        positive.setOnClickListener(new ShowImagePositiveClickListener(this));
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(buttons);
        setContentView(root);

        // The array order sets which text index goes to which view, not the layout order: the
        // image sits between the title and the message.
        android.widget.TextView[] views = {title, message, negative, positive};
        for (int i = 0; i < views.length; i++) {
            // A missing index gives null, which hides that view.
            String text = texts != null && texts.length > i ? texts[i] : null;
            // For example, texts {"Title", "", "", "OK"} shows only the title and the positive
            // button.
            views[i].setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
            views[i].setText(text);
            // A colour is applied only when the colours array reaches that index.
            if (colors != null && colors.length > i) {
                views[i].setTextColor(colors[i]);
            }
        }
        // The "http" prefix also covers https. Content URIs go through Glide as well.
        if (imagePath != null && (imagePath.startsWith("http") || imagePath.startsWith("content:"))) {
            Utils.loadImageWithGlide(activity, imageView, imagePath, R.drawable.loading, R.drawable.no_image_error, null);
        } else if (imagePath != null) {
            // A "file:" URI is turned into its path first, and any other string is used as a path
            // directly. decodeFile returns null for an unreadable file, which leaves the image
            // empty. A null imagePath loads nothing.
            imageView.setImageBitmap(android.graphics.BitmapFactory.decodeFile(imagePath.startsWith("file:") ? Uri.parse(imagePath).getPath() : imagePath));
        }
    }

    public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }
}
