/*
 * Fetch callback for a timeline: the cached body is parsed when it looks substantial, otherwise a
 * fresh load is requested, and the live body is always parsed; both paths go through the
 * fragment's static handleResponse and stop its pull-to-refresh spinner.
 */
package app.timeline;

import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.networkfragment.TalteViaMyTimeLine;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.print;

public final class TimeLineCacheListener implements FetchCachedResponse.FindCachedResponse {
    public final TalteViaMyTimeLine timeline;

    public TimeLineCacheListener(TalteViaMyTimeLine timeline) {
        this.timeline = timeline;
    }

    @Override
    public final void responseFromCache(String cache) {
        print.v("VALUE", "20Aug2015 From CACHE" + ' ' + cache);

        //parse from cache...
        try {
            // A cached body under 100 characters is not parsed; for example a 40-character cache
            // calls loadTimeLine(true, false, false) instead.
            if (cache.length() < 100) {
                timeline.loadTimeLine(true, false, false);
            } else {
                TalteViaMyTimeLine.handleResponse(timeline, cache);
                timeline.refreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            // A null cache throws on length() and ends up here.
            e.printStackTrace();
        }
    }

    @Override
    public final void responseFromLive(String result) {

        //parse from live....
        try {
            print.v("VALUE", "20Aug2015 From LIVE" + ' ' + result);

            // Parsing happens before the spinner is stopped, so the list is updated by the time
            // refreshing ends.
            TalteViaMyTimeLine.handleResponse(timeline, result);

            timeline.refreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
            // The spinner is also stopped when parsing throws, so a bad live body still ends the
            // refresh.
            timeline.refreshLayout.setRefreshing(false);
        }

    }

    /**
     * Live errors leave the timeline and the spinner as they are.
     */
    @Override
    public final void responseFromLiveError(String result) {
        // not used for this
    }
}
