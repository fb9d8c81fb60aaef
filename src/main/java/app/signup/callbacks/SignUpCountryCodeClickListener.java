/*
 * Opens the country-code picker dialog on the first sign-up screen, with a CountryCodeCallback
 * bound to that screen receiving the choice. The dialog window gets a transparent background
 * before it is shown.
 */
package app.signup.callbacks;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.privonex.health.hppatient.dialog.SetCountryCode;
import com.privonex.health.hppatient.home.ContinuousCareSignUp;

public final class SignUpCountryCodeClickListener implements View.OnClickListener {
    public final ContinuousCareSignUp signUpScreen;

    public SignUpCountryCodeClickListener(ContinuousCareSignUp signUpScreen) {
        this.signUpScreen = signUpScreen;
    }
    @Override
    public void onClick(View view) {

        Dialog d  = new SetCountryCode(signUpScreen,new CountryCodeCallback(signUpScreen));
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.show();
    }
}
