/*
 * Binds one tracker-log entry to the child views of a row, and extends BaseTrackerWraper, whose
 * constructor receives the same row view. setTypeSixView writes the title, the reading with data,
 * unit, time and date, and the poster line. Only on the history detail screen, it parses the
 * entry's raw response as JSON and inflates one row per stage with a non-empty duration into
 * layStageValues. It then toggles the alert, status, attachment and note views. It ends by handing
 * the entry's takenFrom value to the inherited setIndicator.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * textViewStage and textViewDate are reassigned for every inflated stage row, so after a bind they
 * point at the views of the last row added.
 */
public class WraperSix extends BaseTrackerWraper {

    public RelativeLayout attachmentBase;
    public RelativeLayout commentFromUserBase;
    public View grayBaseLine;
    public ImageView imageViewAlert;
    public ImageView imageViewArrow;

    /**
     * layStage is the container shown or hidden as a whole, and layStageValues is the parent that
     * receives the inflated stage rows.
     */
    public LinearLayout layStage, layStageValues;
    public SmallTextView textViewBaseText;

    public MediumTextViewSecondary textViewReading;
    public MediumTextView textViewReadingUnit;
    public ImageViewBase textViewStatus;
    public SmallTextView textViewTime;
    public MediumTextViewSecondary textViewTitle;
    public SmallTextView trackerNote;
    public ImageView trackerTypeImage;
    public TextViewBase textViewStage, textViewDate;

