package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.timelineparser;

import com.privonex.health.hppatient.fragments.TalteVia.healthjsonparser.AlreNoRespParse;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the user's own timeline ({"status":"0","response":{"timeLine":[...]}}) for the profile
 * screen's timeline tab.
 */
public class AlreNoTimeLineRespParse {

    public interface ResponseParsingListener {
        void parsingSuccess(ArrayList<AlreNoModel> arrayList);

        void parsingFail(String s);
    }

    public AlreNoTimeLineRespParse(String response, ResponseParsingListener listener) {
        ArrayList<AlreNoModel> models;
        try {
            JSONObject object = new JSONObject(response);
            if (!object.optString("status").equalsIgnoreCase("0")) {
                listener.parsingFail(object.optString("message", response));
                return;
            }
            models = AlreNoRespParse.parseItems(object.getJSONObject("response").optJSONArray("timeLine"));
        } catch (Exception e) {
            listener.parsingFail(e.getMessage());
            return;
        }
        listener.parsingSuccess(models);
    }
}
