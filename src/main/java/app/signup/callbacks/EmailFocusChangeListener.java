/*
 * Validates the email field on the first sign-up screen when it loses focus, and clears the shown
 * error when it regains focus. An empty field or a malformed address gets a local error. A
 * well-formed address starts a server availability check whose reply goes to
 * EmailCheckResponseHandler.
 */
package app.signup.callbacks;

import android.net.Uri;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.home.ContinuousCareSignUp;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

public final class EmailFocusChangeListener implements View.OnFocusChangeListener {
    public final ContinuousCareSignUp signUpScreen;

    public EmailFocusChangeListener(ContinuousCareSignUp signUpScreen) {
        this.signUpScreen = signUpScreen;
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            // Checks run in order: empty first, then format, so a blank or malformed address never
            // reaches the network.
            if (Utils.textIsEmpty(signUpScreen.emailField)) {
                signUpScreen.emailField.setValidateResult(false, signUpScreen.getResources().getString(R.string.error_text_email_error_empty));
            } else if (Utils.isValidMail(signUpScreen.emailField.getText().toString().trim())) {
                print.v("VALUE", "02Jul2015 chk isEmailValidAPI");
                // The trimmed address is URI-encoded before it is appended to the query, so
                // characters such as + or @ are sent escaped; organizationId is fixed at -1.
                FetchCachedResponse httpGetRequest1 = new FetchCachedResponse(signUpScreen, ApiConstant.IS_EMAIL_VALID + Uri.encode(signUpScreen.emailField.getText().toString().trim()) + "&organizationId=-1", false, signUpScreen.loadingIndicator);
                httpGetRequest1.getCachedResponse(false, 1, new EmailCheckResponseHandler(signUpScreen));
            } else {
                signUpScreen.emailField.setValidateResult(false, signUpScreen.getResources().getString(R.string.error_text_email_error));
            }
        } else {
            // Regaining focus wipes the error text while the user edits the field.
            signUpScreen.emailErrorView.setText("");
        }
    }

}