    /**
     * The superclass constructor runs first with the same row view, and only then are this class's
     * views looked up by id.
     */
    public WraperSix(View view) {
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
        setLayStage((LinearLayout) view.findViewById(R.id.layStage));
        setLayStageValues((LinearLayout) view.findViewById(R.id.layStageValues));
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

    public ImageView getImageViewAlert() {
        return imageViewAlert;
    }

    public ImageView getImageViewArrow() {
        return imageViewArrow;
    }

    public LinearLayout getLayStage() {
        return layStage;
    }

    public LinearLayout getLayStageValues() {
        return layStageValues;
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

    public void setImageViewAlert(ImageView imageViewAlert) {
        this.imageViewAlert = imageViewAlert;
    }

    public void setImageViewArrow(ImageView imageViewArrow) {
        this.imageViewArrow = imageViewArrow;
    }

    public void setLayStage(LinearLayout layStage) {
        this.layStage = layStage;
    }

    public void setLayStageValues(LinearLayout layStageValues) {
        this.layStageValues = layStageValues;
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
     * Fills the holder passed in. The attachment area, however, is read through this instance's
     * getter. All three arguments are dereferenced without null checks.
     */
    public void setTypeSixView(final WraperSix wraperSix, final IndividualTrackerLogModel individualTrackerLogModel, final BaseActivity activity) {
        wraperSix.getTextViewTitle().setText(Utils.getTracker(activity, individualTrackerLogModel.getTrackerName()));
        // The unit and time views are cleared because the unit, time and date all go into the
        // reading line below.
        wraperSix.getTextViewReadingUnit().setText("");
        wraperSix.getTextViewTime().setText("");
        wraperSix.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());
        // The first part is the data, a space and the unit run through Utils.getTracker. The
        // second part is " @ ", the time reformatted with "hh:mm a", the timezone, a comma and the
        // recorded date passed through Utils.dateToLocaleDate. Both parts go to
        // Utils.colorSpanForText with R.color.app_label_color.
        wraperSix.getTextViewReading().setText(Utils.colorSpanForText(activity, individualTrackerLogModel.getData() + " " + Utils.getTracker(activity, individualTrackerLogModel.getDataUnit()), " @ " + Utils.formatDateEnglishto(individualTrackerLogModel.getRecordedTimeTimezone(), "hh:mm a", "hh:mm a") + " " + individualTrackerLogModel.getTimezone() + ", " + Utils.dateToLocaleDate(individualTrackerLogModel.getRecordedDateTimezone()), R.color.app_label_color));
        print.v("spannableString", "6");
        wraperSix.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(activity));
        // The stage section is built only on TrackerDetailViewWithHistory. On any other screen
        // this method leaves layStage's visibility unchanged.
        if (activity instanceof TrackerDetailViewWithHistory) {
            // Hiding first means the section stays hidden when parsing fails or no stage has a
            // duration.
            wraperSix.getLayStage().setVisibility(View.GONE);
            // A failure in reaching the stage array is logged and ends the whole stage section.
            // Such failures include invalid JSON, a missing "data" or "fields" key, or fewer than
            // seven fields. The earlier rows are removed later, so after such a failure they stay
            // in layStageValues, but hidden.
            try {
                // The seventh entry field holds the sleep stages as a JSON array
                String stagesJson = new JSONObject(individualTrackerLogModel.getEntrieItemResponse()).getJSONObject("data").getJSONArray("fields").getJSONObject(6).getString("value");
                // The field's value is a string that holds JSON, so it is parsed a second time to
                // get the array.
                JSONArray stageArray = new JSONArray(stagesJson);
                // One LayoutParams instance is shared by every stage row added in the loop.
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Old rows are cleared before adding, so a reused holder does not pile up stages
                // from earlier binds. This happens only after the array parsed successfully.
                wraperSix.layStageValues.removeAllViews();
                for (int i = 0; i < stageArray.length(); i++) {
                    // Each stage has its own try, so one bad stage is skipped and logged while the
                    // others are still shown.
                    try {
                    JSONObject stageObject = stageArray.getJSONObject(i);
                    // A stage with an empty duration is skipped. layStage becomes visible only
                    // once at least one stage row is added.
                    if (!stageObject.getString("duration").equals("")) {
                        // The row is inflated without a parent and attached later by addView, with
                        // the shared params.
                        View stageView = activity.getLayoutInflater().inflate(R.layout.adapter_tracker_row_6_sleep_stages, null);
                        textViewStage = (TextViewBase) stageView.findViewById(R.id.textViewStage);
                        textViewDate = (TextViewBase) stageView.findViewById(R.id.textViewDate);
                        // The duration must be a whole number string. Anything else throws
                        // NumberFormatException, and only this stage is skipped.
                        String timeFromMiliSleep = Utils.getTimeFromMiliSleep(Long.valueOf(stageObject.getString("duration")), activity, false);
                        // The label is translated with Utils.getTracker and joined to the
                        // formatted duration with two spaces and a colon, for example "<label>  :
                        // <duration>".
                        textViewStage.setText(Utils.getTracker(activity, stageObject.getString("label")) + "  : " + timeFromMiliSleep);
                        // endTime is parsed whenever startTime is present. An empty or non-numeric
                        // endTime throws and skips this stage. Without a startTime the fresh row
                        // keeps its default date text.
                        if (!stageObject.getString("startTime").equals("")) {
                            // Both timestamps are parsed as long and shown with "dd MMM yyyy hh:mm
                            // a", joined by " - ".
                            String date = Utils.getDateromTimeStamp(Long.parseLong(stageObject.getString("startTime")), "dd MMM yyyy hh:mm a");
                            String date1 = Utils.getDateromTimeStamp(Long.parseLong(stageObject.getString("endTime")), "dd MMM yyyy hh:mm a");
                            textViewDate.setText(date + " - " + date1);
                        }
                        // The section is made visible right after each successful add. So it
                        // appears if at least one stage row made it in.
                        wraperSix.layStageValues.addView(stageView, layoutParams);
                        wraperSix.getLayStage().setVisibility(View.VISIBLE);
                    }
                    } catch (Exception e) {
                        // Only this stage is dropped. The loop continues with the next index.
                        Log.e("WraperSix", "Stage row not shown", e);
                    }
                }
            } catch (Exception e) {
                Log.e("WraperSix", "Stages not shown", e);
            }
        }

        // The alert icon's visibility follows isValueBreached alone.
        if (individualTrackerLogModel.isValueBreached()) {
            wraperSix.getImageViewAlert().setVisibility(View.VISIBLE);
        } else {
            wraperSix.getImageViewAlert().setVisibility(View.GONE);
        }
        // The listener is set on every bind whatever the visibility. It has an effect only while
        // the icon is shown.
        wraperSix.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showValueBreachedDialog(activity);
            }
        });
        // Only a view status of exactly 1 shows the icon. INVISIBLE keeps its space so the row
        // layout does not shift.
        if (individualTrackerLogModel.getViewStatus() == 1) {
            wraperSix.getTextViewStatus().setVisibility(View.VISIBLE);
        } else {
            wraperSix.getTextViewStatus().setVisibility(View.INVISIBLE);
        }
        // A null or empty list hides the area. Otherwise a fresh listener opens the attachments of
        // the entry bound last, together with its tracker title and id.
        if (individualTrackerLogModel.getAttachments() == null || individualTrackerLogModel.getAttachments().size() <= 0) {
            getAttachmentBase().setVisibility(View.GONE);
        } else {
            getAttachmentBase().setVisibility(View.VISIBLE);
            getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.viewAttachmentList(individualTrackerLogModel.getAttachments(), activity, Utils.getTracker(activity, individualTrackerLogModel.getTrackerName()), individualTrackerLogModel.getId());
                }
            });
        }
        // A null or empty note clears the text and hides the area, so a reused row shows no
        // earlier note.
        if (individualTrackerLogModel.getDataNoteCommentFromDr() == null || individualTrackerLogModel.getDataNoteCommentFromDr().length() == 0) {
            wraperSix.getTrackerNote().setText("");
            wraperSix.getCommentFromUserBase().setVisibility(View.GONE);
        } else {
            wraperSix.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperSix.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            // Outside the history detail screen the note is cut to one line with an ending
            // ellipsis. On that screen it wraps in full.
            if (!(activity instanceof TrackerDetailViewWithHistory)) {
                wraperSix.getTrackerNote().setSingleLine(true);
                wraperSix.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else {
                wraperSix.getTrackerNote().setSingleLine(false);
            }
        }
        // Runs last, after all the views of this class are set, with the entry's takenFrom value.
        setIndicator(individualTrackerLogModel.getTakenFrom());
    }
}
