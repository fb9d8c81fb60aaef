/*
 * Screen where a user confirms a one-time code sent to their phone or email and sets a password to
 * claim an account, then gets logged in. onCreate calls init to bind the views, attaches listener
 * objects, reads the PatientLogin and User passed in the intent, and fills in the contact,
 * organization and agreement texts. validateForm checks the fields in a fixed order and posts the
 * claim request. The response is handed to ClaimAccountResponseListener. check2FA and
 * parseApiResponse parse the JSON held in responseBody, save the login data to AppPreference, and
 * either open the terms screen or finish through completeLogin.
 */
package com.privonex.health.hppatient.home.login_flow;

import listeners.ClaimAccountResponseListener;
import app.login.listeners.CreatePasswordClickListener;
import app.login.listeners.CreatePasswordFocusListener;
import app.login.listeners.CreatePasswordOtpWatcher;
import app.login.listeners.CreatePasswordResendClickListener;
import app.login.listeners.ConfirmPasswordToggleListener;
import listeners.CreatePasswordActionBarListener;
import listeners.TermsDialogClickListener;
import app.login.listeners.PasswordFocusListener;
import app.login.listeners.PasswordToggleClickListener;
import app.login.listeners.ViewUtils;

import logging.DebugLogger;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import app.ui.helpers.UiHelper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.checkbox.CompoundCheckBox;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.imageview.CachedImageView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.home.models.signup_models.User;
import com.privonex.health.hppatient.home.privacypolicy.ContinuousCareTerms;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import org.json.JSONException;
import org.json.JSONObject;

public class CreatePasswordWithOtp extends BaseActivity
{

