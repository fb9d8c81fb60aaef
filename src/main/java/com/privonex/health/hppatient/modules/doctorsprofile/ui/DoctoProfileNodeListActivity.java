/*
 * Fetches the people of one network profile node and shows them in a VerticalListView. onCreate
 * runs in a fixed order: the action bar gives the progress view, init creates listModels and binds
 * the adapter to it, getExtras picks the node id, and getList builds the URL from the subclass's
 * getListUrl and that id and requests it through FetchCachedResponse. A response with status "0"
 * refills listModels in place, the same list the adapter holds, and redraws the list.
 */
package com.privonex.health.hppatient.modules.doctorsprofile.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;
import com.privonex.health.hppatient.modules.doctorsprofile.adapters.DoctoProfileFollowersListAdapter;
import com.privonex.health.hppatient.modules.doctorsprofile.models.DoctoProfileRecommendersFollowListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.consultation.BackActionBarListener;
import app.consultation.LiveResponseListener;

/**
 * Shared screen of a doctor's network profile people list (followers, recommenders). The "NODE_ID" extra names the profile;
 * without it the user's own node is used. Subclasses give the list's URL and title.
 */
public abstract class DoctoProfileNodeListActivity extends BaseActivity {
    /**
     * Empty until getExtras runs; getList must come after it so the URL contains the node.
     */
    public String NODE_ID_FROM_SERVER_CALL = "";
    public VerticalListView listViewFollowing;
    public DoctoProfileFollowersListAdapter followersListAdapter;
    public ArrayList<DoctoProfileRecommendersFollowListModel> listModels;
    public View progressViewLayout;

    private void getList() {
        // E.g. node "N" gives getListUrl() + "N/0/1000?"; the fixed tail is the same for every
        // subclass.
        String URL = getListUrl() + NODE_ID_FROM_SERVER_CALL + "/0/1000?";
        print.v("VALUE", getActivityId() + " " + URL);
        new FetchCachedResponse(this, URL, false, progressViewLayout).getCachedResponse(false, 1, new LiveResponseListener() {
            @Override
            public void responseFromLive(String response) {
                // Parsing runs when responseFromLive delivers a response.
                parseApiResponse(response);
            }
        });
    }

    private void parseApiResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only status "0", compared as text ignoring case, replaces the list; any other or
            // missing status leaves the current rows.
            if (jsonObject.has("status") && jsonObject.optString("status").equalsIgnoreCase("0")) {
                // Cleared first so a reload replaces rather than appends; a missing or null
                // "response" array therefore leaves an empty list.
                listModels.clear();
                if (Utils.checkHasOrNull(jsonObject, "response")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("response");
                    // Missing keys become "" through optString or false through optBoolean rather
                    // than errors; an entry that is not an object throws and ends parsing, leaving
                    // the rows added before it without a redraw.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        DoctoProfileRecommendersFollowListModel model = new DoctoProfileRecommendersFollowListModel();
                        model.setName(object.optString("name"));
                        model.setQualification(object.optString("qualification"));
                        model.setCreated(object.optString("created"));
                        model.setNodeId(object.optString("nodeId"));
                        model.setProfileImg(object.optString("profileImg"));
                        model.setFollowedByUser(object.optBoolean("followedByUser"));
                        model.setTYPE_HP_OR_OTHERS(object.optString("type"));
                        listModels.add(model);
                    }
                }
                // Redraws through the list view, which holds the adapter bound to the same
                // listModels.
                listViewFollowing.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getExtras() {
        // Falls back to the user's own node only when extras are absent or NODE_ID is null; any
        // other string, even an empty one, is used as given.
        NODE_ID_FROM_SERVER_CALL = (getIntent().getExtras() != null && getIntent().getExtras().getString("NODE_ID") != null) ? getIntent().getExtras().getString("NODE_ID") : AppPreference.getUserNodeId(this);
    }

    private void setUpActionBar() {
        // Kept in progressViewLayout because getList passes it to FetchCachedResponse.
        CustomActionBar customActionBarText = BackActionBarListener.setUp(this, getTitleResId());
        progressViewLayout = customActionBarText.getProgressBar();
        setProgressViewLayout(progressViewLayout);
    }

    /** The list's URL, before the node id. */
    protected abstract String getListUrl();

    /** The action bar title. */
    protected abstract int getTitleResId();

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_health_network_profile_following;
    }

    public void init() {
        listModels = new ArrayList<>();
        listViewFollowing = (VerticalListView) findViewById(R.id.listViewFollowing);
        listViewFollowing.setInfoText(new int[]{R.string.D_recommend_empty_text_1, R.string.D_recommend_empty_text_2, R.string.D_recommend_empty_buton_text});
        listViewFollowing.setMinCount(0);
        listViewFollowing.getDoActionButtonVList().setVisibility(View.GONE);
        // The adapter gets the same listModels instance that parseApiResponse clears and fills, so
        // no new list is ever handed to it.
        followersListAdapter = new DoctoProfileFollowersListAdapter(this, listViewFollowing.getListViewCustom(), listModels);
        listViewFollowing.setAdapter(followersListAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        // init must run before getList, because parsing writes into listModels and redraws the
        // list view it creates.
        init();
        getExtras();
        getList();
    }
}
