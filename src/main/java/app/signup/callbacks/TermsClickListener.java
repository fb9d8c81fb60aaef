/*
 * Opens the terms and conditions screen when the terms link is tapped and passes termsUrl as the
 * TERMS_AND_CONDITIONS extra. It launches only once the sign-up screen reports termsLoaded; before
 * that it shows a please-wait toast.
 */
package app.signup.callbacks;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;
import com.privonex.health.hppatient.home.termsandconditions.ContinuousCareTermsAndConditions;
import com.privonex.health.hppatient.managers.utils.Utils;

public final class TermsClickListener implements LinkTypeText.OnClickListener {
    public final ContinuousCareSignUpMoreField signUpField;

    public TermsClickListener(ContinuousCareSignUpMoreField signUpField) {
        this.signUpField = signUpField;
    }

    @Override
    public void onClick(View v) {
        // Until termsLoaded is true, each tap just shows the toast, and taps are not queued for
        // later.
        if (signUpField.termsLoaded) {
            Intent intent = new Intent(signUpField, ContinuousCareTermsAndConditions.class);
            intent.putExtra("TERMS_AND_CONDITIONS", signUpField.termsUrl);
            signUpField.startActivity(intent);
        } else {
            Utils.showToast(signUpField, signUpField.getString(R.string.action_please_wait_loading));
        }
    }
}
