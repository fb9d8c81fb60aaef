package com.privonex.health.hppatient.fragments.TalteVia.healthjsonparser;

import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the combined list of posts and tips ({"status":"0","response":{"list":[...]}}) into
 * AlreNoModel items, with the same item keys as the timeline.
 */
public class BlogResponseParser {

    public interface ResponseParsingListener {
        void parsingSuccess(ArrayList<AlreNoModel> arrayList);

        void parsingFail(String s);
    }

    public BlogResponseParser(String response, ResponseParsingListener listener) {
        ArrayList<AlreNoModel> models;
        try {
            JSONObject object = new JSONObject(response);
            if (!object.optString("status").equalsIgnoreCase("0")) {
                listener.parsingFail(object.optString("message", response));
                return;
            }
            models = AlreNoRespParse.parseItems(object.getJSONObject("response").optJSONArray("list"));
        } catch (Exception e) {
            listener.parsingFail(e.getMessage());
            return;
        }
        listener.parsingSuccess(models);
    }
}
