/*
 * Runs only when the password field loses focus. An empty field with no error shows the password
 * hint; a field with text hides the hint and validates the password. Gaining focus does nothing.
 */
package app.signup.callbacks;

import android.view.View;

import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;
import com.privonex.health.hppatient.managers.utils.Utils;

public class PasswordFocusListener implements View.OnFocusChangeListener {

    public final ContinuousCareSignUpMoreFieldNew signUpField;

    public PasswordFocusListener(ContinuousCareSignUpMoreFieldNew signUpField) {
        this.signUpField = signUpField;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (Utils.textIsEmpty(signUpField.passwordField.getEditText())) {
                // An error already on the layout takes the hint's place, so the hint appears only
                // when getError() returns null.
                if (signUpField.passwordField.getTextInputLayout().getError() == null)
                    signUpField.passwordHintView.setVisibility(View.VISIBLE);
            } else {
                signUpField.passwordHintView.setVisibility(View.GONE);
                signUpField.checkPasswordValidation();
            }
        }

    }

}
