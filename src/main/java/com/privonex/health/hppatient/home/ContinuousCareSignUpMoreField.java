/*
 * Sign-up form that covers e-mail and/or mobile, password, names, birth date, an optional
 * specialisation choice and the organisation's terms. onCreate sets up the action bar and then
 * calls three overridable hooks in a fixed order. initViews must come before wireListeners,
 * because wireListeners attaches listeners to the fields that initViews fills. loadConfiguration
 * then requests the organisation's configuration; only the live answer is applied, through
 * SignUpConfigResponseHandler. isMobileValid asks the server whether the number is free, and
 * submitSignUp posts the whole form. Every answer to the sign-up request calls signUpAnswered,
 * which allows the next submit. State is shared with the listener classes through the public
 * fields, which those classes receive along with the activity.
 */
package com.privonex.health.hppatient.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.CalteVanView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.home.login_flow.LoginPageWithSingleField;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;

import org.json.JSONObject;

import app.signup.callbacks.CountryCodeClickListener;
import app.signup.callbacks.DatePickerClickListener;
import app.signup.callbacks.EmailFocusListener;
import app.signup.callbacks.MobileFocusListener;
import app.signup.callbacks.SignUpPasswordFocusListener;
import app.signup.callbacks.PasswordVisibilityToggle;
import app.signup.callbacks.PhoneValidateResponseHandler;
import app.signup.callbacks.SignUpActionBarListener;
import app.signup.callbacks.SignUpConfigResponseHandler;
import app.signup.callbacks.SignUpSubmitClickListener;
import app.signup.callbacks.SignUpTextWatcher;
import app.signup.callbacks.TermsClickListener;

/**
 * Sign-up form (older flow, opened from ContinuousCareLogin): e-mail and/or mobile with country
 * code, password, names, birth date, the organisation's terms and its introductory note.
 */
public class ContinuousCareSignUpMoreField extends BaseActivity {

    /**
     * Each pair of names points to one view; initViews sets both in a single chained assignment.
     */
    public FloatingEditText emailField, emailEditText;
    public FloatingEditText mobileField, mobileEditText;
    public FloatingEditText passwordField, passwordEditText;
    public FloatingEditText firstNameField, lastNameField;
    public FloatingEditText dateOfBirthField, dateField;
    public TextView countryCodeView;
    /**
     * This is the status image beside the mobile field.
     */
    public View mobileStatusView;
    public View passwordErrorView;
    public ImageView passwordToggleIcon;
    public TextView introductoryNoteView;
    public View introductoryNoteMoreView, introductoryNoteLayout;
    public View identifierTitleView, identifierInputView;
    public CalteVanView specializationField;
    public CheckBox termsCheckBox;
    public View loadingDialog;

