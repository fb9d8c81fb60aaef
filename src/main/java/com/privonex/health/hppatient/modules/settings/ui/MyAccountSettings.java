/*
 * Runs the account settings screen: it shows the signed-in user's email, phone number and
 * account-deletion state, and lets the user change the phone number or password, ask for account
 * deletion, or send a deletion reminder. onCreate builds the action bar, binds views in init,
 * attaches listeners in setAction, fills the country-code drop-down and then calls
 * getAccountSettings, whose live response decides what the email, phone and delete sections show.
 * Each change request posts parallel name and value arrays through FetchCachedResponse along with
 * the stored auth token. Only the live response is parsed, and a true "status" either refreshes
 * the screen or, for a password change, signs the user out. Email changes happen in
 * ChangeEmailWithPasswordActivity, and a RESULT_OK coming back from it triggers a reload.
 */
package com.privonex.health.hppatient.modules.settings.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import logging.ErrorLogger;
import util.StringBuilders;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.dropdown.DropDownView;
import com.privonex.health.hppatient.customview.edittext.FloatingEditText;
import com.privonex.health.hppatient.customview.imageview.ImageViewBase;
import com.privonex.health.hppatient.customview.layout.RippleViewLayout;
import com.privonex.health.hppatient.customview.textview.MediumTextView;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.customview.textview.TextViewBase;
import com.privonex.health.hppatient.dialog.FourViewCustomDialog;
import com.privonex.health.hppatient.managers.analytics.AnalyticsEvents;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.mytrackers.ui.activity_trackers_entry.LogBuilderHelper;

import app.ui.helpers.UiHelper;
import logging.DebugLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity built on BaseActivity, which receives its layout from getLayoutResourceId and its
 * screen id from getActivityId; all view fields are filled by init and used by the listeners and
 * response handlers below.
 */
public class MyAccountSettings extends BaseActivity {
    public CustomActionBar actionBar;
    public LinearLayout emailChangeBaseLayout;
    public TextViewBase textViewEmailContent;
    public FloatingEditText textViewEmailContentEditText;
    public MediumTextView textViewEmailChange;
    public MediumTextView textViewEmailChangeCancel;
    public MediumTextView textViewEmailChangeSave;
    public RippleViewLayout paperButtonMobileNoBase;
    public MediumTextViewSecondary textViewMobileNoLabel;
    public TextViewBase textViewMobileNoContent;
    public LinearLayout baseRelativeMobileNoLabel;
    public DropDownView editTextPhoneCode;
    public FloatingEditText editTextPhoneNo;
    public LinearLayout mobileNoChangeBaseLayout;
    public MediumTextView textViewMobileNoChange;
    public MediumTextView mobileNoChangeCancel;
    public MediumTextView mobileNoChangeSave;

    private TextViewBase lblEmailUpdatedInfo;
    private View lytEmailUpdatedInfo;


    public FloatingEditText editTextOldPassword;
    public FloatingEditText editTextNewPassword;
    public FloatingEditText editTextRe_NewPassword;
    public MediumTextView textViewPasswordCancel;
    public MediumTextView textViewPasswordSave;
    public ImageView showNewPassword;
    public ImageView showOldPassword;
    public ImageView showRe_NewPassword;
    /**
     * Eye-icon state for the three password fields. Each flag starts false, so the first tap on an
     * icon passes true to showPassword.
     */
    public boolean isOldPasswordVisible = false;
    public boolean isNewPasswordVisible = false;
    public boolean isRe_NewPasswordVisible = false;
    public SmallTextView info_password;
    private ImageViewBase imgInfoIcon;

    public View progressViewLayout;

    public RippleViewLayout paperDeleteBase;
    public RelativeLayout paperReminderDeleteBase;
    private MediumTextView textViewDeleted;
    public MediumTextView textViewSend_reminder;
    public FourViewCustomDialog fourViewCustomDialog;
    /**
     * Guard shared by the delete confirmation and the reminder button. It is set to false before
     * either request starts and set back to true in both the success and failure callbacks, so a
     * second tap while a request is pending does nothing.
     */
    public boolean canSubmit = true;


    /**
     * Request code for the change-email screen; onActivityResult reloads the settings only when
     * this code comes back with RESULT_OK.
     */
    private final int REQUEST_CHANGE_EMAIL = 617;



