/*
 * Runs the same form as ContinuousCareSignUpMoreField with a newer set of listeners. It does not
 * override onCreate, so the parent's onCreate calls these overrides for the action bar, views,
 * listeners and configuration. initViews calls super first and then copies the parent's views into
 * a second set of names, so both sets point to the same views. wireListeners does not call super,
 * so only the newer listeners are attached. After a live configuration answer, termsAvailable is
 * set from termsLoaded; after an error it is false. signUpAnswered restores both the parent's
 * submit flag and this class's own flag.
 */
package com.privonex.health.hppatient.home;

import android.view.View;
import android.widget.TextView;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.dropdown.CalteVanView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;

import app.signup.callbacks.MoreFieldDatePickerClickListener;
import app.signup.callbacks.MoreFieldEmailFocusListener;
import app.signup.callbacks.MoreFieldMobileFocusListener;
import app.signup.callbacks.MoreFieldActionBarListener;
import app.signup.callbacks.MoreFieldConfigResponseListener;
import app.signup.callbacks.MoreFieldCountryCodeClickListener;
import app.signup.callbacks.MoreFieldValidateResponseListener;
import app.signup.callbacks.PasswordFocusListener;
import app.signup.callbacks.PasswordToggleClickListener;
import app.signup.callbacks.SubmitClickListener;
import app.signup.callbacks.TermsLinkClickListener;
import app.signup.callbacks.VisibilityTextWatcher;

/**
 * The same sign-up form as ContinuousCareSignUpMoreField, driven by the newer set of listeners,
 * which know its views and flags under their own names (set here to the same views).
 */
public class ContinuousCareSignUpMoreFieldNew extends ContinuousCareSignUpMoreField {

    /**
     * These are filled only by initViews and are aliases of the parent's fields, not separate
     * views.
     */
    public FloatingEditText firstNameEditText, lastNameEditText, dobEditText;
    public View resultView, readMoreView, passwordHintView, introContainer, identifierHint, identifierField;
    public TextView introTextView, countryCodeField;
    public CalteVanView selectionField;
    /**
     * This holds the same progress bar as loadingDialog; isMobileValid passes it to the request.
     */
    public View requestParam;
    public String introNote = "";
    /**
     * This starts as "0", the same starting value as the parent's specializationId.
     */
    public String selectedItemId = "0";
    public String selectedValue = "";
    /** Cleared while a sign-up is being sent. */
    public boolean submitEnabled = true;

    @Override
    public String getActivityId() {
        return "ContinuousCareSignUpMoreFieldNew";
    }

    @Override
    public CustomActionBar.OnActionBarClickListener actionBarListener() {
        return new MoreFieldActionBarListener(this);
    }

    @Override
    public void initViews() {
        // super must run first, because the copies below would otherwise take null views.
        super.initViews();
        firstNameEditText = firstNameField;
        lastNameEditText = lastNameField;
        dobEditText = dateOfBirthField;
        resultView = mobileStatusView;
        readMoreView = introductoryNoteMoreView;
        passwordHintView = passwordErrorView;
        introContainer = introductoryNoteLayout;
        identifierHint = identifierTitleView;
        identifierField = identifierInputView;
        introTextView = introductoryNoteView;
        countryCodeField = countryCodeView;
        selectionField = specializationField;
        requestParam = loadingDialog;
    }

    @Override
    public void wireListeners() {
        // The parent's listeners are never attached here, since super is not called.
        emailEditText.setOnFocusChangeListener(new MoreFieldEmailFocusListener(this));
        mobileEditText.setOnFocusChangeListener(new MoreFieldMobileFocusListener(this));
        mobileEditText.addTextChangedListener(new VisibilityTextWatcher(this));
        passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));
        passwordToggleIcon.setOnClickListener(new PasswordToggleClickListener(this));
        countryCodeField.setOnClickListener(new MoreFieldCountryCodeClickListener(this));
        findViewById(R.id.layoutDob).setOnClickListener(new MoreFieldDatePickerClickListener(this));
        ((LinkTypeText) findViewById(R.id.textTerms)).setOnClickListener(new TermsLinkClickListener(this));
        ((RipplesButton) findViewById(R.id.signUpButton)).setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    public FetchCachedResponse.FindCachedResponse configListener() {
        return new FetchCachedResponse.FindCachedResponse() {
            // MoreFieldConfigResponseListener takes the place of SignUpConfigResponseHandler for
            // this form.
            final MoreFieldConfigResponseListener listener = new MoreFieldConfigResponseListener(ContinuousCareSignUpMoreFieldNew.this);

            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                listener.responseFromLive(response);
                // This runs after the listener returns and copies in the opposite direction from
                // the parent's copy (termsAvailable from termsLoaded).
                termsAvailable = termsLoaded;
            }

            @Override
            public void responseFromLiveError(String response) {
                listener.responseFromLiveError(response);
                // After an error, the terms are treated as unavailable.
                termsAvailable = false;
            }
        };
    }

    @Override
    public void isMobileValid() {
        // This behaves like the parent's check but reads the alias field and reports to
        // MoreFieldValidateResponseListener.
        if (Utils.textIsEmpty(mobileEditText)) {
            return;
        }
        new FetchCachedResponse(this, ApiConstant.IS_PHONE_AVAILABLE + mobileEditText.getText().trim()
                + "&phoneCode=" + countryCode(), false, requestParam)
                .getCachedResponse(false, 0, new MoreFieldValidateResponseListener(this));
    }

    @Override
    public void signUpAnswered() {
        // Both flags are restored, so a listener that checks either one sees that submitting is
        // allowed.
        super.signUpAnswered();
        submitEnabled = true;
    }
}
