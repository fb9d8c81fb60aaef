/*
 * View click listener that finishes the ContinuousCareTerms screen it was built with, whichever
 * view was clicked.
 */
package app.ui.policy;

import android.view.View;

import com.privonex.health.hppatient.home.privacypolicy.ContinuousCareTerms;

public final class TermsCloseClickListener implements View.OnClickListener {

    public final ContinuousCareTerms continuousCareTerms;

    public TermsCloseClickListener(ContinuousCareTerms continuousCareTerms) {
        this.continuousCareTerms=continuousCareTerms;
    }

    @Override
    public void onClick(View v) {
        continuousCareTerms.finish();
    }
}
