/*
 * Lists the accounts that a node follows. The list is kept in talteViaFollowinModels, and the
 * adapter shares that same list. getExtras picks the node id, and getProfileDetail builds the
 * request URL from it and fetches it through FetchCachedResponse with the action bar's progress
 * view. A live response is parsed from JSON into TalteViaFollowinModel items, which are appended
 * to the shared list before the list view is told to refresh. Cached and error responses are
 * ignored.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaFollowingAdapter;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.models.TalteViaFollowinModel;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoctorsProfileFollowing extends BaseActivity {
    /**
     * Empty until getExtras runs, so getProfileDetail must come after it or the URL has no node
     * id.
     */
    public String NODE_ID_FROM_SERVER_CALL = "";
    public VerticalListView listViewFollowing;
    public TalteViaFollowingAdapter talteViaFollowingAdapter;
    public ArrayList<TalteViaFollowinModel> talteViaFollowinModels;
    public View progressViewLayout;


    private void getProfileDetail() {
        // For node id "42" the URL is GET_FOLLOWING_LIST + "42/0/1000?".
        String URL = ApiConstant.GET_FOLLOWING_LIST + NODE_ID_FROM_SERVER_CALL + "/0/1000?";
        print.v("VALUE", "18Jan2015 " + URL);

        // Only responseFromLive does any work, so this screen shows rows only after a live
        // response arrives.
        new FetchCachedResponse(this, URL, false, progressViewLayout).getCachedResponse(false, 1, new FetchCachedResponse.FindCachedResponse() {

            @Override
            public void responseFromLive(String response) {
                parseApiResponse(response);
            }

            @Override
            public void responseFromLiveError(String response) {
            }

            @Override
            public void responseFromCache(String response) {
            }

            private void parseApiResponse(String response) {

                print.v("VALUE", "03092015 " + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);

                    // The status is compared as a string, ignoring case, against "0". Any other
                    // status, or a missing one, leaves the list as it is and skips the refresh.
                    if (jsonObject.has("status") && jsonObject.optString("status").equalsIgnoreCase("0")) {

                        if (Utils.checkHasOrNull(jsonObject, "response")) {

                            // Each array element becomes one model. A field is set only when
                            // checkHasOrNull accepts its key, so missing fields keep the model's
                            // defaults.
                            JSONArray jsonArray = jsonObject.optJSONArray("response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                TalteViaFollowinModel talteViaFollowinModel = new TalteViaFollowinModel();

                                if (Utils.checkHasOrNull(object, "name")) {
                                    talteViaFollowinModel.setName(object.optString("name"));
                                }
                                if (Utils.checkHasOrNull(object, "qualification")) {
                                    talteViaFollowinModel.setQualification(object.optString("qualification"));
                                }

                                if (Utils.checkHasOrNull(object, "created")) {
                                    talteViaFollowinModel.setCreated(object.optString("created"));
                                }
                                if (Utils.checkHasOrNull(object, "nodeId")) {
                                    talteViaFollowinModel.setNodeId(object.optString("nodeId"));
                                }
                                if (Utils.checkHasOrNull(object, "profileImg")) {
                                    talteViaFollowinModel.setProfileImg(object.optString("profileImg"));
                                }
                                if (Utils.checkHasOrNull(object, "type")) {
                                    talteViaFollowinModel.setType(object.optString("type"));
                                }

                                // org.json optBoolean accepts true or the string "true" (in any
                                // case) and gives false for anything else.
                                if (Utils.checkHasOrNull(object, "followedByUser")) {
                                    talteViaFollowinModel.setFollowedByUser(object.optBoolean("followedByUser"));
                                }

                                // The same "type" value is stored twice, once by setType and once
                                // by setTYPE_HP_OR_OTHERS.
                                if (Utils.checkHasOrNull(object, "type")) {
                                    talteViaFollowinModel.setTYPE_HP_OR_OTHERS(object.optString("type"));
                                }

                                // Rows are appended, never replaced, so a second successful fetch
                                // would add duplicates after the first set.
                                talteViaFollowinModels.add(talteViaFollowinModel);
                            }

                        }
                        // Runs whenever the status is "0", even when "response" is absent and no
                        // rows were added.
                        listViewFollowing.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                }

            }
        });

    }

    private void getExtras() {
        // A "NODE_ID" extra wins; without it the signed-in user's stored node id is used, so with
        // no extra the screen lists whom the current user follows.
        NODE_ID_FROM_SERVER_CALL = (getIntent().getExtras() != null && getIntent().getExtras().getString("NODE_ID") != null) ? getIntent().getExtras().getString("NODE_ID") : AppPreference.getUserNodeId(DoctorsProfileFollowing.this);
    }

    private void setUpActionBar() {
        CustomActionBar customActionBarText = new CustomActionBar(this);
        customActionBarText.setIcons(R.drawable.logo_back, 0, 0, 0);
        // Must run before getProfileDetail, which passes progressViewLayout to
        // FetchCachedResponse.
        progressViewLayout = customActionBarText.getProgressBar();
        customActionBarText.setActionBarTitle(R.string.health_networks_profile_following);
        setProgressViewLayout(progressViewLayout);
        customActionBarText.setOnActionListener(new CustomActionBar.OnActionBarClickListener() {
            @Override
            public void onSearchButtonClick(String s) {

            }

            @Override
            public void onMenuItemButtnCalick() {

            }

            @Override
            public void onMenuMainButtonClick() {

            }

            @Override
            public void onBackButtonCLick() {
                finish();

            }
        });
    }

    @Override
    public String getActivityId() {
        return "DoctorsProfileFollowing";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_network_profile_following;
    }

    public void init() {
        talteViaFollowinModels=new ArrayList<>();
        listViewFollowing=(VerticalListView)findViewById(R.id.listViewFollowing);
        // Sets the empty-state texts and button label; the action button is hidden right after.
        listViewFollowing.setInfoText(new int[]{R.string.D_recommend_empty_text_1, R.string.D_recommend_empty_text_2, R.string.D_recommend_empty_buton_text});
        listViewFollowing.setMinCount(0);
        listViewFollowing.getDoActionButtonVList().setVisibility(View.GONE);
        // The adapter is built on the same list that parseApiResponse appends to, so new rows show
        // up once notifyDataSetChanged runs.
        talteViaFollowingAdapter =new TalteViaFollowingAdapter(this,listViewFollowing.getListViewCustom(),talteViaFollowinModels);
        listViewFollowing.setAdapter(talteViaFollowingAdapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setUpActionBar comes first so the progress view exists. init creates the list and
        // adapter before any response can arrive, and getExtras fixes the node id before
        // getProfileDetail builds the URL.
        super.onCreate(savedInstanceState);
        setUpActionBar();
        init();
        getExtras();
        getProfileDetail();
    }
}
