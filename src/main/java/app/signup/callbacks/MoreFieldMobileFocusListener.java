/*
 * Runs the screen's mobile number check each time the mobile field loses focus; gaining focus does
 * nothing.
 */
package app.signup.callbacks;

import android.view.View;

import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;

public final class MoreFieldMobileFocusListener implements View.OnFocusChangeListener {

    public final ContinuousCareSignUpMoreFieldNew screen;

    public MoreFieldMobileFocusListener(final ContinuousCareSignUpMoreFieldNew screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            screen.isMobileValid();
        }
    }
}
