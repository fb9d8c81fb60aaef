/*
 * Holds the child views of one tracker-log row and fills them from an IndividualTrackerLogModel.
 * The constructor finds every view by id once, and setTypeSixteenView then writes the record into
 * them. It sets the tracker title, a reading line that joins the data with the recorded time,
 * timezone and localized date, the posted-by text, the status and alert icons, the
 * getDataNoteCommentFromDr note and the attachment area. The click listeners added during binding
 * hold on to the model and activity they were given, so a later tap acts on that record.
 * showImageDialog is separate from binding and opens a ShowImageDialog for one image path.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.app.Dialog;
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
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import java.util.ArrayList;

public class WraperSixteen {
    public RelativeLayout attachmentBase;
    public RelativeLayout commentFromUserBase;
    public View grayBaseLine;
    public ImageView imageViewAlert;
    public ImageView imageViewArrow;
    public SmallTextView textViewBaseText;
    public MediumTextViewSecondary textViewReading;
    public MediumTextView textViewReadingUnit;
    public ImageViewBase textViewStatus;
    public SmallTextView textViewTime;
    public MediumTextViewSecondary textViewTitle;
    public SmallTextView trackerNote;
    public ImageView trackerTypeImage;

    /**
     * Depends on the constructor having filled every field, because each getter below returns a
     * field set there; an id missing from the layout leaves its field null. All views are reached
     * through the wraperSixteen argument except the attachment area, which comes from this
     * object's own field.
     */
    public void setTypeSixteenView(WraperSixteen wraperSixteen, IndividualTrackerLogModel individualTrackerLogModel, BaseActivity baseActivity) {
        wraperSixteen.getTextViewTitle().setText(Utils.getTracker(baseActivity, individualTrackerLogModel.getTrackerName()));
        // This row type puts the time inside the reading line, so the separate unit and time views
        // are emptied, which also clears any earlier text on them.
        wraperSixteen.getTextViewReadingUnit().setText("");
        wraperSixteen.getTextViewTime().setText("");
        // The data and the suffix go to colorSpanForText as separate strings, with
        // app_label_color. For example, data "120", time "08:30 PM" and timezone "UTC" give the
        // suffix " @ 08:30 PM UTC, " followed by the localized recorded date.
        wraperSixteen.getTextViewReading().setText(Utils.colorSpanForText(baseActivity, individualTrackerLogModel.getData(), " @ " + Utils.formatDateEnglishto(individualTrackerLogModel.getRecordedTimeTimezone(), "hh:mm a", "hh:mm a") + " " + individualTrackerLogModel.getTimezone() + ", " + Utils.dateToLocaleDate(individualTrackerLogModel.getRecordedDateTimezone()), R.color.app_label_color));
        print.v("spannableString", "16");
        wraperSixteen.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());
        wraperSixteen.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(baseActivity));
        // Only a view status of exactly 1 shows the icon. INVISIBLE, rather than GONE, keeps the
        // icon's space, so the rest of the row does not shift between records.
        if (individualTrackerLogModel.getViewStatus() == 1) {
            wraperSixteen.getTextViewStatus().setVisibility(View.VISIBLE);
        } else {
            wraperSixteen.getTextViewStatus().setVisibility(View.INVISIBLE);
        }
        // GONE takes the alert's space away entirely when the value is not breached.
        wraperSixteen.getImageViewAlert().setVisibility(individualTrackerLogModel.isValueBreached() ? View.VISIBLE : View.GONE);
        // The listener is set even when the alert is hidden, but a GONE view receives no taps, so
        // the dialog can only open for breached values.
        wraperSixteen.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showValueBreachedDialog(baseActivity);
            }
        });
        // A null note and an empty note are treated alike: the text is cleared and the whole
        // comment area is hidden.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() == null || individualTrackerLogModel.getDataNoteCommentFromDr().length() == 0) {
            wraperSixteen.getTrackerNote().setText("");
            wraperSixteen.getCommentFromUserBase().setVisibility(View.GONE);
        } else {
            wraperSixteen.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperSixteen.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            // Outside TrackerDetailViewWithHistory the note is cut to one line with a trailing
            // ellipsis. Inside that activity, setSingleLine(false) is set explicitly so the full
            // note wraps over several lines.
            if (!(baseActivity instanceof TrackerDetailViewWithHistory)) {
                wraperSixteen.getTrackerNote().setSingleLine(true);
                wraperSixteen.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else {
                wraperSixteen.getTrackerNote().setSingleLine(false);
            }
        }
        // This early return ends the method for records with a null or empty attachment list, so
        // any step added after this point would run only for records that have attachments.
        if (individualTrackerLogModel.getAttachments() == null || individualTrackerLogModel.getAttachments().size() <= 0) {
            getAttachmentBase().setVisibility(View.GONE);
            return;
        }
        getAttachmentBase().setVisibility(View.VISIBLE);
        // The attachment list is read from the model when the tap happens, not when the row is
        // bound, and is passed on with the tracker title and record id.
        getAttachmentBase().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Attachments> attachments = individualTrackerLogModel.getAttachments();
                Utils.viewAttachmentList(attachments, baseActivity, Utils.getTracker(baseActivity, individualTrackerLogModel.getTrackerName()), individualTrackerLogModel.getId());
            }
        });
    }

    /**
     * Each view is looked up and cast once here, so binding does no searching. A wrong view type
     * in the layout fails right here with a ClassCastException.
     */
    public WraperSixteen(View view) {
        setTextViewTitle((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle));
        setTextViewReading((MediumTextViewSecondary) view.findViewById(R.id.textViewReading));
        setTextViewTime((SmallTextView) view.findViewById(R.id.textViewTime));
        setTextViewBaseText((SmallTextView) view.findViewById(R.id.textViewBaseText));
        setTextViewReadingUnit((MediumTextView) view.findViewById(R.id.textViewReadingUnit));
        setTextViewStatus((ImageViewBase) view.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) view.findViewById(R.id.commentFromUserBase));
        setAttachmentBase((RelativeLayout) view.findViewById(R.id.attachmentBase));
        setImageViewArrow((ImageView) view.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(view.findViewById(R.id.grayBaseLine));
        setImageViewAlert((ImageView) view.findViewById(R.id.imageViewAlert));
        setTrackerTypeImage((ImageView) view.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView) view.findViewById(R.id.trackerNote));
    }

    public RelativeLayout getAttachmentBase() {
        return this.attachmentBase;
    }

    public RelativeLayout getCommentFromUserBase() {
        return this.commentFromUserBase;
    }

    public View getGrayBaseLine() {
        return this.grayBaseLine;
    }

    public ImageView getImageViewAlert() {
        return imageViewAlert;
    }

    public ImageView getImageViewArrow() {
        return this.imageViewArrow;
    }

    public SmallTextView getTextViewBaseText() {
        return this.textViewBaseText;
    }

    public MediumTextViewSecondary getTextViewReading() {
        return this.textViewReading;
    }

    public MediumTextView getTextViewReadingUnit() {
        return this.textViewReadingUnit;
    }

    public ImageViewBase getTextViewStatus() {
        return this.textViewStatus;
    }

    public SmallTextView getTextViewTime() {
        return this.textViewTime;
    }

    public MediumTextViewSecondary getTextViewTitle() {
        return this.textViewTitle;
    }

    public SmallTextView getTrackerNote() {
        return this.trackerNote;
    }

    public ImageView getTrackerTypeImage() {
        return this.trackerTypeImage;
    }

    public void setAttachmentBase(RelativeLayout relativeLayout) {
        this.attachmentBase = relativeLayout;
    }

    public void setCommentFromUserBase(RelativeLayout relativeLayout) {
        this.commentFromUserBase = relativeLayout;
    }

    public void setGrayBaseLine(View view) {
        this.grayBaseLine = view;
    }

    /**
     * Unlike the other setters, this one returns the wrapper, so it can be chained.
     */
    public WraperSixteen setImageViewAlert(ImageView imageViewAlert) {
        this.imageViewAlert = imageViewAlert;
        return this;
    }

    public void setImageViewArrow(ImageView imageView) {
        this.imageViewArrow = imageView;
    }


    public void setTextViewBaseText(SmallTextView smallTextView) {
        this.textViewBaseText = smallTextView;
    }

    public void setTextViewReading(MediumTextViewSecondary mediumTextViewSecondary) {
        this.textViewReading = mediumTextViewSecondary;
    }

    public void setTextViewReadingUnit(MediumTextView mediumTextView) {
        this.textViewReadingUnit = mediumTextView;
    }

    public void setTextViewStatus(ImageViewBase imageViewBase) {
        this.textViewStatus = imageViewBase;
    }

    public void setTextViewTime(SmallTextView smallTextView) {
        this.textViewTime = smallTextView;
    }

    public void setTextViewTitle(MediumTextViewSecondary mediumTextViewSecondary) {
        this.textViewTitle = mediumTextViewSecondary;
    }

    public void setTrackerNote(SmallTextView smallTextView) {
        this.trackerNote = smallTextView;
    }

    public void setTrackerTypeImage(ImageView imageView) {
        this.trackerTypeImage = imageView;
    }

    /**
     * The button labels and colours are four-element arrays in matching positions: the first and
     * last labels come from string resources and the middle two are empty strings. The second
     * colour is the secondary label colour and the other three are the main label colour.
     */
    public void showImageDialog(String imagePath, final BaseActivity activity) {
        String[] buttonText = {activity.getResources().getString(R.string.ask_question_view_image_attachments), "", "", activity.getResources().getString(R.string.ask_question_view_image_ok)};
        int[] buttonColor = {activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color_secondary),
                activity.getResources().getColor(R.color.app_label_color),
                activity.getResources().getColor(R.color.app_label_color)};
        Dialog dialog = new ShowImageDialog(activity, buttonText, buttonColor, imagePath,
                new ShowImageDialog.OnBttonClickListener() {

                    @Override
                    public void positiveClicked() {
                    }

                    @Override
                    public void negativeClicked() {
                    }
                });
        // A transparent window background leaves only the dialog's own layout visible, with no
        // default window frame around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }
}
