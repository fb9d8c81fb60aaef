/*
 * Validates the extended sign-up form when its submit button is pressed and starts submission once
 * every check passes and the terms box is ticked. The checks run in a fixed order and stop at the
 * first failure, which is flagged on its own field. The order is: email or mobile present, email
 * length and format, mobile format, password, first and last name, date of birth, then
 * specialization. submitAllowed gates the handler, and an upload that is not ready blocks submit
 * with a toast.
 */
package app.signup.callbacks;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

public final class SignUpSubmitClickListener implements RipplesButton.OnClickListener {
    public final ContinuousCareSignUpMoreField signUpField;

    public SignUpSubmitClickListener(ContinuousCareSignUpMoreField signUpMoreField) {
        this.signUpField = signUpMoreField;
    }

    @Override
    public void onClick(View view) {
        // Cleared just before submitSignUp below; while it is false, clicks are ignored.
        if (signUpField.submitAllowed) {
            if (CentralFileUploadView.getcanSubmit()) {
                Utils.hideSoftKeyboard(signUpField);
                // At least one of email or mobile is required; when both are empty, a dialog is
                // shown instead of a field error.
                if (Utils.textIsEmpty(signUpField.emailField.getEditText()) && Utils.textIsEmpty(signUpField.mobileField))
                    signUpField.showDialogEmptyEmailAndMobile();
                else if (!Utils.textIsEmpty(signUpField.emailField.getEditText()) && signUpField.emailField.getText().length() <= 4) {
                    signUpField.emailField.setError(signUpField.getResources().getString(R.string.email_expected_range));
                } else if (!Utils.textIsEmpty(signUpField.emailField.getEditText()) && !Utils.isValidMail(signUpField.emailField.getText().toString().trim())) {
                    signUpField.emailField.setError(signUpField.getResources().getString(R.string.error_text_email_error));
                } else {
                    // Mobile is optional when email is given. If a number is entered it must pass
                    // phone validation, and a failure hides the status view and returns early.
                    if (!Utils.textIsEmpty(signUpField.mobileField)) {
                        if (!Utils.validatePhoneNumber(signUpField.mobileField.toString().trim())) {
                            signUpField.mobileField.setValidateResult(false, signUpField.getString(R.string.error_text_mobile_error_length));
                            signUpField.mobileStatusView.setVisibility(View.INVISIBLE);
                            return;
                        }
                        // A verified number shows the status view; an unverified one leaves it
                        // unchanged and the checks continue.
                        if (signUpField.mobileField.isVerified()) {
                            signUpField.mobileStatusView.setVisibility(View.VISIBLE);
                        }
                    }
                    // The password must be non-blank after trimming and then pass
                    // checkPasswordValidation. On a false result no error is set in this listener
                    // and the chain stops.
                    if (signUpField.passwordField.getEditText().getText().toString().trim().isEmpty()) {
                        signUpField.passwordField.setError(signUpField.getResources().getString(R.string.error_text_password_error_empty));
                    } else if (signUpField.checkPasswordValidation() == false) {

                    } else if (signUpField.firstNameField.toString().trim().isEmpty()) {
                        signUpField.firstNameField.setValidateResult(false, signUpField.getResources().getString(R.string.error_mandatory_field_Enter_a_first_name));
                    } else if (signUpField.lastNameField.toString().trim().isEmpty()) {
                        signUpField.lastNameField.setValidateResult(false, signUpField.getResources().getString(R.string.error_mandatory_field_Enter_a_lastt_name));
                    } else if (!signUpField.dateOfBirthField.toString().trim().isEmpty() && Utils.checkIsFutureDate(signUpField.dateOfBirthField.toString().trim(), "dd MMM yyyy")) {
                        // A date of birth, when entered, is read as dd MMM yyyy (e.g. 01 Jan 2000)
                        // and rejected if it is in the future.
                        signUpField.dateOfBirthField.setValidateResult(false, signUpField.getResources().getString(R.string.signup_error_text_future_date));
                    } else if (signUpField.specializationId.equals("-1")) {
                        // A specializationId of "-1" is rejected with the mandatory-field error.
                        signUpField.specializationField.setError(signUpField.getResources().getString(R.string.mandatory_field));
                    } else if (!Utils.textIsEmpty(signUpField.dateOfBirthField)) {

                        // The date of birth is mandatory, since an empty one reaches the final
                        // else. The form is submitted only with the terms box ticked; otherwise
                        // the terms dialog is shown and submitAllowed stays true.
                        if (signUpField.termsCheckBox.isChecked()) {
                            // Cleared before submitting so repeat taps cannot start a second
                            // submission.
                            signUpField.submitAllowed = false;
                            print.d("VALUE", "BuildConfig.groupType 1");
                            signUpField.submitSignUp();
                        } else {
                            signUpField.showTermsPrivacyDialog();
                        }
                    } else {
                        signUpField.dateOfBirthField.setValidateResult(false, signUpField.getResources().getString(R.string.mandatory_field));
                    }
                }
            } else {
                // Submit is blocked with this toast while CentralFileUploadView.getcanSubmit() is
                // false.
                Utils.showToast(signUpField, signUpField.getApplicationContext().getString(R.string.err_upload_incomplete));
            }
        }

    }


}
