/*
 * Receives the country-code dialog's result and writes it into the sign-up screen's country-code
 * view.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.dialog.SetCountryCode;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;

//callback of country code dialog
public class CountryCodeSelectListener implements SetCountryCode.OnBttonClickListener {

    public final ContinuousCareSignUpMoreField signUpField;

    public CountryCodeSelectListener(ContinuousCareSignUpMoreField signUpField) {
        this.signUpField = signUpField;
    }

    @Override
    public void positiveClicked(String code) {
        // The code arrives without a sign, so "+" is prefixed; for example, "44" is shown as
        // "+44".
        signUpField.countryCodeView.setText("+" + code);
        // The mobile check runs again so that its result reflects the newly set country code.
        signUpField.isMobileValid();
    }

    /**
     * Cancelling the dialog leaves the current code unchanged.
     */
    @Override
    public void negativeClicked() {

    }
}
