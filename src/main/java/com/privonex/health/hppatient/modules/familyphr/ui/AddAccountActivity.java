/*
 * Collects the details of a new family member account, checks them and posts them to the family
 * account endpoint of the current organization. onCreate builds the action bar, then finds the
 * views in init, then attaches listeners and fills the dropdowns in setAction. Dropdown choices,
 * the date picker and the photo upload write into shared fields (gender, relation, the date field,
 * profileIcon, attachmentId), which validate checks and callAddAccount reads. The save button runs
 * validate, which stops at the first rule that fails. Only a full pass clears canSubmit and sends
 * the request: success returns RESULT_OK and closes the screen, while failure enables saving again
 * and maps server errors onto the fields.
 */
package com.privonex.health.hppatient.modules.familyphr.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.ui.helpers.UiHelper;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.appconstant.ErrorCodes;
import com.privonex.health.hppatient.appconstant.FieldErrors;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.dropdown.AppDropDownView;
import com.privonex.health.hppatient.customview.edittext.floating_edittext.FloatingLineEditText;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.customview.fileuploadview.FileUploadListener;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.DatePickerDialog;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.dialog.WelcomeMsgDialog;
import com.privonex.health.hppatient.home.privacypolicy.ContinuousCarePrivacyPolicy;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements FileUploadListener so that the results of a profile photo upload started in
 * profilePic come back through onSuccess and onFailure.
 */
public class AddAccountActivity extends BaseActivity implements ErrorCodes, FieldErrors, FileUploadListener {
    public Activity activity;
    public AppDropDownView dropdownGender;
    public FloatingLineEditText editTextUserFirstName, editTextUserLastName;
    public FloatingLineEditText editTextUserDOB;
    public CustomActionBar actionBar;
    public RelativeLayout relDOB;
    /**
     * "NA" marks a gender that has not been chosen yet; validate blocks submission while it is
     * still "NA".
     */
    public String gender = "NA";
    /**
     * "NA" marks a relation that has not been chosen yet. A value of "OTHER" also makes validate
     * require text in editOther.
     */
    public String relation = "NA";
    public FloatingLineEditText editOther, editPassword;
    public AppDropDownView relationTypeDropdown;
    /**
     * Starts false to match the masked input type that setAction gives the password field first.
     */
    public boolean isPasswordVisible = false;
    public ImageView showPasswordImageView;
    public CachedBoxImageView imageViewMainImage;
    /**
     * Both this field and profileIcon are filled only by onSuccess after a photo upload. Without
     * an upload they are sent in the request as empty strings.
     */
    public String attachmentId = "";
    public String profileIcon = "";
    public CentralFileUploadView centralFileUploadView;
    public RelativeLayout relativeLayout28;
    /**
     * profilePic sets this to "PROFILE_PHOTO". onActivityResult passes results to the upload view
     * only when it holds that value.
     */
    public String contextType = "";
    /**
     * Set to false just before the request is sent and back to true on failure. This stops a
     * second save tap from posting the same account twice.
     */
    public boolean canSubmit = true;
    public TextViewBase textViewPrivacyPolicy;
    public LinkTypeText txtReadLink;

    public void showDateDialog() {
        // The second argument is a flag passed to the picker as false. On save, the picker hands
        // back a display string and the actual date string.
        final Dialog d = new DatePickerDialog(activity, false, new DatePickerDialog.OnSaveListener() {
            @Override
            public void saveClicked(String displayDate, String actualDate) {
                // actualDate comes in DATE_FORMAT (dd-MM-yyyy) and is shown as "dd MMM yyyy". The
                // field keeps that display form, so validate and callAddAccount must parse it with
                // "dd MMM yyyy".
                editTextUserDOB.setText(Utils.formatDate(actualDate, "dd MMM yyyy", DATE_FORMAT));
                // A future date is still written into the field and only flagged as an error here.
                // validate repeats the check, so saving stays blocked until the date is changed.
                if (Utils.checkIsFutureDate(actualDate, DATE_FORMAT)) {
                    editTextUserDOB.setValidateResult(false, getString(R.string.error_text_future_date));
                }

            }
        });
        // The transparent window background lets the dialog's own layout decide its visible shape.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        d.show();
    }


