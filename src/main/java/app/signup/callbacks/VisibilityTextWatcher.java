/*
 * Text watcher that makes the screen's mobile status view visible whenever the watched text
 * changes; the before and after hooks do nothing.
 */
package app.signup.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;

public final class VisibilityTextWatcher implements TextWatcher {

    public final ContinuousCareSignUpMoreFieldNew screen;

    public VisibilityTextWatcher(final ContinuousCareSignUpMoreFieldNew screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing here hides the view again; in SubmitClickListener a failed phone check sets it
        // invisible.
        screen.mobileStatusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
