/*
 * Checks the email field of the sign-up screen when it loses focus. An empty field is left alone
 * and a malformed address gets an error on the field. A well-formed one goes to the server through
 * an IS_EMAIL_VALID request, built with screen.requestParam and the organization id.
 */
package app.signup.callbacks;

import android.net.Uri;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.home.ContinuousCareSignUpMoreFieldNew;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

public final class MoreFieldEmailFocusListener implements View.OnFocusChangeListener {

    public final ContinuousCareSignUpMoreFieldNew screen;

    public MoreFieldEmailFocusListener(final ContinuousCareSignUpMoreFieldNew screen) {
        this.screen = screen;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus starts the check, so typing sends nothing, while each loss of focus
        // with a well-formed address sends a new request.
        if (!hasFocus) {
            if (!Utils.textIsEmpty(screen.emailEditText.getEditText())) {

                if (!Utils.isValidMail(screen.emailEditText.getText().toString().trim())) {
                    screen.emailEditText.setError(screen.getResources().getString(R.string.error_text_email_error));

                } else {
                    // Need to check here is emailid isEmailValidAPI
                    print.v("VALUE", "02Jul2015 chk isEmailValidAPI");
                    // An empty custom app id is sent as organizationId -1, giving
                    // "...&organizationId=-1"; any other id is sent as it is.
                    String organizationId = AppPreference.getCustomAppID(screen).equals("") ? "-1" : AppPreference.getCustomAppID(screen);
                    // The trimmed, URL-encoded email is appended to the URL. The reply is handled by
                    // EmailExistsResponseListener.
                    new FetchCachedResponse(screen, ApiConstant.IS_EMAIL_VALID + Uri.encode(screen.emailEditText.getText().toString().trim())
                            + "&organizationId=" + organizationId, false,
                            screen.requestParam).getCachedResponse(false, 0, new EmailExistsResponseListener(screen));
                }

            }
        }
    }

}
