/*
 * Lets a patient write a health question for a doctor, say whether it is for themselves or someone
 * else, give a gender and age, attach up to five files, and post it to the question API. On
 * creation it reads the extras, binds the views, wires the listeners, then starts two GET
 * requests. One fills the doctor card (name, designation, academics, photo), and the other fetches
 * question settings that drive the price label, the patient note and the FAQ screen. Submitting
 * validates the fields and posts them as parallel name/value arrays. On a true status it either
 * opens payment for a payment_pending question or returns the parsed question to the caller with
 * result code 1983. The canSubmit flag blocks repeat taps while a post is in flight, and the
 * question text is kept in preferences as a draft across visits.
 */
package com.privonex.health.hppatient.modules.askquestions.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.edittext.SquareEditTextExt;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.radiobutton.RadioButtonCustom;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.popup.PopupWindowManager;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.AttachImageModel;
import com.privonex.health.hppatient.models.EmployeeModel;
import com.privonex.health.hppatient.modules.appointments.parser.JsonParserAppontment;
import com.privonex.health.hppatient.modules.askquestions.model.AskQuestionModel;
import com.privonex.health.hppatient.modules.hplist.ui.HpListFragment;
import com.privonex.health.hppatient.payment.AppPaymentGatewayActivityNew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;

/**
 * The radio listeners store the current choices in selfOrOthers and gender as the codes the server
 * expects, so submit reads those fields rather than the buttons.
 */
public class AskNewQuestion extends BaseActivity {

    public RelativeLayout relativeLayout14, relativeLayout16, relativeLayoutNote;
    public SquareEditTextExt editTextResonAskQuestion;
    public FloatingEditText editTextAskQuestionFormAge;
    public RipplesButton submitAddQuestion;
    public RadioButtonCustom radioButtonSelf, radioButtonSomeOne, radioButtonMale, radioButtonFemale,radioButtonIntersex;
    public ImageView imageViewAttach;
    public CentralFileUploadView fileUploadView;
    /**
     * Number of leading characters of the question copied into the title; a 120-character question
     * yields a title made of its first 50 characters.
     */
    public int TITLE_LENGTH = 50;
    /**
     * Either "self" or "others", set by the two recipient radio listeners and sent as askFor.
     */
    public String selfOrOthers = "self";
    /**
     * Gender code sent to the server: "1" male, "2" female, "3" intersex, as set by the gender
     * listeners; it starts at "1" because init checks the male button.
     */
    public String gender = "1";
    public String ORGANIZATIONID = "";
    /**
     * Submission is refused with a popup unless these two counters are equal.
     */
    public int UPLOAD_IMAGE_COUNT_TRY = 0, UPLOAD_IMAGE_COUNT_COMPLETED = 0;
    public String packageId = "";
    /**
     * Stays null when no DOCTOR_ID extra is passed; the submit body sends an empty string in that
     * case.
     */
    public String doctorId = null;
    /**
     * Taken from the custom action bar in setUpActionBar and handed to each request; it is null
     * until that method has run.
     */
    private View progressViewLayout;

    public String FROM;
    public TextViewBase tvDrName, tvDepartment, tvAcadamics;
    public String DOCTORNAME_UPDATED = "";
    public String DESIGNATION_UPDATED = "";
    public MediumTextViewSecondary textViewPrice, note;
    public LinearLayout linearLayout2;

    public Activity activity;
    public LinkTypeText textViewAskQuestionFAQ;
    /**
     * Raw JSON of the question settings, stored when the live response arrives; while it is empty
     * the FAQ link does nothing.
     */
    public String faqResponse = "";
    /**
     * Guard against double submission: cleared just before the post starts, and set back to true
     * when the post fails or the server reports no success.
     */
    public boolean canSubmit = true;

