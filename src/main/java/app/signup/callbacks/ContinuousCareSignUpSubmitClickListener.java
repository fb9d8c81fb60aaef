/*
 * Starts the sign-up of signUpScreen when its submit button is pressed.
 */
package app.signup.callbacks;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.home.ContinuousCareSignUp;

public final class ContinuousCareSignUpSubmitClickListener implements RipplesButton.OnClickListener {
    public final ContinuousCareSignUp signUpScreen;

    public ContinuousCareSignUpSubmitClickListener(ContinuousCareSignUp signUpScreen) {
        this.signUpScreen = signUpScreen;
    }
    @Override
    public void onClick(View v) {
        // Both canSubmit and the READ_PHONE_STATE permission check must pass, or the click does
        // nothing; while canSubmit is false, && skips the permission check.
        if (signUpScreen.canSubmit && signUpScreen.checkManifestPermition(android.Manifest.permission.READ_PHONE_STATE)){
            ContinuousCareSignUp.performSignUp(signUpScreen);
        }
    }
}
