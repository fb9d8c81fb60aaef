/*
 * Receives the result of the country-code dialog and writes the chosen code into the sign-up
 * screen's country-code field.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.dialog.SetCountryCode;
import com.privonex.health.hppatient.home.ContinuousCareSignUp;

public final class CountryCodeCallback implements SetCountryCode.OnBttonClickListener {

    public final ContinuousCareSignUp signUp;

    public CountryCodeCallback(final ContinuousCareSignUp signUp) {
        this.signUp = signUp;
    }

    @Override
    public void negativeClicked() {

    }

    @Override
    public void positiveClicked(String countryCode) {
        // The code is prefixed as given, so "91" is shown as "+91".
        signUp.countryCodeText.setText("+" + countryCode);
    }
}
