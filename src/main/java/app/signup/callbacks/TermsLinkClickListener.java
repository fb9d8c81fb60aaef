/*
 * Opens the terms and conditions screen from the sign-up screen and passes the stored terms text
 * as the TERMS_AND_CONDITIONS extra. Until termsAvailable is true, a please-wait toast is shown
 * instead.
 */
package app.signup.callbacks;

import android.content.Intent;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.customview.textview.LinkTypeText;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;
import com.privonex.health.hppatient.home.termsandconditions.ContinuousCareTermsAndConditions;
import com.privonex.health.hppatient.managers.utils.Utils;

public class TermsLinkClickListener implements LinkTypeText.OnClickListener {

    public final ContinuousCareSignUpMoreFieldNew signUpField;

    public TermsLinkClickListener(ContinuousCareSignUpMoreFieldNew signUpField) {
        this.signUpField = signUpField;
    }

    @Override
    public void onClick(View v) {
        // Only the flag is checked, not termsText itself, so a click starts the terms screen with
        // whatever text is stored once the flag is true. Until then, each click only shows the
        // loading toast.
        if (signUpField.termsAvailable) {
            Intent intent = new Intent(signUpField, ContinuousCareTermsAndConditions.class);
            intent.putExtra("TERMS_AND_CONDITIONS", signUpField.termsText);
            signUpField.startActivity(intent);
        } else
            Utils.showToast(signUpField, signUpField.getString(R.string.action_please_wait_loading));
    }

}
