/*
 * Turns the live JSON reply for a followers request into models for the followers screen given to
 * the constructor. Each element of the reply's "response" array becomes one model, which is
 * appended to that screen's followers collection; the screen's list view is then told to redraw.
 * The cache and error callbacks change nothing.
 */
package app.alreno.profile;

import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.models.TalteViaFollowersListModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui.TalteViaProfileFollowersList;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FollowersResponseListener implements FetchCachedResponse.FindCachedResponse {

    public final TalteViaProfileFollowersList followersList;

    public FollowersResponseListener(TalteViaProfileFollowersList followersList) {
        this.followersList = followersList;
    }

    @Override
    public final void responseFromCache(String _cached_data) {

    }

    @Override
    public final void responseFromLive(String _response) {
        print.v("VALUE", "03092015 " + _response);
        // Any exception inside ends processing at that point, for example an array element that is
        // not an object. Models added before it stay in the collection, and the view is not
        // refreshed.
        try {
            JSONObject response = new JSONObject(_response);

            // org.json's optString turns a numeric 0 into "0", so both "status": 0 and "status":
            // "0" pass; a status of "1" or no status skips everything below.
            if (response.has("status") && response.optString("status").equalsIgnoreCase("0")) {
                if (Utils.checkHasOrNull(response, "response")) {
                    JSONArray jsonArray = response.optJSONArray("response");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        TalteViaFollowersListModel model = new TalteViaFollowersListModel();

                        // Each setter runs only when its key passes the check, so a missing key
                        // leaves that field as the new model started it.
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
                            // optBoolean also accepts the strings "true" and "false"; any other
                            // value yields false.
                            model.setFollowedByUser(obj.optBoolean("followedByUser"));
                        }
                        if (Utils.checkHasOrNull(obj, "type")) {
                            model.setTYPE_HP_OR_OTHERS(obj.optString("type"));
                        }
                        // Entries are appended and never cleared here, so a second reply lists its
                        // entries after those of the first.
                        followersList.followers.add(model);
                    }
                }
                followersList.listView.notifyDataSetChanged();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public final void responseFromLiveError(String _errorMessage) {

    }
}
