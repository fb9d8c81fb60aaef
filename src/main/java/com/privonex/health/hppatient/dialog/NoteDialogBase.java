/*
 * Builds the whole layout in the constructor, so a subclass can set texts, hide unused views and
 * attach listeners straight after super(activity). It attaches no click listeners, so the Cancel
 * and OK buttons do nothing until a subclass sets handlers on them. Subclasses that need no note
 * hide noteEditText, and those with a single button hide cancelButton.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;

/**
 * Layout shared by the app's small note dialogs (cancel, recommend, consultation cancel): a
 * title, a message, an optional note field and Cancel / OK buttons, built in code.
 */
public abstract class NoteDialogBase extends Dialog {

    public Activity activity;
    public TextViewBase titleView;
    public TextViewBase messageView;
    public EditText noteEditText;
    public DialogOkCancelTextView cancelButton;
    public DialogOkCancelTextView okButton;

    public NoteDialogBase(Activity activity) {
        super(activity);
        this.activity = activity;
        // Must come before setContentView at the end of this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = activity;
        // 16 dp in pixels; for example, density 2.0 gives 32 px outside padding and 16 px for the
        // halves.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        titleView = new TextViewBase(context);
        titleView.setTextSize(18);
        root.addView(titleView);
        messageView = new TextViewBase(context);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(messageView);
        noteEditText = new EditText(context);
        // Keeps the note field at least two lines tall even when empty.
        noteEditText.setMinLines(2);
        // Full width so the note spans the dialog.
        root.addView(noteEditText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        // Buttons sit at the end of the row, with Cancel added before OK.
        buttons.setGravity(Gravity.END);
        cancelButton = new DialogOkCancelTextView(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setPadding(pad, pad / 2, pad, pad / 2);
        okButton = new DialogOkCancelTextView(context);
        okButton.setText(android.R.string.ok);
        okButton.setPadding(pad, pad / 2, pad, pad / 2);
        buttons.addView(cancelButton);
        buttons.addView(okButton);
        root.addView(buttons);
        // Set last, once every view has been added.
        setContentView(root);
    }
}
