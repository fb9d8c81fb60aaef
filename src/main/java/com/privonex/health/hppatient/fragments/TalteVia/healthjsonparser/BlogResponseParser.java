package com.privonex.health.hppatient.fragments.TalteVia.healthjsonparser;

/**
 * Parses the combined list of posts and tips ({"status":"0","response":{"list":[...]}}) into
 * AlreNoModel items, with the same item keys as the timeline.
 */
public class BlogResponseParser {

    public interface ResponseParsingListener extends AlreNoRespParse.ResponseParsingListener {
    }

    public BlogResponseParser(String response, ResponseParsingListener listener) {
        AlreNoRespParse.parse(response, "list", listener);
    }
}
