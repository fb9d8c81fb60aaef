/*
 * Fills one tracker log row from an IndividualTrackerLogModel. The constructor finds each child
 * view by id once and stores it through the setters. setTypeOneView then reads those views back
 * through the getters and writes the reading text, icons, note and attachment block. It also shows
 * or hides the status, alert, comment and attachment parts and sets click listeners that open the
 * breach dialog or the attachment list. showImageDialog stands apart and opens a dialog for a
 * given image string with inert buttons.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.dialog.ShowImageDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import java.util.ArrayList;

/**
 * Row holder built on BaseTrackerWraper; the item view is handed to the superclass before any
 * child lookup.
 */
public class WraperOne extends BaseTrackerWraper {

    /**
     * Each of these 13 view fields is public and also has a getter and setter; the constructor
     * assigns every one of them.
     */
    public MediumTextViewSecondary textViewTitle;
    public ImageView trackerTypeImage;
    public MediumTextViewSecondary textViewReading;
    public MediumTextView textViewReadingUnit;
    public SmallTextView textViewTime;
    public SmallTextView textViewBaseText;
    /**
     * Shown only when the log's view status is 1; otherwise it is made INVISIBLE, so it keeps its
     * space in the row.
     */
    public ImageViewBase textViewStatus;
    public SmallTextView trackerNote;
    public ImageView imageViewArrow;
    public View grayBaseLine;
    public RelativeLayout attachmentBase;
    public ImageView imageViewAlert;
    public RelativeLayout commentFromUserBase;


