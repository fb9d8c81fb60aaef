package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.timelineparser;

import com.privonex.health.hppatient.fragments.TalteVia.healthjsonparser.AlreNoRespParse;

/**
 * Parses the user's own timeline ({"status":"0","response":{"timeLine":[...]}}) for the profile
 * screen's timeline tab.
 */
public class AlreNoTimeLineRespParse {

    public interface ResponseParsingListener extends AlreNoRespParse.ResponseParsingListener {
    }

    public AlreNoTimeLineRespParse(String response, ResponseParsingListener listener) {
        AlreNoRespParse.parse(response, "timeLine", listener);
    }
}
