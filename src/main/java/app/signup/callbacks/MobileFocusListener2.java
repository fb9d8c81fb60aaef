package app.signup.callbacks;

import android.view.View;

import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;

public final class MobileFocusListener2 implements View.OnFocusChangeListener {

    public final ContinuousCareSignUpMoreFieldNew screen;

    public MobileFocusListener2(final ContinuousCareSignUpMoreFieldNew screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Mobile validation runs only when focus leaves the field, never when it gains focus.
        if (!hasFocus) {
            screen.isMobileValid();
        }
    }
}
