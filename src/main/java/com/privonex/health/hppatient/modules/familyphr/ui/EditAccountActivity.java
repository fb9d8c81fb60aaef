/*
 * Shows one family member's account, lets the signed-in user change that member's relationship
 * type (with a free-text note for "OTHER") and saves it with a PUT request. It also lets the user
 * switch the whole app to that member's session. onCreate runs setUpActionBar, then init, then
 * setAction. init reads the FamilyAccountModel from the intent and fills the header. setAction
 * builds the relationship dropdown, which sets the shared relation field. The save action runs
 * validate and then callEditAccount, which sends relation and the note text together with fields
 * copied unchanged from the model.
 */
package com.privonex.health.hppatient.modules.familyphr.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.ErrorCodes;
import com.privonex.health.hppatient.appconstant.FieldErrors;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.AppDropDownView;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingLineEditText;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.familyphr.model.FamilyAccountModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ErrorCodes and FieldErrors, but the error handling below compares errorCode strings
 * as literals.
 */
public class EditAccountActivity extends BaseActivity implements ErrorCodes, FieldErrors {
    public CustomActionBar actionBar;
    public String relationid;
    public Switch switchStatus;
    public ImageView imgSwitch;
    public TextViewBase lblButton1;
    /**
     * Taken from the "model" intent extra in init. Every later step dereferences it, so starting
     * this screen without that extra fails in init.
     */
    public FamilyAccountModel familyAccountModel;
    public AppDropDownView relationTypeDropdown;
    public FloatingLineEditText editOther;
    /**
     * Relationship value sent as relationshipType, upper-cased. "NA" means nothing is chosen and
     * blocks saving in validate. init first stores display text here; setRelationTypeDropdown then
     * overwrites it.
     */
    public String relation = "NA";
    /**
     * Only a display suffix for the header line, either empty or ", " plus the localized gender.
     * It is never sent to the server.
     */
    public String gender = "NA";
    public Activity activity;
    public FloatingLineEditText editPassword;
    public ImageView showPasswordImageView;
    public boolean isPasswordVisible = false;
    public TextViewBase textViewDisable;

    @Override
    public String getActivityId() {
        return "EditAccountActivity";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_family_account_edit_page;
    }

