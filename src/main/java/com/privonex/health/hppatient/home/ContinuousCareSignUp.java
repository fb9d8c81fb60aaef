/*
 * Sign-up screen that collects an e-mail address, a password and a mobile number with its country
 * code. onCreate builds the action bar, finds the views and hands this activity to each listener.
 * performSignUp checks the fields in order and stops at the first failure. If every check passes,
 * it clears canSubmit and shows a dialog that asks the user to confirm the number; closing that
 * dialog in any way sets canSubmit back. onSignUpResult receives the outcome and either opens the
 * home screen or first asks for the SMS code.
 */
package com.privonex.health.hppatient.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.dialog.SmsVerificationDialog;
import com.privonex.health.hppatient.dialog.VerifyPhoneNumberDialog;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;

import app.signup.callbacks.EmailFocusChangeListener;
import app.signup.callbacks.ContinuousCareSignUpActionBarListener;
import app.signup.callbacks.SignUpCountryCodeClickListener;
import app.signup.callbacks.SignUpEditorActionListener;
import app.signup.callbacks.ContinuousCareSignUpSubmitClickListener;
import app.signup.callbacks.SignUpVerifyDialogListener;
import app.signup.callbacks.ContinuousCareSignUpTermsLinkClickListener;

/**
 * Short sign-up form (e-mail as user name, password, mobile with country code). The mobile number
 * is confirmed before the request, and verified by SMS code afterwards unless the server signs
 * the user in at once.
 */
public class ContinuousCareSignUp extends BaseActivity {

    /**
     * All three names point to the one e-mail view that onCreate finds, so a change made through
     * any of them shows through the others.
     */
    public FloatingEditText emailField, emailEditText, usernameField;
    public FloatingEditText passwordField, passwordEditText;
    public FloatingEditText mobileField;
    /**
     * All three names point to the one country-code view; its text, for example "+1", becomes the
     * prefix of the number shown for confirmation.
     */
    public TextView countryCodeField, countryCodeText, phoneCodeField;
    public TextView emailErrorView;
    /**
     * Both names hold the action bar's progress bar, which is also registered as the base
     * activity's progress view.
     */
    public View loadingDialog, loadingIndicator;
    /** Cleared while a sign-up is being sent. */
    public boolean canSubmit = true;
    /** Set by the e-mail check: false once the server says the address is taken. */
    public boolean emailValid = true;
    /**
     * performSignUp resets this to false each time it opens the confirmation dialog.
     */
    public boolean verifyDialogDismissed = false;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_cc_signup;
    }

    @Override
    public String getActivityId() {
        return "ContinuousCareSignUp";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomActionBar actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        // Registering the progress bar here means getProgressViewLayout, and so
        // getprogressViewLayout, returns this bar.
        loadingDialog = loadingIndicator = actionBar.getProgressBar();
        setProgressViewLayout(loadingDialog);
        actionBar.setActionBarTitle(R.string.signup_header);
        actionBar.setOnActionListener(new ContinuousCareSignUpActionBarListener(this));
        // The chained assignment gives every alias the same view before any listener is attached.
        emailField = emailEditText = usernameField = (FloatingEditText) findViewById(R.id.editTextEmail);
        passwordField = passwordEditText = (FloatingEditText) findViewById(R.id.editTextPassword);
        mobileField = (FloatingEditText) findViewById(R.id.editTextMobile);
        countryCodeField = countryCodeText = phoneCodeField = (TextView) findViewById(R.id.textCountryCode);
        emailErrorView = (TextView) findViewById(R.id.textEmailError);
        emailField.setOnFocusChangeListener(new EmailFocusChangeListener(this));
        countryCodeText.setOnClickListener(new SignUpCountryCodeClickListener(this));
        passwordField.setOnEditorActionListener(new SignUpEditorActionListener(this));
        ((LinkTypeText) findViewById(R.id.textTerms)).setOnClickListener(new ContinuousCareSignUpTermsLinkClickListener(this));
        ((RipplesButton) findViewById(R.id.signUpButton)).setOnClickListener(new ContinuousCareSignUpSubmitClickListener(this));
    }

    /** The resend request of the SMS code shows its progress here. */
    public View getprogressViewLayout() {
        return getProgressViewLayout();
    }

    /**
     * Checks the form, then asks the user to confirm the mobile number; confirming sends the
     * sign-up (SignUpVerifyDialogListener).
     */
    public static void performSignUp(ContinuousCareSignUp signUp) {
        String email = signUp.emailField.getText().trim();
        // An empty address fails at once and never reaches isValidMail.
        if (email.isEmpty() || !Utils.isValidMail(email)) {
            signUp.emailField.setValidateResult(false, signUp.getString(R.string.error_text_email_error));
            return;
        }
        // An address that passes the format check but has been flagged by the server as taken gets
        // a different message here.
        if (!signUp.emailValid) {
            signUp.emailField.setValidateResult(false, signUp.getString(R.string.error_text_email_error_exists));
            return;
        }
        // setStrongPassword returns the literal "true" when the password is accepted and otherwise
        // the message to show. The password, unlike the other fields, is not trimmed.
        String validation = Utils.setStrongPassword(signUp.passwordField.getText(), signUp);
        if (!validation.equals("true")) {
            signUp.passwordField.setValidateResult(false, validation);
            return;
        }
        if (!Utils.validatePhoneNumber(signUp.mobileField.getText().trim())) {
            signUp.mobileField.setValidateResult(false, signUp.getString(R.string.error_text_mobile_error_length));
            return;
        }
        // Submitting stays off while the confirmation dialog is open.
        signUp.canSubmit = false;
        signUp.verifyDialogDismissed = false;
        // The number is shown as the country-code text, a space and the trimmed number, so "+1"
        // and " 5550100" become "+1 5550100".
        VerifyPhoneNumberDialog dialog = new VerifyPhoneNumberDialog(signUp,
                signUp.countryCodeText.getText() + " " + signUp.mobileField.getText().trim(), new SignUpVerifyDialogListener(signUp));
        // This fires on any dismissal, confirm or cancel, so a cancelled confirmation leaves the
        // form ready to submit again.
        dialog.setOnDismissListener(d -> signUp.canSubmit = true);
        dialog.show();
    }

    /**
     * A created account that is signed in at once goes home; otherwise the SMS code sent to the
     * mobile number is asked for first.
     */
    public void onSignUpResult(boolean signedIn) {
        // Submitting is allowed again whatever the result.
        canSubmit = true;
        if (signedIn) {
            openHome();
            return;
        }
        // The dialog receives the user id stored in AppPreference; only a positive answer leads on
        // to the home screen.
        SmsVerificationDialog dialog = new SmsVerificationDialog(this, AppPreference.getUserId(this), new SmsVerificationDialog.OnBttonClickListener() {
            @Override
            public void positiveClicked(String otp) {
                openHome();
            }

            // Declining the code leaves the user on the form.
            @Override
            public void negativeClicked() {
            }
        });
        dialog.show();
    }

    /**
     * Fills the analytics user details from shared preferences, opens the home screen and
     * finishes, so back does not return to the sign-up form.
     */
    private void openHome() {
        setUpUserDetailsForAnalyticsFromSharedPreference();
        startActivity(new Intent(this, ContinuousCareHome.class));
        finish();
    }
}
