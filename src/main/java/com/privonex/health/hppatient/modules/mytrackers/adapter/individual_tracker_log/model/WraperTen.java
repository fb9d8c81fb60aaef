/*
 * Holds the views of a tracker-log row that carries several detail values, built on
 * BaseTrackerWraper. The constructor hands the root view to the base class and then finds each
 * child by id. setTypeTenView fills them from an IndividualTrackerLogModel: the title, reading
 * line, posted-by text, status, attachments, note and alert. It also writes getDataFive in
 * brackets, getDataTwo and getDataThree into detail views, and getDataFour only when it is
 * non-empty. It ends by passing getTakenFrom to the base class's setIndicator. The alert is kept
 * as a plain private View that only the constructor assigns.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import java.util.ArrayList;

/**
 * The base class receives the same root view in the constructor and provides setIndicator, which
 * binding calls last.
 */
public class WraperTen extends BaseTrackerWraper {
    public RelativeLayout attachmentBase;
    public RelativeLayout commentFromUserBase;
    public View grayBaseLine;
    /**
     * Typed as a plain View with no setter, so the constructor's direct assignment is the only
     * place it gets set.
     */
    private View imageViewAlert;
    public ImageView imageViewArrow;
    /**
     * Shown or hidden together with the getDataFour text during binding.
     */
    public LinearLayout linearLayout7;
    public SmallTextView textViewBaseText;
    public MediumTextViewSecondary textViewReading;
    public MediumTextViewSecondary textViewReadingDetl;
    public MediumTextViewSecondary textViewReadingDetlThree;
    public MediumTextViewSecondary textViewReadingDetlTwo;
    public SmallTextView textViewReadingFrom;
    public SmallTextView textViewReadingType;
    public SmallTextView textViewReadingTypeThree;
    public SmallTextView textViewReadingTypeTwo;
    public ImageViewBase textViewStatus;
    public SmallTextView textViewTime;
    public MediumTextViewSecondary textViewTitle;
    public SmallTextView trackerNote;
    public ImageView trackerTypeImage;


