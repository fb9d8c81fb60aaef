/*
 * Opens the country-code picker dialog for the extra-fields sign-up screen when tapped. It passes
 * the dialog a MoreFieldCountryCodeSelectListener bound to the same screen. Each click builds a
 * new dialog and listener.
 */
package app.signup.callbacks;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.privonex.health.hppatient.dialog.SetCountryCode;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;

public final class MoreFieldCountryCodeClickListener implements View.OnClickListener {
    public final ContinuousCareSignUpMoreFieldNew moreFieldScreen;

    public MoreFieldCountryCodeClickListener(ContinuousCareSignUpMoreFieldNew moreFieldScreen) {
        this.moreFieldScreen = moreFieldScreen;
    }
    @Override
    public void onClick(View view) {
        // Opens the country-code picker. The chosen code reaches countryCodeField through
        // MoreFieldCountryCodeSelectListener.
        Dialog d  = new SetCountryCode(moreFieldScreen,new MoreFieldCountryCodeSelectListener(moreFieldScreen));
        // A transparent window background removes the default dialog frame, so only the picker's
        // own layout shows.
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.show();
    }
}