    /**
     * The text fields start as empty strings rather than null.
     */
    public String introductoryNote = "";
    public String termsText = "";
    public String termsUrl = "";
    public boolean termsAvailable = false;
    public boolean termsLoaded = false;
    /**
     * The visibility toggle receives the activity and works against this flag.
     */
    public boolean passwordVisible = false;
    /** Cleared while a sign-up is being sent. */
    public boolean submitAllowed = true;
    /** "-1" while a required choice is still open; "0" when none is asked. */
    public String specializationId = "0";
    /**
     * It starts as an empty string until a choice is stored.
     */
    public String selectedItemValue = "";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_signup_more_field;
    }

    @Override
    public String getActivityId() {
        return "ContinuousCareSignUpMoreField";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        loadingDialog = actionBar.getProgressBar();
        // The action bar's progress bar is the progress view that each request in this class is
        // given.
        setProgressViewLayout(loadingDialog);
        actionBar.setActionBarTitle(R.string.signup_header);
        // This is a hook that subclasses override to supply their own action-bar listener.
        actionBar.setOnActionListener(actionBarListener());
        // The order matters: listeners need the views, and the configuration answer may need both.
        initViews();
        wireListeners();
        loadConfiguration();
    }

    public CustomActionBar.OnActionBarClickListener actionBarListener() {
        return new SignUpActionBarListener(this);
    }

    /**
     * Subclasses that override this should call super first, because every field here is filled
     * from the layout.
     */
    public void initViews() {
        emailField = emailEditText = (FloatingEditText) findViewById(R.id.editTextEmail);
        mobileField = mobileEditText = (FloatingEditText) findViewById(R.id.editTextMobile);
        passwordField = passwordEditText = (FloatingEditText) findViewById(R.id.editTextPassword);
        firstNameField = (FloatingEditText) findViewById(R.id.editTextFirstName);
        lastNameField = (FloatingEditText) findViewById(R.id.editTextLastName);
        dateOfBirthField = dateField = (FloatingEditText) findViewById(R.id.editTextDob);
        countryCodeView = (TextView) findViewById(R.id.textCountryCode);
        mobileStatusView = findViewById(R.id.imageMobileStatus);
        passwordErrorView = findViewById(R.id.info_password);
        passwordToggleIcon = (ImageView) findViewById(R.id.showPasswordImageView);
        introductoryNoteView = (TextView) findViewById(R.id.textIntroductoryNote);
        introductoryNoteMoreView = findViewById(R.id.textIntroductoryNoteMore);
        introductoryNoteLayout = findViewById(R.id.layoutIntroductoryNote);
        identifierTitleView = findViewById(R.id.textIdentifierTitle);
        identifierInputView = findViewById(R.id.editTextIdentifier);
        specializationField = (CalteVanView) findViewById(R.id.dropDownSpecialization);
        termsCheckBox = (CheckBox) findViewById(R.id.checkBoxTerms);
    }

    /**
     * A subclass override replaces this wiring as a whole unless it calls super.
     */
    public void wireListeners() {
        emailField.setOnFocusChangeListener(new EmailFocusListener(this));
        mobileField.setOnFocusChangeListener(new MobileFocusListener(this));
        mobileField.addTextChangedListener(new SignUpTextWatcher(this));
        passwordField.setOnFocusChangeListener(new SignUpPasswordFocusListener(this));
        passwordToggleIcon.setOnClickListener(new PasswordVisibilityToggle(this));
        countryCodeView.setOnClickListener(new CountryCodeClickListener(this));
        // Taps go to the birth-date layout container rather than to the field itself.
        findViewById(R.id.layoutDob).setOnClickListener(new DatePickerClickListener(this));
        ((LinkTypeText) findViewById(R.id.textTerms)).setOnClickListener(new TermsClickListener(this));
        ((RipplesButton) findViewById(R.id.signUpButton)).setOnClickListener(new SignUpSubmitClickListener(this));
    }

    /** The organisation's terms, introductory note and whether an identifier is asked. */
    public void loadConfiguration() {
        // The query ends with "organizationId=" followed by the id, for example
        // "organizationId=-1" when no custom app id is stored.
        new FetchCachedResponse(this, ApiConstant.GETTERMSANDCONDITIONFORORGANIZATION + "organizationId=" + organizationIdForSignUp(),
                false, loadingDialog).getCachedResponse(false, 1, configListener());
    }

    public FetchCachedResponse.FindCachedResponse configListener() {
        return new FetchCachedResponse.FindCachedResponse() {
            // Each listener instance creates one handler and uses it for both the live answer and
            // the error.
            final SignUpConfigResponseHandler handler = new SignUpConfigResponseHandler(ContinuousCareSignUpMoreField.this);

            // Cached answers are ignored; only the live answer is applied.
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                handler.responseFromLive(response);
                // These copies run after the handler returns, so they take whatever termsText and
                // termsAvailable hold at that point.
                termsUrl = termsText;
                termsLoaded = termsAvailable;
            }

            @Override
            public void responseFromLiveError(String response) {
                handler.responseFromLiveError(response);
            }
        };
    }

    /**
     * An empty stored custom app id becomes "-1", and that value is used both in the configuration
     * query and in the sign-up post. The method is final, so subclasses keep the same rule.
     */
    public final String organizationIdForSignUp() {
        String id = AppPreference.getCustomAppID(this);
        return id.isEmpty() ? "-1" : id;
    }

    public final String countryCode() {
        // Drops every "+" and trims the result, so "+44 " becomes "44".
        return countryCodeView.getText().toString().replace("+", "").trim();
    }

    /** Asks the server whether the mobile number (with its country code) can be used. */
    public void isMobileValid() {
        // No request is sent for an empty mobile field.
        if (Utils.textIsEmpty(mobileField)) {
            return;
        }
        // The query is the trimmed number, then "&phoneCode=" and the code; "5550100" with "+44"
        // gives "5550100&phoneCode=44".
        new FetchCachedResponse(this, ApiConstant.IS_PHONE_AVAILABLE + mobileField.getText().trim()
                + "&phoneCode=" + countryCode(), false, loadingDialog)
                .getCachedResponse(false, 0, new PhoneValidateResponseHandler(this));
    }

    public boolean checkPasswordValidation() {
        String validationResult = Utils.setStrongPassword(passwordField.getText(), this);
        // Only the exact string "true" counts as success; any other value is the message shown on
        // the field.
        if (validationResult.equals("true")) {
            // A valid password hides the separate error view, but a failure does not show that
            // view.
            passwordErrorView.setVisibility(View.GONE);
            return true;
        }
        passwordField.setValidateResult(false, validationResult);
        return false;
    }

    /** Sends the form; a created account goes back to the login page. */
    public void submitSignUp() {
        // The keys and values are matched by index, twelve of each; adding a field means adding to
        // both arrays at the same position.
        String[] keys = {"username", "phone", "phoneCode", "password", "firstName", "lastName", "dateOfBirth",
                "organizationId", "specializationId", "deviceType", "deviceId", "appVersion"};
        // The password is sent as typed, while every other text field is trimmed.
        String[] values = {emailField.getText().trim(), mobileField.getText().trim(), countryCode(), passwordField.getText(),
                firstNameField.getText().trim(), lastNameField.getText().trim(), dateOfBirthField.getText().trim(),
                organizationIdForSignUp(), specializationId, ApiConstant.DEVICE_TYPE, Utils.getDeviceID(this),
                Utils.getAppVersionName(this)};
        new FetchCachedResponse(this, ApiConstant.SIGNUPV2, false, loadingDialog).postResponse(keys, values, 0,
                new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                    }

                    @Override
                    public void responseFromLive(String response) {
                        // Submitting is re-enabled before parsing, so it happens even when the
                        // JSON turns out to be invalid.
                        signUpAnswered();
                        try {
                            JSONObject json = new JSONObject(response);
                            // A missing "status" reads as false and so counts as a failure.
                            if (json.optBoolean("status")) {
                                Utils.showToast(ContinuousCareSignUpMoreField.this, getString(R.string.registration_success));
                                startActivity(new Intent(ContinuousCareSignUpMoreField.this, LoginPageWithSingleField.class));
                                // Finishing removes the form, leaving the login page opened above
                                // it.
                                finish();
                            } else {
                                // A missing "err" gives an empty toast.
                                Utils.showToast(ContinuousCareSignUpMoreField.this, json.optString("err"));
                            }
                        } catch (Exception e) {
                            // A reply that cannot be parsed is only printed to the log, and the
                            // user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void responseFromLiveError(String response) {
                        // A failed request also allows the next submit.
                        signUpAnswered();
                    }
                });
    }

    /** A finished request allows the next submit. */
    public void signUpAnswered() {
        // Subclasses that override this call super so this flag is still restored.
        submitAllowed = true;
    }

    /**
     * The positive button has no listener, so it only closes the dialog.
     */
    public void showTermsPrivacyDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.terms_and_condition_dialog_title)
                .setMessage(R.string.terms_and_condition_dialog_desc)
                .setPositiveButton(R.string.terms_and_condition_dialog_button_positive, null)
                .show();
    }

    /**
     * This notice tells the user that at least one of e-mail or mobile must be filled in.
     */
    public void showDialogEmptyEmailAndMobile() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.signup_email_or_mobile_required)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }

    /** Back leaves the form. */
    public void processOnBackground() {
        // The keyboard is hidden before the activity finishes.
        Utils.hideSoftKeyboard(this);
        finish();
    }
}
