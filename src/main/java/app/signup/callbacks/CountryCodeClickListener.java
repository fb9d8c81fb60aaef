/*
 * Opens the country-code picker dialog from the sign-up screen. It wires in a
 * CountryCodeSelectListener, so the code chosen in the dialog flows back to the same screen.
 */
package app.signup.callbacks;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.privonex.health.hppatient.dialog.SetCountryCode;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreField;

public class CountryCodeClickListener implements View.OnClickListener {

    public final ContinuousCareSignUpMoreField signUpField;

    public CountryCodeClickListener(ContinuousCareSignUpMoreField signUpField) {
        this.signUpField = signUpField;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = new SetCountryCode(signUpField, new CountryCodeSelectListener(signUpField));
        // The window background is made transparent so that only the dialog's own layout draws and
        // the default frame does not.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

}
