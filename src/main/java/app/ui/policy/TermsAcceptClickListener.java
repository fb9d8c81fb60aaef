/*
 * Click handler for the terms accept button: it calls callAcceptApi on ContinuousCareTerms only
 * when termsCheckBox is checked, and otherwise calls showTermsPrivacyDialog.
 */
package app.ui.policy;

import android.view.View;

import com.privonex.health.hppatient.customview.button.RipplesButton;
import com.privonex.health.hppatient.home.privacypolicy.ContinuousCareTerms;

public final class TermsAcceptClickListener implements RipplesButton.OnClickListener {

    public final ContinuousCareTerms continuousCareTerms;

    public TermsAcceptClickListener(ContinuousCareTerms continuousCareTerms) {
        this.continuousCareTerms=continuousCareTerms;
    }


    @Override
    public void onClick(View v) {
        // The checkbox is read at click time, so its current state decides each click without
        // rebuilding the listener.
        if (continuousCareTerms.termsCheckBox.isChecked()) {
            continuousCareTerms.callAcceptApi();
        } else {
            continuousCareTerms.showTermsPrivacyDialog();

        }

    }
}
