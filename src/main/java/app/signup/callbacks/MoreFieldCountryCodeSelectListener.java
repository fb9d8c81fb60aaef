/*
 * Takes the country code chosen in the SetCountryCode dialog and puts it in the screen's country
 * code field.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.dialog.SetCountryCode;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;

public final class MoreFieldCountryCodeSelectListener implements SetCountryCode.OnBttonClickListener {
    public final ContinuousCareSignUpMoreFieldNew moreFieldScreen;

    public MoreFieldCountryCodeSelectListener(ContinuousCareSignUpMoreFieldNew moreFieldScreen) {
        this.moreFieldScreen = moreFieldScreen;
    }
    @Override
    public void positiveClicked(String code) {
        // The code is shown with a leading plus, so 91 becomes "+91", and isMobileValid runs
        // again; cancelling changes nothing.
        moreFieldScreen.countryCodeField.setText("+" + code);
        moreFieldScreen.isMobileValid();
    }

    @Override
    public void negativeClicked() {
    }
}
