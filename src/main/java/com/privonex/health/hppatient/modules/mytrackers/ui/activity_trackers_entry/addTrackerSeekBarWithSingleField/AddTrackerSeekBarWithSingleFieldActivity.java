/*
 * An Android screen for adding or editing one tracker reading. The reading is made of a slider
 * value, a status chosen from up to three radio buttons, a date, notes and optional attachments.
 * onCreate wires the views, reads the intent extras, creates the presenter with TYPE and, when a
 * "MODEL" entry was passed in, fills the form from it. setUpSeekBar, setUpRadioButtons and
 * initHelp are the view-contract callbacks that build the slider, the status buttons and the help
 * dialog from field models. Saving packs the form into a data set for the presenter's
 * validateFields. onAPISuccess returns the refreshed entry through the result intent and closes
 * the screen. trackerLog, TYPE, TRACKER_ID, progressMin/progressMax and animateDy are shared
 * across these steps.
 */
package com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.addTrackerSeekBarWithSingleField;

import app.window.DialogUiHelper;
import app.window.UiHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.SeekBar;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.seekbar.SeekBarWithLabel;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DateAndTimePickerDialog;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;
import com.privonex.health.hppatient.modules.mytrackers.adapter.individual_tracker_log.model.TrackerLogHelpers;
import com.privonex.health.hppatient.modules.mytrackers.models.IndividualTrackerLogModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.model.TrackableFieldOptionModel;

import java.util.List;

import org.json.JSONObject;

import util.StringConcat;

/**
 * The screen is the View half of a presenter pair. It implements View.OnClickListener for the date
 * row and the info button.
 */
public class AddTrackerSeekBarWithSingleFieldActivity extends BaseActivity implements View.OnClickListener, AddTrackerSeekBarWithSingleFieldView {

    // region CLASS DATA MEMBERS

    // region UI DATA MEMBERS
    /** dbActionBar View. */
    private CustomActionBar actionBar;
    /** Floating EditText for Date. */
    private FloatingEditText editTextDate;
    /** SeekBar Custom View. */
    private SeekBarWithLabel seekBar;
    /** Text View to display Status result on Right Hand Side. */
    private TextViewBase lblTestResult;
    /** Text View to display Unit of SeekBar primary label value on top. */
    private TextViewBase lblSeekBar;
    /** Text View to display Unit of SeekBar secondary label value on Right Hand Side. */
    private TextViewBase lblSeekBarValue;
    /** Square EditText for User Comment for comment dialog. */
    private SquareEditTextExt editTextNotes;
    /** Centralized file upload view to show file upload button and upload progress/succes/errors if any */
    private CentralFileUploadView fileUploadView;
    /** Layout on top which contains Date Picker. */
    private View relDateTop;
    /** Save dbActionBar button. */
    private RipplesButton saveButton;
    /** Radio Button. */
    private RadioButtonCustom rad1, rad2, rad3;
    /** Layout of views below SeekBar */
    private View lytBelowValue;
    /** Layout containing 3 Radio buttons */
    private View lytRadioButtons;
    /** Layout of SeekBar */
    private View lytSeekbar;
    /** Info button container which is hidden by default */
    private View btnInfo;
    /** Info button which is hidden by default */
    private View imgInfo;
    /** Info button Dialog to show information message to the user */
    private FourViewCustomDialog infoDialog;
    // endregion

    // region MEMBER VARIABLES
    /** Presenter to communicate with UI layer and perform task. And also performs the communication between UI and Interactors. */
    private AddTrackerSeekBarWithSingleFieldPresenter presenter;

    /** Maximum value of SeekBar */
    private int progressMax;

    /** Minimum value of SeekBar */
    private int progressMin;

    /** The three radio buttons. */
    private RadioButtonCustom[] radioGroup;

    /** To hold value of Y Axis up while animating TextView**/
    private float animateDy;

    /**
     * The entry passed in as the "MODEL" extra. It is non-null only when an existing log is being
     * edited. It sets the "-1" versus real entry id on save, and it is updated and sent back in
     * onAPISuccess.
     */
    private IndividualTrackerLogModel trackerLog;
    /** To hold the TYPE e.g Blood Pressure. */
    private String TYPE;

    /** To hold the Monitoring Package ID from extras. */
    public String MONITORING_PACKAGE_ID = "";

    /** To hold the TRACKER_ID from extras. */
    private String TRACKER_ID = "";

