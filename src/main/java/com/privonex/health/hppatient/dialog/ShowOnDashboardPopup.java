/*
 * The dashboard's two shown trackers are read from preferences as a JSON array of objects with a
 * "trackerType" key. items starts as the new tracker followed by the trailing one, which matches
 * the first check box being checked, meaning the leading tracker is replaced. The same items list
 * goes to both check-box listeners and to the OK listener. Cancel and OK are handled by listener
 * objects that receive this dialog.
 */
package com.privonex.health.hppatient.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.textview.DialogOkCancelTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import org.json.JSONArray;

import java.util.ArrayList;

import dialogs.ShowOnDashboardAltListener;
import dialogs.ShowOnDashboardListener;

/**
 * The dashboard shows two trackers. To show a new one (commonEntry) the user picks which of the
 * two shown (leadingEntry, trailingEntry) it replaces, with two exclusive check boxes; OK hands
 * the resulting pair of tracker types to the listener.
 */
public class ShowOnDashboardPopup extends Dialog {

    public Activity activity;
    public String commonEntry;
    /**
     * Stays "" when fewer trackers are stored or reading the preference fails, so the labels then
     * show an empty tracker type.
     */
    public String leadingEntry = "";
    public String trailingEntry = "";
    public CompoundCheckBox firstCheckBox;
    public CompoundCheckBox secondCheckBox;
    public OnSaveListener listener;
    /**
     * Final, so every listener keeps the same list instance throughout the dialog's life.
     */
    public final ArrayList<String> items = new ArrayList<>();

    public ShowOnDashboardPopup(Activity activity, String trackerId, String trackerName, OnSaveListener listener) {
        super(activity);
        this.activity = activity;
        this.commonEntry = trackerId;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            JSONArray shown = new JSONArray(AppPreference.getDefaultTrackers(activity));
            if (shown.length() > 0) {
                // optJSONObject returns null for a non-object entry. The resulting exception is
                // caught below, leaving the empty default.
                leadingEntry = shown.optJSONObject(0).optString("trackerType");
            }
            if (shown.length() > 1) {
                trailingEntry = shown.optJSONObject(1).optString("trackerType");
            }
        } catch (Exception ignored) {
        }
        // For example, with [steps, weight] shown and sleep new, items becomes [sleep, weight].
        items.add(commonEntry);
        items.add(trailingEntry);

        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        TextViewBase title = new TextViewBase(activity);
        // The title uses the tracker's name, while the check-box labels show the stored
        // trackerType values.
        title.setText(activity.getString(R.string.widgets_show_on_dashboard, trackerName));
        root.addView(title);
        firstCheckBox = new CompoundCheckBox(activity);
        firstCheckBox.setText(activity.getString(R.string.widgets_replace, leadingEntry));
        // Checked at start, matching the initial contents of items.
        firstCheckBox.setChecked(true);
        firstCheckBox.setOnClickListener(new ShowOnDashboardListener(this, items));
        root.addView(firstCheckBox);
        secondCheckBox = new CompoundCheckBox(activity);
        secondCheckBox.setText(activity.getString(R.string.widgets_replace, trailingEntry));
        // Starts unchecked.
        secondCheckBox.setOnClickListener(new ShowOnDashboardAltListener(this, items));
        root.addView(secondCheckBox);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        DialogOkCancelTextView cancel = new DialogOkCancelTextView(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setPadding(pad, pad / 2, pad, pad / 2);
        cancel.setOnClickListener(new ShowOnDashboardCancelClickListener(this));
        DialogOkCancelTextView ok = new DialogOkCancelTextView(activity);
        ok.setText(android.R.string.ok);
        ok.setPadding(pad, pad / 2, pad, pad / 2);
        // Receives the same items list as the check-box listeners.
        ok.setOnClickListener(new ShowOnDashboardOkClickListener(this, items));
        buttons.addView(cancel);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
    }

    public interface OnSaveListener {
        /**
         * Receives the tracker types to show.
         */
        void okClicked(ArrayList<String> selectedTrackers);

        void cancelClicked();
    }
}