    /**
     * Requires the constructor to have filled every field first. Apart from the attachment area,
     * which comes from this object's own field, all views are reached through the wraperTen
     * argument.
     */
    public void setTypeTenView(WraperTen wraperTen, IndividualTrackerLogModel individualTrackerLogModel, BaseActivity baseActivity) {
        wraperTen.getTextViewTitle().setText(Utils.getTracker(baseActivity, individualTrackerLogModel.getTrackerName()));
        wraperTen.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());
        wraperTen.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(baseActivity));
        // The time is emptied because the reading line below already contains the recorded time
        // and date.
        wraperTen.getTextViewTime().setText("");
        // For example, data "98", time "07:15 AM" and timezone "UTC" give the suffix " @ 07:15 AM
        // UTC, " followed by the localized date. Data and suffix go to colorSpanForText
        // separately, with app_label_color.
        wraperTen.getTextViewReading().setText(Utils.colorSpanForText(baseActivity, individualTrackerLogModel.getData(), " @ " + Utils.formatDateEnglishto(individualTrackerLogModel.getRecordedTimeTimezone(), "hh:mm a", "hh:mm a") + " " + individualTrackerLogModel.getTimezone() + ", " + Utils.dateToLocaleDate(individualTrackerLogModel.getRecordedDateTimezone()), R.color.app_label_color));
        print.v("spannableString", "10");
        // String concatenation wraps the value in brackets. For example, "Manual" becomes
        // "[Manual]", and a null value prints as "[null]".
        wraperTen.getTextViewReadingFrom().setText("[" + individualTrackerLogModel.getDataFive() + "]");
        wraperTen.getTextViewReadingDetl().setText(individualTrackerLogModel.getDataTwo());
        wraperTen.getTextViewReadingDetlTwo().setText(individualTrackerLogModel.getDataThree());
        // getDataFour must not be null, because length() is called on it directly. An empty string
        // hides linearLayout7 and leaves textViewReadingDetlThree with whatever text it already
        // had, but out of sight.
        if (individualTrackerLogModel.getDataFour().length() > 0) {
            wraperTen.getTextViewReadingDetlThree().setText(individualTrackerLogModel.getDataFour());
            wraperTen.getLinearLayout7().setVisibility(View.VISIBLE);
        } else {
            wraperTen.getLinearLayout7().setVisibility(View.GONE);
        }
        // Only a view status of 1 shows the icon. INVISIBLE keeps its space, so the row layout
        // does not move.
        if (individualTrackerLogModel.getViewStatus() == 1) {
            wraperTen.getTextViewStatus().setVisibility(View.VISIBLE);
        } else {
            wraperTen.getTextViewStatus().setVisibility(View.INVISIBLE);
        }
        // There is no early return here, so the note, alert and indicator steps below run whether
        // or not the record has attachments. A null list and an empty list both hide the area.
        if (individualTrackerLogModel.getAttachments() == null || individualTrackerLogModel.getAttachments().size() <= 0) {
            getAttachmentBase().setVisibility(View.GONE);
        } else {
            getAttachmentBase().setVisibility(View.VISIBLE);
            // The listener reads the attachment list from the model at tap time and passes it on
            // with the tracker title and record id.
            getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Attachments> attachments = individualTrackerLogModel.getAttachments();
                    Utils.viewAttachmentList(attachments, baseActivity, Utils.getTracker(baseActivity, individualTrackerLogModel.getTrackerName()), individualTrackerLogModel.getId());
                }
            });
        }
        // A null note and an empty note both clear the text and hide the comment area.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() == null || individualTrackerLogModel.getDataNoteCommentFromDr().length() == 0) {
            wraperTen.getTrackerNote().setText("");
            wraperTen.getCommentFromUserBase().setVisibility(View.GONE);
        } else {
            wraperTen.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperTen.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            // In TrackerDetailViewWithHistory the note wraps fully. In any other activity it is
            // shown on one line, ellipsized at the end.
            if (!(baseActivity instanceof TrackerDetailViewWithHistory)) {
                wraperTen.getTrackerNote().setSingleLine(true);
                wraperTen.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else {
                wraperTen.getTrackerNote().setSingleLine(false);
            }
        }
        // The alert is shown only for breached values. GONE frees its space, and a GONE view
        // receives no taps, so its dialog listener has no effect while it is hidden.
        wraperTen.getImageViewAlert().setVisibility(individualTrackerLogModel.isValueBreached() ? View.VISIBLE : View.GONE);
        wraperTen.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showValueBreachedDialog(baseActivity);
            }
        });
        // This runs last, after every view of this class is filled. What the indicator shows
        // depends on BaseTrackerWraper.setIndicator.
        setIndicator(individualTrackerLogModel.getTakenFrom());
    }

    /**
     * super(view) has to come first, because Java requires the base constructor call before any
     * other statement.
     */
    public WraperTen(View view) {
        super(view);
        setTextViewReadingFrom((SmallTextView) view.findViewById(R.id.textViewReadingFrom));
        setTextViewTime((SmallTextView) view.findViewById(R.id.textViewTime));
        setTextViewTitle((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle));
        setTextViewReading((MediumTextViewSecondary) view.findViewById(R.id.textViewReading));
        setTextViewReadingType((SmallTextView) view.findViewById(R.id.textViewReadingType));
        setTextViewReadingDetl((MediumTextViewSecondary) view.findViewById(R.id.textViewReadingDetl));
        setTextViewBaseText((SmallTextView) view.findViewById(R.id.textViewBaseText));
        setTextViewReadingTypeTwo((SmallTextView) view.findViewById(R.id.textViewReadingTypeTwo));
        setTextViewReadingDetlTwo((MediumTextViewSecondary) view.findViewById(R.id.textViewReadingDetlTwo));
        setTextViewReadingTypeThree((SmallTextView) view.findViewById(R.id.textViewReadingTypeThree));
        setTextViewReadingDetlThree((MediumTextViewSecondary) view.findViewById(R.id.textViewReadingDetlThree));
        setLinearLayout7((LinearLayout) view.findViewById(R.id.linearLayout7));
        setTextViewStatus((ImageViewBase) view.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) view.findViewById(R.id.commentFromUserBase));
        setImageViewArrow((ImageView) view.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(view.findViewById(R.id.grayBaseLine));
        setAttachmentBase((RelativeLayout) view.findViewById(R.id.attachmentBase));
        setTrackerTypeImage((ImageView) view.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView) view.findViewById(R.id.trackerNote));
        // Assigned directly without a cast, because the field is a plain View.
        imageViewAlert = view.findViewById(R.id.imageViewAlert);
    }

    public RelativeLayout getAttachmentBase() {
        return attachmentBase;
    }

    public RelativeLayout getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public View getGrayBaseLine() {
        return grayBaseLine;
    }

    public View getImageViewAlert() {
        return imageViewAlert;
    }

    public ImageView getImageViewArrow() {
        return imageViewArrow;
    }

    public LinearLayout getLinearLayout7() {
        return linearLayout7;
    }

    public SmallTextView getTextViewBaseText() {
        return textViewBaseText;
    }

    public MediumTextViewSecondary getTextViewReading() {
        return textViewReading;
    }

    public MediumTextViewSecondary getTextViewReadingDetl() {
        return textViewReadingDetl;
    }

    public MediumTextViewSecondary getTextViewReadingDetlThree() {
        return textViewReadingDetlThree;
    }

    public MediumTextViewSecondary getTextViewReadingDetlTwo() {
        return textViewReadingDetlTwo;
    }

    public SmallTextView getTextViewReadingFrom() {
        return textViewReadingFrom;
    }

    public SmallTextView getTextViewReadingType() {
        return textViewReadingType;
    }

    public SmallTextView getTextViewReadingTypeThree() {
        return textViewReadingTypeThree;
    }

    public SmallTextView getTextViewReadingTypeTwo() {
        return textViewReadingTypeTwo;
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

    public void setAttachmentBase(RelativeLayout relativeLayout) {
        attachmentBase = relativeLayout;
    }

    public void setCommentFromUserBase(RelativeLayout relativeLayout) {
        commentFromUserBase = relativeLayout;
    }

    public void setGrayBaseLine(View view) {
        grayBaseLine = view;
    }

    public void setImageViewArrow(ImageView imageView) {
        imageViewArrow = imageView;
    }

    public void setLinearLayout7(LinearLayout linearLayout) {
        linearLayout7 = linearLayout;
    }

    public void setTextViewBaseText(SmallTextView smallTextView) {
        textViewBaseText = smallTextView;
    }

    public void setTextViewReading(MediumTextViewSecondary mediumTextViewSecondary) {
        textViewReading = mediumTextViewSecondary;
    }

    public void setTextViewReadingDetl(MediumTextViewSecondary mediumTextViewSecondary) {
        textViewReadingDetl = mediumTextViewSecondary;
    }

    public void setTextViewReadingDetlThree(MediumTextViewSecondary mediumTextViewSecondary) {
        textViewReadingDetlThree = mediumTextViewSecondary;
    }

    public void setTextViewReadingDetlTwo(MediumTextViewSecondary mediumTextViewSecondary) {
        textViewReadingDetlTwo = mediumTextViewSecondary;
    }

    public void setTextViewReadingFrom(SmallTextView smallTextView) {
        textViewReadingFrom = smallTextView;
    }

    public void setTextViewReadingType(SmallTextView smallTextView) {
        textViewReadingType = smallTextView;
    }

    public void setTextViewReadingTypeThree(SmallTextView smallTextView) {
        textViewReadingTypeThree = smallTextView;
    }

    public void setTextViewReadingTypeTwo(SmallTextView smallTextView) {
        textViewReadingTypeTwo = smallTextView;
    }

    public void setTextViewStatus(ImageViewBase imageViewBase) {
        textViewStatus = imageViewBase;
    }

    public void setTextViewTime(SmallTextView smallTextView) {
        textViewTime = smallTextView;
    }

    public void setTextViewTitle(MediumTextViewSecondary mediumTextViewSecondary) {
        textViewTitle = mediumTextViewSecondary;
    }

    public void setTrackerNote(SmallTextView smallTextView) {
        trackerNote = smallTextView;
    }

    public void setTrackerTypeImage(ImageView imageView) {
        trackerTypeImage = imageView;
    }
}
