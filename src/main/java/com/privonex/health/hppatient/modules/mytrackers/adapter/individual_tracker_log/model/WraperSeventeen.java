/*
 * Holds the child views of one tracker-log row and fills them from an IndividualTrackerLogModel.
 * The constructor looks each view up by id once, so binding later only reads fields.
 * setTypeSeventeenView writes the title, the reading with its time and date, and the poster line.
 * It then shows or hides the status icon, the note area, the attachment area and the alert icon
 * from the model's fields. Every one of these toggles sets both the shown and the hidden state, so
 * a holder reused for another entry keeps no stale visibility. showImageDialog opens an image
 * viewer for a URL with fixed labels and colors.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.app.Dialog;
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
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

/**
 * The public fields and the getters and setters reach the same references, so a view assigned
 * through either route is seen by both.
 */
public class WraperSeventeen {
    public RelativeLayout attachmentBase;
    public RelativeLayout commentFromUserBase;
    public View grayBaseLine;
    /**
     * Unlike the other views, this one is private, has no setter and is typed only as View. It is
     * assigned once in the constructor and read through getImageViewAlert.
     */
    private View imageViewAlert;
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
     * Each lookup searches the given row view by id. A missing id leaves that field null, and a
     * layout that uses a different class for an id makes its cast throw ClassCastException.
     */
    public WraperSeventeen(View view) {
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
        setTrackerTypeImage((ImageView) view.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView) view.findViewById(R.id.trackerNote));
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

    public void setAttachmentBase(RelativeLayout attachmentBase) {
        this.attachmentBase = attachmentBase;
    }

    public void setCommentFromUserBase(RelativeLayout commentFromUserBase) {
        this.commentFromUserBase = commentFromUserBase;
    }

    public void setGrayBaseLine(View grayBaseLine) {
        this.grayBaseLine = grayBaseLine;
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
     * Fills the holder passed in, not necessarily this one, so callers may bind any
     * WraperSeventeen through it. All three arguments are dereferenced without checks, and every
     * view looked up in the constructor except the arrow and the gray line must exist in the
     * layout.
     */
    public void setTypeSeventeenView(final WraperSeventeen wraperSeventeen, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {
        wraperSeventeen.getTextViewTitle().setText(Utils.getTracker(activity, individualTrackerLogModel.getTrackerName()));
        // The unit and time views are cleared because the time and date are written into the
        // reading line instead. Clearing them also removes text left from an earlier bind.
        wraperSeventeen.getTextViewReadingUnit().setText("");
        wraperSeventeen.getTextViewTime().setText("");
        // The reading is split into two parts for Utils.colorSpanForText, together with
        // R.color.app_label_color. The first part is the data plus a space. The second part is " @
        // ", the recorded time reformatted with the same "hh:mm a" pattern on both sides, the
        // timezone, a comma and the recorded date. For data "X" this gives "X  @ <time> <zone>,
        // <date>". No unit is appended here.
        wraperSeventeen.getTextViewReading().setText(Utils.colorSpanForText(activity, individualTrackerLogModel.getData() + " ", " @ " + Utils.formatDateEnglishto(individualTrackerLogModel.getRecordedTimeTimezone(), "hh:mm a", "hh:mm a") + " " + individualTrackerLogModel.getTimezone() + ", " + individualTrackerLogModel.getRecordedDateTimezone(), R.color.app_label_color));
        print.v("spannableString", "17");
        wraperSeventeen.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());
        wraperSeventeen.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(activity));
        // Only a view status of exactly 1 shows the icon. Any other value makes it INVISIBLE,
        // which keeps its layout space so the row does not shift.
        if (individualTrackerLogModel.getViewStatus() == 1) {
            wraperSeventeen.getTextViewStatus().setVisibility(View.VISIBLE);
        } else {
            wraperSeventeen.getTextViewStatus().setVisibility(View.INVISIBLE);
        }
        // A null or empty note clears the text as well as hiding its area, so a reused row never
        // carries an earlier entry's note.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() == null || individualTrackerLogModel.getDataNoteCommentFromDr().length() == 0) {
            wraperSeventeen.getTrackerNote().setText("");
            wraperSeventeen.getCommentFromUserBase().setVisibility(View.GONE);
        } else {
            wraperSeventeen.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperSeventeen.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            // On the history detail screen the note wraps over as many lines as it needs.
            // Everywhere else it stays on one line and is cut with an ellipsis at the end.
            if (!(activity instanceof TrackerDetailViewWithHistory)) {
                wraperSeventeen.getTrackerNote().setSingleLine(true);
                wraperSeventeen.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else {
                wraperSeventeen.getTrackerNote().setSingleLine(false);
            }
        }
        // A null or empty attachment list hides the area. Otherwise a new listener replaces any
        // earlier one, so a click always opens the attachments of the entry bound last. The
        // tracker title and entry id are passed along with the list.
        if (individualTrackerLogModel.getAttachments() == null || individualTrackerLogModel.getAttachments().size() <= 0) {
            wraperSeventeen.getAttachmentBase().setVisibility(View.GONE);
        } else {
            wraperSeventeen.getAttachmentBase().setVisibility(View.VISIBLE);
            wraperSeventeen.getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.viewAttachmentList(individualTrackerLogModel.getAttachments(), activity, Utils.getTracker(activity, individualTrackerLogModel.getTrackerName()), individualTrackerLogModel.getId());
                }
            });
        }
        // The alert icon's visibility follows isValueBreached alone.
        if (individualTrackerLogModel.isValueBreached()) {
            wraperSeventeen.getImageViewAlert().setVisibility(View.VISIBLE);
        } else {
            wraperSeventeen.getImageViewAlert().setVisibility(View.GONE);
        }
        // The listener is attached even when the icon is GONE. A GONE view receives no clicks, so
        // it only acts once the icon is shown.
        wraperSeventeen.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showValueBreachedDialog(activity);
            }
        });
    }

    /**
     * The labels and colors are parallel four-slot arrays given to ShowImageDialog. Slot 0 holds
     * the attachments title and slot 3 the OK text, while slots 1 and 2 carry empty labels.
     */
    public void showImageDialog(String imageUrl, BaseActivity activity) {
        String[] labels = new String[4];
        labels[0] = activity.getResources().getString(R.string.ask_question_view_image_attachments);
        labels[1] = "";
        labels[2] = "";
        labels[3] = activity.getResources().getString(R.string.ask_question_view_image_ok);
        int[] colors = new int[4];
        colors[0] = activity.getResources().getColor(R.color.app_label_color);
        colors[1] = activity.getResources().getColor(R.color.app_label_color_secondary);
        colors[2] = activity.getResources().getColor(R.color.app_label_color);
        colors[3] = activity.getResources().getColor(R.color.app_label_color);
        // Both button callbacks are empty, so pressing either button runs no code from this class.
        Dialog imageDialog = new ShowImageDialog(activity, labels, colors, imageUrl, new ShowImageDialog.OnBttonClickListener() {
            @Override
            public void negativeClicked() {
            }

            @Override
            public void positiveClicked() {
            }
        });
        // A transparent window background, so only the dialog's own content is drawn, not the default one.
        imageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent background must be set before show so the first frame already uses it.
        imageDialog.show();
    }
}
