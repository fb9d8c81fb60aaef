/*
 * Turns a JSON response string into AlreNoModel lists and reports the outcome through a two-method
 * listener. The constructor covers the timeline key, while the static parse takes any list key and
 * is shared with BlogResponseParser. parseItems maps each JSON object to a model, filling missing
 * fields with fixed defaults.
 */
package com.privonex.health.hppatient.fragments.TalteVia.healthjsonparser;

import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses a health network timeline response ({"status":"0","response":{"timeLine":[...]}}) into
 * AlreNoModel items and hands them to the listener; any other shape reports parsingFail.
 */
public class AlreNoRespParse {

    public interface ResponseParsingListener {
        void parsingSuccess(ArrayList<AlreNoModel> arrayList);

        void parsingFail(String s);
    }

    /**
     * Parsing happens during construction and the listener is called before the constructor
     * returns, so the object itself holds no result.
     */
    public AlreNoRespParse(String response, ResponseParsingListener listener) {
        parse(response, "timeLine", listener);
    }

    /**
     * Reads {"status":"0","response":{listKey:[...]}} into models for the listener; another status
     * reports its "message" (or the whole response), a broken response the exception's message.
     */
    public static void parse(String response, String listKey, ResponseParsingListener listener) {
        ArrayList<AlreNoModel> models;
        try {
            JSONObject object = new JSONObject(response);
            // A missing status reads as an empty string and fails. For example,
            // {"status":"1","message":"x"} reports "x", while {"status":"1"} reports the whole
            // response text.
            if (!object.optString("status").equalsIgnoreCase("0")) {
                listener.parsingFail(object.optString("message", response));
                return;
            }
            // A missing "response" object throws and goes to the catch. A missing or non-array
            // list gives null, which parseItems turns into an empty success.
            models = parseItems(object.getJSONObject("response").optJSONArray(listKey));
        } catch (Exception e) {
            // Malformed JSON or a missing response object ends here and reports the exception's
            // message.
            listener.parsingFail(e.getMessage());
            return;
        }
        // The success call sits outside the try, so an exception thrown by the listener is not
        // turned into a parsingFail.
        listener.parsingSuccess(models);
    }

    /**
     * One model per JSON item; a missing key leaves the model's default (empty text, 0 counts,
     * false flags).
     */
    public static ArrayList<AlreNoModel> parseItems(JSONArray items) {
        ArrayList<AlreNoModel> models = new ArrayList<>();
        // A null array gives an empty list rather than an error.
        if (items == null) {
            return models;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject obj = items.optJSONObject(i);
            // Entries that are not JSON objects, such as numbers or nulls, are skipped, so the
            // result can be shorter than the array.
            if (obj == null) {
                continue;
            }
            AlreNoModel model = new AlreNoModel();
            model.setItemId(obj.optString("itemId"));
            model.setNodeId(obj.optString("nodeId"));
            model.setName(obj.optString("name"));
            model.setProfileImg(obj.optString("profileImg"));
            model.setTitle(obj.optString("title"));
            model.setPost(obj.optString("post"));
            model.setPostSnippet(obj.optString("postSnippet"));
            model.setUrl(obj.optString("url"));
            model.setImageDet(obj.optString("imageDet"));
            model.setContentImage(obj.optString("contentImage"));
            model.setAuthor(obj.optString("author"));
            // The JSON key "type" is stored as poatType.
            model.setPoatType(obj.optString("type"));
            // An item without a status is treated as ENABLED.
            model.setStatus(obj.optString("status", "ENABLED"));
            model.setAction(obj.optString("action"));
            model.setCreated(obj.optString("created"));
            // The four counters stay strings and default to "0" when the key is absent.
            model.setLikeCount(obj.optString("likeCount", "0"));
            model.setCommentCount(obj.optString("commentCount", "0"));
            model.setShareCount(obj.optString("shareCount", "0"));
            model.setAgreeCount(obj.optString("agreeCount", "0"));
            // These flags are false when the key is missing or is not a boolean.
            model.setIsItemLikedUser(obj.optBoolean("itemLikedUser"));
            model.setFollowedByUser(obj.optBoolean("followedByUser"));
            model.setRecommendedByUser(obj.optBoolean("recommendedByUser"));
            models.add(model);
        }
        return models;
    }
}
