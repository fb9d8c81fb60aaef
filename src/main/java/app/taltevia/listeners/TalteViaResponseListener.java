package app.taltevia.listeners;

import com.privonex.health.hppatient.fragments.TalteVia.ui.health_network_activity.TalteViaActivity;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.print;

public final class TalteViaResponseListener implements FetchCachedResponse.FindCachedResponse {
    public final TalteViaActivity activity;

    public TalteViaResponseListener(TalteViaActivity talteViaActivity) {
        this.activity = talteViaActivity;
    }

    @Override
    public void responseFromCache(String s) {
        print.v("VALUE", "20Aug2015 From CACHE " + s);
        // A null or failed response, or a parse or UI error, is caught and printed, and a fresh
        // load is started instead.
        try {
//            CACHED RESPONSE TOO SHORT TO USE, LOAD THE DATA AGAIN
            if (s.length() < 100) {
                // Cached text under 100 characters is treated as unusable and a fresh load is
                // started instead.
                activity.loadData(true, false, false);
            }
            else {
                TalteViaActivity.parseAlreNoResponse(activity, s);
                // The refresh indicator stops only after parsing returns; if parsing throws, a
                // fresh load is started instead.
                activity.swipeRefreshLayout.setRefreshing(false);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            activity.loadData(true, true, false);
        }

    }

    @Override
    public void responseFromLive(String response) {

        print.v("VALUE", "20Aug2015 From LIVE " + response);
//                RESPONSE RECIEVED FROM LIVE URL, FRESH DATA
        try {

            TalteViaActivity.parseAlreNoResponse(activity, response);
//            stop the refresh indicator
            activity.swipeRefreshLayout.setRefreshing(false);
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void responseFromLiveError(String VolleyError) {
//                ERROR WHILE ACCESSING RESPONSE FROM LIVE
    }
}