    /**
     * Binds all row content from the log model; the activity is used for string lookup, colours
     * and dialogs, and its type decides how the note is laid out. Every visibility toggle has both
     * branches, so calling this again with another log fully resets that state.
     */
    public void setTypeOneView(WraperOne wraperOne, IndividualTrackerLogModel individualTrackerLog, BaseActivity baseActivity) {

        // The raw tracker name is passed through Utils.getTracker with the activity before
        // display, and the unit below gets the same treatment.
        String trackerName = Utils.getTracker(baseActivity,individualTrackerLog.getTrackerName());
        wraperOne.getTextViewTitle().setText(trackerName);
        // Unit and time are emptied because both are folded into the single reading string built
        // below.
        wraperOne.getTextViewReadingUnit().setText("");
        wraperOne.getTextViewTime().setText("");
        String dataUnit = Utils.getTracker(baseActivity,individualTrackerLog.getDataUnit());

        // A unit of "Others" or "other", in any case, is replaced by the free-text detail when one
        // exists: data "5", unit "Other", detail "cups" gives "5 cups". With no detail the unit
        // word itself is shown.
        if((dataUnit.equalsIgnoreCase("Others") || dataUnit.equalsIgnoreCase("other")) && individualTrackerLog.getDetailsValue() != null){
            dataUnit = individualTrackerLog.getDetailsValue();
        }
        // Two parts go to colorSpanForText: "data unit" and " @ time timezone, date". The time is
        // formatted as hh:mm a, for example "120 mg/dL" and " @ 08:30 AM IST, <local date>",
        // coloured with app_label_color.
        CharSequence spannableString = Utils.colorSpanForText(baseActivity,
                individualTrackerLog.getData() + " " +dataUnit,
                " @ " + Utils.formatDateEnglishto(individualTrackerLog.getRecordedTimeTimezone(), "hh:mm a", "hh:mm a") +
                        " " + individualTrackerLog.getTimezone() + ", " +
                        Utils.dateToLocaleDate(individualTrackerLog.getRecordedDateTimezone()), R.color.app_label_color);
        wraperOne.getTextViewReading().setText(spannableString);

        wraperOne.getTrackerTypeImage().setImageResource(individualTrackerLog.getTrackerTypeImageRes());

        // Trackable "50" shows an icon matching the logged mood instead of the tracker type image
        if (individualTrackerLog.getTrackableId().equals("50")) {

            int mood = TrackerUtils.getTrackerMoodIcon(individualTrackerLog.getData(), baseActivity);
            wraperOne.getTrackerTypeImage().setImageResource(mood);

        } else {
            wraperOne.getTrackerTypeImage().setImageResource(individualTrackerLog.getTrackerTypeImageRes());
        }

        // Posted-info text is built by the model itself using the activity.
        wraperOne.getTextViewBaseText().setText(individualTrackerLog.getPostedInfo(baseActivity));
        if (individualTrackerLog.getViewStatus() == 1) {
            wraperOne.getTextViewStatus().setVisibility(View.VISIBLE);
        }
        else {
            wraperOne.getTextViewStatus().setVisibility(View.INVISIBLE);
        }

        // The alert icon uses GONE rather than INVISIBLE, so a row with no breach closes up the
        // icon's space.
        if (individualTrackerLog.isValueBreached()) {
            wraperOne.getImageViewAlert().setVisibility(View.VISIBLE);
        }
        else {
            wraperOne.getImageViewAlert().setVisibility(View.GONE);
        }

        // The listener is attached whether or not the icon is visible; a GONE view takes no taps,
        // so it only fires for breached values.
        wraperOne.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showValueBreachedDialog(baseActivity);
            }

        });

        // The note block appears only for a non-null, non-empty comment.
        if (individualTrackerLog.getDataNoteCommentFromDr() != null && individualTrackerLog.getDataNoteCommentFromDr().length() != 0) {
            wraperOne.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperOne.getTrackerNote().setText(individualTrackerLog.getDataNoteCommentFromDr());
            // Outside the detail-with-history screen the note is clipped to one line ending in an
            // ellipsis; inside it the full multi-line text is shown.
            if (!(baseActivity instanceof TrackerDetailViewWithHistory)) {
                wraperOne.getTrackerNote().setSingleLine(true);
                wraperOne.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else {
                wraperOne.getTrackerNote().setSingleLine(false);
            }

        } else {
            // The text is cleared as well as the block hidden, so no earlier note is left in the
            // view.
            wraperOne.getTrackerNote().setText("");
            wraperOne.getCommentFromUserBase().setVisibility(View.GONE);
        }

        // The block shows only for a non-null list with at least one attachment. It uses this
        // holder's own field, not the wraperOne argument.
        if (individualTrackerLog.getAttachments() != null && individualTrackerLog.getAttachments().size() > 0) {
            getAttachmentBase().setVisibility(View.VISIBLE);
            getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read from the model at click time, not when binding, so it
                    // reflects the model's contents when tapped.
                    ArrayList<Attachments> attachments = individualTrackerLog.getAttachments();
                    Utils.viewAttachmentList(attachments, baseActivity, Utils.getTracker(baseActivity,individualTrackerLog.getTrackerName()), individualTrackerLog.getId());
                }
            });
        } else {
            getAttachmentBase().setVisibility(View.GONE);
        }
        // Passes the log's source value to the base-class indicator logic as the last step of
        // binding.
        setIndicator(individualTrackerLog.getTakenFrom());
    }



    /**
     * Each lookup is cast to the subtype its field expects, so the layout must hold views of those
     * types under these ids, or the cast throws.
     */
    public WraperOne(View view) {
        super(view);
        setTextViewTitle((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle));
        setTextViewReading((MediumTextViewSecondary) view.findViewById(R.id.textViewReading));
        setTextViewTime((SmallTextView) view.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) view.findViewById(R.id.textViewBaseText));
        setTextViewReadingUnit((MediumTextView) view.findViewById(R.id.textViewReadingUnit));
        setTextViewStatus((ImageViewBase) view.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) view.findViewById(R.id.commentFromUserBase));
        setImageViewArrow((ImageView) view.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(view.findViewById(R.id.grayBaseLine));
        setAttachmentBase((RelativeLayout) view.findViewById(R.id.attachmentBase));
        setImageViewAlert((ImageView) view.findViewById(R.id.imageViewAlert));
        setTrackerTypeImage((ImageView) view.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView) view.findViewById(R.id.trackerNote));
    }

    /**
     * Plain getters; setTypeOneView reaches every view through these.
     */
    public RelativeLayout getAttachmentBase() {
        return attachmentBase;
    }

    public RelativeLayout getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public View getGrayBaseLine() {
        return grayBaseLine;
    }

    public ImageView getImageViewAlert() {
        return imageViewAlert;
    }

    public ImageView getImageViewArrow() {
        return imageViewArrow;
    }

    public SmallTextView getTextViewBaseText() {
        return textViewBaseText;
    }

    public MediumTextViewSecondary getTextViewReading() {
        return textViewReading;
    }

    public MediumTextView getTextViewReadingUnit() {
        return textViewReadingUnit;
    }

    public ImageViewBase getTextViewStatus() {
        return textViewStatus;
    }

    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    public MediumTextViewSecondary getTextViewTitle() {
        return textViewTitle;
    }

    public SmallTextView getTrackerNote() {
        return trackerNote;
    }

    public ImageView getTrackerTypeImage() {
        return trackerTypeImage;
    }

    /**
     * Plain setters, used by the constructor to store each looked-up view.
     */
    public void setAttachmentBase(RelativeLayout attachmentBase) {
        this.attachmentBase = attachmentBase;
    }

    public void setCommentFromUserBase(RelativeLayout commentFromUserBase) {
        this.commentFromUserBase = commentFromUserBase;
    }

    public void setGrayBaseLine(View grayBaseLine) {
        this.grayBaseLine = grayBaseLine;
    }

    public void setImageViewAlert(ImageView imageViewAlert) {
        this.imageViewAlert = imageViewAlert;
    }

    public void setImageViewArrow(ImageView imageViewArrow) {
        this.imageViewArrow = imageViewArrow;
    }

    public void setTextViewBaseText(SmallTextView textViewBaseText) {
        this.textViewBaseText = textViewBaseText;
    }

    public void setTextViewReading(MediumTextViewSecondary textViewReading) {
        this.textViewReading = textViewReading;
    }

    public void setTextViewReadingUnit(MediumTextView textViewReadingUnit) {
        this.textViewReadingUnit = textViewReadingUnit;
    }

    public void setTextViewStatus(ImageViewBase textViewStatus) {
        this.textViewStatus = textViewStatus;
    }

    public void setTextViewTime(SmallTextView textViewTime) {
        this.textViewTime = textViewTime;
    }

    public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public void setTrackerNote(SmallTextView trackerNote) {
        this.trackerNote = trackerNote;
    }

    public void setTrackerTypeImage(ImageView trackerTypeImage) {
        this.trackerTypeImage = trackerTypeImage;
    }



    /**
     * Opens a dialog for string s. The four labels and four colours are parallel arrays: the first
     * entry is the attachments title, the middle two labels are empty, and the last is OK.
     */
    public void showImageDialog(String s, final BaseActivity baseActivity) {
        String btnText[] = {baseActivity.getResources().getString(R.string.ask_question_view_image_attachments), "", "", baseActivity.getResources().getString(R.string.ask_question_view_image_ok)};
        int colorText[] = {baseActivity.getResources().getColor(R.color.app_label_color), baseActivity.getResources().getColor(R.color.app_label_color_secondary), baseActivity.getResources().getColor(R.color.app_label_color), baseActivity.getResources().getColor(R.color.app_label_color)};
        // Both button callbacks are empty, so a press does nothing here beyond what
        // ShowImageDialog does itself.
        ShowImageDialog showImageDialog = new ShowImageDialog(baseActivity, btnText, colorText, s, new ShowImageDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
            }

            @Override
            public void negativeClicked() {
            }
        });

        // The window background is made transparent before show() so only the dialog's own layout
        // is drawn.
        showImageDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        showImageDialog.show();

    }

}
