package app.consultation;

import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;

/**
 * A response listener that acts on the live response only: cached data and errors are ignored.
 */
public abstract class LiveResponseListener implements FetchCachedResponse.FindCachedResponse {

    @Override
    public void responseFromCache(String response) {
    }

    @Override
    public void responseFromLiveError(String response) {
    }
}
