/*
 * Takes login responses for the account-verification page from FetchCachedResponse. A cached body
 * is only logged. A live body is stored in loginResponseJson before check2FA runs. A live error
 * sets submitEnabled back to true, which re-opens the gate checked by the page's submit and resend
 * listeners.
 */
package app.login.listeners;

import com.privonex.health.hppatient.home.login_flow.VerifiAccountWithOtp;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

import logging.DebugLogger;

public final class VerifyAccountCachedResponseListener implements FetchCachedResponse.FindCachedResponse {

    public final VerifiAccountWithOtp verifyPage;

    public VerifyAccountCachedResponseListener(VerifiAccountWithOtp otpPage) {
        this.verifyPage = otpPage;
    }

    @Override
    public void responseFromCache(String successResponse) {
        DebugLogger.log("01Dec2017 successResponse ", successResponse, "VALUE");
    }

    @Override
    public void responseFromLive(String successResponse) {
        logging.DebugLogger.log(util.StringBuilders.startingWith("01Dec2017 successResponse "),
                successResponse, "VALUE");
        verifyPage.loginResponseJson = successResponse;
        verifyPage.check2FA();
    }

    @Override
    public void responseFromLiveError(String volleyError) {
        verifyPage.submitEnabled = true;
    }
}
