/*
 * Shows the followers of a network node in a list. onCreate sets up the action bar, calls init to
 * create the empty followers list and bind it to a TalteViaFollowersListAdapter, then reads
 * NODE_ID from the intent extras and requests the followers list for that node. The response goes
 * to a FollowersResponseListener built with this activity, which gives it access to the public
 * followers and listView fields. init must run before the request so that those fields exist when
 * the response arrives.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaFollowersListAdapter;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.models.TalteViaFollowersListModel;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.print;

import java.util.ArrayList;

import app.alreno.profile.FollowersActionBarListener;
import app.alreno.profile.FollowersResponseListener;

public class TalteViaProfileFollowersList extends BaseActivity {
    public VerticalListView listView;
    public ArrayList<TalteViaFollowersListModel> followers;
    /**
     * Stays empty when the intent carries no NODE_ID. The URL then has no node segment between the
     * base and "/0/1000?".
     */
    public String nodeId="";
    public View progressBar;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_health_network_profile_followers;
    }

    @Override
    public final String getActivityId() {
        return "TalteViaProfileFollowersList";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        progressBar    = customActionBar.getProgressBar();
        customActionBar.setActionBarTitle(R.string.health_networks_profile_Followers);
        setProgressViewLayout(progressBar);
        customActionBar.setOnActionListener(new FollowersActionBarListener(this));
        init();
        // Unlike the following screen, there is no fallback to the stored user node id.
        Bundle extrs=getIntent().getExtras();
        if (extrs!=null && extrs.getString("NODE_ID")!=null) {
            nodeId = extrs.getString("NODE_ID");
        }
        // Example: NODE_ID "N" gives GET_FOLLOWERS_LIST + "N/0/1000?".
        String urlString=ApiConstant.GET_FOLLOWERS_LIST+nodeId+"/0/1000?";
        print.v("VALUE", "18Jan2015 " + urlString);
        new FetchCachedResponse(this,urlString,false,progressBar).getCachedResponse(false, 1,new FollowersResponseListener(this));
    }
    public final void init(){
        // The list is created before the adapter so that the same instance is passed to the
        // adapter and remains reachable through the followers field.
        followers=new ArrayList<TalteViaFollowersListModel>();

        listView=(VerticalListView)findViewById(R.id.listViewFollowing);
        listView.setInfoText(new int[]{R.string.Followers_empty_text_1, R.string.Followers_empty_text_2, R.string.Followers_empty_buton_text});
        listView.setMinCount(0);
        // The empty-state action button is hidden, so only the info texts set above appear when
        // the list is empty.
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        TalteViaFollowersListAdapter adapter=new TalteViaFollowersListAdapter(this,listView.getListViewCustom(),followers);
        listView.setAdapter(adapter);
    }
}
