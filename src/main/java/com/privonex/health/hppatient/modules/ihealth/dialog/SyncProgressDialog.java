/*
 * Builds its view in code, with a text line above a horizontal progress bar, and exposes
 * setProgress for the caller to push updates. Because setCancelable is false, neither the back key
 * nor a tap outside closes it, so whoever shows it must also dismiss it.
 */
package com.privonex.health.hppatient.modules.ihealth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the progress (0-100) of a sync with iHealth or Google Fit.
 */
public class SyncProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView textView;

    public SyncProgressDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels; for example, at density 2.0 the padding is 32 px on each side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        textView = new TextView(context);
        textView.setText("Syncing… 0%");
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(textView);
        layout.addView(progressBar);
        setContentView(layout);
        setCancelable(false);
    }

    /**
     * The bar itself keeps its value within 0..100, but the text shows the number exactly as
     * passed, even when it is out of range.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        textView.setText("Syncing… " + progress + "%");
    }
}