    /**
     * Checks the phone field first: if it is empty or fails Utils.validatePhoneNumber, an error is
     * set on the field and no request is sent. Otherwise it posts the phone code, number, token
     * and organization id to CHANGE_PHONE.
     */
    private void changePhoneNumber() {
        if (Utils.textIsEmpty(editTextPhoneNo)) {
            editTextPhoneNo.setValidateResult(false, getResources().getString(R.string.error_age_text_empty));
            return;
        } else if (!Utils.validatePhoneNumber(editTextPhoneNo.getText().toString())) {
            editTextPhoneNo.setValidateResult(false, getString(R.string.error_text_mobile_error_length));
            return;
        }
        // Hides the keyboard before the request starts so it does not stay open over the screen
        // while the request runs.
        Utils.hideSoftKeyboard(MyAccountSettings.this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(MyAccountSettings.this, ApiConstant.CHANGE_PHONE, false, progressViewLayout);
        // names and result are parallel arrays: names[i] is the form key sent with result[i], so
        // any new field must go into both arrays at the same index.
        String[] names = {"phoneCode", "phone", "token", "organizationId"};
        // The phone code is the drop-down's text, which setCountryCodeValues sets to the default
        // code or to the part of the chosen entry before its first comma.
        String[] result = {editTextPhoneCode.getText(), editTextPhoneNo.getText().toString(), AppPreference.getAuthToken(MyAccountSettings.this), AppPreference.getOrganizationId(MyAccountSettings.this)};
        // the auth token is masked before it is logged
        for (int i = 0; i < 4; i = LogBuilderHelper.appendLogAndAdvance(StringBuilders.startingWith("08102015 Name ").append(names[i]).append(" VAlue "), "token".equals(names[i]) ? "****" : result[i], "VALUE", i, 1)) {
        }
        // Only responseFromLive parses the reply; a cached reply is only logged, so it never
        // changes the UI.
        fetchCachedResponse.postResponse(names, result, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String Response) {
                DebugLogger.log("08102015 successResponse ", Response, "VALUE");

            }


            @Override
            public void responseFromLive(String Response) {
                DebugLogger.log("08102015 successResponse ", Response, "VALUE");
                parseApiResponse(Response);
            }

            // Acts only when "status" is present and true. In that case it swaps the edit row back
            // to the display row, clears the typed number and reloads the settings so the shown
            // number comes from the server. A false or missing status, or text that is not JSON,
            // leaves the edit row open with no message to the user.
            private void parseApiResponse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            Utils.showToast(MyAccountSettings.this, getString(R.string.settings_phone_no_change_success));
                            baseRelativeMobileNoLabel.setVisibility(View.GONE);
                            mobileNoChangeBaseLayout.setVisibility(View.GONE);
                            textViewMobileNoChange.setVisibility(View.VISIBLE);
                            textViewMobileNoContent.setVisibility(View.VISIBLE);
                            editTextPhoneNo.setText("");
                            // Reloads from the server instead of writing the typed number into the
                            // display row, so the row shows the stored code and number joined
                            // together.
                            getAccountSettings();

                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

            // Live errors are ignored, so a failed request shows nothing beyond whatever
            // FetchCachedResponse itself displays.
            @Override
            public void responseFromLiveError(String Response) {

            }

        });

    }

    /**
     * Shows a four-slot dialog built from the information texts and the matching colos colours.
     * message decides what OK does: the info icon passes "", so its OK does nothing, while the
     * delete link passes "action", so its OK calls callDeleteAccount. The dialog is built only
     * while the fourViewCustomDialog field is null.
     */
    private void showFoundDialog(String[] information, final String message) {
        // One colour per dialog text slot, in the same order as information; only the second slot
        // uses the secondary label colour.
        int[] colos = {Utils.getColor(this, R.color.app_label_color), Utils.getColor(this, R.color.app_label_color_secondary), Utils.getColor(this, R.color.app_label_color), Utils.getColor(this, R.color.app_label_color)};

        if (fourViewCustomDialog == null) {
            FourViewCustomDialog dialog = new FourViewCustomDialog(this, information, colos, new FourViewCustomDialog.OnBttonClickListener() {


                @Override
                public void negativeClicked() {

                }


                @Override
                public void positiveClicked() {
                    // canSubmit is cleared before the call, so a second OK tap while the delete
                    // request is pending fails this check and sends no second request.
                    if (!message.equalsIgnoreCase("") && canSubmit) {
                        canSubmit = false;

                        callDeleteAccount();



                    }
                }


            });
            // Hands the dialog and its window to UiHelper with a transparent colour to display it.
            UiHelper.showColoredDialog(Color.TRANSPARENT, dialog.getWindow(), dialog);

        }
    }


    @Override
    public String getActivityId() {
        return "MyAccountSettings";


    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_my_account_settings_list_ui;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CHANGE_EMAIL) {
            getAccountSettings();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setUpActionBar();
        init();
        setAction();
        setCountryCodeValues();
        getAccountSettings();
        Utils.hideSoftKeyboard(MyAccountSettings.this);
        track(AnalyticsEvents.EVENT_ACCOUNT_SETTINGS_CLICKED);
    }


    /**
     * Builds a new string with the character at pos replaced, e.g. ("abc", 1, 'x') gives "axc".
     * pos must be between 0 and length-1: pos equal to the length makes substring(pos + 1) throw
     * StringIndexOutOfBoundsException.
     */
    public String replaceCharAt(String s, int pos, char c) {
        return s.substring(0, pos) + c + s.substring(pos + 1);

    }

    /**
     * Sets the drop-down to the default code from Utils.getCountryPhoneCode. When the user picks
     * an entry, only the text before the entry's first comma is kept, so an object string "A,B"
     * shows "A". The entry's object must be a String or the cast throws.
     */
    public void setCountryCodeValues() {
        final ArrayList<DropDownModel> dropDownModels = Utils.getPhoneCallCountry(this);
        editTextPhoneCode.setText(Utils.getCountryPhoneCode(this));

        editTextPhoneCode.setOnItemSelectedListener(this, dropDownModels, new DropDownView.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(DropDownModel dropDownModel) {
                editTextPhoneCode.setText(((String) dropDownModel.getObject()).split(",")[0]);
            }
        });

    }

    /**
     * Binds every view field with findViewById. It must run before setAction, showPassword or any
     * response handler touches these fields.
     */
    public void init() {
        textViewEmailContent = (TextViewBase) findViewById(R.id.textViewEmailContent);
        textViewEmailContentEditText = (FloatingEditText) findViewById(R.id.textViewEmailContentEditText);
        textViewEmailChange = (MediumTextView) findViewById(R.id.textViewEmailChange);
        textViewEmailChangeCancel = (MediumTextView) findViewById(R.id.textViewEmailChangeCancel);
        textViewEmailChangeSave = (MediumTextView) findViewById(R.id.textViewEmailChangeSave);
        emailChangeBaseLayout = (LinearLayout) findViewById(R.id.emailChangeBaseLayout);

        paperButtonMobileNoBase = (RippleViewLayout) findViewById(R.id.paperButtonMobileNoBase);
        textViewMobileNoLabel = (MediumTextViewSecondary) findViewById(R.id.textViewMobileNoLabel);
        textViewMobileNoContent = (TextViewBase) findViewById(R.id.textViewMobileNoContent);
        baseRelativeMobileNoLabel = (LinearLayout) findViewById(R.id.baseRelativeMobileNoLabel);
        editTextPhoneCode = (DropDownView) findViewById(R.id.editTextPhoneCode);
        editTextPhoneNo = (FloatingEditText) findViewById(R.id.editTextPhoneNo);
        mobileNoChangeBaseLayout = (LinearLayout) findViewById(R.id.mobileNoChangeBaseLayout);
        textViewMobileNoChange = (MediumTextView) findViewById(R.id.textViewMobileNoChange);
        mobileNoChangeCancel = (MediumTextView) findViewById(R.id.mobileNoChangeCancel);
        mobileNoChangeSave = (MediumTextView) findViewById(R.id.mobileNoChangeSave);


        lblEmailUpdatedInfo = (TextViewBase) findViewById(R.id.lblEmailUpdatedInfo);
        lytEmailUpdatedInfo = findViewById(R.id.lytEmailUpdatedInfo);


        editTextOldPassword = (FloatingEditText) findViewById(R.id.editTextOldPassword);
        editTextNewPassword = (FloatingEditText) findViewById(R.id.editTextNewPassword);
        editTextRe_NewPassword = (FloatingEditText) findViewById(R.id.editTextRe_NewPassword);
        textViewPasswordCancel = (MediumTextView) findViewById(R.id.textViewPasswordCancel);
        textViewPasswordSave = (MediumTextView) findViewById(R.id.textViewPasswordSave);
        showNewPassword = (ImageView) findViewById(R.id.showNewPassword);
        showOldPassword = (ImageView) findViewById(R.id.showOldPassword);
        showRe_NewPassword = (ImageView) findViewById(R.id.showRe_NewPassword);
        info_password = (SmallTextView) findViewById(R.id.info_password);
        info_password.setTextColor(getResources().getColor(R.color.app_label_color));
        imgInfoIcon = (ImageViewBase) findViewById(R.id.imgInfoIcon);
        // Any exception from the colour filter is logged and swallowed, so the remaining views are
        // still bound.
        try {
            imgInfoIcon.setColorFilter(getResources().getColor(R.color.app_label_color));
        } catch (final Exception e) {
            ErrorLogger.logError(e, StringBuilders.startingWith("Exception Imageview : "), "TAG");
        }

        textViewDeleted = (MediumTextView) findViewById(R.id.textViewDeleted);
        paperReminderDeleteBase = (RelativeLayout) findViewById(R.id.paperReminderDeleteBase);
        paperDeleteBase = (RippleViewLayout) findViewById(R.id.paperDeleteBase);
        textViewSend_reminder = (MediumTextView) findViewById(R.id.textViewSend_reminder);
        // The mobile-number change link starts hidden. In this class only the phone-change cancel
        // handler and a successful phone change make it visible again.
        textViewMobileNoChange.setVisibility(View.GONE);

    }

    /**
     * Informational dialog shown after changeEmail succeeds. Both button handlers are empty, so
     * pressing either one changes nothing on the screen.
     */
    public void showDialogVerificationLink() {



        String information[] = {getResources().getString(R.string.settings_email_change_title), getResources().getString(R.string.settings_email_change_Desc), "", getResources().getString(R.string.settings_email_change_success_Ok)};

        int[] colos = {getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color_secondary), getResources().getColor(R.color.app_label_color), getResources().getColor(R.color.app_label_color)};

        // This local variable has the same name as the field, so the field is left untouched and
        // showFoundDialog's null check does not see this dialog.
        final FourViewCustomDialog fourViewCustomDialog = new FourViewCustomDialog(this, information, colos, new FourViewCustomDialog.OnBttonClickListener() {

            @Override
            public void negativeClicked() {

            }

            @Override
            public void positiveClicked() {

            }
        });
        UiHelper.showColoredDialog(Color.TRANSPARENT, fourViewCustomDialog.getWindow(), fourViewCustomDialog);


    }

    //----------------------------------------------------set action-----------------------------------------------

    private void setAction() {
        // The change link opens ChangeEmailWithPasswordActivity for a result, and onActivityResult
        // handles the reload.
        textViewEmailChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivityForResult(new Intent(MyAccountSettings.this, ChangeEmailWithPasswordActivity.class), REQUEST_CHANGE_EMAIL);
            }
        });
        // Cancel collapses the inline email editor back to the read-only address and hides the
        // keyboard.
        textViewEmailChangeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailChangeBaseLayout.setVisibility(View.GONE);
                textViewEmailContentEditText.setVisibility(View.GONE);
                textViewEmailContent.setVisibility(View.VISIBLE);
                textViewEmailChange.setVisibility(View.VISIBLE);
                Utils.hideSoftKeyboard(MyAccountSettings.this);
            }
        });
        // Save runs changeEmail, which validates the inline field before posting anything.
        textViewEmailChangeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeEmail();
            }
        });
        // Swaps the read-only number for the code drop-down and phone editor, then moves focus
        // into the phone field.
        textViewMobileNoChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseRelativeMobileNoLabel.setVisibility(View.VISIBLE);
                mobileNoChangeBaseLayout.setVisibility(View.VISIBLE);
                textViewMobileNoChange.setVisibility(View.GONE);
                textViewMobileNoContent.setVisibility(View.GONE);
                editTextPhoneNo.setFocus();
            }
        });
        // Reverses the swap and clears the typed number, so reopening the editor starts empty.
        mobileNoChangeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseRelativeMobileNoLabel.setVisibility(View.GONE);
                mobileNoChangeBaseLayout.setVisibility(View.GONE);
                textViewMobileNoChange.setVisibility(View.VISIBLE);
                textViewMobileNoContent.setVisibility(View.VISIBLE);
                editTextPhoneNo.setText("");
                Utils.hideSoftKeyboard(MyAccountSettings.this);
            }
        });
        mobileNoChangeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePhoneNumber();
            }
        });

        // updatePassword is called only when validateUpdatePassword returns true, so an invalid
        // form never reaches the network.
        textViewPasswordSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validateUpdatePassword()) {
                    updatePassword();
                }
            }
        });


        // Clears all three password fields. It does not reset the eye-icon flags or the error
        // state set by validation.
        textViewPasswordCancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                editTextOldPassword.setText("");
                editTextNewPassword.setText("");
                editTextRe_NewPassword.setText("");
                Utils.hideSoftKeyboard(MyAccountSettings.this);
            }
        });
        showOldPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Flips the flag before calling showPassword, so the flag always matches what the
                // field shows after the tap.
                isOldPasswordVisible = !isOldPasswordVisible;

                showPassword(editTextOldPassword, isOldPasswordVisible, showOldPassword);


            }
        });
        showNewPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The password hint is shown only while the new-password field is empty and hidden
                // once it has text.
                if (TextUtils.isEmpty(editTextNewPassword.getText().toString())) {
                    info_password.setVisibility(View.VISIBLE);
                } else {
                    info_password.setVisibility(View.GONE);
                }


                isNewPasswordVisible = !isNewPasswordVisible;

                showPassword(editTextNewPassword, isNewPasswordVisible, showNewPassword);
            }


        });
        showRe_NewPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                isRe_NewPasswordVisible = !isRe_NewPasswordVisible;

                showPassword(editTextRe_NewPassword, isRe_NewPasswordVisible, showRe_NewPassword);
            }
        });

        // Empty listener, so focus changes on the old-password field run no checks.
        editTextOldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        editTextNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // When focus leaves the new-password field the checks run in order: empty, then
                // fewer than 8 characters (which returns early and skips the strength check), then
                // equal to the old password. For a password equal to the old one the error is set,
                // but checkPasswordValidation still runs afterwards and may set its own result on
                // the same field.
                if (!hasFocus) {
                    if (editTextNewPassword.toString().trim().isEmpty()) {
                        info_password.setVisibility(View.GONE);
                        editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));

                    } else {
                        info_password.setVisibility(View.GONE);
                        if (editTextNewPassword.toString().trim().length() < 8) {
                            editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_Password_must_be_minimum_8));
                            return;
                        } else if (editTextNewPassword.toString().trim().equals(editTextOldPassword.toString().trim())) {
                            editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_text_old_passwords_and_new_password_same));
                        }
                        checkPasswordValidation();
                    }

                } else {
                    // When the new-password field gains focus, the old password is checked as
                    // filled and at least 8 characters long, so its error appears as soon as the
                    // user moves on.
                    if (editTextOldPassword.toString().trim().isEmpty()) {
                        editTextOldPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));

                    } else if (editTextOldPassword.toString().trim().length() < 8) {
                        editTextOldPassword.setValidateResult(false, getResources().getString(R.string.error_Password_must_be_minimum_8));
                    }

                }

            }
        });
        editTextRe_NewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves the confirm field the checks run in order: empty, then
                // different from the new password, then new equal to old. The last error is placed
                // on the new-password field, not the confirm field.
                if (!hasFocus) {
                    if (editTextRe_NewPassword.toString().trim().isEmpty()) {
                        editTextRe_NewPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));

                    } else if (!(editTextNewPassword.toString().trim().equals(editTextRe_NewPassword.toString().trim()))) {
                        editTextRe_NewPassword.setValidateResult(false, getResources().getString(R.string.error_text_passwords_not_matching));

                    } else if (editTextNewPassword.toString().trim().equals(editTextOldPassword.toString().trim())) {
                        editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_text_old_passwords_and_new_password_same));

                    }


                }

            }
        });
        // Passes an empty message, so this dialog's OK only shows information and never triggers
        // deletion.
        imgInfoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String information[] = {getString(R.string.account_delete_header), getString(R.string.account_delete_info), getString(R.string.empty), getString(R.string.ok),};
                showFoundDialog(information, "");
            }
        });

        // Passes "action", which is what lets the dialog's OK call callDeleteAccount.
        textViewDeleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String information[] = {getString(R.string.account_confirmation_delete_header), getString(R.string.account_confirmation_delete_sub), getString(R.string.cancel), getString(R.string.ok),};
                showFoundDialog(information, "action");
            }
        });

        // Sends a reminder only when no delete or reminder request is pending.
        textViewSend_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit) {
                    callReminderDeleteAccount();
                }
            }
        });

    }


    //-----------------------------------------------------setup actionBar-----------------------------------
    private void setUpActionBar() {

        // Creates the action bar with only the back icon. Its progress bar becomes
        // progressViewLayout, which every request on this screen shows.
        actionBar = new CustomActionBar(this);
        actionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        actionBar.setActionBarTitle(R.string.account_settings_title_bar_text);
        progressViewLayout = actionBar.getProgressBar();

        actionBar.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {

            @Override
            public void onSearchButtonClick(String value) {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            // Shows a fixed toast text. Nothing else in this class reads or changes email
            // verification state here.
            @Override
            public void onMenuItemButtnCalick() {
                Utils.showToast(MyAccountSettings.this, "Email verification pending");

            }

            @Override
            public void onBackButtonCLick() {
                // Back closes the screen without saving anything.
                MyAccountSettings.this.finish();
            }
        });
        actionBar.setOnSearchClickListenet(new CustomActionBar.SearchClickListener() {

            @Override
            public void searchInitialClicked() {

            }

            @Override
            public void searchBackClicked() {

            }
        });
    }

    //-----------------------------------change password-------------------------------------
    private boolean validateUpdatePassword() {



        // First clears earlier errors on all three fields. Then the checks run in a fixed order
        // and stop at the first failure, so at most one field shows an error. Example: old
        // password filled and new password "abc" fails the 8-character check, and the method
        // returns false at the last line.
        editTextOldPassword.setValidateResult(true, "");
        editTextNewPassword.setValidateResult(true, "");
        editTextRe_NewPassword.setValidateResult(true, "");

        if (editTextOldPassword.toString().trim().isEmpty()) {
            editTextOldPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));
        } else if (editTextNewPassword.toString().trim().isEmpty()) {
            info_password.setVisibility(View.GONE);
            editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));

        } else if (editTextNewPassword.toString().trim().length() < 8) {
            info_password.setVisibility(View.GONE);
            editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_Password_must_be_minimum_8));
        } else if (editTextRe_NewPassword.toString().trim().isEmpty()) {
            editTextRe_NewPassword.setValidateResult(false, getResources().getString(R.string.error_text_password_error_empty));
        } else if (!(editTextNewPassword.toString().trim().equals(editTextRe_NewPassword.toString().trim()))) {
            editTextRe_NewPassword.setValidateResult(false, getResources().getString(R.string.error_text_passwords_not_matching));

        } else if (editTextNewPassword.toString().trim().equals(editTextOldPassword.toString().trim())) {
            info_password.setVisibility(View.GONE);
            editTextNewPassword.setValidateResult(false, getResources().getString(R.string.error_text_old_passwords_and_new_password_same));
        } else if (!checkPasswordValidation()) {
            return false;
        } else
            return true;
        // Every branch that set an error falls through to here, so only the final else returns
        // true.
        return false;
    }

    /**
     * Utils.setStrongPassword returns a string. Exactly "true" means the password is strong
     * enough; any other value is treated as the error message and shown on the new-password field.
     */
    public boolean checkPasswordValidation() {
        boolean isValid = false;
        String validatePasswordPattern = Utils.setStrongPassword(editTextNewPassword.getText().toString(), this);
        isValid = validatePasswordPattern.equals("true");
        if (isValid)
            return true;
        else {
            editTextNewPassword.setValidateResult(false, validatePasswordPattern);
            return false;
        }
    }

    /**
     * Posts the token to GET_USER_INFO. The live reply drives the delete section, the email row,
     * the pending-email banner and the phone row. It is called on create, after a successful phone
     * change and after the change-email screen returns OK.
     */
    public void getAccountSettings() {
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(MyAccountSettings.this, ApiConstant.GET_USER_INFO, false, progressViewLayout);
        String[] names = {"token"};
        String[] result = {AppPreference.getAuthToken(this)};
        fetchCachedResponse.postResponse(names, result, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String Response) {
                DebugLogger.log("09102015 successResponse ", Response, "VALUE");
            }

            @Override
            public void responseFromLive(String Response) {
                DebugLogger.log("09102015 successResponse ", Response, "VALUE");
                parseApiResponse(Response);

            }

            private void parseApiResponse(String response) {
                JSONObject jsonObject, userAuthObject, userObject, patientObject;
                String username = "", phone, newEmail = "", phoneCallingCode = "";
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                            // This inner try swallows any failure in the patient block, such as a
                            // missing or wrongly typed value, so the email and phone parsing below
                            // still runs.
                            try {
                                if (jsonObject.has("patient")) {
                                    patientObject = jsonObject.getJSONObject("patient");
                                    if (patientObject.has("deleteAccount")) {
                                         // A deleteAccount value of "1" (in any case) shows the
                                         // reminder section in place of the delete link; any other
                                         // value shows the delete link. If the key is absent, both
                                         // sections keep their earlier visibility.
                                         if (patientObject.getString("deleteAccount").equalsIgnoreCase("1")) {
                                            paperReminderDeleteBase.setVisibility(View.VISIBLE);
                                            paperDeleteBase.setVisibility(View.GONE);
                                        } else {
                                            paperReminderDeleteBase.setVisibility(View.GONE);
                                            paperDeleteBase.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } catch (final Exception e) {
                            }

                            if (jsonObject.has("userAuth")) {
                                userAuthObject = jsonObject.getJSONObject("userAuth");
                                if (userAuthObject.has("user")) {
                                    userObject = userAuthObject.getJSONObject("user");

                                    // The email row updates only when Utils.checkHasOrNull passes
                                    // for "username". A blank address shows the not-set text in
                                    // the small label colour with the set-email action; otherwise
                                    // the row shows the address in black with the change action.
                                    if (Utils.checkHasOrNull(userObject, "username")) {
                                        textViewEmailContent.setVisibility(View.VISIBLE);
                                        textViewEmailChange.setVisibility(View.VISIBLE);
                                        username = userObject.optString("username");
                                        if (username.trim().isEmpty()) {
                                            textViewEmailContent.setText(R.string.account_settings_email_not_set);
                                            textViewEmailContent.setTextColor(Utils.getColor(MyAccountSettings.this, R.color.app_small_label_color));
                                            textViewEmailChange.setText(getString(R.string.my_account__setings_SET_EMAIL));
                                        } else {
                                            textViewEmailContent.setText(username);
                                            textViewEmailContent.setTextColor(Utils.getColor(MyAccountSettings.this, R.color.app_label_black_color));
                                            textViewEmailChange.setText(getString(R.string.settings_update_change));
                                        }
                                    }
                                    if (Utils.checkHasOrNull(userObject, "changeNewEmail")) {
                                         newEmail = userObject.optString("changeNewEmail");
                                    }


                                    if (newEmail.length() == 0 || newEmail.equalsIgnoreCase("null")) {
                                        lytEmailUpdatedInfo.setVisibility(View.GONE);
                                    } else {
                                        if (!newEmail.equalsIgnoreCase(username)) {
                                            lytEmailUpdatedInfo.setVisibility(View.VISIBLE);
                                            lblEmailUpdatedInfo.setText(getEmailUpdatedInfo(newEmail));
                                        } else {
                                            lytEmailUpdatedInfo.setVisibility(View.GONE);
                                        }
                                    }

                                    // The calling code defaults to "", so when it is absent the
                                    // number is shown with no prefix.
                                    if (Utils.checkHasOrNull(userObject, "phoneCallingCode")) {
                                        phoneCallingCode = userObject.optString("phoneCallingCode");
                                    }
                                    if (Utils.checkHasOrNull(userObject, "phone")) {
                                        phone = userObject.optString("phone");
                                        // The code and number are joined with no separator, e.g.
                                        // "+1" and "5551234" give "+15551234". An empty phone
                                        // leaves the row as it was, and the row is never hidden
                                        // here.
                                        if (!phone.equals("")) {
                                            paperButtonMobileNoBase.setVisibility(View.VISIBLE);
                                            textViewMobileNoContent.setText(phoneCallingCode + phone);
                                        }
                                    }

                                }
                            }

                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void responseFromLiveError(String Response) {

            }
        });

    }

    private SpannableString getEmailUpdatedInfo(final String newEmail) {
        SpannableString partNewEmail = null;
        SpannableString updateInfo = null;
        if (newEmail == null || newEmail.trim().isEmpty()) {
            return new SpannableString("");
        } else {
            partNewEmail = new SpannableString(newEmail.trim());
            partNewEmail.setSpan(new StyleSpan(Typeface.BOLD), 0, newEmail.trim().length(), 0);
            updateInfo = new SpannableString(TextUtils.replace(getString(R.string.account_settings_update_email_address_info), new String[]{"%1$s"}, new SpannableString[]{partNewEmail}));
            return updateInfo;
        }

    }

    /**
     * Switches the field between visible-password and masked input, swaps the eye icon, reapplies
     * the app font and moves the cursor to the end. It then re-runs the strength check whenever
     * the new-password field has text, so toggling the old or confirm field can also set an error
     * on the new-password field.
     */
    public void showPassword(FloatingEditText editText, boolean isVisible, ImageView img) {
        final int selectionStart = editText.getSelectionStart();
        final int selectionEnd = editText.getSelectionEnd();
        if (isVisible) {
            // The visible-password variation shows the characters as plain text; the
            // password variation masks them again.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            img.setImageResource(R.drawable.create_user_accnt_show_password);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            img.setImageResource(R.drawable.create_user_accnt_hide_password);
        }
        // The font is reapplied because changing the input type can change the field's typeface.
        // It is loaded from the asset path stored in a string resource on every toggle.
        Typeface typeface = Typeface.createFromAsset(getAssets(), getString(R.string.app_font_path));
        editText.setTypeface(typeface, Typeface.NORMAL);
        // Places the cursor after the last character, since the input-type change may move it.
        editText.setSelection(editText.getText().length());

        if (!editTextNewPassword.getText().toString().trim().equals("")) {
            checkPasswordValidation();
        }
    }

    /**
     * Posts with no parameters to POST_DELETE_ACCOUNT. On success it shows a toast and swaps the
     * delete link for the reminder section, matching what getAccountSettings shows for
     * deleteAccount "1". Both callbacks restore canSubmit so the buttons work again.
     */
    private void callDeleteAccount() {
        String url = ApiConstant.POST_DELETE_ACCOUNT;
        print.v(url, " 23Jan2015");
        new APIInternetService(url, false, progressViewLayout).CC_API_POST(this, new String[]{}, new Object[]{}, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String Response) {
                DebugLogger.log("successResponse", Response, "VALUE");
              canSubmit=true;
                Utils.showToast(MyAccountSettings.this, getResources().getString(R.string.account_delete_msg));
                paperReminderDeleteBase.setVisibility(View.VISIBLE);
                paperDeleteBase.setVisibility(View.GONE);
            }

            @Override
            public void responseFailure(VolleyError Error) {
                canSubmit=true;
                print.v("VALUE", "failureResponse" + Error);
            }

        });
    }

    /**
     * Clears canSubmit itself, since the reminder button checks the flag but does not clear it. It
     * passes the application context rather than the activity. On success it shows the reminder
     * toast and keeps the reminder section shown.
     */
    private void callReminderDeleteAccount() {
        canSubmit=false;
        String url = ApiConstant.POST_DELETE_SEND_REMINDER;
        print.v(url, " 23Jan2015");
        new APIInternetService(url, false, progressViewLayout).CC_API_POST(getApplicationContext(), new String[]{}, new Object[]{}, 1, new APIInternetService.ResponseListener() {
            @Override
            public void responseSuccess(String Response) {
                DebugLogger.log("successResponse", Response, "VALUE");
                canSubmit=true;
                 Utils.showToast(MyAccountSettings.this, getResources().getString(R.string.account_delete_msg_reminder));
                paperReminderDeleteBase.setVisibility(View.VISIBLE);
                paperDeleteBase.setVisibility(View.GONE);
            }

            @Override
            public void responseFailure(VolleyError Error) {
                canSubmit=true;
                print.v("VALUE", "failureResponse" + Error);
            }

        });
    }

    /**
     * Sends the current password, the new password and the token to UPDATE_PASSWORD_USING_TOKEN.
     * It is called only after validateUpdatePassword passes.
     */
    private void updatePassword() {
        Utils.hideSoftKeyboard(MyAccountSettings.this);
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(MyAccountSettings.this, ApiConstant.UPDATE_PASSWORD_USING_TOKEN, false, progressViewLayout);
        String[] names = {"currentPassword", "newPassword", "token"};
        // Values are read with the same trimmed toString() calls that validation used, so the
        // values sent are the ones that were checked.
        String[] result = {editTextOldPassword.toString().trim(), editTextNewPassword.toString().trim(), AppPreference.getAuthToken(this)};
        // passwords and token are masked before they are logged
        for (int i = 0; i < 3; i = LogBuilderHelper.appendLogAndAdvance(StringBuilders.startingWith("08102015 Name ").append(names[i]).append(" VAlue "), "****", "VALUE", i, 1)) {
        }
        fetchCachedResponse.postResponse(names, result, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String Response) {
                DebugLogger.log("08102015 successResponse ", Response, "VALUE");

            }


            @Override
            public void responseFromLive(String Response) {
                DebugLogger.log("08102015 successResponse ", Response, "VALUE");
                parseApiResponse(Response);

            }

            private void parseApiResponse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.has("status")) {
                        if (jsonObject.optBoolean("status")) {
                             // A successful change calls signout, after which the three fields are
                             // cleared. A false status or a live error leaves the fields and the
                             // session unchanged.
                             signout(1901);
                            editTextOldPassword.setText("");
                            editTextNewPassword.setText("");
                            editTextRe_NewPassword.setText("");
                        }
                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFromLiveError(String Response) {

            }

        });
    }

    /**
     * Validates the inline email field in order (empty, then Utils.isValidMail) and sets an error
     * on the field if either fails. Otherwise it posts the new email, token and organization id to
     * CHANGE_EMAIL.
     */
    private void changeEmail() {

        if (Utils.textIsEmpty(textViewEmailContentEditText)) {
            textViewEmailContentEditText.setValidateResult(false, getResources().getString(R.string.error_text_email_error_empty));
        } else if (!Utils.isValidMail(textViewEmailContentEditText.getText().toString())) {
            textViewEmailContentEditText.setValidateResult(false, getResources().getString(R.string.error_text_email_error));

        } else {
            FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(MyAccountSettings.this, ApiConstant.CHANGE_EMAIL, false, progressViewLayout);
            String[] names = {"newEmail", "token", "organizationId"};
            String[] result = {textViewEmailContentEditText.getText().toString(), AppPreference.getAuthToken(this), AppPreference.getOrganizationId(this)};
            fetchCachedResponse.postResponse(names, result, 1, new FetchCachedResponse.FindCachedResponse() {
                @Override
                public void responseFromCache(String Response) {
                    DebugLogger.log("08102015 successResponse ", Response, "VALUE");
                }


                @Override
                public void responseFromLive(String Response) {
                    DebugLogger.log("08102015 successResponse ", Response, "VALUE");
                    parseApiResponse(Response);

                }

                private void parseApiResponse(String response) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.has("status")) {
                            if (jsonObject.optBoolean("status")) {

                                // On success it shows the verification dialog, collapses the
                                // editor and clears the typed address. The displayed address is
                                // not reloaded, so the row still shows the old email.
                                showDialogVerificationLink();
                                emailChangeBaseLayout.setVisibility(View.GONE);
                                textViewEmailContentEditText.setVisibility(View.GONE);
                                textViewEmailContent.setVisibility(View.VISIBLE);
                                textViewEmailChange.setVisibility(View.VISIBLE);
                                textViewEmailContentEditText.setText("");

                            }
                        }

                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFromLiveError(String Response) {

                }

            });
        }


    }
}
