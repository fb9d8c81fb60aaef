/*
 * Binds one thyroid tracker log entry to a list-row view holder. The constructor looks up each
 * child view of the row once and loads a format string, and setTypeNineView later fills those
 * views from an IndividualTrackerLogModel. Binding writes eight reading values and hides each
 * reading row whose value is blank. It builds a summary line first from getFields through
 * Html.fromHtml, then replaces it with a coloured label-value list when the JSON in getDataNine
 * parses. It also toggles the alert, status, attachment and note views, setting each visibility in
 * both directions so a reused holder is reset for every entry.
 */
package com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_tracker_detail_views.TrackerDetailViewWithHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds direct references to the row's child views so binding needs no repeated lookups. Fields
 * are public and are also reachable through the getters and setters below.
 */
public class WraperNine extends BaseTrackerWraper {


    /**
     * Title view, filled with the tracker name after it passes through Utils.getTracker.
     */
    public MediumTextViewSecondary textViewTitle=null;

    /**
     * Cleared to an empty string on each bind; the recording time is shown inside lblFields
     * instead.
     */
    public SmallTextView textViewTime=null;


    /**
     * Reading label views for rows one to eight; the constructor looks them up, while
     * setTypeNineView writes only the matching value views.
     */
    public SmallTextView textViewReadingTypeOne=null;


    /**
     * Value view for the first reading, filled from getData; textViewReadingTwo to
     * textViewReadingEight take getDataTwo to getDataEight in the same order.
     */
    public MediumTextView textViewReadingOne=null;


    public SmallTextView textViewReadingTypeTwo=null;


    public MediumTextView textViewReadingTwo=null;


    public SmallTextView textViewReadingTypeThree=null;


    public MediumTextView textViewReadingThree=null;


    public SmallTextView textViewReadingTypeFour=null;


    public MediumTextView textViewReadingFour=null;


    public SmallTextView textViewReadingTypeFive=null;


    public MediumTextView textViewReadingFive=null;


    public SmallTextView textViewReadingTypeSix=null;


    public MediumTextView textViewReadingSix=null;


    public SmallTextView textViewReadingTypeSeven=null;


    public MediumTextView textViewReadingSeven=null;


    public SmallTextView textViewReadingTypeEight=null;


    public MediumTextView textViewReadingEight=null;


    /**
     * Container of the first reading's row, hidden when getData is blank after trimming;
     * linearLayoutTwo to linearLayoutEight follow getDataTwo to getDataEight the same way.
     */
    public  LinearLayout linearLayoutOne;


    public LinearLayout linearLayoutTwo;


    public LinearLayout linearLayoutThree;


    public LinearLayout linearLayoutFour;


    public  LinearLayout linearLayoutFive;


    public LinearLayout linearLayoutSix;


    public LinearLayout linearLayoutSeven;


    public LinearLayout linearLayoutEight;


    /**
     * Container for the note from getDataNoteCommentFromDr, shown only when that note is non-null
     * and non-empty.
     */
    public RelativeLayout commentFromUserBase=null;


    public ImageView imageViewArrow=null;


    public View grayBaseLine = null;


    /**
     * Tappable area that opens the entry's attachment list; it is gone when the list is null or
     * has no items.
     */
    public RelativeLayout attachmentBase=null;

    /**
     * Summary line of readings plus recording time and date; it is written twice per bind, and the
     * second write wins whenever the JSON data parses.
     */
    public TextViewBase lblFields = null;

    public SmallTextView textViewBaseText=null;

    /**
     * An image view despite its name; it is visible when getViewStatus returns 1, otherwise
     * INVISIBLE so it keeps its layout space.
     */
    public ImageViewBase textViewStatus=null;

    /**
     * Alert icon shown only when the entry reports a breached value; tapping it opens
     * Utils.showValueBreachedDialog.
     */
    public ImageView imageViewAlert;

    public ImageView trackerTypeImage;
    public SmallTextView trackerNote;

    /**
     * Format string read once per holder from the thyroid_tracker_log_fields_template resource.
     * getFields passes it two arguments: a label, possibly prefixed with a comma, and a trimmed
     * reading value.
     */
    private String TEMPLATE;