    /**
     * setUpActionBar must run before init, because init may replace the action bar icons for
     * inactive accounts and would hit a null actionBar otherwise.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setUpActionBar();
        init();
        setAction();

    }

    public void setAction() {


        // Sets relation from the stored relation name and puts the first entry's text in the
        // dropdown. The branches below then overwrite that text with the localized name of the
        // current relation.
        setRelationTypeDropdown(relationTypeDropdown, familyAccountModel.getRelationName());


        // Only an existing "OTHER" relation shows the note field pre-filled. For any other
        // relation the field is hidden and keeps its empty text, so an empty note is sent.
        if (familyAccountModel.getRelationName().equals("OTHER")) {

            relationTypeDropdown.setText(Utils.geRelationFUA(activity, familyAccountModel.getRelationName()));

            editOther.setVisibility(View.VISIBLE);
            editOther.setText(familyAccountModel.getNote());
        } else {

            editOther.setVisibility(View.GONE);
            relationTypeDropdown.setText(Utils.geRelationFUA(activity, familyAccountModel.getRelationName()));
        }


        // The field starts masked with the hide icon, matching isPasswordVisible starting as
        // false.
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        showPasswordImageView.setImageResource(R.drawable.create_user_accnt_hide_password);

        showPasswordImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips the flag; the branch below then switches the input type and icon
                // to match it.
                isPasswordVisible = !isPasswordVisible;

                if (isPasswordVisible) {
                    // A non-password text variation shows the characters in plain form.
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    showPasswordImageView.setImageResource(R.drawable.create_user_accnt_show_password);
                } else {
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPasswordImageView.setImageResource(R.drawable.create_user_accnt_hide_password);
                }
                // Puts the caret back at the end of the text after the input type change.
                editPassword.setSelection(editPassword.getText().length());

            }
        });


    }


    /*!
         * initialize the all instance variable
         *
         */
    public void init() {

        // Deserialized copy of the account passed by the caller; edits made here do not change the
        // caller's object.
        familyAccountModel = (FamilyAccountModel) getIntent().getSerializableExtra("model");
        textViewDisable = (TextViewBase) findViewById(R.id.textViewDisable);


        relationTypeDropdown = (AppDropDownView) findViewById(R.id.relationTypeDropdown);
        editOther = (FloatingLineEditText) findViewById(R.id.editOther);
        editPassword = (FloatingLineEditText) findViewById(R.id.editPassword);
        showPasswordImageView = (ImageView) findViewById(R.id.showPasswordImageView);


        switchStatus = (Switch) findViewById(R.id.switchStatus);
        lblButton1 = (TextViewBase) findViewById(R.id.lblButton1);
        imgSwitch = (ImageView) findViewById(R.id.imgSwitch);
        MediumTextView lblName = (MediumTextView) findViewById(R.id.textViewTitle);
        MediumTextViewSecondary lblSSOID = (MediumTextViewSecondary) findViewById(R.id.textViewRelation);
        MediumTextViewSecondary lblStatus = (MediumTextViewSecondary) findViewById(R.id.textViewTitle2);
        MediumTextViewSecondary lblType = (MediumTextViewSecondary) findViewById(R.id.textView);
        lblName.setText(familyAccountModel.getPatientName());
        lblSSOID.setText(familyAccountModel.getRelationName() + " ," + familyAccountModel.getGender());
        String age = Utils.getAge(familyAccountModel.getDOB(), this);
        // For "OTHER" the header shows the free-text note; otherwise it shows the localized
        // relation name. setAction replaces this value with the relation code before any save.
        relation = familyAccountModel.getRelationName().equals("OTHER") ? familyAccountModel.getNote() : Utils.geRelationFUA(activity, familyAccountModel.getRelationName());

        // With gender "NA" the suffix stays empty, so the header reads relation + ", " + age with
        // no gender part.
        if (!familyAccountModel.getGender().equals("NA"))
            gender = ", " + Utils.getGenderCodeFUA(activity, familyAccountModel.getGender());


        // For any status other than "ACTIVE", a disabled notice is shown and the action bar keeps
        // only the back icon.
        if (!familyAccountModel.getStatus().equals("ACTIVE")) {
            textViewDisable.setVisibility(View.VISIBLE);

            // Drops the fourth icon set in setUpActionBar, the save icon, so inactive accounts
            // offer no save action from the action bar.
            actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        }
        // Overwrites the text set a few lines above, so the header shows this combined form.
        lblSSOID.setText(relation + gender + ", " + age);
        lblSSOID.setSingleLine(false);
        lblType.setVisibility(View.GONE);

        CachedBoxImageView imageViewUser = (CachedBoxImageView) findViewById(R.id.imageViewUser);
        LinearLayout laySwitch = (LinearLayout) findViewById(R.id.laySwitch);

        int i;
        // Picks a placeholder avatar by gender; any value other than "FEMALE" or "MALE", including
        // "NA", gets the neutral image.
        if (familyAccountModel.getGender().equals("FEMALE")) {
            i = R.drawable.app_user_female;
        } else if (familyAccountModel.getGender().equals("MALE")) {
            i = R.drawable.app_user_male;
        } else {
            i = R.drawable.app_user_neutral;
        }

        // The same drawable serves as both the loading and the error image while the member's
        // photo loads.
        imageViewUser.setLoadingAndErrorImage(i, i);
        imageViewUser.loadImageFromUrl(familyAccountModel.getImage(), 2);
        imageViewUser.loadImageFromUrl(familyAccountModel.getImage(), 2);

        // Switch the app to the family member's account and restart at the home screen
        laySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, ContinuousCareHome.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Replaces the stored user UUID and auth token with the member's values. Later
                // requests that read these preferences then act as that member.
                AppPreference.setUserUUId(familyAccountModel.getPatientId(), activity);
                AppPreference.setAuthToken(familyAccountModel.getToken(), activity);
                // Sets RESULT_OK for the caller before starting the home screen as a new, cleared
                // task.
                activity.setResult(Activity.RESULT_OK);
                activity.startActivity(intent);
            }
        });


        ImageView imgArrow = (ImageView) findViewById(R.id.imgArrow1);


    }

    /*!
         * initialize ActionBar and Progress Dialog view
         *
         */
    private void setUpActionBar() {
        // The fourth icon is the save action; its click reaches onMenuMainButtonClick.
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {

                finish();
            }

            @Override
            public void onSearchButtonClick(String text) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {
                // Save runs validation first; the request is only sent when validate passes.
                validate();
            }
        });

        actionBar.setActionBarTitle(R.string.fa_edit_account);

        // The action bar's progress view goes to the base class and is later handed to
        // APIInternetService to show activity during the request.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);
    }

    /**
     * Each array entry is "displayText,code". The dropdown shows the first part and the second
     * part is the value stored in relation. column is matched against the display part, ignoring
     * case.
     */
    public void setRelationTypeDropdown(final AppDropDownView relationTypeDropdown, String column) {

        ArrayList<DropDownModel> resultProductTypeList = new ArrayList<>();
        DropDownModel model;
        String[] relationType = getResources().getStringArray(R.array.relation_type);

        // With no stored relation name, relation defaults to the first entry's code.
        if (column == null || column.length() == 0)
            relation = relationType[0].split(",")[1];

        // Trace: if column equals entry 2's text, at i = 0 relation becomes column (unless entry 0
        // already matches), then at i = 2 it becomes entry 2's code. If no entry matches, relation
        // stays the raw column value.
        for (int i = 0; i < relationType.length; i++) {

            model = new DropDownModel();
            model.setObject(relationType[i].split(",")[1]);
            model.setText(relationType[i].split(",")[0]);
            // Empty column: items are only added, because relation was already set above.
            if (column == null || column.length() == 0) {
            } else if (column.equalsIgnoreCase(relationType[i].split(",")[0])) {
                relation = relationType[i].split(",")[1];
            } else if (i == 0) {
                relation = column;
            }
            resultProductTypeList.add(model);

        }
        // Always shows the first entry's text here; setAction then replaces it with the current
        // relation's label.
        relationTypeDropdown.setText(relationType[0].split(",")[0]);
        relationTypeDropdown.setOnItemSelectedListener(this, resultProductTypeList, new AppDropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel item) {


                relationTypeDropdown.setText(item.getText());
                // Picking an item stores its code and not its display text, so the request sends
                // the code.
                relation = (String) item.getObject();


                // Choosing "OTHER" shows the note field. Any other choice clears and hides it, so
                // no leftover note is sent.
                if (item.getObject().toString().equalsIgnoreCase("OTHER")) {
                    editOther.setVisibility(View.VISIBLE);
                } else {
                    editOther.setText("");
                    editOther.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Hides the keyboard first so toasts and inline errors are not covered.
     */
    public void validate() {
        Utils.hideSoftKeyboard(this);

        // "NA" means no relation; the save is refused with a toast and no request is sent.
        if (relation.equalsIgnoreCase("NA")) {
            Utils.showToast(this, getResources().getString(R.string.fa_select_relationmissing));
            return;
        } else if (relation.equalsIgnoreCase("OTHER")) {
            if (editOther.getText().toString().length() == 0) {
                editOther.setValidateResult(false, getResources().getString(R.string.fa_relationmissing));
                return;
            }
        }
        callEditAccount();
    }


    /*!
    * Call Edit Account
    *
            */
    private void callEditAccount() {


        // Endpoint path is the family account base, then the organization UUID from preferences,
        // then "/", then this account's id.
        String URL = ApiConstant.FAMILY_ACCOUNT + AppPreference.getOrganizationUUId(activity) + "/" + familyAccountModel.getId();


        // Request field names. Each one pairs by index with the value at the same position in
        // strOutput, so both arrays must keep the same order and length.
        String[] strInput = new String[]{
                "id",
                "firstName",
                "lastName",
                "relationshipType",
                "note",
                "gender",
                "dateOfBirth",
                "patientId",
                "organizationId"
        };


        // Only relationshipType and note come from this screen. Name, gender and birth date are
        // sent back unchanged from the model, and patientId and organizationId come from the
        // signed-in user's preferences.
        Object[] strOutput = new Object[]{
                familyAccountModel.getId(),
                familyAccountModel.getFirstName(),
                familyAccountModel.getLastName(),
                relation.toUpperCase(),
                editOther.getText().toString(),
                familyAccountModel.getGender(),
                familyAccountModel.getDOB(),
                AppPreference.getUserUUId(activity),
                AppPreference.getOrganizationUUId(activity),

        };

        // Logs the URL and every name/value pair. The loop reads strOutput by the index of
        // strInput.
        print.v(URL, " 23Jan2015");
        for (int i = 0; i < strInput.length; i++) {
            print.v("VALUE", "23Jan2015 Name " + strInput[i] + " VAlue " + strOutput[i]);
        }


        // The false argument and the progress view are passed as-is to APIInternetService.
        APIInternetService internetService = new APIInternetService(URL, false, progressViewLayout);

        // The value 1 is passed through unchanged. Exactly one of the two listener methods below
        // handles the outcome.
        internetService.CC_API_PUT(activity,
                strInput,
                strOutput,
                1,
                new APIInternetService.ResponseListener() {

                    @Override
                    public void responseFailure(VolleyError responseCode) {
                        print.v("VALUE", "goToEmployeListfailureResponse" + responseCode);
                        try {

                            // When there is no network response or the body is not JSON, an
                            // exception is thrown and caught below, and the generic server error
                            // message is shown.
                            String errorDescription = new String(responseCode.networkResponse.data);
                            // The error body must be a JSON object. A missing body or non-JSON
                            // text throws and falls through to the generic toast in the catch.
                            JSONObject jsonObject = new JSONObject(errorDescription);
                            // An errorCode that is missing, or not one listed below, shows nothing
                            // at all.
                            if (Utils.checkHasOrNull(jsonObject, "errorCode")) {

                                if (jsonObject.getString("errorCode").equals("user_count_exceeded")) {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.fa_usercount_exceed), Toast.LENGTH_LONG).show();
                                } else if (jsonObject.getString("errorCode").equals("parameter_missing")) {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                                } else if (jsonObject.getString("errorCode").equals("internal_server_error")) {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                                } else if (jsonObject.getString("errorCode").equals("object_does_not_exist")) {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                                } else if (jsonObject.getString("errorCode").equals("invalid_state")) {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                                } else if (jsonObject.getString("errorCode").equals("validation_errors")) {
                                    // Each field error with fieldName "note" shows inline on the
                                    // note field; every other field error is shown as its own
                                    // toast.
                                    if (Utils.checkHasOrNull(jsonObject, "fieldErrors")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("fieldErrors");


                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObjectError = jsonArray.getJSONObject(i);
                                            String message = jsonObjectError.getString("message");

                                            if (jsonObjectError.getString("fieldName").equals("note")) {
                                                editOther.setValidateResult(false, message);
                                            } else {
                                                Utils.showToast(activity, message);
                                            }

                                        }
                                    }

                                }
                            }

                        } catch (Exception e) {
                            // Any parse failure or missing network response ends here with the
                            // generic server error toast.
                            Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void responseSuccess(String successResponse) {
                        print.v("VALUE", "goToEmployeList" + successResponse);
                        // An empty result intent with RESULT_OK tells the caller the account
                        // changed, then the screen shows a toast and closes.
                        Intent i = new Intent();
                        setResult(Activity.RESULT_OK, i);
                        Utils.showToast(activity, activity.getResources().getString(R.string.Profile_saved_successfully));


                        finish();

                    }
                });


    }


}
