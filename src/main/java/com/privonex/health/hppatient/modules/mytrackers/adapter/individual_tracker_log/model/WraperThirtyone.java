/*
 * Binds a tracker log row that reports a missing reading: it shows the tracker name, a fixed
 * missing-reading note, the recorded time with its zone and date, and the tracker type icon. Views
 * are found once in the constructor and reused on each call to setTypeThirtyone. The add icon
 * builds an intent through IntentFactory with ADD_MISSED_ENTRY set to true, the entry's ids and
 * its recorded date and time, and starts it for a result under request code 1992.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.intent_maker.IntentFactory;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;

public class WraperThirtyone {

    public MediumTextViewSecondary textViewData;
    public MediumTextViewSecondary textViewNote;
    public MediumTextViewSecondary textViewTime;
    public ImageView imageViewIcon;
    public ImageView imageViewAddIcon;

    public WraperThirtyone(View base) {
        this.setTextViewData((MediumTextViewSecondary) base.findViewById(R.id.textViewData));
        this.setTextViewTime((MediumTextViewSecondary) base.findViewById(R.id.textViewTime));
        this.setImageViewIcon((ImageView) base.findViewById(R.id.imageViewIcon));
        this.setImageViewAddIcon((ImageView) base.findViewById(R.id.imageViewAddIcon));
        this.setTextViewNote((MediumTextViewSecondary) base.findViewById(R.id.textViewNote));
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

    public MediumTextViewSecondary getTextViewNote() {
        return textViewNote;
    }

    public void setTextViewNote(MediumTextViewSecondary textViewNote) {
        this.textViewNote = textViewNote;
    }

    public ImageView getImageViewIcon() {
        return imageViewIcon;
    }

    public void setImageViewIcon(ImageView imageViewIcon) {
        this.imageViewIcon = imageViewIcon;
    }

    public ImageView getImageViewAddIcon() {
        return imageViewAddIcon;
    }

    public void setImageViewAddIcon(ImageView imageViewAddIcon) {
        this.imageViewAddIcon = imageViewAddIcon;
    }

    public void setTypeThirtyone(final WraperThirtyone thirtyone, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {

        // The data text holds the tracker name here, not a reading value.
        thirtyone.getTextViewData().setText(individualTrackerLogModel.getTrackerName());
        thirtyone.getTextViewNote().setText(activity.getString(R.string.Tracker_reading_missing));
        // The text reads "@ <time> <zone>, <date>"; formatDateEnglishto gets "hh:mm a" as both
        // input and output pattern, so an input such as "08:30 AM" keeps that shape.
        thirtyone.getTextViewTime().setText("@ " +
                Utils.formatDateEnglishto(individualTrackerLogModel.getRecordedTimeTimezone(), "hh:mm a", "hh:mm a")
                + " " + individualTrackerLogModel.getTimezone() + ", " + individualTrackerLogModel.getRecordedDateTimezone());

        // getTrackerTypeImageRes supplies the drawable resource id for the tracker type.
        thirtyone.getImageViewIcon().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());

        // The listener goes on this wrapper's own add icon and replaces any earlier one, so a
        // click uses the model from the latest call.
        this.getImageViewAddIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFactory intentFactory = new IntentFactory(activity);
                // The target screen is picked from the trackable id looked up by tracker name,
                // while TRACKER_ID carries the model's own trackable id.
                Intent intent = intentFactory.getTrackerIntent(TrackerUtils.getTrackableIdFromName(individualTrackerLogModel.getTrackerName()));
                intent.putExtra("TYPE", individualTrackerLogModel.getTrackerName());
                intent.putExtra("TRACKER_ID", individualTrackerLogModel.getTrackableId());
                intent.putExtra("HAS_ATTACHMENT", individualTrackerLogModel.getHasAttachment());
                intent.putExtra("MONITORING_PACKAGE_ID", individualTrackerLogModel.getPackageId());
                intent.putExtra("ADD_MISSED_ENTRY", true);
                StringBuilder date = new StringBuilder();
                // The date-time extra is the recorded date written by appendRecordedDate with a "
                // " separator, followed by the recorded time in the timezone.
                TrackerLogHelpers.appendRecordedDate(individualTrackerLogModel, date, " ");
                intent.putExtra("ADD_MISSED_ENTRY_DATE_TIME", date.append(individualTrackerLogModel.getRecordedTimeTimezone()).toString());
                intent.putExtra("ADD_MISSED_ENTRY_ID", individualTrackerLogModel.getId());
                // Any exception while starting the activity is only printed, so a failed launch
                // leaves the row as it was.
                try {
                    activity.startActivityForResult(intent, 1992);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
