/*
 * Opens ContinuousCareTermsAndConditions when the terms link text is clicked, using the sign-up
 * activity both as the Intent's context and as the caller of startActivity.
 */
package app.signup.callbacks;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.home.ContinuousCareSignUp;
import com.privonex.health.hppatient.home.termsandconditions.ContinuousCareTermsAndConditions;

public final class ContinuousCareSignUpTermsLinkClickListener implements LinkTypeText.OnClickListener {
    /**
     * The sign-up activity that starts the terms screen; the clicked view itself is never read.
     */
    public final ContinuousCareSignUp signUpScreen;

    public ContinuousCareSignUpTermsLinkClickListener(ContinuousCareSignUp signUpScreen) {
        this.signUpScreen = signUpScreen;
    }
    @Override
    public void onClick(View v) {
        // Starts the terms screen on top of sign-up, which stays on the back stack.
        signUpScreen.startActivity(new Intent(signUpScreen,ContinuousCareTermsAndConditions.class));
    }
}
