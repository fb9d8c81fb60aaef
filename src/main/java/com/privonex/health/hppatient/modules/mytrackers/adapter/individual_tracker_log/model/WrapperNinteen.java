/*
 * Holds the child views of one tracker-log row and fills them from an IndividualTrackerLogModel.
 * The constructor looks up every view once, so it must run before setTypeNinteenView binds a
 * model. Binding sets the title, a styled reading line with the recorded time, an optional
 * radio-field info label, a status marker, an optional note, attachments and a breach alert.
 * getRadioFieldInfo and getLabelForTracker build the info label from the tracker's field
 * definitions in TrackerUtils.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.ShowImageDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldOptionModel;

public class WrapperNinteen {

    /**
     * Every view field is assigned once in the constructor from the row layout and read through
     * the getters below.
     */
    private View textViewStatus, grayBaseLine;
    private ImageView trackerTypeImage;
    private TextViewBase textViewTitle, textViewReading, lblInfo, trackerNote, textViewBaseText;
    private View imageViewAlert;

    public View getAttachmentBaseRel() {
        return attachmentBaseRel;
    }

    private View attachmentBaseRel;
    private View commentFromUserBase;
    private View imageViewArrow;

    /**
     * Each optional view gets an explicit visibility in both branches, so a row bound again with a
     * different model carries no state over from the previous one.
     */
    public void setTypeNinteenView(final BaseActivity activity, final IndividualTrackerLogModel model) {

        getTextViewTitle().setText(model.getTrackerName());

        // A null reading becomes an empty string, so the time suffix still has something to
        // follow.
        SpannableString spannable = new SpannableString(model.getData() != null ? model.getData() : "");

        // The colour span and a trailing space are added only for a non-blank reading. For
        // example, "120" becomes "120 " and is then joined with the time text. A blank reading
        // gets neither.
        if (model.getData() != null && !model.getData().trim().isEmpty()) {
            spannable.setSpan(new ForegroundColorSpan(Utils.getColor(activity, R.color.app_label_color)), 0,
                    spannable.length(), 0);

            spannable = new SpannableString(TextUtils.concat(spannable, " "));
        }

        // The recorded time goes through Utils.formatDateEnglishto with "hh:mm a" as both
        // patterns.
        String timeToShow = Utils.formatDateEnglishto(model.getRecordedTimeTimezone(), "hh:mm a", "hh:mm a");

        // With a time of "09:15 AM" and a zone of "UTC", this builds "@ 09:15 AM UTC, " followed
        // by the recorded date.
        SpannableString time = new SpannableString(TextUtils.concat("@ " + timeToShow, " ", model.getTimezone(),
                ", " + model.getRecordedDateTimezone()));

        time.setSpan(new ForegroundColorSpan(Utils.getColor(activity, R.color.app_label_color_secondary)), 0,
                time.length(), 0);

        // The whole time suffix is drawn at 70 percent of the view's text size, after the reading.
        time.setSpan(new RelativeSizeSpan(0.7f), 0, time.length(), 0);

        CharSequence recordedDate = TextUtils.concat(spannable, time);

        getTextViewReading().setText(recordedDate);

        getTrackerTypeImage().setImageResource(model.getTrackerTypeImageRes());

        // The info label appears only when the model has a second value, which getRadioFieldInfo
        // turns into an option label.
        if (model.getDataTwo() != null) {
            getLblInfo().setVisibility(View.VISIBLE);
            getLblInfo().setText(getRadioFieldInfo(model.getTrackableId(), model.getDataTwo()));
        } else {
            getLblInfo().setVisibility(View.GONE);
        }

        getTextViewBaseText().setText(model.getPostedInfo(activity));

        // Only a status of 1 shows the marker. Any other value makes it INVISIBLE, which keeps its
        // space in the layout, unlike GONE.
        if (model.getViewStatus() == 1)
            getTextViewStatus().setVisibility(View.VISIBLE);
        else
            getTextViewStatus().setVisibility(View.INVISIBLE);

        // The note block shows only for non-blank note text.
        if (model.getDataNoteCommentFromDr() != null && !model.getDataNoteCommentFromDr().trim().isEmpty()) {
            getCommentFromUserBase().setVisibility(View.VISIBLE);
            getTrackerNote().setText(model.getDataNoteCommentFromDr());
            // On any screen other than TrackerDetailViewWithHistory, the note is cut to one
            // ellipsized line, with the arrow and divider shown. On the detail screen, the full
            // text wraps and the arrow and divider are hidden but still take up space.
            if (!(activity instanceof TrackerDetailViewWithHistory)) {
                getTrackerNote().setSingleLine(true);
                getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
                getImageViewArrow().setVisibility(View.VISIBLE);
                getGrayBaseLine().setVisibility(View.VISIBLE);
            } else {
                getTrackerNote().setSingleLine(false);
                getImageViewArrow().setVisibility(View.INVISIBLE);
                getGrayBaseLine().setVisibility(View.INVISIBLE);
            }

        } else {
            // Clearing the text keeps an old note from staying in a row whose block is hidden.
            getTrackerNote().setText("");
            getCommentFromUserBase().setVisibility(View.GONE);
        }

        // The listener captures this model, and every bind replaces it, so a tap opens the
        // attachments of the entry currently shown.
        if (model.getAttachments() != null && model.getAttachments().size() > 0) {
            getAttachmentBaseRel().setVisibility(View.VISIBLE);
            getAttachmentBaseRel().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.viewAttachmentList(model.getAttachments(), activity, Utils.getTracker(activity,
                            model.getTrackerName()), model.getId());
                }
            });
        } else
            getAttachmentBaseRel().setVisibility(View.GONE);

        // The alert icon shows only for a breached value. Its click listener is attached whether
        // the icon is visible or not.
        getImageViewAlert().setVisibility(model.isValueBreached() ? View.VISIBLE : View.GONE);

        getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.showValueBreachedDialog(activity);
            }
        });

    }

    /**
     * Looks up every child view of the row once, so the later binds do no further lookups.
     */
    public WrapperNinteen(View base) {

        trackerTypeImage = (ImageView) base.findViewById(R.id.trackerTypeImage);
        textViewTitle = (TextViewBase) base.findViewById(R.id.textViewTitle);
        textViewReading = (TextViewBase) base.findViewById(R.id.textViewReading);
        lblInfo = (TextViewBase) base.findViewById(R.id.lblInfo);
        trackerNote = (TextViewBase) base.findViewById(R.id.trackerNote);
        textViewBaseText = (TextViewBase) base.findViewById(R.id.textViewBaseText);
        imageViewAlert = base.findViewById(R.id.imageViewAlert);

        attachmentBaseRel = base.findViewById(R.id.attachmentBaseRel);
        commentFromUserBase = base.findViewById(R.id.commentFromUserBase);
        imageViewArrow = base.findViewById(R.id.imageViewArrow);
        textViewStatus = base.findViewById(R.id.textViewStatus);
        grayBaseLine = base.findViewById(R.id.grayBaseLine);
    }

    /**
     * Only three tracker ids get a label: each is mapped to its string resource followed by a
     * colon. A null, blank or any other id yields an empty string, which tells getRadioFieldInfo
     * to drop the prefix.
     */
    private String getLabelForTracker(final String trackerId) {
        if (trackerId != null && !trackerId.trim().isEmpty()) {

            switch (trackerId) {

                case "55":
                    return getLblInfo().getContext().getString(R.string.tracker_log_radio_info_thirst) + ":";

                case "54":
                    return getLblInfo().getContext().getString(R.string.tracker_log_radio_info_urine_output) + ":";

                case "56":
                    return getLblInfo().getContext().getString(R.string.tracker_log_radio_info_appetite) + ":";
            }
        }

        return "";
    }

    /**
     * Turns a stored radio value into display text. It finds the tracker's field whose name
     * matches the radio-button field name, ignoring case. Then it takes the option whose value
     * matches, also ignoring case, and uses its trimmed label when that label is not blank. For
     * example, an option with value "2" and label " Moderate " turns "2" into "Moderate". Any
     * value with no match is shown as stored.
     */
    private CharSequence getRadioFieldInfo(String trackerId, String value) {

        if (value == null)
            return "";

        for (TrackableFieldModel field : TrackerUtils.getTrackableModel(trackerId).getFields()) {
            // The radio field name depends only on trackerId, so every pass of the loop gets the
            // same result.
            String paramRadioField = TrackerUtils.getFieldForRadioButton(trackerId);
            if (field.getName().equalsIgnoreCase(paramRadioField) && field.getOptions() != null) {
                for (TrackableFieldOptionModel option : field.getOptions()) {
                    if (option.getValue().equalsIgnoreCase(value)) {
                        value = (option.getLabel() != null && !option.getLabel().trim().isEmpty() ?
                                option.getLabel().trim() : value);
                        // The break leaves only the option loop. Later fields are still checked,
                        // and each is compared against the possibly replaced value.
                        break;
                    }
                }
            }
        }

        // The value is coloured black over its whole length. The label prefix gets the secondary
        // colour.
        SpannableString spannable = new SpannableString(value);

        spannable.setSpan(new ForegroundColorSpan(Utils.getColor(getLblInfo().getContext(), R.color.app_label_black_color)),
                0, value.length(), 0);

        SpannableString label = new SpannableString(getLabelForTracker(trackerId));

        // Without a label, the coloured value is returned alone, with no prefix or space.
        if (!TextUtils.isEmpty(label)) {
            label.setSpan(new ForegroundColorSpan(Utils.getColor(getLblInfo().getContext(), R.color.app_label_color_secondary)),
                    0, label.length(), 0);

            return TextUtils.concat(label, " ", spannable);
        }

        return spannable;
    }

    public View getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public View getGrayBaseLine() {
        return grayBaseLine;
    }

    public View getImageViewAlert() {
        return imageViewAlert;
    }

    public View getImageViewArrow() {
        return imageViewArrow;
    }

    public TextViewBase getLblInfo() {
        return lblInfo;
    }

    public TextViewBase getTextViewBaseText() {
        return textViewBaseText;
    }

    public TextViewBase getTextViewReading() {
        return textViewReading;
    }

    public View getTextViewStatus() {
        return textViewStatus;
    }

    public TextViewBase getTextViewTitle() {
        return textViewTitle;
    }

    public TextViewBase getTrackerNote() {
        return trackerNote;
    }

    public ImageView getTrackerTypeImage() {
        return trackerTypeImage;
    }

    /**
     * Opens a ShowImageDialog for the image path. The title array holds a heading, two empty
     * strings and the OK text, and it is passed with four matching colours.
     */
    public void showImageDialog(String imagePath, BaseActivity baseActivity) {

        String title[] = {baseActivity.getResources().getString(R.string.ask_question_view_image_attachments),
                "", "",
                baseActivity.getResources().getString(R.string.ask_question_view_image_ok)
        };

        int color[] = {baseActivity.getResources().getColor(R.color.app_label_color),
                baseActivity.getResources().getColor(R.color.app_label_color_secondary),
                baseActivity.getResources().getColor(R.color.app_label_color),
                baseActivity.getResources().getColor(R.color.app_label_color)};

        Dialog datePickerDialog = new ShowImageDialog(baseActivity, title, color, imagePath,
                new ShowImageDialog.OnBttonClickListener() {

                    // Both button callbacks are empty, so a press triggers no further action here.
                    @Override
                    public void positiveClicked() {
                    }

                    @Override
                    public void negativeClicked() {

                    }
                });
        // A transparent window background leaves only the dialog's own layout visible.
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        datePickerDialog.show();
    }
}
