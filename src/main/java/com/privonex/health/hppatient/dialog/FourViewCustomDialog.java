/*
 * Builds the whole layout in code inside the constructor, then applyTexts maps texts and colours
 * at indices 0 to 3 onto the title, description, negative and positive views and applies the mode.
 * setMode and setText both run applyTexts again, so they also change a dialog that is already
 * built or shown. The negative button is handled inline. The positive button is handed to
 * FourViewCustomClickListener together with this dialog. tag holds any object a caller attaches.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

/**
 * The app's message dialog with up to four views: title, description, negative and positive
 * button, given as texts (and colours) in that order; an empty or missing text hides its view.
 * Mode 1 shows a one-line progress message (spinner, no buttons); mode 0 the normal dialog. Each
 * button calls the listener and closes the dialog.
 */
public class FourViewCustomDialog extends Dialog {

    public Context context;
    public CharSequence[] texts;
    public int[] colors;
    public OnBttonClickListener buttonClickListener;
    /**
     * Starts at 0, so a new dialog shows its buttons and hides the spinner until setMode(1) is
     * called.
     */
    public int mode = 0;
    public Object tag;

    public TextViewBase titleView;
    public TextViewBase descriptionView;
    public DialogOkCancelTextView negativeView;
    public DialogOkCancelTextView positiveView;
    public ProgressBar progressBar;

    public FourViewCustomDialog(Context context, CharSequence[] texts, int[] colors, OnBttonClickListener buttonClickListener) {
        super(context);
        this.context = context;
        this.texts = texts;
        this.colors = colors;
        this.buttonClickListener = buttonClickListener;
        // Requested in the constructor because buildViews calls setContentView right after, and
        // the feature has to be set before any content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        buildViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds nothing, since the content view was already set in the constructor.
        super.onCreate(savedInstanceState);
    }

    private void buildViews() {
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp converted to pixels. For example, density 2.0 gives 32 px of outer padding and 16
        // px for the half paddings.
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        // The spinner shares the top row with the title, so mode 1 shows it beside a one-line
        // message.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        top.addView(progressBar);
        titleView = new TextViewBase(context);
        titleView.setTextSize(18);
        // Zero width with weight 1 makes the title fill whatever width the spinner leaves.
        top.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(top);

        descriptionView = new TextViewBase(context);
        descriptionView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(descriptionView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        negativeView = new DialogOkCancelTextView(context);
        negativeView.setPadding(pad, pad / 2, pad, pad / 2);
        positiveView = new DialogOkCancelTextView(context);
        positiveView.setPadding(pad, pad / 2, pad, pad / 2);
        buttons.addView(negativeView);
        buttons.addView(positiveView);
        root.addView(buttons);

        negativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the dialog still closes after the tap.
                if (buttonClickListener != null) {
                    buttonClickListener.negativeClicked();
                }
                // Runs after the callback, so the listener sees the dialog before it is dismissed.
                dismiss();
            }
        });
        positiveView.setOnClickListener(new FourViewCustomClickListener(this));

        setContentView(root);
        applyTexts();
    }

    /**
     * A view is shown only when its index exists and holds a non-null, non-empty text. For
     * example, an array of length 2 hides both buttons. The colour is applied even to a hidden
     * view, but only when the colours array reaches that index; otherwise the view keeps its
     * current colour.
     */
    private static void show(android.widget.TextView view, CharSequence[] texts, int[] colors, int index) {
        if (texts != null && texts.length > index && texts[index] != null && texts[index].length() > 0) {
            view.setText(texts[index]);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        if (colors != null && colors.length > index) {
            view.setTextColor(colors[index]);
        }
    }

    private void applyTexts() {
        show(titleView, texts, colors, 0);
        show(descriptionView, texts, colors, 1);
        show(negativeView, texts, colors, 2);
        show(positiveView, texts, colors, 3);
        // Only mode 1 shows the spinner. Any other value behaves like 0.
        progressBar.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // Runs after the buttons were set from their texts, so mode 1 hides them even when button
        // texts were given.
        if (mode == 1) {
            negativeView.setVisibility(View.GONE);
            positiveView.setVisibility(View.GONE);
        }
    }

    /**
     * 1: one-line progress message (spinner, no buttons); 0: title, description and buttons.
     */
    public void setMode(int mode) {
        this.mode = mode;
        applyTexts();
    }

    public void setText(String[] texts) {
        // Replaces all four texts and leaves the colours as they were.
        this.texts = texts;
        applyTexts();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * negativeClicked is called by the inline negative handler before the dialog is dismissed.
     */
    public interface OnBttonClickListener {
        void positiveClicked();

        void negativeClicked();
    }
}
