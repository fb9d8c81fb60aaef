/*
 * Holds the row, data and time views of one tracker log entry, found once in the constructor so
 * setTypeThirty can be called again on each bind. setTypeThirty writes the text into the wrapper
 * passed as its first argument, but sets the background of this wrapper's own rowBase from the
 * model's note entry type.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.graphics.Color;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperThirty {

    public View rowBase;
    public MediumTextViewSecondary textViewData;
    public MediumTextViewSecondary textViewTime;

    public WraperThirty(View base) {
        this.rowBase = base.findViewById(R.id.rowBase);
        this.setTextViewData((MediumTextViewSecondary) base.findViewById(R.id.textViewData));
        this.setTextViewTime((MediumTextViewSecondary) base.findViewById(R.id.textViewTime));
    }

    public View getRowBase() {
        return rowBase;
    }

    public MediumTextViewSecondary getTextViewData() {
        return textViewData;
    }

    public void setTextViewData(MediumTextViewSecondary textViewData) {
        this.textViewData = textViewData;
    }

    public MediumTextViewSecondary getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(MediumTextViewSecondary textViewTime) {
        this.textViewTime = textViewTime;
    }

    /**
     * Fills in the data and "@ <added date>". When the note entry type is null or blank, the
     * background is cleared to transparent.
     */
    public void setTypeThirty(final WraperThirty thirty, IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {

        thirty.getTextViewData().setText(individualTrackerLogModel.getData());
        thirty.getTextViewTime().setText("@ " + individualTrackerLogModel.getAddedDate());
        // Zero is only a starting value; the switch assigns a real color resource before colorId
        // is read.
        int colorId = 0;
        // The type is trimmed only for this check, so a type of only spaces counts as blank and
        // gives a transparent row.
        if (individualTrackerLogModel.getNoteEntryType() != null && !individualTrackerLogModel.getNoteEntryType().trim().isEmpty()) {
            // Only note type "4" is shown as expired; every other type uses the renewed color
            switch (individualTrackerLogModel.getNoteEntryType()) {
                // The switch compares the untrimmed string, so " 4" does not match and falls to
                // the renewed color, as does "2".
                case "4": {
                    colorId = R.color.tracker_log_subscription_note_expired;
                    break;
                }
                default: {
                    colorId = R.color.tracker_log_subscription_note_renewed;
                    break;
                }
            }
            // Utils.getColor resolves the resource id against the row's own context.
            this.rowBase.setBackgroundColor(Utils.getColor(this.rowBase.getContext(), colorId));
        } else {
            // Setting transparent on this path is needed because a background set by an earlier
            // call on the same view would otherwise remain.
            this.rowBase.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
