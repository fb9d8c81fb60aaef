/*
 * Checks the password field of the sign-up screen when it loses focus, showing or hiding the
 * separate passwordErrorView and running the screen's password rules.
 */
package app.signup.callbacks;

import android.view.View;

import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class SignUpPasswordFocusListener implements View.OnFocusChangeListener {
    public final ContinuousCareSignUpMoreField signUpField;

    public SignUpPasswordFocusListener(ContinuousCareSignUpMoreField signUpField) {
        this.signUpField = signUpField;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {

            if (Utils.textIsEmpty(signUpField.passwordField.getEditText())) {
                // An empty field shows passwordErrorView only while the input layout has no error,
                // so two messages are not shown at once.
                if (signUpField.passwordField.getTextInputLayout().getError() == null) {
                    signUpField.passwordErrorView.setVisibility(View.VISIBLE);
                }
            } else {
                // Any text hides the view before checkPasswordValidation runs, so that check
                // decides what is shown next.
                signUpField.passwordErrorView.setVisibility(View.GONE);
                signUpField.checkPasswordValidation();
            }
        }
    }

}