    /**
     * Set to true only by setModelData when an entry is being edited. Its negation is passed to
     * validateFields as the second argument.
     */
    private boolean isUpdateProcess = false;

    /** Flag which is set to true if its add missed entry case */
    public boolean addMissedEntry = false;

    /** Id of missed trackable id for which this entry is added */
    public String missedEntryId = "";

    /** To hold the whether user has attach file for log entry. */
    private boolean HAS_ATTACHMENT;
    // endregion

    // endregion

    // region INITIALIZATION

    /** Returns the view's layout resource id. */
    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_add_tracker_seek_bar_with_single_field;
    }

    /** Returns the activity's id. */
    @Override
    public String getActivityId() {
        return getClass().getSimpleName();
    }

    // endregion

    // region ANDROID LIFECYCLE METHODS
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to the upload view before super, so that files picked from
        // another activity reach it.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Called on backpress. */
    @Override
    public void onBackPressed() {
        // Back goes through the same path as the action bar back button, so an upload in progress
        // asks for confirmation first.
        preBackPressed();
    }

    /** Initialize init view */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar must exist before getExtras, which may replace its title, and before the
        // progress view is used.
        setUpActionBar();
        init();
        setAction();
        // Extras are read after init and setAction because they write into the views. A missed
        // entry also removes the date-row click listener that setAction just installed.
        getExtras(getIntent());
        // This must follow getExtras: the presenter needs TYPE, and the current-time default is
        // skipped for missed entries.
        setDefaultValues();
        // This runs last, so an edited entry's recorded date overwrites the current-time default
        // set just before.
        setModelData(trackerLog);
    }

    // endregion

    // region VIEW CALLBACK
    /** Method call when view(app) is clicked. */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relDateTop:
                // After a pick, the date text is filled through Utils.formatDate from actualDate.
                // A future time only marks the field with an error; the text is still kept.
                DateAndTimePickerDialog mDialog = new DateAndTimePickerDialog(this, false, new DateAndTimePickerDialog.OnSaveListener() {
                    @Override
                    public void saveClicked(String formatedDate, String actualDate) {
                        editTextDate.setText(Utils.formatDate(actualDate, "dd/MMM/yyyy hh:mm a", "dd-MM-yyyy HH:mm"));
                        if (Utils.checkIsFutureDate(actualDate, "dd-MM-yyyy HH:mm")) {
                            showValidationErrorForReadingTaken();
                        }
                    }

                });
                DialogUiHelper.setWindowColor(Color.TRANSPARENT, mDialog.getWindow(), mDialog);
                break;
            case R.id.btnInfo:
                onClickingInfoButton();
                break;
        }
    }

    // endregion

    // region INTERNAL
    private SpannableString getInfoDialogDesc(String type){
        // For any type other than "71" this returns an empty string. For "71" it builds three bold
        // headings (mild, moderate, severe), each followed on the next line by its description,
        // with a blank line between blocks.
        SpannableString desc = new SpannableString("");

        if(type != null && !type.trim().isEmpty() && type.equals("71")){
            SpannableString title1 = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_mild));
            SpannableString desc1 = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_mild_desc));
            SpannableString title2 = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_moderate));
            SpannableString desc2 = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_moderate_desc));
            SpannableString title3 = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_severe));
            SpannableString desc3 = new SpannableString(getString(R.string.add_tracker_hypoglycemia_episode_info_desc_severe_desc));
            title1.setSpan(new StyleSpan(Typeface.BOLD), 0 , title1.length(), 0);
            title2.setSpan(new StyleSpan(Typeface.BOLD), 0 , title2.length(), 0);
            title3.setSpan(new StyleSpan(Typeface.BOLD), 0 , title3.length(), 0);
            // TextUtils.concat keeps the StyleSpans of its parts, so the bold headings survive
            // into the joined string.
            desc = new SpannableString(TextUtils.concat(title1, "\n", desc1, "\n\n", title2, "\n", desc2, "\n\n", title3, "\n", desc3));
        }

        return desc;
    }
    /**
     * Only type "71" has a title. Every other value, including null or blank, gives an empty
     * string.
     */
    private String getInfoDialogTitle(String type){
        String title = "";
        if(type != null && !type.trim().isEmpty()){
            if(type.equals("71")){
                title = getString(R.string.add_tracker_hypoglycemia_episode_info_title);
            }
        }
        return title;
    }

    /**
     * Matches value against each option's getValue(), ignoring case, and returns the first match's
     * label. It returns "" when the field, value or options are missing or blank, or when nothing
     * matches. For example, "3" matches an option whose value is "3".
     */
    private String getLabelForValue(TrackableFieldModel field, String value){
        String label = "";

        if(field != null && value != null && !value.trim().isEmpty() && field.getOptions() != null && !field.getOptions().isEmpty()){
            for(TrackableFieldOptionModel option : field.getOptions()){
                if(value.equalsIgnoreCase(option.getValue())){
                    label = option.getLabel();
                    break;
                }
            }
        }
        return label;
    }

    /**
     * Unlike getLabelForValue, this matches the number against option ids, not option values. The
     * int is turned into text first, so 4 is compared as "4", ignoring case.
     */
    private String getFieldLabel(List<TrackableFieldOptionModel> fieldOptionModels, int value){
        String label = "";

        if(fieldOptionModels != null && !fieldOptionModels.isEmpty()){
            for(TrackableFieldOptionModel option : fieldOptionModels){
                if(StringConcat.concat(value, "").equalsIgnoreCase(option.getId())){
                    label = option.getLabel();
                    break;
                }
            }
        }

        return label;
    }

    /** This method is used to Receive extras from another class to this class and initialize extras values. */
    private void getExtras(Intent data) {
        if (data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            // The model is present only for edits. When it is absent, trackerLog stays null and
            // setModelData does nothing.
            trackerLog = (IndividualTrackerLogModel) extras.getSerializable("MODEL");
            // The recorded date plus its timezone text are joined with spaces, then reformatted
            // between the two date patterns for display.
            if(trackerLog != null && !trackerLog.getDateCreated().equals("")) {
                StringBuilder builder = new StringBuilder();
                TrackerLogHelpers.appendRecordedDate(trackerLog, builder, " ");
                editTextDate.setText(Utils.formatDate(builder.append(trackerLog.getRecordedTimeTimezone()).toString(),
                        "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
            }

            TYPE = extras.getString("TYPE");

            TRACKER_ID = extras.getString("TRACKER_ID");
            // A missed entry comes with a fixed date and time. Removing the click listener at the
            // next step stops the user from changing it.
            addMissedEntry = extras.getBoolean("ADD_MISSED_ENTRY" , false);
            HAS_ATTACHMENT = extras.getBoolean("HAS_ATTACHMENT" , false);
            if(addMissedEntry){
                if(extras.getString("ADD_MISSED_ENTRY_DATE_TIME")!=null){
                    editTextDate.setText(Utils.formatDate(extras.getString("ADD_MISSED_ENTRY_DATE_TIME"), "dd/MMM/yyyy hh:mm a", "dd MMM yyyy hh:mm a"));
                    relDateTop.setOnClickListener(null);
                }
                if(extras.getString("ADD_MISSED_ENTRY_ID")!=null){
                    missedEntryId = extras.getString("ADD_MISSED_ENTRY_ID");
                }
            }
            if (TYPE != null && !TYPE.trim().isEmpty()){
                // A non-blank TYPE replaces the default title set in setUpActionBar.
                actionBar.getActionBarTitleText().setText(TYPE);
            }

            // If the extra is absent, the package id keeps its "" default.
            if (extras.getString("MONITORING_PACKAGE_ID") != null) {
                MONITORING_PACKAGE_ID = extras.getString("MONITORING_PACKAGE_ID");
            }
        }
    }

    /** Responsible to set up the dbActionBar */
    private void setUpActionBar() {
        // The action bar's main button saves through the same method as the save button, and its
        // back button uses the same guarded back path.
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setActionBarTitle(R.string.add_tracker_activity_title);
        // progressViewLayout is declared outside this class. Here it is pointed at the action
        // bar's progress bar.
        progressViewLayout = actionBar.getProgressBar();
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            /** Will call on every back button click in dbActionBar */
            @Override
            public void onBackButtonCLick() {
                preBackPressed();
            }

            /** Will call on every menu main action button is click in dbActionBar */
            @Override
            public void onMenuMainButtonClick() {
                onClickingSaveButton();
            }

            // This screen has no search or menu item, so these two callbacks do nothing.
            @Override
            public void onSearchButtonClick(String query) {
            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }

    /** Responsible to initialize xml to code */
    private void init() {
        editTextDate = findViewById(R.id.editTextDate);
        seekBar = findViewById(R.id.seekBar);
        lblTestResult = findViewById(R.id.lblTestResult);
        lblSeekBar = findViewById(R.id.lblSeekBar);
        lblSeekBarValue = findViewById(R.id.lblSeekBarValue);
        rad1 = findViewById(R.id.rad1);
        rad2 = findViewById(R.id.rad2);
        rad3 = findViewById(R.id.rad3);
        editTextNotes = findViewById(R.id.editTextNotes);
        saveButton = findViewById(R.id.saveButton);
        fileUploadView = findViewById(R.id.fileUploadView);
        relDateTop = findViewById(R.id.relDateTop);
        lytBelowValue = findViewById(R.id.lytBelowValue);
        lytRadioButtons = findViewById(R.id.lytRadioButtons);
        lytSeekbar = findViewById(R.id.lytSeekbar);
        btnInfo = findViewById(R.id.btnInfo);
        imgInfo = findViewById(R.id.imgInfo);

        // Posting delays the measurement until after layout, when the getY values of both layouts
        // are real.
        lytBelowValue.post(new Runnable() {
            @Override
            public void run() {
                getMinYForBelowValues();
            }
        });

        // The fixed order rad1, rad2, rad3 is the order used by setAction and showSlider.
        radioGroup = new RadioButtonCustom[]{rad1, rad2, rad3};
    }

    /** Responsible for call actions to view. */
    private void setAction() {
        // These listeners are attached before getExtras, so a missed entry can remove the date-row
        // listener afterwards.
        relDateTop.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        saveButton.setOnClickListener(new RipplesButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickingSaveButton();
            }
        });

        for (RadioButtonCustom rad : radioGroup) {
            setActionsForRadioButton(rad);
        }
    }

    /**
     * Any check change, whether the button is checked or unchecked, runs the animated showSlider
     * for that button.
     */
    private void setActionsForRadioButton(final RadioButtonCustom rad) {
        rad.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                showSlider(rad, true);
            }
        });
    }

    private void setDefaultValues() {
        // The presenter is created only after getExtras, so it receives the TYPE from the extras.
        presenter = new AddTrackerSeekBarWithSingleFieldPresenterImpl(this, TYPE);

        //Set current date time in Date Picker
        if(!addMissedEntry) {
            editTextDate.setText(Utils.getDateFromMilliSeconds(Utils.getCurrentDateInMilis(), "dd/MMM/yyyy hh:mm a"));
        }

        // The upload view is shown only when the HAS_ATTACHMENT extra is true; it defaults to
        // false.
        fileUploadView.setVisibility(HAS_ATTACHMENT ? View.VISIBLE : View.GONE);

        editTextNotes.requestFocus();
    }

    /**
     * A null entry means a new reading. Otherwise this marks an update and selects the radio
     * button whose value equals getDataTwo(). It then places the slider from getDataThree() with
     * getDataFour() as its label, and restores the date and notes.
     */
    private void setModelData(IndividualTrackerLogModel trackerLog) {
        if(trackerLog == null){
            return;
        }

        isUpdateProcess = true;
        setValueForRadioButtons(trackerLog.getDataTwo());

        int nPos = 0;
        if(trackerLog.getDataThree() != null &&!trackerLog.getDataThree().trim().isEmpty()){
            // The third data value must be integer text. A blank value leaves the slider at
            // position 0 of the raw scale.
            nPos = Integer.parseInt(trackerLog.getDataThree());
            lblSeekBarValue.setText(trackerLog.getDataFour());
        }

        // The stored raw value is converted to a 0–100 position using the range saved by
        // setUpSeekBar.
        seekBar.setSeekPosition(getSeekPosition(nPos));

        // The recorded date and time are separate millisecond values. Each is formatted on its own
        // and the two are joined with a space into the same display pattern used elsewhere.
        String recordedDate = String.format("%s %s", Utils.getDateFromMilliSeconds(trackerLog.getRecordedDate(), "dd/MMM/yyyy"), Utils.getDateFromMilliSeconds(trackerLog.getRecordedTime(), "hh:mm a"));
        editTextDate.setText(recordedDate);

        editTextNotes.setText(trackerLog.getDataNoteCommentFromDr());
    }

    /** Do backpressed and destroy data accordingly. */
    private void preBackPressed() {
        // While an upload is running, a dialog asks first. Only the positive button closes the
        // screen; the negative button stays here.
        if(fileUploadView.isImageUploading()){
            fileUploadView.showDialog(this, new CentralFileUploadView.OnBttonClickListener() {
                @Override
                public void negativeClicked() {
                }

                @Override
                public void positiveClicked() {
                    finish();
                }
            });
        } else {
            //Finish activity here
            finish();
        }
    }

    private void setSeekBarColor(String trackerId) {
        // The slider's progress drawable is chosen by tracker id through TrackerUtils.
        seekBar.getProgressBar().setProgressDrawable(TrackerUtils.getSeekbarDrawable(AddTrackerSeekBarWithSingleFieldActivity.this, trackerId));
    }

    /** This method is called when clicked on save button or Save Done button. */
    private void onClickingSaveButton() {
        // The status is taken from the first checked button in the order rad2, rad3, rad1. It
        // stays null when none is checked.
        TrackableFieldOptionModel status = null;
        if (rad2.getChecked()) {
            status = (TrackableFieldOptionModel)rad2.getTag();
        } else if (rad3.getChecked()) {
            status = (TrackableFieldOptionModel)rad3.getTag();
        } else if (rad1.getChecked()) {
            status = (TrackableFieldOptionModel)rad1.getTag();
        }

        // Checking if there is no API call. Then call
        if (!presenter.isAPICallInProgress()) {
            // New entries are sent with id "-1". The scale value is the slider's seek position,
            // passed as it is, and the second argument is true when adding.
            presenter.validateFields(new AddTrackerSeekBarWithSingleFieldDataSet()
                    .setTrackerEntryId(trackerLog == null ? "-1" : trackerLog.getId())
                    .setTakenOn(editTextDate.getText().toString())
                    .setStatus(status)
                    .setScaleValue(seekBar.getSeekPosition())
                    .setAttachmentIds(fileUploadView.getAttachImages())
                    .setNote(editTextNotes.getText())
                    .setType(TYPE)
                    .setTrackableId(TRACKER_ID)
                    .setMissedEntryId(missedEntryId)
                    .setPackageId(MONITORING_PACKAGE_ID),!isUpdateProcess);
        } else {
            Utils.showToast(this, getString(R.string.info_server_call_in_progress));
        }
    }

    /**
     * If the index is past the end of the list, or the option is null, the button keeps its layout
     * text and gets no tag.
     */
    private void setUpRadioButton(RadioButtonCustom rad, List<TrackableFieldOptionModel> options, int indx) {
        if(options.size()>indx){
            TrackableFieldOptionModel option = options.get(indx);

            if(option != null) {
                rad.getTextView().setText(option.getLabel());
                rad.setTag(option);
            }
        }
    }

    /**
     * A null value is treated as "" and any other value is trimmed. The value is then compared,
     * ignoring case, with the tag values of rad1, rad2 and rad3 in that order. With no match the
     * selection is left unchanged.
     */
    private void setValueForRadioButtons(String value) {
        if(value == null){
            value = "";
        } else {
            value = value.trim();
        }

        RadioButtonCustom rad;
        if(rad1.getTag() != null && ((TrackableFieldOptionModel)rad1.getTag()).getValue().equalsIgnoreCase(value)){
            rad = rad1;
        } else if (rad2.getTag() != null && ((TrackableFieldOptionModel)rad2.getTag()).getValue().equalsIgnoreCase(value)){
            rad = rad2;
        } else if (rad3.getTag() != null && ((TrackableFieldOptionModel)rad3.getTag()).getValue().equalsIgnoreCase(value)){
            rad = rad3;
        } else{
            return;
        }

        // The selection comes from data, not from a tap, so it is applied without animation.
        showSlider(rad, false);
    }

    @Override
    public void showSlider(RadioButtonCustom radElement, final boolean animate){
        // Check only the selected radio button, after a short delay
        for (final RadioButtonCustom radR : radioGroup) {
            // The chosen button is checked and the other two are unchecked, each 100ms later on
            // its own view's queue.
            radR.postDelayed(radR == radElement ? new Runnable() {
                @Override
                public void run() {
                    radR.setChecked(true);
                }
            } : new Runnable() {
                @Override
                public void run() {
                    radR.setChecked(false);
                }
            }, 100L);
        }

        // Only buttons passed through setUpRadioButton with a matching option carry a
        // TrackableFieldOptionModel tag. Without one, the slider show/hide step is skipped.
        if(radElement.getTag() == null){
            return;
        }
        // The chosen option's showSecondary flag decides whether the slider is shown or hidden.
        final boolean show = ((TrackableFieldOptionModel) radElement.getTag()).getShowSecondary();

        // The slider layout becomes VISIBLE only in setUpSeekBar. Without a slider there is
        // nothing to show or hide.
        if(lytSeekbar.getVisibility() != View.VISIBLE){
            return;
        }

        if(animate){
            showSliderWithAnimation(show);
        } else {
            // Without animation, the state is set at once. The translation is posted on
            // lytBelowValue like the measurement queued in init, so animateDy is set first.
            lytSeekbar.setAlpha(show ? 1.0f : 0);
            lytBelowValue.post(new Runnable() {
                @Override
                public void run() {
                    lytBelowValue.setTranslationY(show? 0 : animateDy);
                }
            });
        }

    }

    private void showSliderWithAnimation(final boolean show) {
        lytSeekbar.clearAnimation();
        lytBelowValue.clearAnimation();

        // The seek bar is made visible when a fade-in starts and hidden only when a fade-out
        // ends, so it is visible for the whole 750ms alpha change. The views below slide in step
        // with the same duration; the hidden bar keeps its room (INVISIBLE), which animateDy was
        // measured with, so they land on it and not on the radio buttons above.
        lytSeekbar.animate()
                .alpha(show? 1.0f : 0)
                .setDuration(750)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        lytBelowValue.animate().setDuration(750)
                                .translationY(show? 0 : animateDy).start();
                        if(show) {
                            seekBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(!show) {
                            seekBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }).start();

    }

    /**
     * Maps a raw value into 0–100 of the min–max range using double arithmetic. With min 2, max 12
     * and value 7: (7−2)/(12−2)=0.5, times 100 gives 50. With min 0, max 10 and value 7 the result
     * is 70.
     */
    private int getSeekPosition(double value){
        return (int) (((value - progressMin)/(progressMax - progressMin))*100);
    }

    private void getMinYForBelowValues(){
        // The vertical offset that moves lytBelowValue up so its top sits 15dp below lytSeekbar's
        // top. For example, with the seek bar at y 200, 15dp as 45px and lytBelowValue at y 400,
        // the offset is −155, an upward move.
        animateDy = lytSeekbar.getY() + Utils.dpToPx(15, getResources()) - lytBelowValue.getY();
    }


    /* region EDITTEXT ERROR HANDLING */

    /** Show required error if the reading date is not entered. */
    @Override
    public void showEmptyValidationErrorForReadingTaken() {
        editTextDate.setValidateResult(false, getString(R.string.error_text_date_missing));
    }

    /** This method is responsible for display error if attachment is not uploaded. */
    @Override
    public void showAttachmentNotCompleteError() {
        Utils.showToast(this, getString(R.string.err_upload_incomplete));
    }

    @Override
    public void showValidationErrorForReadingTaken() {
        // Also called directly from the date picker when a future time is chosen.
        editTextDate.setValidateResult(false, getString(R.string.error_text_future_date));
    }
    // endregion

    /* region FROM INTERFACE */
    @Override
    public boolean isAttachmentComplete() {
        // Attachments count as complete whenever no upload is running, including when none was
        // added.
        return !fileUploadView.isImageUploading();
    }

    /** In case of api failure. */
    @Override
    public void onAPIFailure() {

    }

    /** In case of successful API call. */
    @Override
    public void onAPISuccess(String apiResponse) {
        // The result is always RESULT_OK. A new entry returns an intent with no "MODEL" extra.
        Intent intent = new Intent();
        if(trackerLog != null){
            try{
                JSONObject response = new JSONObject(apiResponse);
                // Each field is copied only when checkHasOrNull accepts its key. trackerLog is
                // then replaced by what TrackerUtils.getPhysicalTrackerObject builds from the data
                // object.
                if(Utils.checkHasOrNull(response, "entry")){
                    JSONObject entry = response.optJSONObject("entry");

                    if(Utils.checkHasOrNull(entry, "recordedDate")){
                        trackerLog.setRecordedDate(entry.optString("recordedDate"));
                    }

                    if(Utils.checkHasOrNull(entry, "recordedTime")){
                        trackerLog.setRecordedTime(entry.optString("recordedTime"));
                    }

                    if(Utils.checkHasOrNull(entry, "data")){
                        JSONObject data = entry.optJSONObject("data");
                        if(Utils.checkHasOrNull(data, "note")){
                            trackerLog.setDataNoteCommentFromDr(data.optString("note"));
                        }
                        trackerLog = TrackerUtils.getPhysicalTrackerObject(trackerLog, data, TYPE);
                    }
                }
                intent.putExtra("MODEL", trackerLog);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    // endregion


    @Override
    public void setUpSeekBar(final TrackableFieldModel field) {
        // Making this layout VISIBLE is what lets showSlider later show or hide the slider.
        lytSeekbar.setVisibility(View.VISIBLE);

        if(field.getLabel() != null && !field.getLabel().trim().isEmpty()){
            lblSeekBar.setText(field.getLabel().trim());
            lblSeekBar.setVisibility(View.VISIBLE);
        } else {
            lblSeekBar.setVisibility(View.GONE);
        }
        // The min and max are kept both in the custom view and in progressMin/progressMax, which
        // getSeekPosition uses.
        if(field.getAbsMin() != null){
            progressMin = field.getAbsMin().intValue();
            seekBar.setMinValue(progressMin);
        }
        if(field.getAbsMax() != null) {
            progressMax = field.getAbsMax().intValue();
            seekBar.setMaxValue(progressMax);
        }

        // The initial label is looked up by option id from the current seek position. Later
        // changes look it up by option value.
        lblSeekBarValue.setText(getFieldLabel(field.getOptions(), seekBar.getSeekPosition()));
        seekBar.setOnSeekBarChangeListener(new SeekBarWithLabel.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This reads the activity's seekBar field, not the callback's progress argument,
                // which shares its name.
                lblSeekBarValue.setText(getLabelForValue(field, AddTrackerSeekBarWithSingleFieldActivity.this.seekBar.getSeekPosition() + ""));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        setSeekBarColor(TRACKER_ID);
    }

    @Override
    public void setUpRadioButtons(TrackableFieldModel field) {
        if(field == null){
            return;
        }

        lytRadioButtons.setVisibility(View.VISIBLE);

        lblTestResult.setText(field.getLabel());
        if(field.getOptions() != null) {
            if (field.getOptions().size() > 0) {
                setUpRadioButton(rad1, field.getOptions(), 0);
            } else {
                rad1.setVisibility(View.GONE);
            }

            if (field.getOptions().size() > 1) {
                setUpRadioButton(rad2, field.getOptions(), 1);
            } else {
                rad2.setVisibility(View.GONE);
            }

            if (field.getOptions().size() > 2) {
                setUpRadioButton(rad3, field.getOptions(), 2);
            } else {
                rad3.setVisibility(View.GONE);
            }
        }

        setValueForRadioButtons(field.getDefaultValue());
    }

    @Override
    public void initHelp(String type){
        // Help exists only for type "71"; for any other type the info icon is hidden and no dialog
        // is built.
        if(type == null || type.trim().isEmpty() || !type.equalsIgnoreCase("71")) {
            imgInfo.setVisibility(View.GONE);
            return;
        }

        imgInfo.setVisibility(View.VISIBLE);

        // The dialog takes four texts in order: title, description, negative button label and
        // positive button label. Each has the matching color from arrTitleColor.
        SpannableString[] arrTitle = new SpannableString[] {new SpannableString(getInfoDialogTitle(type)),
            getInfoDialogDesc(type),
            new SpannableString(getString(R.string.add_tracker_info_button_negative)),
            new SpannableString(getString(R.string.add_tracker_info_button_positive))};

        int[] arrTitleColor = new int[] {Utils.getColor(this, R.color.app_label_color),
            Utils.getColor(this, R.color.app_label_color_secondary),
            Utils.getColor(this, R.color.app_label_color),
            Utils.getColor(this, R.color.app_label_color)};
        infoDialog = new FourViewCustomDialog(this, arrTitle, arrTitleColor, null);
        UiHelper.setWindowColor(Color.TRANSPARENT, infoDialog.getWindow());
    }

    private void onClickingInfoButton(){
        // infoDialog is built only by initHelp for type "71", so a click before that, or for
        // another type, does nothing.
        if(infoDialog != null){
            infoDialog.show();
        }
    }

}
