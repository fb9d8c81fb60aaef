/*
 * Text watcher for the sign-up screen that makes the mobile status view visible on every text
 * change; the before and after callbacks do nothing.
 */
package app.signup.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;

public final class SignUpTextWatcher implements TextWatcher {
    public final ContinuousCareSignUpMoreField signUpField;

    public SignUpTextWatcher(ContinuousCareSignUpMoreField signUpField) {
        this.signUpField = signUpField;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Any edit to the watched text, deletions included, shows the status view again, even
        // after a failed phone check on submit hid it.
        signUpField.mobileStatusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) { }
}
