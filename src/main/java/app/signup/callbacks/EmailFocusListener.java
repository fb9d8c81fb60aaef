/*
 * Validates the sign-up email field when it loses focus. A malformed address gets an inline error
 * on the field. A well-formed address is sent to the server's email check, and
 * EmailExistsResponseHandler handles the reply. The listener reads the sign-up screen's email
 * field, stored preferences, resources and loading dialog.
 */
package app.signup.callbacks;

import android.net.Uri;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

public final class EmailFocusListener implements View.OnFocusChangeListener {
    public final ContinuousCareSignUpMoreField signUpField;

    public EmailFocusListener(ContinuousCareSignUpMoreField signUpField) {
        this.signUpField = signUpField;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        // Only focus loss acts, so the check runs once the user leaves the field; gaining focus
        // does nothing.
        if (!focused) {
            // An empty field is skipped: no error is set and no request is made.
            if (!Utils.textIsEmpty(signUpField.emailField.getEditText())) {
                if (!Utils.isValidMail(signUpField.emailField.getText().toString().trim())) {
                    signUpField.emailField.setError(signUpField.getResources().getString(R.string.error_text_email_error));
                } else {
                    print.v("VALUE", "02Jul2015 chk isEmailValidAPI");
                    String customID;
                    // The stored custom app ID is sent as organizationId, and an empty ID falls
                    // back to -1.
                    if (!AppPreference.getCustomAppID(signUpField).equals("")) {
                        customID = AppPreference.getCustomAppID(signUpField);
                    } else {
                        customID = "-1";
                    }
                    new FetchCachedResponse(signUpField, ApiConstant.IS_EMAIL_VALID + Uri.encode(signUpField.emailField.getText().toString().trim()) + "&organizationId=" + customID,
                            false, signUpField.loadingDialog).getCachedResponse(false,0, new EmailExistsResponseHandler(signUpField));
                }
            }
        }
    }
}
