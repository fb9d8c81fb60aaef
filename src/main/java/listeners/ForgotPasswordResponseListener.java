package listeners;

import com.privonex.health.hppatient.home.login_flow.ForgotPasswordActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

/**
 * Answer to the reset-password request: a live answer is stored as the screen's responseJson and
 * parsed (signing the user in); an error lets the user submit again.
 */
public final class ForgotPasswordResponseListener implements FetchCachedResponse.FindCachedResponse {
    public final ForgotPasswordActivity screen;

    public ForgotPasswordResponseListener(ForgotPasswordActivity screen) {
        this.screen = screen;
    }

    @Override
    public void responseFromCache(String response) {
    }

    @Override
    public void responseFromLive(String response) {
        screen.isSubmitting = false;
        screen.responseJson = response;
        screen.parseApiResponse();
    }

    @Override
    public void responseFromLiveError(String error) {
        screen.isSubmitting = false;
    }
}
