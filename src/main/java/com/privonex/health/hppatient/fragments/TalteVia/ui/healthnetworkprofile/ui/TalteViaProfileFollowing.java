/*
 * Shows the nodes that a given node follows in a list. onCreate sets up the action bar, calls init
 * to create the empty following list and bind it to a TalteViaFollowingAdapter, then picks the
 * node id and requests its following list. A NODE_ID extra wins if present; otherwise the
 * logged-in user's node id from AppPreference is used. The response goes to a
 * FollowingResponseListener built with this activity, which can reach the public following and
 * listView fields. init must run before the request so that those fields exist when the response
 * arrives.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui;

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
import com.privonex.health.hppatient.managers.utils.print;

import java.util.ArrayList;

import app.alreno.profile.FollowingActionBarListener;
import app.alreno.profile.FollowingResponseListener;

public class TalteViaProfileFollowing extends BaseActivity {
    public VerticalListView listView;
    public View progressBar;
    public ArrayList<TalteViaFollowinModel> following;
    public String nodeId="";

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_health_network_profile_following;
    }

    @Override
    public final String getActivityId() {
        return "TalteViaProfileFollowing";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        progressBar    = customActionBar.getProgressBar();
        customActionBar.setActionBarTitle(R.string.health_networks_profile_following);
        setProgressViewLayout(progressBar);
        customActionBar.setOnActionListener(new FollowingActionBarListener(this));
        init();
        // Both the extras bundle and its NODE_ID string must be non-null to use the passed id.
        if (getIntent().getExtras()!=null && getIntent().getExtras().getString("NODE_ID")!=null) {
            nodeId = getIntent().getExtras().getString("NODE_ID");
        }else{
            // Used when the screen is opened without a NODE_ID, for example for the user's own
            // profile.
            nodeId= AppPreference.getUserNodeId(this);
        }
        // Example: node id "N" gives GET_FOLLOWING_LIST + "N/0/1000?", the same shape as the
        // followers URL.
        String urlString=ApiConstant.GET_FOLLOWING_LIST+nodeId+"/0/1000?";
        print.v("VALUE", "18Jan2015 " + urlString);
        new FetchCachedResponse(this,urlString,false,progressBar).getCachedResponse(false, 1,new FollowingResponseListener(this));

    }

    public final void init() {
        // The list is created before the adapter so that the same instance is passed to the
        // adapter and remains reachable through the following field.
        following = new ArrayList<TalteViaFollowinModel>();
        listView = (VerticalListView) findViewById(R.id.listViewFollowing);
        listView.setInfoText(new int[]{R.string.D_recommend_empty_text_1, R.string.recommend_empty_text_2, R.string.D_recommend_empty_buton_text});
        listView.setMinCount(0);
        // The empty-state action button is hidden, so only the info texts appear when nothing is
        // followed.
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        TalteViaFollowingAdapter adapter = new TalteViaFollowingAdapter(this, listView.getListViewCustom(), following);
        listView.setAdapter(adapter);

    }
}