    public CachedBoxImageView ivProfile;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_ask_new_question_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // Each extra is copied only when present; otherwise packageId stays empty and doctorId and
        // FROM stay null.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("ORGANIZATIONID") != null) {
                ORGANIZATIONID = getIntent().getExtras().getString("ORGANIZATIONID");
            }
            if (getIntent().getExtras().getString("packageId") != null) {
                packageId = getIntent().getExtras().getString("packageId");
            }
            if (getIntent().getExtras().getString("FROM") != null) {
                FROM = getIntent().getExtras().getString("FROM");
            }
            if (getIntent().getExtras().getString("DOCTOR_ID") != null) {
                doctorId = getIntent().getExtras().getString("DOCTOR_ID");
            }
        }
        // After the extras are read, the organization id is taken from stored preferences, and
        // that is the value the submit request sends.
        ORGANIZATIONID = AppPreference.getOrganizationId(this);

        print.v("VALUE", "20Jul2015 ORGANIZATIONID onCreate " + ORGANIZATIONID);

        // Order matters: init binds the views that setUpActionBar and setAction use, and
        // setUpActionBar sets progressViewLayout before the two requests below are built with it.
        init();
        setUpActionBar();
        setAction();

        // The two requests are independent and update separate views: the doctor card, and the
        // price, note and FAQ data.
        getResponseFromApi();
        getQuestionSettings();
    }

    @Override
    public String getActivityId() {

        return "AskNewQuestion";
    }

    public void init() {

        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        fileUploadView = (CentralFileUploadView) findViewById(R.id.fileUploadView);

        relativeLayout14 = (RelativeLayout) findViewById(R.id.relativeLayout14);
        editTextAskQuestionFormAge = (FloatingEditText) findViewById(R.id.editTextAskQuestionFormAge);
        editTextResonAskQuestion = (SquareEditTextExt) findViewById(R.id.editTextResonAskQuestion);

        // Restores the draft saved by onDestroy, so text typed during an earlier visit reappears.
        editTextResonAskQuestion.setText(AppPreference.getAskQuestionTextCache(this));

        submitAddQuestion = (RipplesButton) findViewById(R.id.submitAddQuestion);
        relativeLayout16 = (RelativeLayout) findViewById(R.id.relativeLayout16);

        radioButtonSelf = (RadioButtonCustom) findViewById(R.id.radioButtonSelf);
        radioButtonSomeOne = (RadioButtonCustom) findViewById(R.id.radioButtonSomeOne);
        radioButtonMale = (RadioButtonCustom) findViewById(R.id.radioButtonMale);
        radioButtonFemale = (RadioButtonCustom) findViewById(R.id.radioButtonFemale);
        radioButtonIntersex = (RadioButtonCustom) findViewById(R.id.radioButtonIntersex);

        // Self and male are the starting choices, matching the initial values of selfOrOthers and
        // gender.
        radioButtonSelf.setChecked(true);
        radioButtonMale.setChecked(true);



        // The age and gender section starts hidden because self is checked; it appears when
        // someone else is chosen.
        relativeLayout16.setVisibility(View.GONE);
        // Age defaults to "0"; for self the validation skips the age checks, so "0" is sent unless
        // the user changed it.
        editTextAskQuestionFormAge.setText("0");
        imageViewAttach = (ImageView) findViewById(R.id.imageViewAttach);

        tvDrName = (TextViewBase) findViewById(R.id.tvDrName);
        tvDepartment = (TextViewBase) findViewById(R.id.tvDepartment);
        tvAcadamics = (TextViewBase) findViewById(R.id.tvAcadamics);
        ivProfile = (CachedBoxImageView) findViewById(R.id.ivProfile);
        textViewPrice = (MediumTextViewSecondary) findViewById(R.id.textViewPrice);

        note = (MediumTextViewSecondary) findViewById(R.id.note);
        relativeLayoutNote = (RelativeLayout) findViewById(R.id.relativeLayoutNote);


        // The attach button is only shown while fewer than 5 files are attached
        fileUploadView.setOnImageModelListner(parcelableArrayList -> {
            relativeLayout14.setVisibility(parcelableArrayList.size() < 5 ? View.VISIBLE : View.GONE);
        });
        textViewAskQuestionFAQ = (LinkTypeText) findViewById(R.id.textViewAskQuestionFAQ);
        // When the flavor code resource equals "3", the block in linearLayout2 and the FAQ link
        // are hidden.
        if(AppController.getAppContext().getString(R.string.product_flavor_code).equalsIgnoreCase("3")) {
            linearLayout2.setVisibility(View.GONE);
            textViewAskQuestionFAQ.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, including file picks started by showImageChooseDialog, so the
        // upload view can take in the chosen files.
        fileUploadView.onActivityResultToView(requestCode, resultCode, data);
    }

    private void processOnBackground() {

        // Leaving while a file is still uploading asks for confirmation first; the positive button
        // closes the screen and the negative button keeps it open.
        if (fileUploadView.isImageUploading()) {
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
            finish();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Saves the current question text as the draft; after a successful post the field has
        // already been cleared, so an empty draft is stored.
        AppPreference.setAskQuestionTextCache(editTextResonAskQuestion.getText(), this);
    }

    private void setAction() {
        // Hides the upload view's own controls except its list of attached files; adding files
        // goes through relativeLayout14 instead.
        fileUploadView.hideExceptImageList();

        // The self and someone-else buttons act as a pair: checking one sets the other to the
        // opposite state, and that button's listener then runs as well.
        radioButtonSelf.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radioButtonSomeOne.setChecked(!isChecked);
                boolean isVisible = false;
                if (isChecked) {
                    selfOrOthers = "self";
                    isVisible = true;
                }
                // When self becomes checked, passing true hides relativeLayout16 through
                // showrelativeLayout16.
                showrelativeLayout16(isVisible);
            }

        });
        // Checking someone else sets selfOrOthers to "others" and passes false, which shows the
        // age and gender section; unchecking it passes true, which hides the section.
        radioButtonSomeOne.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                radioButtonSelf.setChecked(!isChecked);

                boolean isVisible = false;
                if (isChecked) {
                    selfOrOthers = "others";
                    isVisible = false;
                } else {
                    isVisible = true;
                }
                showrelativeLayout16(isVisible);

            }
        });
        // Each gender button unchecks the other two when it becomes checked and stores its own
        // code; an unchecked event leaves gender unchanged.
        radioButtonMale.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    radioButtonFemale.setChecked(false);
                    radioButtonIntersex.setChecked(false);
                    gender = "1";
                }
            }
        });
        radioButtonFemale.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    radioButtonMale.setChecked(false);
                    radioButtonIntersex.setChecked(false);
                    gender = "2";
                }

            }
        });
        radioButtonIntersex.setOnCheckedChangeListener(new RadioButtonCustom.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    radioButtonMale.setChecked(false);
                    radioButtonFemale.setChecked(false);
                    gender = "3";
                }

            }
        });

        submitAddQuestion.setOnClickListener(new RipplesButton.OnClickListener()

        {
            @Override
            public void onClick(View view) {

                // Goes on only when the two upload counters match, and then only when neither this
                // screen nor the upload view has blocked submitting.
                if (UPLOAD_IMAGE_COUNT_TRY == UPLOAD_IMAGE_COUNT_COMPLETED) {

                    if (canSubmit && CentralFileUploadView.getcanSubmit()) {
                        dofieldValidation();
                    }
                } else {
                    showSingleTextPopup(getResources().getString(R.string.ask_quest_upload_not_complleted), PopupWindowManager.POP_UP_POSITION.TOP_LEFT, view);
                }
            }
        });

        relativeLayout14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the file chooser while fewer than 5 files are attached; at 5 the row is
                // hidden instead.
                if (fileUploadView.getAttachImages().size() < 5) {
                    relativeLayout14.setVisibility(View.VISIBLE);
                    fileUploadView.showImageChooseDialog(AskNewQuestion.this);
                } else {
                    relativeLayout14.setVisibility(View.GONE);
                }
            }
        });

        textViewAskQuestionFAQ.setOnClickListener(new LinkTypeText.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the settings response has filled faqResponse; the FAQ screen
                // receives the raw JSON under RESPONSE.
                if(!faqResponse.equals("")){
                    Intent intent = new Intent(activity, FaqAndGuidelinesForm.class);
                    intent.putExtra("RESPONSE", faqResponse);
                    startActivity(intent);
                }
            }
        });
    }


    private void dofieldValidation() {

        // Checks run in order and the first failure stops the rest: the trimmed question needs at
        // least 10 characters; for self nothing more is checked; otherwise age must be present,
        // digits only, and between 1 and 150.
        if (editTextResonAskQuestion.getText().trim().length() < 10) {

            editTextResonAskQuestion.setError(getResources().
                    getString(R.string.error_ask_question_question_field_empty));
        } else if (radioButtonSelf.getChecked()) {

            // canSubmit is cleared before the request, so a second tap is ignored while the post
            // is in flight.
            canSubmit = false;
            addNewQuestion();
        } else if (Utils.textIsEmpty(editTextAskQuestionFormAge)) {

            editTextAskQuestionFormAge.setError(getResources().
                    getString(R.string.error_age_text_empty));
        } else if (!Utils.isOnlyNumerics(editTextAskQuestionFormAge.getText().toString())) {

            editTextAskQuestionFormAge.setError(getResources().
                    getString(R.string.error_age_only_numerics));
        } else if (new BigInteger(editTextAskQuestionFormAge.getText().toString()).compareTo(BigInteger.valueOf(150)) > 0 ||
                new BigInteger(editTextAskQuestionFormAge.getText().toString()).signum() <= 0) {

            // BigInteger parses a digit string of any length without overflow: "200" fails the
            // upper bound, "0" fails the sign test, and "45" passes both.
            editTextAskQuestionFormAge.setError(getResources().
                    getString(R.string.error_age_lessthan_150));
        } else {
            canSubmit = false;
            addNewQuestion();
        }
    }

    /**
     * to do add new question
     **/

    private void addNewQuestion() {
        // Records an analytics event labelled with the submit-button string before the request is
        // built.
        setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Clicked_Submit_button_from_VP_Q_A_Form)}});

        // Joins the attachment ids with commas and no spaces: ids a1 and b2 give "a1,b2", and no
        // attachments give an empty string.
        StringBuilder ids = new StringBuilder();
        for (AttachImageModel imageModel : fileUploadView.getAttachImages()) {
            if (ids.length() != 0) ids.append(",");
            ids.append(imageModel.getAttachmentId());
        }

        String question = editTextResonAskQuestion.getText();
        // A question of 50 or fewer characters is used whole as the title; a longer one is cut to
        // TITLE_LENGTH characters.
        String title = question;
        if (question.length() > TITLE_LENGTH) {
            title = question.substring(0, TITLE_LENGTH);
        }

        FetchCachedResponse requestAPI = new FetchCachedResponse(AskNewQuestion.this,
                ApiConstant.ASK_QUESTION_ADDQUESTION, false, progressViewLayout);

        // name and value are parallel arrays in which entry i of one pairs with entry i of the
        // other, so a new field must be added to both at the same position.
        String[] name = {
                "doctorUuid",
                "token",
                "organizationId",
                "askFor",
                "question",
                "title",
                "gender",
                "age",
                "attachments",
                "isAgreedToTerms",
                "deviceType",
                "timezoneOffset",
                "tz",
                "packageId"
        };
        // isAgreedToTerms is sent as the fixed string "true", and the age goes out as typed.
        String[] value = {
                doctorId == null ? "" : doctorId,
                AppPreference.getAuthToken(this),
                ORGANIZATIONID,
                selfOrOthers,
                editTextResonAskQuestion.getText(),
                title,
                gender,
                editTextAskQuestionFormAge.getText().toString(),
                ids.toString(),
                "true",
                ApiConstant.DEVICE_TYPE,
                Utils.getTimeZoneMin(),
                Utils.getTimeZoneName(),
                packageId
        };
        for (int i = 0; i < name.length; i++) {
            print.v("VALUE", "23Jan2015 Name " + name[i] + " VAlue " + value[i]);
        }
        // Only a live response is parsed; a cached response is only logged, and a live error
        // re-enables submitting.
        requestAPI.postResponse(name, value, 1, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLive(String response) {
                print.v("VALUE", "23Jan2015 successResponse " + response);
                parseApiResponse(response);
            }

            @Override
            public void responseFromCache(String response) {
                print.v("VALUE", "23Jan2015 successResponse " + response);
            }

            @Override
            public void responseFromLiveError(String response) {
                // canSubmit is cleared before the request and set back here on a live error, or on
                // a false, missing or unreadable status below.
                canSubmit = true;
            }

            // Success needs a status key whose value reads as true; it then shows the server's
            // message if it is non-blank, shows a fixed success toast and clears the question
            // field.
            private void parseApiResponse(String successResponse) {
                try {
                    JSONObject jonLogin = new JSONObject(successResponse);
                    // A response without a status key or with a false status sets canSubmit back
                    // to true.
                    if (jonLogin.has("status")) {

                        if (jonLogin.optBoolean("status")) {
                            if (Utils.checkHasOrNull(jonLogin, "questionAddedMessage")) {
                                String questionAddedMessage = jonLogin.optString("questionAddedMessage");
                                if (questionAddedMessage != null && !questionAddedMessage.trim().isEmpty()) {
                                    Utils.showLengthyToast(activity, questionAddedMessage.trim());
                                }
                            }

                            Utils.showToast(AskNewQuestion.this, getResources().getString(R.string.ask_question_successfull));
                            editTextResonAskQuestion.setText("");
                            // When the screen was opened from DoctorListRNClass, the home screen
                            // is started with CLEAR_TOP and extras that point at the health
                            // questions module; if that throws, the activity held by
                            // HpListFragment is finished instead.
                            if("DoctorListRNClass".equals(FROM)){
                                try {
                                    Intent intent = new Intent(AskNewQuestion.this, ContinuousCareHome.class);
                                    intent.putExtra("IS_NOTIFICATION", true);
                                    intent.putExtra("MODULE", "HEALTH_QUESTIONS");
                                    intent.putExtra("ID", "");
                                    intent.putExtra("MODEL", "");
                                    intent.putExtra("patientUUID", "");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                catch (Exception e){
                                    HpListFragment.baseActivity.finish();
                                }
                            }
                            // The question object in the response decides how the screen closes:
                            // payment_pending closes it and opens payment with request code 1987,
                            // and any other status returns the parsed question to the caller under
                            // RESPONSEOBJECT with result code 1983.
                            try {
                                AskQuestionModel askQuestionModel =
                                        getQuestionsFromArray(new JSONObject(successResponse));
                                // getQuestionsFromArray builds the model from the question object
                                // of the response and returns null when that key is absent.
                                if (askQuestionModel.getQuestionStatusName().equalsIgnoreCase("payment_pending")) {
                                    finish();
                                    editTextResonAskQuestion.setText("");
                                    callPaymentActivity(askQuestionModel);
                                } else {
                                    Intent data = new Intent();
                                    data.putExtra("RESPONSEOBJECT", getQuestionsFromArray(
                                            new JSONObject(successResponse)));
                                    setResult(1983, data);
                                    editTextResonAskQuestion.setText("");
                                    AskNewQuestion.this.finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {

                            canSubmit = true;

                        }
                    } else {
                        canSubmit = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    canSubmit = true;
                }
            }
        });
    }

    private void getResponseFromApi() {

        // Asks for the doctor's details with a fixed field list after the doctor id; only the live
        // response is used, to fill the doctor card through setEmployee.
        String url = ApiConstant.GET_EMPLOYEE_DETAILS_FOR_BOOKING + doctorId + "?fields=roles,branches,departments,academics," +
                "offeringTypes,services,timings,branch-details,organization-time";
        print.v("VALUE", "03/12/2018_URL" + url);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, progressViewLayout);

        fetchCachedResponse.getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromLive(String response) {
                setEmployee(JsonParserAppontment.parseEmployeeDetails(response));
            }

            @Override
            public void responseFromCache(String response) {

            }

            @Override
            public void responseFromLiveError(String response) {

            }
        });

        print.v("VALUE", "responseFromApi" + AppPreference.getCachedApiEmplyeeDetails(getApplicationContext()));
    }

    public void getQuestionSettings() {
        textViewPrice.setText("");
        // The URL is the questions base, then the organization UUID, "/employee/", the doctor id
        // and a trailing "?".
        String url = ApiConstant.API_BASE_QUESTIONS + AppPreference.getOrganizationUUId(activity) + "/employee/";

        url = url + doctorId + "?";
        FetchCachedResponse fetchResponse = new FetchCachedResponse(activity, url, false,
                (activity == null) ? null : getProgressViewLayout());

        fetchResponse.getCachedResponse(true, 1,
                new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromLive(String faqResponse) {

                        // Any parse error is swallowed, leaving the price label empty from the
                        // reset above and the note as it was.
                        try {
                            // Stored before parsing, so the FAQ link works even if parsing fails
                            // later on.
                            AskNewQuestion.this.faqResponse = faqResponse;
                            print.v(faqResponse, " March 15 2021");
                            // The note comes from config.questionConfig.noteToPatient when that
                            // text is non-empty; the price label is set afterwards.
                            if(!faqResponse.equals("")){
                                JSONObject object = new JSONObject(faqResponse);
                                String currencyCode = "";

                                if(object.has("currencyCode")){
                                    currencyCode = object.getString("currencyCode");
                                }
                                if(object.has("config")){
                                    JSONObject config = object.getJSONObject("config");

                                    if(config.has("questionConfig")){
                                        JSONObject questionConfig = config.getJSONObject("questionConfig");

                                        if(questionConfig.has("noteToPatient")){

                                            if(!questionConfig.getString("noteToPatient").equals("")){
                                                // Strips the paragraph tags, puts the bold note
                                                // label in front and converts the result through
                                                // Html.fromHtml to plain text, so other markup is
                                                // dropped from the note shown.
                                                String noteToPatient = questionConfig.getString("noteToPatient").replace("<p>", "");
                                                noteToPatient = noteToPatient.replace("</p>", "");
                                                String notePatient = "<b>"+getResources().getString(R.string.note_)+" </b> " + noteToPatient;
                                                notePatient = Html.fromHtml(notePatient).toString();
                                                note.setText(notePatient);
                                                relativeLayoutNote.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                                // Price rules: with no serviceOfferingInstances key the label
                                // reads free; with an empty array it uses questionConfig.flatPrice
                                // unless that text is "0.0"; otherwise it uses the first
                                // instance's cost unless that text is "0.0".
                                if(object.has("serviceOfferingInstances")){
                                    JSONArray array = object.getJSONArray("serviceOfferingInstances");

                                    if(array.length() == 0){
                                        String price ="";
                                        price = getResources().getString(R.string.Free_smallcaps);
                                        if(object.has("config")){
                                            JSONObject config = object.getJSONObject("config");

                                            if(config.has("questionConfig")){
                                                JSONObject questionConfig = config.getJSONObject("questionConfig");

                                                if(!questionConfig.getString("flatPrice").equals("0.0")){
                                                    price = questionConfig.getString("flatPrice");
                                                    String taxText = "("+getResources().getString(R.string.incl_of_tax)+")";
                                                    // Example: currencyCode "INR" and flatPrice "500.0"
                                                    // give "INR 500.0" followed by the bracketed tax
                                                    // note.
                                                    price = currencyCode + " " +price + taxText;
                                                }
                                            }
                                        }
                                        textViewPrice.setText(price);
                                    }else{
                                        JSONObject object1 = array.getJSONObject(0);

                                        if(!object1.getString("cost").equals("0.0")){

                                            textViewPrice.setText(currencyCode+" "+ object1.getString("cost")+"("+getResources().getString(R.string.incl_of_tax)+")");
                                        }else{
                                            textViewPrice.setText(getResources().getString(R.string.Free_smallcaps));
                                        }
                                    }
                                }else{
                                    textViewPrice.setText(getResources().getString(R.string.Free_smallcaps));
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void responseFromCache(String response) {

                    }

                    @Override
                    public void responseFromLiveError(String response) {

                    }
                });
    }

    /**
     * Copies the id, title and three status fields, plus the organization's logo, id and name,
     * from the response's question object into a new model; it returns null when there is no
     * question key.
     */
    private AskQuestionModel getQuestionsFromArray(JSONObject object) {

        print.v("VALUE", "16Jul2015  getQuestionsFromArray");
        if (object.has("question")) {

            JSONObject questionsObject = object.optJSONObject("question");
            AskQuestionModel askQuestionModel = new AskQuestionModel();
            if (questionsObject.has("id")) {
                askQuestionModel.setId(questionsObject.optString("id"));
            }
            if (questionsObject.has("title")) {
                askQuestionModel.setTitle(questionsObject.optString("title"));
            }
            if (questionsObject.has("questionStatus")) {
                askQuestionModel.setStatus(questionsObject.optString("questionStatus"));

            }
            if (questionsObject.has("questionStatusName")) {
                askQuestionModel.setQuestionStatusName(questionsObject.optString("questionStatusName"));

            }
            if (questionsObject.has("questionStatusPatientDisplay")) {
                askQuestionModel.setQuestionStatusPatientDisplay(questionsObject.optString("questionStatusPatientDisplay"));
            }
            print.v("VALUE", "16Jul2015  before if");
            // The organization name is stored as the doctor name first; an assignedTo object with
            // a non-null name replaces it below.
            if (questionsObject.has("organization")) {

                print.v("VALUE", "16Jul2015  has organization");
                try {
                    JSONObject Organization = questionsObject.getJSONObject("organization");
                    String logoImage = Organization.optString("logo");
                    askQuestionModel.setLogoUrl(logoImage);
                    askQuestionModel.setOrganizationId(Organization.optString("id"));
                    askQuestionModel.setDrName(Organization.optString("name"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                print.v("VALUE", "16Jul2015  askQuestionModels.add(askQuestionModel)");

            }
            if (questionsObject.has("assignedTo")) {
                try {
                    JSONObject object1 = questionsObject.getJSONObject("assignedTo");

                    if (Utils.checkHasOrNull(object1, "name")) {

                        askQuestionModel.setDrName(object1.optString("name"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return askQuestionModel;
        }
        return null;
    }

    private void showrelativeLayout16(boolean isVisible) {
        // A true argument hides the section and false shows it; the recipient listeners pass true
        // when self is chosen.
        relativeLayout16.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        print.v("VALUE", "15Jul2015 relativeLayout16Height " + relativeLayout16.getLayoutParams().height);
    }

    /**
     * Passes the question model under MODEL and starts payment for a result with request code
     * 1987.
     */
    public void callPaymentActivity(AskQuestionModel askQuestionModel) {
        Intent intent = new Intent(AskNewQuestion.this, AppPaymentGatewayActivityNew.class);
        intent.putExtra("MODEL", askQuestionModel);
        startActivityForResult(intent, 1987);
    }

    private void setEmployee(EmployeeModel employee) {

        try {
            // The name is the localized honorific followed by the capitalized first and last
            // names; if any of these calls throws, the plain first and last names are used
            // instead.
            DOCTORNAME_UPDATED = Utils.getLocalizedHonorific(activity, employee.getHonorific())
                    + Utils.capitalizeFirstLetter(employee.getFirstName()) + " " + Utils.capitalizeFirstLetter(employee.getLastName());
        } catch (Exception e) {
            DOCTORNAME_UPDATED = employee.getFirstName() + " " + employee.getLastName();
        }
        DESIGNATION_UPDATED = employee.getDesignation();
        tvDrName.setText(DOCTORNAME_UPDATED);
        tvDepartment.setText(DESIGNATION_UPDATED);
        tvAcadamics.setText(employee.getAcadamics());
        // The photo URL is loaded unless it is null or the literal text "null"; otherwise the
        // loading and placeholder images are set.
        if(employee.getProfileIcon()!=null && !employee.getProfileIcon().equalsIgnoreCase("null")) {

            ivProfile.loadImageFromUrl(employee.getProfileIcon(), 2);

        }else{
            ivProfile.setLoadingAndErrorImage(R.drawable.loading, R.drawable.app_provider_neutral);

        }

    }

    private void setUpActionBar() {
        CustomActionBar actionBar = new CustomActionBar(AskNewQuestion.this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.ask_question_add_title);
        // The action bar's progress bar is kept in progressViewLayout and registered with the base
        // activity, and requests built later receive it.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onBackButtonCLick() {

                // The action bar back button and the system back key both go through
                // processOnBackground, so both respect an upload in progress.
                processOnBackground();
            }

            @Override
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        processOnBackground();
    }
}
