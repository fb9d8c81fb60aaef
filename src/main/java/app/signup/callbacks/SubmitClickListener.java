/*
 * Handles the submit button of the extended sign-up screen. It acts only while the screen's
 * submitEnabled flag is set and the file-upload view reports that it may submit. It then checks
 * the form fields and, if all pass, clears the flag and calls the screen's submitSignUp, so
 * further taps are ignored while the flag stays false.
 */
package app.signup.callbacks;

import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.customview.fileuploadview.CentralFileUploadView;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

public final class SubmitClickListener implements RipplesButton.OnClickListener {

    public final ContinuousCareSignUpMoreFieldNew screen;

    public SubmitClickListener(final ContinuousCareSignUpMoreFieldNew screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.submitEnabled) {
            // A pending upload blocks submission with a toast, and the field checks do not run.
            if (CentralFileUploadView.getcanSubmit()) {
                checkSubmitted();
            } else {
                Utils.showToast(screen, screen.getApplicationContext().getString(R.string.err_upload_incomplete));
            }
        }
    }

    // Validates the form fields in order; the first failing field shows its error and stops the submit
    private void checkSubmitted() {
        Utils.hideSoftKeyboard(screen);
        // At least one of e-mail or mobile is needed; when both are blank a dialog is shown
        // instead of a field error.
        if (Utils.textIsEmpty(screen.emailEditText.getEditText()) && Utils.textIsEmpty(screen.mobileEditText)) {
            screen.showDialogEmptyEmailAndMobile();
            return;
        }
        if (!Utils.textIsEmpty(screen.emailEditText.getEditText()) && screen.emailEditText.getText().length() <= 4) {
            screen.emailEditText.setError(screen.getResources().getString(R.string.email_expected_range));
            return;
        }
        if (!Utils.textIsEmpty(screen.emailEditText.getEditText())
                && !Utils.isValidMail(screen.emailEditText.getText().toString().trim())) {
            screen.emailEditText.setError(screen.getResources().getString(R.string.error_text_email_error));
            return;
        }
        // The mobile is checked only when filled; a number failing validatePhoneNumber gets a
        // length error and hides the status view.
        if (!Utils.textIsEmpty(screen.mobileEditText)) {
            if (!Utils.validatePhoneNumber(screen.mobileEditText.toString().trim())) {
                screen.mobileEditText.setValidateResult(false, screen.getString(R.string.error_text_mobile_error_length));
                screen.mobileStatusView.setVisibility(View.INVISIBLE);
                return;
            }
            if (screen.mobileEditText.isVerified()) {
                screen.mobileStatusView.setVisibility(View.VISIBLE);
            }
        }
        if (screen.passwordEditText.getEditText().getText().toString().trim().isEmpty()) {
            screen.passwordEditText.setError(screen.getResources().getString(R.string.error_text_password_error_empty));
            return;
        }
        // A false result stops the submit without any error being set here.
        if (!screen.checkPasswordValidation()) {
            return;
        }
        if (screen.firstNameEditText.toString().trim().isEmpty()) {
            screen.firstNameEditText.setValidateResult(false,
                    screen.getResources().getString(R.string.error_mandatory_field_Enter_a_first_name));
            return;
        }
        if (screen.lastNameEditText.toString().trim().isEmpty()) {
            screen.lastNameEditText.setValidateResult(false,
                    screen.getResources().getString(R.string.error_mandatory_field_Enter_a_lastt_name));
            return;
        }
        // Only a filled date of birth is tested against the future, parsed with the "dd MMM yyyy"
        // pattern; an empty one passes here and is rejected later at the mandatory check, after
        // the selection check.
        if (!screen.dobEditText.toString().trim().isEmpty()
                && Utils.checkIsFutureDate(screen.dobEditText.toString().trim(), "dd MMM yyyy")) {
            screen.dobEditText.setValidateResult(false,
                    screen.getResources().getString(R.string.signup_error_text_future_date));
            return;
        }
        // A selectedItemId of "-1" is rejected with a mandatory-field error on the selection
        // field.
        if (screen.selectedItemId.equals("-1")) {
            screen.selectionField.setError(screen.getResources().getString(R.string.mandatory_field));
            return;
        }
        if (Utils.textIsEmpty(screen.dobEditText)) {
            screen.dobEditText.setValidateResult(false, screen.getResources().getString(R.string.mandatory_field));
            return;
        }
        // Terms are checked last, so the dialog appears only once every field check has passed.
        if (!screen.termsCheckBox.isChecked()) {
            screen.showTermsPrivacyDialog();
            return;
        }
        screen.submitEnabled = false;
        print.d("VALUE", "BuildConfig.groupType 1");
        screen.submitSignUp();
    }
}