    /**
     * Fills the row from one log entry. getData to getDataEight must return non-null strings,
     * because trim is called on them directly. Reading rows and the attachment area are reached
     * through this holder's own getters, while other views go through wraperNine, so the two must
     * be the same holder for rows and values to match.
     */
    public void setTypeNineView(
            WraperNine wraperNine,
            IndividualTrackerLogModel individualTrackerLogModel,
            final BaseActivity activity) {
        print.v("VALUE","05JUl2017 setTypeNineView");
        // The same Utils.getTracker call also converts the JSON labels and units below.
        wraperNine.getTextViewTitle().setText(Utils.getTracker(activity,individualTrackerLogModel.getTrackerName()));
        wraperNine.getTextViewReadingOne().setText(individualTrackerLogModel.getData());
        wraperNine.getTextViewReadingTwo().setText(individualTrackerLogModel.getDataTwo());
        wraperNine.getTextViewReadingThree().setText(individualTrackerLogModel.getDataThree());
        wraperNine.getTextViewReadingFour().setText(individualTrackerLogModel.getDataFour());
        wraperNine.getTextViewReadingFive().setText(individualTrackerLogModel.getDataFive());
        wraperNine.getTextViewReadingSix().setText(individualTrackerLogModel.getDataSix());
        wraperNine.getTextViewReadingSeven().setText(individualTrackerLogModel.getDataSeven());
        wraperNine.getTextViewReadingEight().setText(individualTrackerLogModel.getDataEight());

        // Breach flag decides visibility only; the icon's listener below is attached in both
        // cases.
        if(individualTrackerLogModel.isValueBreached()){
            wraperNine.getImageViewAlert().setVisibility(View.VISIBLE);
        }else{
            wraperNine.getImageViewAlert().setVisibility(View.GONE);
        }
        // A GONE view takes no taps, so this listener only fires while the icon is visible.
        wraperNine.getImageViewAlert().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showValueBreachedDialog(activity);
            }
        });


        // A row is hidden when its value is empty or whitespace only. For example, "  " trims to
        // length 0 and gives GONE, while " 4.2 " stays VISIBLE. The value text was already set
        // above in both cases.
        if(individualTrackerLogModel.getData().trim().length()==0){
            getLinearLayoutOne().setVisibility(View.GONE);
        }else {
            getLinearLayoutOne().setVisibility(View.VISIBLE);
        }

        if(individualTrackerLogModel.getDataTwo().trim().length()==0){
            getLinearLayoutTwo().setVisibility(View.GONE);
        }else {
            getLinearLayoutTwo().setVisibility(View.VISIBLE);
        }

        if(individualTrackerLogModel.getDataThree().trim().length()==0){
            getLinearLayoutThree().setVisibility(View.GONE);
        }else {
            getLinearLayoutThree().setVisibility(View.VISIBLE);
        }

        if(individualTrackerLogModel.getDataFour().trim().length()==0){
            getLinearLayoutFour().setVisibility(View.GONE);
        }else {
            getLinearLayoutFour().setVisibility(View.VISIBLE);
        }

        if(individualTrackerLogModel.getDataFive().trim().length()==0){
            getLinearLayoutFive().setVisibility(View.GONE);
        }else {
            getLinearLayoutFive().setVisibility(View.VISIBLE);
        }

        if(individualTrackerLogModel.getDataSix().trim().length()==0){
            getLinearLayoutSix().setVisibility(View.GONE);
        }else {
            getLinearLayoutSix().setVisibility(View.VISIBLE);
        }

        if(individualTrackerLogModel.getDataSeven().trim().length()==0){
            getLinearLayoutSeven().setVisibility(View.GONE);
        }else {
            getLinearLayoutSeven().setVisibility(View.VISIBLE);
        }

        if(individualTrackerLogModel.getDataEight().trim().length()==0){
            getLinearLayoutEight().setVisibility(View.GONE);
        }else {
            getLinearLayoutEight().setVisibility(View.VISIBLE);
        }
        // The icon comes from a drawable resource id supplied by the model.
        wraperNine.getTrackerTypeImage().setImageResource(individualTrackerLogModel.getTrackerTypeImageRes());


        // First version of the summary: the joined fields, then " @ ", the time re-formatted with
        // pattern hh:mm a for both input and output, the timezone, a comma and the locale date.
        // With only the first reading filled this reads as that reading's template output followed
        // by, for example, " @ 09:30 AM" plus timezone and date.
        String fieldInString = getFields(individualTrackerLogModel);
        String text = new StringBuilder(fieldInString)
                .append(" @ ")
                .append(Utils.formatDateEnglishto(individualTrackerLogModel.getRecordedTimeTimezone(),"hh:mm a","hh:mm a"))
                .append(" ")
                .append(individualTrackerLogModel.getTimezone())
                .append(", ")
                .append(Utils.dateToLocaleDate(individualTrackerLogModel.getRecordedDateTimezone()))
                .toString();

        // Parsed as HTML before display. This text stays on screen only if the JSON block below
        // throws before its own setText.
        Spanned spanned = Html.fromHtml(text);
        wraperNine.getLblFields().setText(spanned);
        print.v("spannableString", "9");

        // Builds a coloured "label: value unit" line for every non-empty reading in the JSON data
        SpannableString spannableString = new SpannableString("");
        try {
            // Expects a JSON array of objects with "label" and "value" keys. Invalid JSON or a
            // non-object element throws JSONException, which skips the whole replacement.
            JSONArray jsonArray = new JSONArray(individualTrackerLogModel.getDataNine());
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString returns an empty string for a missing key, so absent labels or values
                // do not throw.
                String label = Utils.getTracker(activity,jsonObject.optString("label"));
                // The value is rounded by Utils.RoundOff and then converted by
                // Utils.stringFromLocale before the blank test, so the test applies to the
                // converted text.
                String value = Utils.RoundOff(jsonObject.optString("value"),activity);
                value = Utils.stringFromLocale(activity,value);


                // Entries whose converted value is blank add nothing, not even their label.
                // Example: [{"label":"A","value":"1.5"},{"label":"B","value":""}] yields one line,
                // " A: " in the secondary label colour followed by the rounded value and its unit
                // in the main label colour, then a newline.
                if(!value.trim().isEmpty()){
                    label = " "+label+": ";
                    // Each step wraps TextUtils.concat in a new SpannableString, which keeps the
                    // colour spans of the earlier parts.
                    spannableString = new SpannableString(TextUtils.concat(spannableString,
                            Utils.colorSpanForText(activity,label,"",R.color.app_label_color_secondary)));


                    // The unit is found by array position i under "Thyroid", not by label. The
                    // JSON entries must therefore follow the order of that tracker's unit list, or
                    // values get the wrong units.
                    value = value + " "+ Utils.getTracker(
                            activity,Utils.getItemForTrackerWithName(
                                    "Thyroid",
                                    i,
                                    "unit"
                            )
                    );
                    spannableString = new SpannableString(TextUtils.concat(spannableString,
                            Utils.colorSpanForText(activity,value,",",R.color.app_label_color)));
                    // Ends each reading with a newline, so the time suffix after the loop starts
                    // on its own line.
                    spannableString = new SpannableString(TextUtils.concat(spannableString, "\n"));
                }

            }

            // The time suffix goes in as the second argument with an empty first one, in the
            // secondary label colour. It repeats the time, timezone and date pieces of the HTML
            // version above.
            spannableString = new SpannableString(TextUtils.concat(spannableString,
                    Utils.colorSpanForText(activity,
                            ""," @ "+Utils.formatDateEnglishto(individualTrackerLogModel.getRecordedTimeTimezone(),"hh:mm a","hh:mm a")+" "+individualTrackerLogModel.getTimezone()+", "+Utils.dateToLocaleDate(individualTrackerLogModel.getRecordedDateTimezone()),R.color.app_label_color_secondary)));
            // Replaces the HTML summary set earlier in this method.
            wraperNine.getLblFields().setText(spannableString);

            print.v("spannableString", "9");
        } catch (JSONException e) {
            // On a parse error the HTML summary stays and binding goes on with the remaining
            // views.
            e.printStackTrace();
        }


        // Footer text comes from the model's getPostedInfo, which takes the activity.
        wraperNine.getTextViewBaseText().setText(individualTrackerLogModel.getPostedInfo(activity));
        wraperNine.getTextViewTime().setText("");


        // Only a status of exactly 1 shows the indicator; any other value, 0 included, hides it
        // but keeps its space.
        if(individualTrackerLogModel.getViewStatus()==1) {
            wraperNine.getTextViewStatus().setVisibility(View.VISIBLE);
        }else{
            wraperNine.getTextViewStatus().setVisibility(View.INVISIBLE);
        }

        // Null and empty attachment lists both hide the area. The click listener is set only when
        // there is at least one attachment.
        if(individualTrackerLogModel.getAttachments()!=null) {
            if (individualTrackerLogModel.getAttachments().size() > 0) {
                getAttachmentBase().setVisibility(View.VISIBLE);
                getAttachmentBase().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    // The list is read from the model when the tap happens, not when the row is
                    // bound.
                    ArrayList<Attachments> attachmentList = individualTrackerLogModel.getAttachments();
                        Utils.viewAttachmentList(attachmentList, activity,Utils.getTracker(activity,individualTrackerLogModel.getTrackerName()),individualTrackerLogModel.getId());
                    }
                });
            }else{
                getAttachmentBase().setVisibility(View.GONE);
            }
        }else{
            getAttachmentBase().setVisibility(View.GONE);
        }


        // A null note and an empty note are treated alike and take the else branch.
        if (individualTrackerLogModel.getDataNoteCommentFromDr()!=null && individualTrackerLogModel.getDataNoteCommentFromDr().length()!=0){
            wraperNine.getCommentFromUserBase().setVisibility(View.VISIBLE);
            wraperNine.getTrackerNote().setText(individualTrackerLogModel.getDataNoteCommentFromDr());
            // Inside TrackerDetailViewWithHistory the note wraps over several lines; in any other
            // activity it is cut to one line ending in an ellipsis.
            if (!(activity instanceof TrackerDetailViewWithHistory)) {
                wraperNine.getTrackerNote().setSingleLine(true);
                wraperNine.getTrackerNote().setEllipsize(TextUtils.TruncateAt.END);
            } else {
                wraperNine.getTrackerNote().setSingleLine(false);
            }
        } else {
            // Clearing the text as well as hiding the container keeps a reused holder from
            // carrying the previous entry's note.
            wraperNine.getTrackerNote().setText("");
            wraperNine.getCommentFromUserBase().setVisibility(View.GONE);
        }


        // Passes the entry's getTakenFrom value to setIndicator in the base class as the last step
        // of binding.
        setIndicator(individualTrackerLogModel.getTakenFrom());
    }

    /**
     * Joins the non-blank readings into one string in a fixed order, each formatted with TEMPLATE
     * as label then trimmed value. Labels come from Utils.getItemForTrackerWithName under
     * "Thyroid": the "label" entry for readings one to six and the "shortForm" entry for readings
     * seven and eight. If every reading is blank, the result is an empty string.
     */
    private String getFields(IndividualTrackerLogModel data) {
        String fields = "";
        // The first reading needs no separator check, because fields is always empty at this
        // point.
        if(!data.getData().trim().isEmpty()){
            fields = new StringBuilder().append(fields)
                    .append(
                            String.format(
                                    TEMPLATE,
                                    Utils.getItemForTrackerWithName(
                                            "Thyroid",
                                            "TSH",
                                            "label"
                                    ),
                                    data.getData().trim()
                            )
                    )
                    .toString();
        }
        // From the second reading on, ", " is put before the label only when earlier output is
        // non-blank. Example: data "2.1", dataTwo "", dataThree "0.9" gives TEMPLATE formatted
        // with the TSH label and "2.1", followed by TEMPLATE formatted with ", " plus the FreeT4
        // label and "0.9".
        if(!data.getDataTwo().trim().isEmpty()){
            fields = new StringBuilder().append(fields)
                    .append(
                            String.format(
                                    TEMPLATE,
                                    (fields.trim().isEmpty()?"":", ")+Utils.getItemForTrackerWithName(
                                            "Thyroid",
                                            "TotalT4",
                                            "label"
                                    ),
                                    data.getDataTwo().trim()
                            )
                    )
                    .toString();
        }
        if(!data.getDataThree().trim().isEmpty()){
            fields = new StringBuilder().append(fields)
                    .append(
                            String.format(
                                    TEMPLATE,
                                    (fields.trim().isEmpty()?"":", ")+Utils.getItemForTrackerWithName(
                                            "Thyroid",
                                            "FreeT4",
                                            "label"
                                    ),
                                    data.getDataThree().trim()
                            )
                    )
                    .toString();
        }
        if(!data.getDataFour().trim().isEmpty()){
            fields = new StringBuilder().append(fields)
                    .append(
                            String.format(
                                    TEMPLATE,
                                    (fields.trim().isEmpty()?"":", ")+Utils.getItemForTrackerWithName(
                                            "Thyroid",
                                            "TotalT3",
                                            "label"
                                    ),
                                    data.getDataFour().trim()
                            )
                    )
                    .toString();
        }
        if(!data.getDataFive().trim().isEmpty()){
            fields = new StringBuilder().append(fields)
                    .append(
                            String.format(
                                    TEMPLATE,
                                    (fields.trim().isEmpty()?"":", ")+Utils.getItemForTrackerWithName(
                                            "Thyroid",
                                            "FreeT3",
                                            "label"
                                    ),
                                    data.getDataFive().trim()
                            )
                    )
                    .toString();
        }
        if(!data.getDataSix().trim().isEmpty()){
            fields = new StringBuilder().append(fields)
                    .append(
                            String.format(
                                    TEMPLATE,
                                    (fields.trim().isEmpty()?"":", ")+Utils.getItemForTrackerWithName(
                                            "Thyroid",
                                            "Thyroglobulin",
                                            "label"
                                    ),
                                    data.getDataSix().trim()
                            )
                    )
                    .toString();
        }
        // Readings seven and eight switch from the "label" entry to the "shortForm" entry of the
        // tracker item.
        if(!data.getDataSeven().trim().isEmpty()){
            fields = new StringBuilder().append(fields)
                    .append(
                            String.format(
                                    TEMPLATE,
                                    (fields.trim().isEmpty()?"":", ")+Utils.getItemForTrackerWithName(
                                            "Thyroid",
                                            "AntiThyroglobulinantibody",
                                            "shortForm"
                                    ),
                                    data.getDataSeven().trim()
                            )
                    )
                    .toString();
        }
        if(!data.getDataEight().trim().isEmpty()){
            fields = new StringBuilder().append(fields)
                    .append(
                            String.format(
                                    TEMPLATE,
                                    (fields.trim().isEmpty()?"":", ")+Utils.getItemForTrackerWithName(
                                            "Thyroid",
                                            "ThyroidPeroxidaseAntibodies",
                                            "shortForm"
                                    ),
                                    data.getDataEight().trim()
                            )
                    )
                    .toString();
        }

        // Returned text is later appended to and parsed as HTML by setTypeNineView.
        return fields;

    }


    /**
     * Looks up each child by id once per holder. The casts need the row layout to declare these
     * ids with matching view types, otherwise a ClassCastException is thrown here.
     */
    public WraperNine(View itemView) {
        super(itemView);

        setLinearLayoutEight((LinearLayout) itemView.findViewById(R.id.linearLayoutEight)) ;
        setLinearLayoutSeven((LinearLayout) itemView.findViewById(R.id.linearLayoutSeven));
        setLinearLayoutSix((LinearLayout) itemView.findViewById(R.id.linearLayoutSix));
        setLinearLayoutFive((LinearLayout) itemView.findViewById(R.id.linearLayoutFive)) ;
        setLinearLayoutFour((LinearLayout) itemView.findViewById(R.id.linearLayoutFour));
        setLinearLayoutThree((LinearLayout) itemView.findViewById(R.id.linearLayoutThree)) ;
        setLinearLayoutTwo((LinearLayout) itemView.findViewById(R.id.linearLayoutTwo));
        setLinearLayoutOne((LinearLayout) itemView.findViewById(R.id.linearLayoutOne));

        setTextViewReadingTypeFive((SmallTextView) itemView.findViewById(R.id.textViewReadingTypeFive));
        setTextViewReadingFive((MediumTextView) itemView.findViewById(R.id.textViewReadingFive));

        setTextViewReadingTypeOne((SmallTextView) itemView.findViewById(R.id.textViewReadingTypeOne));
        setTextViewReadingOne((MediumTextView) itemView.findViewById(R.id.textViewReadingOne));


        setTextViewReadingTypeTwo((SmallTextView) itemView.findViewById(R.id.textViewReadingTypeTwo));
        setTextViewReadingTwo((MediumTextView) itemView.findViewById(R.id.textViewReadingTwo));

        setTextViewReadingTypeThree((SmallTextView) itemView.findViewById(R.id.textViewReadingTypeThree));
        setTextViewReadingThree((MediumTextView) itemView.findViewById(R.id.textViewReadingThree));

        setTextViewReadingTypeFour((SmallTextView) itemView.findViewById(R.id.textViewReadingTypeFour));
        setTextViewReadingFour((MediumTextView) itemView.findViewById(R.id.textViewReadingFour));


        setTextViewTime((SmallTextView) itemView.findViewById(R.id.textViewTime));
        setTextViewBaseText(( SmallTextView) itemView.findViewById(R.id.textViewBaseText));

        setTextViewTitle((MediumTextViewSecondary) itemView.findViewById(R.id.textViewTitle));

        setTextViewReadingTypeSix((SmallTextView) itemView.findViewById(R.id.textViewReadingTypeSix));
        setTextViewReadingSix((MediumTextView) itemView.findViewById(R.id.textViewReadingSix));
        setTextViewReadingTypeSeven((SmallTextView) itemView.findViewById(R.id.textViewReadingTypeSeven));
        setTextViewReadingSeven((MediumTextView) itemView.findViewById(R.id.textViewReadingSeven));
        setTextViewReadingTypeEight((SmallTextView) itemView.findViewById(R.id.textViewReadingTypeEight));
        setTextViewReadingEight((MediumTextView) itemView.findViewById(R.id.textViewReadingEight));


        setTextViewStatus((ImageViewBase) itemView.findViewById(R.id.textViewStatus));
        setCommentFromUserBase((RelativeLayout) itemView.findViewById(R.id.commentFromUserBase));

        setImageViewArrow((ImageView) itemView.findViewById(R.id.imageViewArrow));
        setGrayBaseLine(itemView.findViewById(R.id.grayBaseLine));
        setAttachmentBase((RelativeLayout) itemView.findViewById(R.id.attachmentBase));


        // Assigned directly, since lblFields has no setter.
        lblFields = (TextViewBase) itemView.findViewById(R.id.lblFields);
        // Read through the item view's context, so the string follows that context's resources.
        TEMPLATE = itemView.getContext().getString(R.string.thyroid_tracker_log_fields_template);
        setImageViewAlert((ImageView) itemView.findViewById(R.id.imageViewAlert));

        setTrackerTypeImage((ImageView) itemView.findViewById(R.id.trackerTypeImage));
        setTrackerNote((SmallTextView) itemView.findViewById(R.id.trackerNote));


    }

    /**
     * Plain accessors. The constructor stores every view through these setters except lblFields
     * and TEMPLATE, which it assigns directly.
     */
    public SmallTextView getTextViewReadingTypeOne() {
        return textViewReadingTypeOne;
    }

    public void setTextViewReadingTypeOne(SmallTextView textViewReadingTypeOne) {
        this.textViewReadingTypeOne = textViewReadingTypeOne;
    }

    public MediumTextView getTextViewReadingOne() {
        return textViewReadingOne;
    }

    public void setTextViewReadingOne(MediumTextView textViewReadingOne) {
        this.textViewReadingOne = textViewReadingOne;
    }

    public SmallTextView getTextViewReadingTypeTwo() {
        return textViewReadingTypeTwo;
    }

    public void setTextViewReadingTypeTwo(SmallTextView textViewReadingTypeTwo) {
        this.textViewReadingTypeTwo = textViewReadingTypeTwo;
    }

    public MediumTextView getTextViewReadingTwo() {
        return textViewReadingTwo;
    }

    public void setTextViewReadingTwo(MediumTextView textViewReadingTwo) {
        this.textViewReadingTwo = textViewReadingTwo;
    }

    public SmallTextView getTextViewReadingTypeThree() {
        return textViewReadingTypeThree;
    }

    public void setTextViewReadingTypeThree(SmallTextView textViewReadingTypeThree) {
        this.textViewReadingTypeThree = textViewReadingTypeThree;
    }

    public MediumTextView getTextViewReadingThree() {
        return textViewReadingThree;
    }

    public void setTextViewReadingThree(MediumTextView textViewReadingThree) {
        this.textViewReadingThree = textViewReadingThree;
    }

    public SmallTextView getTextViewReadingTypeFour() {
        return textViewReadingTypeFour;
    }

    public void setTextViewReadingTypeFour(SmallTextView textViewReadingTypeFour) {
        this.textViewReadingTypeFour = textViewReadingTypeFour;
    }

    public MediumTextView getTextViewReadingFour() {
        return textViewReadingFour;
    }

    public void setTextViewReadingFour(MediumTextView textViewReadingFour) {
        this.textViewReadingFour = textViewReadingFour;
    }

    public SmallTextView getTextViewTime() {
        return textViewTime;
    }

    public void setTextViewTime(SmallTextView textViewTime) {
        this.textViewTime = textViewTime;
    }

    public SmallTextView getTextViewBaseText() {
        return textViewBaseText;
    }

    public void setTextViewBaseText(SmallTextView textViewBaseText) {
        this.textViewBaseText = textViewBaseText;
    }

    public MediumTextViewSecondary getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(MediumTextViewSecondary textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public ImageViewBase getTextViewStatus() {
        return textViewStatus;
    }

    public void setTextViewStatus(ImageViewBase textViewStatus) {
        this.textViewStatus = textViewStatus;
    }


    public RelativeLayout getCommentFromUserBase() {
        return commentFromUserBase;
    }

    public void setCommentFromUserBase(RelativeLayout commentFromUserBase) {
        this.commentFromUserBase = commentFromUserBase;
    }


    public ImageView getImageViewArrow() {
        return imageViewArrow;
    }

    public void setImageViewArrow(ImageView imageViewArrow) {
        this.imageViewArrow = imageViewArrow;
    }

    public View getGrayBaseLine() {
        return grayBaseLine;
    }

    public void setGrayBaseLine(View grayBaseLine) {
        this.grayBaseLine = grayBaseLine;
    }

    public RelativeLayout getAttachmentBase() {
        return attachmentBase;
    }

    public void setAttachmentBase(RelativeLayout attachmentBase) {
        this.attachmentBase = attachmentBase;
    }

    /**
     * Read-only accessor; lblFields can be set only by the constructor or through the public
     * field.
     */
    public TextViewBase getLblFields() {
        return lblFields;
    }

    public SmallTextView getTextViewReadingTypeFive() {
        return textViewReadingTypeFive;
    }

    public void setTextViewReadingTypeFive(SmallTextView textViewReadingTypeFive) {
        this.textViewReadingTypeFive = textViewReadingTypeFive;
    }

    public MediumTextView getTextViewReadingFive() {
        return textViewReadingFive;
    }

    public void setTextViewReadingFive(MediumTextView textViewReadingFive) {
        this.textViewReadingFive = textViewReadingFive;
    }

    public SmallTextView getTextViewReadingTypeSix() {
        return textViewReadingTypeSix;
    }

    public void setTextViewReadingTypeSix(SmallTextView textViewReadingTypeSix) {
        this.textViewReadingTypeSix = textViewReadingTypeSix;
    }

    public MediumTextView getTextViewReadingSix() {
        return textViewReadingSix;
    }

    public void setTextViewReadingSix(MediumTextView textViewReadingSix) {
        this.textViewReadingSix = textViewReadingSix;
    }

    public SmallTextView getTextViewReadingTypeSeven() {
        return textViewReadingTypeSeven;
    }

    public void setTextViewReadingTypeSeven(SmallTextView textViewReadingTypeSeven) {
        this.textViewReadingTypeSeven = textViewReadingTypeSeven;
    }

    public MediumTextView getTextViewReadingSeven() {
        return textViewReadingSeven;
    }

    public void setTextViewReadingSeven(MediumTextView textViewReadingSeven) {
        this.textViewReadingSeven = textViewReadingSeven;
    }

    public SmallTextView getTextViewReadingTypeEight() {
        return textViewReadingTypeEight;
    }

    public void setTextViewReadingTypeEight(SmallTextView textViewReadingTypeEight) {
        this.textViewReadingTypeEight = textViewReadingTypeEight;
    }

    public MediumTextView getTextViewReadingEight() {
        return textViewReadingEight;
    }

    public void setTextViewReadingEight(MediumTextView textViewReadingEight) {
        this.textViewReadingEight = textViewReadingEight;
    }

    /**
     * setTypeNineView calls these row getters on this instance, not on its wraperNine argument.
     */
    public LinearLayout getLinearLayoutOne() {
        return linearLayoutOne;
    }

    public void setLinearLayoutOne(LinearLayout linearLayoutOne) {
        this.linearLayoutOne = linearLayoutOne;
    }

    public LinearLayout getLinearLayoutTwo() {
        return linearLayoutTwo;
    }

    public void setLinearLayoutTwo(LinearLayout linearLayoutTwo) {
        this.linearLayoutTwo = linearLayoutTwo;
    }

    public LinearLayout getLinearLayoutThree() {
        return linearLayoutThree;
    }

    public void setLinearLayoutThree(LinearLayout linearLayoutThree) {
        this.linearLayoutThree = linearLayoutThree;
    }

    public LinearLayout getLinearLayoutFour() {
        return linearLayoutFour;
    }

    public void setLinearLayoutFour(LinearLayout linearLayoutFour) {
        this.linearLayoutFour = linearLayoutFour;
    }

    public LinearLayout getLinearLayoutFive() {
        return linearLayoutFive;
    }

    public void setLinearLayoutFive(LinearLayout linearLayoutFive) {
        this.linearLayoutFive = linearLayoutFive;
    }

    public LinearLayout getLinearLayoutSix() {
        return linearLayoutSix;
    }

    public void setLinearLayoutSix(LinearLayout linearLayoutSix) {
        this.linearLayoutSix = linearLayoutSix;
    }

    public LinearLayout getLinearLayoutSeven() {
        return linearLayoutSeven;
    }

    public void setLinearLayoutSeven(LinearLayout linearLayoutSeven) {
        this.linearLayoutSeven = linearLayoutSeven;
    }

    public LinearLayout getLinearLayoutEight() {
        return linearLayoutEight;
    }

    public void setLinearLayoutEight(LinearLayout linearLayoutEight) {
        this.linearLayoutEight = linearLayoutEight;
    }

    /**
     * setTypeNineView sets this icon's visibility and click listener on every bind.
     */
    public ImageView getImageViewAlert() {
        return imageViewAlert;
    }

    public void setImageViewAlert(ImageView imageViewAlert) {
        this.imageViewAlert = imageViewAlert;
    }

    public ImageView getTrackerTypeImage() {
        return trackerTypeImage;
    }

    public void setTrackerTypeImage(ImageView trackerTypeImage) {
        this.trackerTypeImage = trackerTypeImage;
    }

    /**
     * When a note is present, its single-line mode is set on every bind, overriding whatever mode
     * the layout declares.
     */
    public SmallTextView getTrackerNote() {
        return trackerNote;
    }

    public void setTrackerNote(SmallTextView trackerNote) {
        this.trackerNote = trackerNote;
    }
}
