package listeners;

import com.privonex.health.hppatient.home.login_flow.CreatePasswordWithOtp;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

/**
 * Answer to the claim-account (create password) request: a live answer is stored as the screen's
 * responseBody and checked by check2FA; an error lets the user submit again.
 */
public final class ClaimAccountResponseListener implements FetchCachedResponse.FindCachedResponse {
    public final CreatePasswordWithOtp screen;

    public ClaimAccountResponseListener(CreatePasswordWithOtp screen) {
        this.screen = screen;
    }

    @Override
    public void responseFromCache(String response) {
    }

    @Override
    public void responseFromLive(String response) {
        screen.responseBody = response;
        screen.check2FA();
    }

    @Override
    public void responseFromLiveError(String error) {
        screen.canSubmit = true;
    }
}
