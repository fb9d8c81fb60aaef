/*
 * Receives login responses for LoginPageWithOtpOrPassword from FetchCachedResponse. A cached
 * response is only logged. A live response is logged, stored in responseJson and passed on through
 * check2FA. A live error sets loginFailed.
 */
package app.login.listeners;

import com.privonex.health.hppatient.home.login_flow.LoginPageWithOtpOrPassword;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

import logging.DebugLogger;

public final class LoginCachedResponseListener implements FetchCachedResponse.FindCachedResponse {

    public final LoginPageWithOtpOrPassword loginPage;

    public LoginCachedResponseListener(LoginPageWithOtpOrPassword loginPageObj) {
        this.loginPage = loginPageObj;
    }

    @Override
    public void responseFromCache(String successResponse) {
        DebugLogger.log("01Dec2017 successResponse ", successResponse, "VALUE");
    }

    @Override
    public void responseFromLive(String successResponse) {
        DebugLogger.log("01Dec2017 successResponse ", successResponse, "VALUE");
        // The body is stored before check2FA is called, so the page already holds the new response
        // when that call runs.
        loginPage.responseJson = successResponse;
        loginPage.check2FA();
    }

    @Override
    public void responseFromLiveError(String volleyError) {
        loginPage.loginFailed = true;
    }
}
