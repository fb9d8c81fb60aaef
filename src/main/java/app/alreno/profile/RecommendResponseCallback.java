/*
 * Turns the live reply of the recommendations request into rows of the list held by recommendList.
 * responseFromLive parses the JSON and acts only when status is the string "0", compared ignoring
 * case. It then walks the response array, builds one TalteViaFollowinModel per element, appends
 * each to recommendList.recommended and notifies recommendList.listView. Cached replies and live
 * errors go to the empty handlers of LiveResponseListener, so only a live reply changes the list.
 */
package app.alreno.profile;

import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.models.TalteViaFollowinModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.TalteViaProfileRecommendList;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import org.json.JSONArray;
import org.json.JSONObject;

import app.consultation.LiveResponseListener;

public final class RecommendResponseCallback extends LiveResponseListener {

    public final TalteViaProfileRecommendList recommendList;

    public RecommendResponseCallback(TalteViaProfileRecommendList recommendList) {
        this.recommendList = recommendList;
    }

    @Override
    public final void responseFromLive(String _response) {
        print.v("VALUE", "03092015 " + _response);
        // Exceptions are logged. Rows appended before a failure remain, and the list is
        // refreshed.
        try {
            JSONObject response = new JSONObject(_response);

            // A missing status, or any other value, skips both the rows and the refresh, so the
            // list stays as it was.
            if (response.has("status") && response.optString("status").equalsIgnoreCase("0")) {
                // When this check fails no rows are added, but the notify below still runs.
                if (Utils.checkHasOrNull(response, "response")) {
                    JSONArray jsonArray = response.optJSONArray("response");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // A key that fails its check leaves that field of the model as the
                        // constructor set it; no placeholder is written.
                        TalteViaFollowinModel model = new TalteViaFollowinModel();

                        if (Utils.checkHasOrNull(obj, "name")) {
                            model.setName(obj.optString("name"));
                        }
                        if (Utils.checkHasOrNull(obj, "qualification")) {
                            model.setQualification(obj.optString("qualification"));
                        }
                        if (Utils.checkHasOrNull(obj, "created")) {
                            model.setCreated(obj.optString("created"));
                        }
                        if (Utils.checkHasOrNull(obj, "nodeId")) {
                            model.setNodeId(obj.optString("nodeId"));
                        }
                        if (Utils.checkHasOrNull(obj, "profileImg")) {
                            model.setProfileImg(obj.optString("profileImg"));
                        }
                        if (Utils.checkHasOrNull(obj, "type")) {
                            model.setType(obj.optString("type"));
                        }
                        if (Utils.checkHasOrNull(obj, "followedByUser")) {
                            model.setFollowedByUser(obj.optBoolean("followedByUser"));
                        }
                        if (Utils.checkHasOrNull(obj, "type")) {
                            model.setTYPE_HP_OR_OTHERS(obj.optString("type"));
                        }
                        // Rows are added after what the list already holds, and nothing here
                        // clears recommended first, so a second reply adds its rows after the
                        // first.
                        recommendList.recommended.add(model);
                    }
                }
                recommendList.listView.notifyDataSetChanged();
            }

        } catch (Exception e) {
            print.v("VALUE", "03092015 " + e);
            recommendList.listView.notifyDataSetChanged();
        }
    }
}