    /**
     * Zero passed as the last argument to setIcons and to postResponse.
     */
    public static final int NO_VALUE = 0x0;
    /**
     * Cleared by validateForm just before the request is posted. check2FA and parseApiResponse set
     * it back to true when the two-factor path takes over or the response cannot be used.
     */
    public boolean canSubmit = true;
    public boolean isSubmitting = false;
    public boolean isResending = false;
    /**
     * While false, validateForm stops after a valid OTP without checking passwords or sending
     * anything.
     */
    public boolean passwordFieldsEnabled = false;
    public PatientLogin patientLogin;
    public Typeface typeface;
    public User user;
    public FloatingEditText passwordEditText, confirmPasswordEditText, otpEditText;
    public RipplesButton submitButton;
    public MediumTextViewSecondary mobileNumText;
    public TextViewBase resendOtpText, agreeText;
    public ImageView showCreatePasswordImage, showConfirmPasswordImage;
    public SmallTextView passwordInfoText, subtitleText;
    public CachedImageView providerIconView;
    public MediumTextViewSecondary titleText;
    public CompoundCheckBox agreeCheckBox;
    public View progressView;
    /**
     * Raw JSON text of the claim response. It must be set before check2FA or parseApiResponse
     * runs, and each of them parses it again on its own.
     */
    public String responseBody;
    /**
     * On Back press
     */

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of calling the superclass handler.
        finish();
    }


    /**
     * Static so listener objects can call it with the activity. The checks run in a fixed order
     * and stop at the first failure, which marks the failing field with an error. The order is:
     * OTP empty, OTP length, whether the password fields are enabled, new password empty,
     * confirmation empty, minimum length, strength, match, and terms checkbox. For example, an OTP
     * of "12345" has length 5, so only the OTP length error shows and the passwords are never
     * examined.
     */
    public static void validateForm( final CreatePasswordWithOtp createPasswordWithOtp )
    {
        if ( Utils.textIsEmpty( createPasswordWithOtp.otpEditText ) )
        {
            createPasswordWithOtp.otpEditText.setValidateResult( false, createPasswordWithOtp.getResources()
                                                                                            .getString( R.string.error_text_Please_enter_the_OTP ) );
            return;
        }
        // The OTP must be exactly 6 characters; both shorter and longer input are rejected here.
        if ( ViewUtils.getTextLength( createPasswordWithOtp.otpEditText ) != 6 )
        {
            createPasswordWithOtp.otpEditText.setValidateResult( false, createPasswordWithOtp.getResources()
                                                                                            .getString( R.string.error_text_otp_length_error ) );
            return;
        }
        if(!createPasswordWithOtp.passwordFieldsEnabled){
            return;
        }
        if ( Utils.textIsEmpty( createPasswordWithOtp.passwordEditText ) )
        {
            // Hides the password hint so the field's error message is what the user sees.
            createPasswordWithOtp.passwordInfoText.setVisibility( View.GONE );
            createPasswordWithOtp.passwordEditText.setValidateResult( false, createPasswordWithOtp.getResources()
                                                                      .getString( R.string.error_text_new_assword ) );
            return;
        }
        if ( Utils.textIsEmpty( createPasswordWithOtp.confirmPasswordEditText ) )
        {

            createPasswordWithOtp.confirmPasswordEditText.setValidateResult( false, createPasswordWithOtp.getResources()
                                                                             .getString( R.string.error_text_retype_new_password ) );
            return;
        }

        // Length is counted on the trimmed text. For example, " abc1234 " trims to 7 characters
        // and is rejected, while checkPasswordValidation below receives the untrimmed text.
        if ( createPasswordWithOtp.passwordEditText.getText().toString().trim().length() < 8 )
        {
            createPasswordWithOtp.passwordEditText.setValidateResult( false, createPasswordWithOtp.getResources()
                                                                             .getString( R.string.error_Password_must_be_minimum_8 ) );
            return;

        }

        if(!createPasswordWithOtp.checkPasswordValidation()){
            return;
        }

        // Both values are trimmed before comparing, so "secret12 " and "secret12" count as a
        // match.
        if ( !createPasswordWithOtp.confirmPasswordEditText.getText().toString().trim().equals( createPasswordWithOtp.passwordEditText.getText().toString().trim() ) )
        {
            createPasswordWithOtp.confirmPasswordEditText.setValidateResult( false, createPasswordWithOtp.getResources()
                                                                       .getString( R.string.error_text_new_password_do_not_match ) );
            return;
        }
        // An unchecked agreement box shows a dialog and returns without submitting.
        if ( !createPasswordWithOtp.agreeCheckBox.isChecked() )
        {

            // Entries are, in order, the dialog title, the description, the negative button and
            // the positive button. colorResourceList below gives one color per entry at the same
            // index.
            String[] dialogContent = {
                    createPasswordWithOtp.getString( R.string.terms_and_condition_dialog_title ),
                    createPasswordWithOtp.getString( R.string.terms_and_condition_dialog_desc ),
                    createPasswordWithOtp.getString( R.string.terms_and_condition_dialog_button_negative ),
                    createPasswordWithOtp.getString( R.string.terms_and_condition_dialog_button_positive )

            };

            int[] colorResourceList = {
                    Utils.getColor( createPasswordWithOtp, R.color.app_label_color ),
                    Utils.getColor( createPasswordWithOtp, R.color.app_label_color_secondary ),
                    Utils.getColor( createPasswordWithOtp, R.color.app_label_color ),
                    Utils.getColor( createPasswordWithOtp, R.color.app_label_color )
            };
            FourViewCustomDialog mFourViewCustomDialog = new FourViewCustomDialog( createPasswordWithOtp, dialogContent, colorResourceList,
                    new TermsDialogClickListener()
            );
            UiHelper.showColoredDialog( 0, mFourViewCustomDialog.getWindow(), mFourViewCustomDialog );
            return;
        }

        // Cleared before the request so the flag reflects that a submission is in progress.
        createPasswordWithOtp.canSubmit = false;

        // The request goes to the claim-account endpoint and uses the action bar progress view
        // captured in onCreate.
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse( createPasswordWithOtp, ApiConstant.PATIENT_CLAIM_ACCOUNT_WITH_MOBILE_NUMBER, false,
                createPasswordWithOtp.progressView);

        // keys and values are parallel arrays: keys[i] names values[i]. A new field must be
        // inserted at the same position in both arrays.
        String[] keys = {"userId", "username", "otp", "password", "confirmPassword", "deviceId", "appVersion", "deviceName", "deviceType",
                "organizationId"
        };

        // The username is the account username for email logins and the trimmed phone number
        // otherwise.
        String[] values = {createPasswordWithOtp.user.getId(), createPasswordWithOtp.patientLogin.getLoginUsingEmail() ? createPasswordWithOtp.user.getUsername() : createPasswordWithOtp.user.getPhone().trim(), DebugLogger.getText( createPasswordWithOtp.otpEditText ),
                DebugLogger.getText( createPasswordWithOtp.passwordEditText ), DebugLogger.getText( createPasswordWithOtp.confirmPasswordEditText ), Utils.getDeviceID( createPasswordWithOtp ),
                Utils.getAppVersionName( createPasswordWithOtp ), ApiConstant.DEVICE_NAME, ApiConstant.DEVICE_TYPE, createPasswordWithOtp.user.getOrganization().getId()
        };
        fetchCachedResponse.postResponse( keys, values, NO_VALUE, new ClaimAccountResponseListener( createPasswordWithOtp ) );
    }


    /**
     * Builds a link span for the given text. The ForegroundColorSpan colors the whole text, and
     * the ClickableSpan opens urlToView in a browser. Because updateDrawState does not call the
     * superclass, the default link color and underline are not applied. Only the
     * ForegroundColorSpan color shows, with no underline.
     */
    public final SpannableString createLinkSpan(final String type, final String urlToView) {
        SpannableString s = new SpannableString(type);
        s.setSpan(new ForegroundColorSpan(Utils.getColor(this, com.privonex.health.hppatient.R.color.link_type_textview)), 0, s.length(), 0);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Utils.openURLinBrowser(CreatePasswordWithOtp.this, urlToView);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        s.setSpan(clickableSpan, 0, s.length(), 0);
        return s;
    }


    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Must run right after the superclass setup and before any view field is used, because the
        // fields stay null until init binds them.
        init();

        submitButton.setOnClickListener( new CreatePasswordClickListener( this ) );
        resendOtpText.setOnClickListener( new CreatePasswordResendClickListener( this ) );

        showCreatePasswordImage.setOnClickListener( new PasswordToggleClickListener( this ) );
        showConfirmPasswordImage.setOnClickListener( new ConfirmPasswordToggleListener( this ) );
        otpEditText.setOnFocusChangeListener( new CreatePasswordFocusListener( this ) );
        passwordEditText.setOnFocusChangeListener( new PasswordFocusListener( this ) );
        otpEditText.addTextChangedListener( new CreatePasswordOtpWatcher( this ) );

        CustomActionBar customActionBar = new CustomActionBar( this );
        customActionBar.setIcons( R.drawable.logo_back, 0, 0, NO_VALUE );
        // Kept so validateForm can hand it to the request as its progress indicator.
        progressView = customActionBar.getProgressBar();
        setProgressViewLayout( progressView );
        customActionBar.setActionBarTitle( R.string.signin_Create_a_Password );
        customActionBar.setOnActionListener( new CreatePasswordActionBarListener( this ) );

        // The extras "USERAUTH" and "USER" supply patientLogin and user. The code that follows and
        // validateForm dereference both.
        Intent intent = getIntent();
        if ( intent != null && intent.getExtras() != null )
        {
            patientLogin = ( PatientLogin ) intent.getExtras().getSerializable( "USERAUTH" );
            user = ( User ) intent.getExtras().getSerializable( "USER" );
        }

        // Email logins show the username. Otherwise the SMS phone is shown if it is non-blank
        // after trimming, and the regular phone is shown if not. For example, an SMS phone of "  "
        // trims to empty, so the regular phone is displayed. A null SMS phone shows a toast and
        // closes the screen.
        if(patientLogin.getLoginUsingEmail()){
            mobileNumText.setText(user.getUsername());
            subtitleText.setText(getString(R.string.signup_confirm_your_mobile_number_email));
        }else {
            subtitleText.setText(getString(R.string.signup_confirm_your_mobile_number_mobile));
            if(user.getSmsPhone() == null) {
                Utils.showToast(this, getResources().getString(R.string.account_not_verified_strip_email));
                finish();
            }else {
                mobileNumText.setText((user.getSmsPhone().trim().length() != 0 ? user.getSmsPhone() : user.getPhone()).trim());
            }
        }

        // Builds the resend prompt as two HTML font segments: the first part in grey and the
        // second part in blue.
        String text = "<font color=#5a5a5a>" + getString( R.string.signup_dont_resv_onr_1 ) + "</font> <font color=#03A9F4>" + getString( R.string.signup_dont_resv_onr_2 ) + "</font>";
        Utils.setHtmlTextToTextView( resendOtpText, text );

        String format = getString(R.string.login_agreement_statement);

        // TextUtils.replace swaps the %1$s and %2$s placeholders in the agreement format for the
        // two link spans. The privacy link is the organization's terms URL with the
        // "#privacy-policy" fragment appended.
        CharSequence str = TextUtils.replace(format, new String[]{"%1$s", "%2$s"},
                new SpannableString[]{createLinkSpan(getString(R.string.terms_and_conditions), user.getOrganization().getTerms()), createLinkSpan(getString(R.string.privacy_policy),  user.getOrganization().getTerms()+"#privacy-policy")});
        SpannableString ss = new SpannableString(str);
        agreeText.setText(ss);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpans.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());

        // Set Logo From UserModel
        providerIconView.setLoadingAndErrorImage(R.drawable.loading, R.drawable.cc_login_hospital_avatar_icon);
        // Placeholder and error images are set before the load starts, so they apply to this
        // request.
        providerIconView.loadImageFromUrl(user.getOrganization().getLogo(), 1);

        // Set Title
        titleText.setText(user.getOrganization().getName());



    }

    public final void init()
    {
        // The typeface is loaded from the asset path in the app_font_path string and kept in the
        // typeface field.
        typeface = Typeface.createFromAsset( getAssets(), getString( R.string.app_font_path ) );
        agreeCheckBox = (CompoundCheckBox)findViewById(R.id.checkBoxAgree);
        titleText = (MediumTextViewSecondary ) findViewById( R.id.inFoTextTitle );
        providerIconView = (CachedImageView) findViewById( R.id.imageViewProviderIcon );

        otpEditText = ( FloatingEditText ) findViewById( R.id.editTextPasswordOtp );
        subtitleText = ( SmallTextView ) findViewById( R.id.viewTextSub2 );
        submitButton = ( RipplesButton ) findViewById( R.id.signinSubmit );
        mobileNumText = ( MediumTextViewSecondary ) findViewById( R.id.viewTextMobileNum );
        resendOtpText = ( TextViewBase ) findViewById( R.id.viewTextInfoResendOtp );
        passwordEditText = ( FloatingEditText ) findViewById( R.id.editTextCreatePassword );
        confirmPasswordEditText = ( FloatingEditText ) findViewById( R.id.editTextConfirmPassword );
        showCreatePasswordImage = ( ImageView ) findViewById( R.id.showPasswordCreateImageView );
        showConfirmPasswordImage = ( ImageView ) findViewById( R.id.showPasswordConfirmImageView );
        agreeText = ( TextViewBase ) findViewById( R.id.viewTextAgree );
        passwordInfoText = ( SmallTextView ) findViewById( R.id.info_password );
        passwordInfoText.setTextColor( getResources().getColor( R.color.app_label_color ) );

        // Gives the OTP field focus first, since it is the first field validateForm checks.
        otpEditText.setFocus();

    }



    /**
     * Utils.setStrongPassword returns the string "true" when the password is acceptable. Any other
     * returned string is shown as the password field's error message, and the method returns
     * false.
     */
    public boolean checkPasswordValidation() {
        String validationResult = Utils.setStrongPassword(passwordEditText.getText().toString(), this);
        if (validationResult.equals("true")) {
            return true;
        } else {
            passwordEditText.setValidateResult(false,validationResult);
            return false;
        }

    }


    /**
     * Parses responseBody and splits on its status. If status is true and
     * Utils.isTwoFactorAuthentication reports a two-factor step, submission is re-enabled and
     * parsing stops. Otherwise parseApiResponse finishes the login. If status is false, the
     * server's error text is shown. If the JSON cannot be parsed, submission is re-enabled and the
     * stack trace is printed.
     */
    public void check2FA()
    {
        try
        {
            PatientLogin patientLogin = AppController.getObjectMapper().readValue( responseBody, PatientLogin.class );
            if ( patientLogin.getStatus() )
            {
                if(Utils.isTwoFactorAuthentication(this, patientLogin))
                {
                    canSubmit = true;
                    return;
                }

                parseApiResponse();

            }
            else
            {
                canSubmit = true;
                Utils.showToast(this, patientLogin.getErr());
            }
        }
        catch (JsonProcessingException jpe )
        {
            canSubmit = true;
            jpe.printStackTrace();
        }
    }

    /**
     * Reparses responseBody. On success it writes user and organization data to AppPreference,
     * then reads the first patient record to choose between the terms screen and completeLogin. If
     * status is false, only the server error is shown.
     */
    public void parseApiResponse()
    {
        try
        {
            PatientLogin patientLogin = AppController.getObjectMapper().readValue( responseBody, PatientLogin.class );
            if ( patientLogin.getStatus() )
            {

                try
                {
                    // The remaining steps run only when both the user auth object and its user are
                    // present in the response.
                    if(patientLogin.getUserAuth() != null &&
                            patientLogin.getUserAuth().getUser() != null)
                    {


                        if (patientLogin.getUserAuth() != null) {
                            // The ID, full name, node ID and organization UUID are stored only
                            // when an auth token is present, and each one is saved only when
                            // non-null.
                            if (patientLogin.getAuthToken() != null && patientLogin.getUserAuth().getUser() != null) {

                                if (patientLogin.getUserAuth().getUser().getId() != null) {
                                    AppPreference.setUserId(patientLogin.getUserAuth().getUser().getId(), this);
                                }
                                if (patientLogin.getUserAuth().getUser().getFullName() != null) {
                                    AppPreference.setPrimaryUserFullName(patientLogin.getUserAuth().getUser().getFullName(), this);
                                }
                                if(patientLogin.getUserAuth().getUser().getNodeId()!=null){
                                    AppPreference.setUserNodeId(patientLogin.getUserAuth().getUser().getNodeId(), this);
                                }

                                if (patientLogin.getOrgUuid() != null) {
                                    print.v("LOGgetOrgUuid",patientLogin.getOrgUuid());
                                    AppPreference.setOrganizationUUId(patientLogin.getOrgUuid(), this);
                                }

                            }
                            print.v("VALUE","11Jan2017  before if ");
                            // Terms come from the response's organization. The ID, adherence flag
                            // and name come from the user passed in through the intent. The
                            // organization UUID is written a second time here, including when it
                            // is null.
                            if (patientLogin.getOrganization() != null) {
                                AppPreference.setTerms(patientLogin.getOrganization().getTerms(), this);
                                print.v("LOGgetOrgUuidbefore",patientLogin.getOrgUuid());
                                AppPreference.setOrganizationId(user.getOrganization().getId(),this);
                                AppPreference.setOrganizationUUId(patientLogin.getOrgUuid(), this);
                                // The adherence value is stored as its string form through
                                // concatenation with an empty string.
                                AppPreference.setHasAdherence(user.getOrganization().getHasAdherence()+"",this);
                                AppPreference.setOrganizationName(this, user.getOrganization().getName());
                                print.v("VALUE","11Jan2017  ORG ID "+user.getOrganization().getId());
                            }
                            try {
                                // The response must contain a "patient" array. Element 0's "uuid"
                                // is saved as both the user UUID and the primary patient ID. A
                                // missing key or an empty array throws JSONException, which is
                                // handled below.
                                JSONObject j = new JSONObject(responseBody);
                                JSONObject jsonObj = j.getJSONArray("patient").getJSONObject(0);
                                AppPreference.setUserUUId(jsonObj.getString("uuid"), this);
                                AppPreference.savePRIMARY_PID(this, jsonObj.getString("uuid"));

                                // If "isAgreedtoterms" is present and equals "0", the terms screen
                                // opens with the token passed as "token" and this screen closes
                                // without storing the token. Any other value, or a missing field,
                                // goes to completeLogin.
                                if (Utils.checkHasOrNull(jsonObj, "isAgreedtoterms")) {
                                    if (jsonObj.getString("isAgreedtoterms").equals("0")) {
                                        Intent i = new Intent(AppController.getAppContext(), ContinuousCareTerms.class);
                                        i.putExtra("token",patientLogin.getAuthToken());
                                        startActivity(i);
                                        finish();
                                    }else {
                                        completeLogin(patientLogin.getAuthToken());
                                    }
                                    return;
                                }
                                completeLogin(patientLogin.getAuthToken());

                            } catch (JSONException e) {
                                // Re-enables submission and shows a generic error when the patient
                                // data cannot be read.
                                canSubmit = true;
                                e.printStackTrace();
                                Utils.showToast(this, getString(R.string.something_went_wrong));
                            }

                        }
                    }
                }catch (Exception ee){
                    ee.printStackTrace();
                }
            }
            else
            {
                Utils.showToast(this, patientLogin.getErr());
            }
        }
        catch(Exception ee)
        {
            ee.printStackTrace();
        }
    }

    @Override
    public final String getActivityId() {
        // Fixed identifier string that this class reports as its activity ID.
        return "CreatePasswordWithOtp";
    }

    @Override
    public final int getLayoutResourceId() {
        // Layout used by this screen; init looks up its views by ID in it.
        return R.layout.activity_create_password_with_otporpass;
    }

    /**
     * Stores the token under both preference keys. Analytics setup runs after these writes and
     * reads its data from shared preferences. It then logs the login event, opens the home screen,
     * sets RESULT_OK and closes this screen.
     */
    public final void completeLogin(String token){
        AppPreference.setAuthToken(token, this);
        AppPreference.savePRIMARY_TOKEN(this, token);
        setUpUserDetailsForAnalyticsFromSharedPreference();
        track(AnalyticsEvents.EVENT_LOGIN);
        Intent intent = new Intent(this, ContinuousCareHome.class);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onResume() {
        // Only delegates to the superclass; this screen has no resume-time work.
        super.onResume();
    }
}
