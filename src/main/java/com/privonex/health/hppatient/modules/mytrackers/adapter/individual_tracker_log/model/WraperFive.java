/*
 * Binds one tracker log entry to the views of a list row. The constructor looks up each child view
 * once by id and stores it through its setter. setTypeFiveView then reads an
 * IndividualTrackerLogModel and fills in the title, the type icon, one combined reading line, the
 * posted info, an optional sub-label, the status icon, the attachment and note sections and the
 * alert icon. The activity passed in supplies the context for text and dialogs, and its type
 * decides whether the note is cut to one line.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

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
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

/**
 * Row wrapper built on BaseTrackerWraper; the fields below hold the child views found in the
 * constructor, and every bind call reads them back through the getters.
 */
public class WraperFive extends BaseTrackerWraper{

    /** ui bindings */
    public MediumTextViewSecondary textViewReading; // reading
    public SmallTextView textViewTime;             // date time timezone below reading
    public SmallTextView textViewBaseText;
    public MediumTextViewSecondary textViewTitle;   // tracker title
    public MediumTextView textViewReadingUnit;       // reading unit
    /**
     * An ImageViewBase despite the name; setTypeFiveView shows it only when viewStatus is 1.
     */
    public ImageViewBase textViewStatus;              // review status
    public RelativeLayout commentFromUserBase, attachmentBase;  // relative layout
    public ImageView imageViewArrow, imageViewAlert;// comment arrow
    public View grayBaseLine;
    public ImageView trackerTypeImage;
    public SmallTextView trackerNote;
    public TextViewBase lblSub;