    /**
     * Must run before setAction, which attaches listeners to every view found here. checkBox is
     * declared further down but is assigned here.
     */
    public void init() {
        dropdownGender = (AppDropDownView) findViewById(R.id.dropdownGender);
        relationTypeDropdown = (AppDropDownView) findViewById(R.id.relationTypeDropdown);
        editTextUserDOB = (FloatingLineEditText) findViewById(R.id.editTextUserDOB);
        editTextUserFirstName = (FloatingLineEditText) findViewById(R.id.editTextUserFirstName);
        editTextUserLastName = (FloatingLineEditText) findViewById(R.id.editTextUserLastName);
        checkBox = (CompoundCheckBox) findViewById(R.id.terms_privacy_policy_checkbox);
        relDOB = (RelativeLayout) findViewById(R.id.relDOB);
        editOther = (FloatingLineEditText) findViewById(R.id.editOther);
        editPassword = (FloatingLineEditText) findViewById(R.id.editPassword);
        showPasswordImageView = (ImageView) findViewById(R.id.showPasswordImageView);
        imageViewMainImage = (CachedBoxImageView) findViewById(R.id.imageViewMainImage);
        relativeLayout28 = (RelativeLayout) findViewById(R.id.relativeLayout28);
        textViewPrivacyPolicy = (TextViewBase) findViewById(R.id.textViewPrivacyPolicy);
        txtReadLink = (LinkTypeText) findViewById(R.id.txtReadLink);

        // CENTER_CROP fills the avatar box with the chosen photo and crops any overflow instead of
        // letting it spill past the edges.
        imageViewMainImage.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageViewMainImage.setLoadingAndErrorImage(R.drawable.loading, R.drawable.app_user_neutral);
        imageViewMainImage.loadImageFromUrl("", 2);

        // Opens the privacy policy screen and passes the terms string as its "title" extra.
        textViewPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ContinuousCarePrivacyPolicy.class);
                intent.putExtra("title", getString(R.string.termsecon));
                startActivity(intent);
            }
        });
    }

    /**
     * The date pattern used between the picker and the request body. The on-screen field uses "dd
     * MMM yyyy" instead.
     */
    private final String DATE_FORMAT = "dd-MM-yyyy";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_family_account_add_page;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity must be set before setUpActionBar, because the action bar and the listeners
        // built there take it as their context.
        activity = this;
        setUpActionBar();
        init();
        setAction();
    }

    public void setAction() {
        // Both dropdowns are seeded with "NA", so gender and relation begin as unselected values
        // that validate rejects.
        setGenderDropdown(dropdownGender, "NA");
        setRelationTypeDropdown(relationTypeDropdown, "NA");
        relDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });


        // The field starts masked, matching isPasswordVisible = false and the "hide" icon set just
        // below.
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        showPasswordImageView.setImageResource(R.drawable.create_user_accnt_hide_password);

        showPasswordImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPasswordVisible = !isPasswordVisible;

                if (isPasswordVisible) {
                    // The visible-password variation shows the text in the clear; the password
                    // variation masks it.
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPasswordImageView.setImageResource(R.drawable.create_user_accnt_show_password);
                } else {
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPasswordImageView.setImageResource(R.drawable.create_user_accnt_hide_password);
                }
                // Puts the cursor back at the end of the text after the input type changes, so
                // typing continues where it left off.
                editPassword.setSelection(editPassword.getText().length());
            }
        });

        imageViewMainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profilePic();
            }
        });

        // The surrounding layout opens the same photo chooser as the avatar, which gives a larger
        // tap area.
        relativeLayout28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profilePic();
            }
        });

        txtReadLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog = new WelcomeMsgDialog(activity, getString(R.string.fa_add_guideline));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();
                // The width is set after show, so the displayed guideline dialog fills the screen
                // width and wraps its content height.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });


    }

    /**
     * Each array entry is "label,code": index 0 becomes the shown text and index 1 the stored
     * object. For example, an entry "A,B" shows A and, when picked, sets gender to B.
     */
    public void setGenderDropdown(final AppDropDownView dropdownGender, String gender) {
        ArrayList<DropDownModel> list = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.gender_code_fua);
        if (gender == null || gender.length() == 0) {
            // An empty or null argument preselects the code of the first array entry.
            this.gender = names[0].split(",")[1];
        }
        for (int i = 0; i < names.length; i++) {
            DropDownModel model = new DropDownModel();
            model.setObject(names[i].split(",")[1]);
            model.setText(names[i].split(",")[0]);
            // Each pass overwrites this.gender, so the value left after the loop depends only on
            // the last entry: its code if its label matches the argument, otherwise the argument
            // itself.
            if (gender != null && gender.length() != 0) {
                if (gender.equalsIgnoreCase(names[i].split(",")[0])) {
                    this.gender = names[i].split(",")[1];
                } else this.gender = gender;
            }
            list.add(model);
        }
        // The dropdown always first shows the label of entry 0, whatever argument was passed.
        dropdownGender.setText(names[0].split(",")[0]);
        dropdownGender.setOnItemSelectedListener(this, list, new AppDropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                // The shown text passes through Utils.getGender, while the stored gender is the
                // entry's raw code.
                dropdownGender.setText(Utils.getGender(getApplicationContext(), model.getText()));
                AddAccountActivity.this.gender = (String) model.getObject();
            }
        });
    }

    /**
     * Builds the relation dropdown the same way setGenderDropdown builds the gender one, with
     * "label,code" entries, and also toggles the note field.
     */
    public void setRelationTypeDropdown(final AppDropDownView relationTypeDropdown, String relation) {
        ArrayList<DropDownModel> list = new ArrayList<>();
        String[] names = getResources().getStringArray(R.array.relation_type);
        if (relation == null || relation.length() == 0) {
            this.relation = names[0].split(",")[1];
        }
        for (int i = 0; i < names.length; i++) {
            DropDownModel model = new DropDownModel();
            model.setObject(names[i].split(",")[1]);
            model.setText(names[i].split(",")[0]);
            if (relation != null && relation.length() != 0) {
                if (relation.equalsIgnoreCase(names[i].split(",")[0])) {
                    this.relation = names[i].split(",")[1];
                } else this.relation = relation;
            }
            list.add(model);
        }
        relationTypeDropdown.setText(names[0].split(",")[0]);
        relationTypeDropdown.setOnItemSelectedListener(this, list, new AppDropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel model) {
                relationTypeDropdown.setText(model.getText());
                AddAccountActivity.this.relation = (String) model.getObject();

                // Only the "OTHER" code shows the free-text note. Hiding the field does not clear
                // its text, which callAddAccount still sends as "note".
                if (model.getObject().toString().equalsIgnoreCase("OTHER")) {
                    editOther.setVisibility(View.VISIBLE);
                } else {
                    editOther.setVisibility(View.GONE);
                }
            }
        });
    }

    public CompoundCheckBox checkBox;

    /**
     * The save icon in the fourth slot is the only entry point to validate. Its click is gated by
     * canSubmit and by the upload view's static submit flag.
     */
    private void setUpActionBar() {
        actionBar = new CustomActionBar(activity);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onBackButtonCLick() {
                finish();
            }

            @Override
            public void onMenuMainButtonClick() {
                if (canSubmit) {
                    // A photo upload still in progress blocks saving with a toast, so profileIcon
                    // and attachmentId are never sent half-set.
                    if (CentralFileUploadView.getcanSubmit()) {
                        validate();
                    } else {
                        Utils.showToast(activity, getResources().getString(R.string.ask_image_upload_not_complleted));
                    }
                } else {
                    Utils.showToast(activity, getResources().getString(R.string.plswait));
                }

            }

            @Override
            public void onSearchButtonClick(String text) {

            }


            @Override
            public void onMenuItemButtnCalick() {

            }
        });
        actionBar.setActionBarTitle(R.string.fa_add_account);
        // This progress bar is handed to BaseActivity here and later given to APIInternetService
        // to show request progress.
        progressViewLayout = actionBar.getProgressBar();
        setProgressViewLayout(progressViewLayout);

    }

    /**
     * The else-if chain reports only the first failing rule, in this order: first name, last name,
     * relation chosen, note for OTHER, date present, date not in the future, gender chosen, terms
     * checkbox.
     */
    public void validate() {
        Utils.hideSoftKeyboard(this);
        if (editTextUserFirstName.getText().toString().length() == 0) {
            editTextUserFirstName.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        } else if (editTextUserLastName.getText().toString().length() == 0) {
            editTextUserLastName.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_missing));
        } else if (relation.equalsIgnoreCase("NA")) {
            Utils.showToast(this, getResources().getString(R.string.fa_select_relationmissing));

        } else if (relation.equalsIgnoreCase("OTHER") && editOther.getText().toString().length() == 0) {
            editOther.setValidateResult(false, getResources().getString(R.string.fa_relationmissing));

        } else if (editTextUserDOB.getText().toString().length() == 0) {
            editTextUserDOB.setValidateResult(false, getResources().getString(R.string.error_mandatory_field_Enter_dob));
        } else if (editTextUserDOB.getText().toString().length() != 0 && Utils.checkIsFutureDate(editTextUserDOB.getText().toString(), "dd MMM yyyy")) {
            editTextUserDOB.setValidateResult(false, getString(R.string.error_text_future_date));
        } else if (gender.equalsIgnoreCase("NA")) {
            showSnackBarMessage(getResources().getString(R.string.please_provide_data_in_gender));
        } else if (!checkBox.isChecked()) {
            // An unticked checkbox only opens an information dialog. The user must tick it and
            // press save again.
            showTermsPrivacyDialog();
        } else {
            // canSubmit is cleared before the request starts, so taps made while it runs only show
            // the "please wait" toast.
            canSubmit = false;
            callAddAccount();
        }

    }

    public void showTermsPrivacyDialog() {
        String[] names ={
                getResources().getString(R.string.fa_add_termsconsent),
                getResources().getString(R.string.fa_add_termsconsent_guideline),
                "",
                getResources().getString(R.string.signup_email_mobile_empty_dialog_buton_ok)
        };

        int[] colors = {
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color_secondary),
                getResources().getColor(R.color.app_label_color),
                getResources().getColor(R.color.app_label_color)};
        // Both button handlers are empty, so the dialog only informs and changes no state.
        final FourViewCustomDialog dialog = new FourViewCustomDialog(this, names, colors, new FourViewCustomDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked() {
            }

            @Override
            public void negativeClicked() {


            }
        });
        // Shows the dialog through UiHelper with a transparent background color.
        UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);

    }


    private void callAddAccount() {

        // Removes the save icon while the request runs. The failure handler restores it, and
        // success closes the screen.
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);

        // The organization UUID is appended to the family account path and is also sent again in
        // the body as organizationId.
        String url = ApiConstant.FAMILY_ACCOUNT + AppPreference.getOrganizationUUId(activity);

        // Keys and values are parallel arrays of eleven items matched by index, so any added field
        // must go at the same position in both.
        String[] requestKeys = {"firstName", "lastName", "relationshipType", "note", "gender", "dateOfBirth", "patientId", "organizationId", "isAgreedtoterms", "profileIcon", "attachmentId"};

        // relation and gender are sent in upper case, and the date is converted from "dd MMM yyyy"
        // back to DATE_FORMAT. isAgreedtoterms is a fixed "1" because validate only gets here when
        // the checkbox is ticked.
        Object[] requestValues = {
                editTextUserFirstName.getText().toString(),
                editTextUserLastName.getText().toString(),
                relation.toUpperCase(),
                editOther.getText().toString(),
                gender.toUpperCase(),
                Utils.formatDate(editTextUserDOB.getText().toString(), DATE_FORMAT, "dd MMM yyyy"),
                AppPreference.getUserUUId(activity),
                AppPreference.getOrganizationUUId(activity),
                "1",
                profileIcon,
                attachmentId
        };
        print.v(url, " 23Jan2015");
        // Logs every key with its value before the request is sent.
        for (int i = 0; i < requestKeys.length; i++) {
            print.v("VALUE", "23Jan2015 Name " + requestKeys[i] + " VAlue " + requestValues[i]);
        }
        new APIInternetService(url, false, progressViewLayout).CC_API_POST(getApplicationContext(), requestKeys, requestValues, 1, new APIInternetService.ResponseListener() {

            @Override
            public void responseFailure(VolleyError error) {
                // Failure makes saving possible again by restoring canSubmit and the save icon
                // before any message is shown.
                canSubmit = true;
                actionBar.setIcons(R.drawable.logo_back, 0, 0, R.drawable.notifications_save_icon);
                print.v("VALUE", "failureResponse  123333" + error);
                try {
                    // A failure with no network response makes this line throw. The catch below
                    // then shows the generic error toast.
                    String data = new String(error.networkResponse.data);
                    JSONObject object = new JSONObject(data);
                    // When the body has no errorCode, no message is shown at all.
                    if (Utils.checkHasOrNull(object, "errorCode")) {
                        // user_count_exceeded gets its own message, while the four codes after it
                        // share one server-error message.
                        if (object.getString("errorCode").equals("user_count_exceeded")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.fa_usercount_exceed), Toast.LENGTH_LONG).show();
                        } else if (object.getString("errorCode").equals("parameter_missing")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                        } else if (object.getString("errorCode").equals("internal_server_error")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                        } else if (object.getString("errorCode").equals("object_does_not_exist")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                        } else if (object.getString("errorCode").equals("invalid_state")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.fa_create_servererror), Toast.LENGTH_LONG).show();
                        } else if (object.getString("errorCode").equals("validation_errors")) {
                            // Each field error is routed by fieldName to the matching input, whose
                            // inline error shows the server's message text.
                            if (Utils.checkHasOrNull(object, "fieldErrors")) {
                                JSONArray array = object.getJSONArray("fieldErrors");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    String message = obj.getString("message");
                                    if (obj.getString("fieldName").equals("firstName")) {
                                        editTextUserFirstName.setValidateResult(false, message);
                                    } else if (obj.getString("fieldName").equals("lastName")) {
                                        editTextUserLastName.setValidateResult(false, message);
                                    } else if (obj.getString("fieldName").equals("dateOfBirth")) {
                                        editTextUserDOB.setValidateResult(false, message);
                                    } else if (obj.getString("fieldName").equals("note")) {
                                        editOther.setValidateResult(false, message);
                                    } else {
                                        // Errors for fields without an input on this screen, such
                                        // as gender, appear as toasts instead.
                                        Utils.showToast(activity, message);
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    // Covers unparsable bodies and missing keys, and any other exception thrown in
                    // the block above.
                    Toast.makeText(activity, activity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void responseSuccess(String successResponse) {
                print.v("VALUE", "successResponse" + successResponse);
                Intent intent = new Intent();
                // An empty result intent with RESULT_OK tells the calling screen that an account
                // was created.
                setResult(RESULT_OK, intent);
                Utils.showToast(activity, getResources().getString(R.string.fa_account_success));
                finish();
            }
        });
    }


    @Override
    public String getActivityId() {
        return "AddAccountActivity";
    }

    /**
     * Creates a new upload view on each tap, so only the latest chooser receives results in
     * onActivityResult and onSuccess.
     */
    private void profilePic() {
        centralFileUploadView = new CentralFileUploadView(AddAccountActivity.this);
        contextType = "PROFILE_PHOTO";
        centralFileUploadView.setListener(this);
        centralFileUploadView.setImageView(imageViewMainImage);
        centralFileUploadView.contextType(contextType);
        // Limits the chooser to pictures, since this upload is only used for the profile photo.
        centralFileUploadView.isPicOnly = true;
        centralFileUploadView.showImageChooseDialog(AddAccountActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Objects.equals returns false instead of throwing when contextType is null. Results
            // that arrive before profilePic has run are not passed on.
            if (Objects.equals(contextType, "PROFILE_PHOTO")) {
                centralFileUploadView.onActivityResultToView(requestCode, resultCode, data);
            }

        } catch (Exception e) {

        }
        // super is always called, even when forwarding to the upload view throws.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onFailure(String msg) {
        // A failed upload only shows a toast and leaves profileIcon and attachmentId as they were.
        Utils.showToast(activity, getString(R.string.something_went_wrong));
    }

    @Override
    public void onSuccess(String url, String Uuid, String v) {
        // The returned URL is shown in the avatar and sent as profileIcon. The UUID becomes
        // attachmentId, and the third argument is not used.
        profileIcon = url;
        imageViewMainImage.loadImageFromUrl(profileIcon, 2);
        attachmentId = Uuid;
    }
}
