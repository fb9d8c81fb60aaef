/*
 * Receives the answers to the network tab's timeline request from FetchCachedResponse. A cached
 * answer under 100 characters triggers a new load. Longer cached answers and every live answer are
 * parsed by parseAlreNoResponse, and then the pull-to-refresh spinner stops. A live error only
 * stops the spinner.
 */
package callbacks;

import com.privonex.health.hppatient.fragments.TalteVia.ui.healthfragment.TalteViaFragment;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.print;

/**
 * Timeline response of the network tab: a short cached answer asks the server again, anything
 * else is parsed into the tab's list.
 */
public final class CachedResponseCallback implements FetchCachedResponse.FindCachedResponse {
    public final TalteViaFragment fragment;

    public CachedResponseCallback(TalteViaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void responseFromCache(String response) {
        print.v("VALUE", "20Aug2015 From CACHE " + response);
        // Example: a 40-character cached body calls loadData(true, false, false) and leaves the
        // spinner running; a 500-character one is parsed and stops it.
        if (response.length() < 100) {
            fragment.loadData(true, false, false);
        } else {
            TalteViaFragment.parseAlreNoResponse(fragment, response);
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void responseFromLive(String response) {
        print.v("VALUE", "20Aug2015 From LIVE " + response);
        TalteViaFragment.parseAlreNoResponse(fragment, response);
        fragment.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void responseFromLiveError(String error) {
        fragment.swipeRefreshLayout.setRefreshing(false);
    }
}
