/*
 * Stores a freshly fetched tracker template for the home screen. A live reply clears
 * TrackerUtils.trackers and saves the raw response as the template preference. Cached replies and
 * errors are ignored.
 */
package app.signup.callbacks;

import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.modules.mytrackers.TrackerUtils;

import logging.DebugLogger;

public class TrackerTemplateResponseHandler implements FetchCachedResponse.FindCachedResponse {

    public final ContinuousCareHome home;

    public TrackerTemplateResponseHandler(ContinuousCareHome home) {
        this.home = home;
    }

    @Override
    public void responseFromCache(String response) {
    }


    @Override
    public void responseFromLive(String response) {
        DebugLogger.log("16Jan2018 responseFromLive ", response, "VALUE");
        // The static tracker list is cleared together with the template update, so it does not
        // outlive the template it came from.
        TrackerUtils.trackers = null;
        AppPreference.setTrackerTemplate(response, home);

    }

    @Override
    public void responseFromLiveError(String response) {
    }

}
