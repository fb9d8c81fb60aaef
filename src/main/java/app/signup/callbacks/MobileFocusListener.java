/*
 * Runs the sign-up screen's isMobileValid check each time the mobile field loses focus. Gaining
 * focus does nothing, and any result is unused.
 */
package app.signup.callbacks;

import android.view.View;

import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;

public final class MobileFocusListener implements View.OnFocusChangeListener {
    public final ContinuousCareSignUpMoreField signUpField;

    public MobileFocusListener(ContinuousCareSignUpMoreField signUpField) {
        this.signUpField = signUpField;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (!focused) {
            signUpField.isMobileValid();
        }
    }
}