    /**
     * Each lookup runs once per inflated row, so binding a new entry does no further searching. If
     * an id is absent from the layout, findViewById returns null, and binding a view that
     * setTypeFiveView uses will then throw.
     */
    public WraperFive(View view) {
        super(view);
        setTextViewReading((MediumTextViewSecondary) view.findViewById(R.id.textViewReading)); // reading
        setTextViewTime((SmallTextView) view.findViewById(R.id.textViewTime));             // date time timezone below reading
        setTextViewBaseText((SmallTextView) view.findViewById(R.id.textViewBaseText));
        setTextViewTitle((MediumTextViewSecondary) view.findViewById(R.id.textViewTitle));   // tracker title
        setTextViewReadingUnit((MediumTextView) view.findViewById(R.id.textViewReadingUnit));       // reading unit
        setTextViewStatus((ImageViewBase) view.findViewById(R.id.textViewStatus));              // review status
        setCommentFromUserBase((RelativeLayout) view.findViewById(R.id.commentFromUserBase));  // relative layout
        setImageViewArrow((ImageView) view.findViewById(R.id.imageViewArrow));// comment arrow
        setGrayBaseLine(view.findViewById(R.id.grayBaseLine));
        setAttachmentBase((RelativeLayout) view.findViewById(R.id.attachmentBase));
        setImageViewAlert((ImageView) view.findViewById(R.id.imageViewAlert));
        setTrackerTypeImage((ImageView) view.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView)view.findViewById(R.id.trackerNote));
        setLblSub((TextViewBase) view.findViewById(R.id.lblSub));

    }



    /**
     * Every branch below sets both the shown and the hidden state, so the result depends only on
     * this model and not on what the row showed before. lblSub is hidden and cleared when there is
     * no data field.
     */
    public void setTypeFiveView(WraperFive holder, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {
        // The tracker name and the data unit below both go through Utils.getTracker with the
        // activity before display, instead of being shown raw.
        holder.getTextViewTitle().setText(Utils.getTracker(activity, individualTrackerLogModel.getTrackerName()));
        holder.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());
        // The unit and time views are cleared because the reading, unit, time and date are all
        // packed into textViewReading; clearing them stops text left over from a reused row.
        holder.getTextViewReadingUnit().setText("");
        holder.getTextViewTime().setText("");
        holder.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(activity));

        // The main part is data + " " + unit, so data "72" with unit "bpm" gives "72 bpm". The
        // second part is built as " @ " + time in hh:mm a + " " + timezone + ", " + the recorded
        // date from dateToLocaleDate. colorSpanForText joins the two using
        // R.color.app_label_color.
        holder.getTextViewReading().setText(Utils.colorSpanForText(activity,
                individualTrackerLogModel.getData() + " " + Utils.getTracker(activity, individualTrackerLogModel.getDataUnit()),
                new StringBuilder(" @ ").append(Utils.formatDateEnglishto(individualTrackerLogModel.getRecordedTimeTimezone(), "hh:mm a", "hh:mm a")).append(" ").append(individualTrackerLogModel.getTimezone()).append(", ").append(Utils.dateToLocaleDate(individualTrackerLogModel.getRecordedDateTimezone())).toString(),R.color.app_label_color));

        // Any exception thrown while reading or showing the data field is swallowed here, so the
        // status, attachments, note and alert below are still bound.
        try{
            if(Utils.checkEmptyOrNull(individualTrackerLogModel.getDataField())){
                holder.getLblSub().setVisibility(View.VISIBLE);
                holder.getLblSub().setText(individualTrackerLogModel.getDataField());
            } else {
                holder.getLblSub().setText("");
                holder.getLblSub().setVisibility(View.GONE);
            }
        } catch (Exception ignored){
        }

        print.v("spannableString", "5");

        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the row looks the
        // same whatever the status.
        if (individualTrackerLogModel.getViewStatus() == 1) {
            holder.getTextViewStatus().setVisibility(View.VISIBLE);
        } else {
            holder.getTextViewStatus().setVisibility(View.INVISIBLE);
        }

        // A null list and an empty list both hide the attachment section. The click listener
        // captures the model, so tapping opens the attachment list for this entry, passing its
        // tracker name and id.
        if (individualTrackerLogModel.getAttachments() != null && individualTrackerLogModel.getAttachments().size() > 0) {
            getAttachmentBase().setVisibility(View.VISIBLE);
            getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.viewAttachmentList(individualTrackerLogModel.getAttachments(), activity, Utils.getTracker(activity, individualTrackerLogModel.getTrackerName()), individualTrackerLogModel.getId());
                }
            });
        } else {
            getAttachmentBase().setVisibility(View.GONE);
        }

        // A null or zero-length note clears the text and hides the whole comment section, so a
        // reused row never shows a note from another entry.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() != null && individualTrackerLogModel.getDataNoteCommentFromDr().length() != 0) {
            holder.getCommentFromUserBase().setVisibility(View.VISIBLE);
            holder.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            // Inside TrackerDetailViewWithHistory the note wraps over several lines. In any other
            // activity it is held to one line and cut with an ellipsis at the end.
            if (!(activity instanceof TrackerDetailViewWithHistory)) {
                holder.getTrackerNote().setSingleLine(true);
                holder.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            }else holder.getTrackerNote().setSingleLine(false);

        } else {
            holder.getTrackerNote().setText("");
            holder.getCommentFromUserBase().setVisibility(View.GONE);
        }
        // isValueBreached alone decides whether the alert icon is visible.
        if(individualTrackerLogModel.isValueBreached()){
            holder.getImageViewAlert().setVisibility(View.VISIBLE);
        } else {
            holder.getImageViewAlert().setVisibility(View.GONE);
        }


        // The listener is attached on every bind, whether the icon is shown or not. A GONE view
        // takes no taps, so the breach dialog can only open from a visible icon.
        holder.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showValueBreachedDialog(activity);
            }
        });

        // Passes the model's takenFrom value on to the base class's setIndicator as the last step
        // of the bind.
        setIndicator(individualTrackerLogModel.getTakenFrom());
    }

    /**
     * The getters return the views exactly as the constructor's setters stored them;
     * setTypeFiveView goes through them rather than reading the fields directly.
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

    public TextViewBase getLblSub() {
        return lblSub;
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
     * The setters only store a reference. A view swapped in after construction is what later bind
     * calls will update.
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

    public void setLblSub(TextViewBase lblSub) {
        this.lblSub = lblSub;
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
}
