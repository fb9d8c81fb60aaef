/*
 * Shows the recommendations list for the logged-in user's node. onCreate sets up the action bar,
 * calls init to create the empty recommended list and bind it to a TalteViaREcommendedListAdapter,
 * then requests the list. The response goes to a RecommendResponseCallback built with this
 * activity, which can reach the public recommended and listView fields. Entries use the same
 * TalteViaFollowinModel type as the following screen.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.ui;

import android.os.Bundle;
import android.view.View;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.adapter.TalteViaREcommendedListAdapter;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.models.TalteViaFollowinModel;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import java.util.ArrayList;

import app.alreno.profile.RecommendActionBarListener;
import app.alreno.profile.RecommendResponseCallback;

public class TalteViaProfileRecommendList extends BaseActivity {
    public VerticalListView listView;
    public View progressBar;
    /**
     * Created in init and passed to the adapter, so the adapter and the response callback work on
     * the same instance.
     */
    public ArrayList<TalteViaFollowinModel> recommended;

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activity_health_networks_profile_recommend_list_ui;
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
        progressBar     =customActionBar.getProgressBar();
        customActionBar.setActionBarTitle(R.string.health_networks_profile_recommend);
        setProgressViewLayout(progressBar);
        customActionBar.setOnActionListener(new RecommendActionBarListener(this));
        init();
        // Intent extras are not read, so the node id always comes from AppPreference. Unlike the
        // followers and following URLs, nothing is appended after the node id.
        String urlString= ApiConstant.GET_RECOMMENDED_LIST+AppPreference.getUserNodeId(this);
        // init has already run, so recommended and listView exist before any response is
        // delivered.
        new FetchCachedResponse(this,urlString,false,progressBar).getCachedResponse(false, 1,new RecommendResponseCallback(this));
    }

    public final void init() {
        recommended = new ArrayList<TalteViaFollowinModel>();
        listView = (VerticalListView) findViewById(R.id.listViewFollowing);
        listView.setInfoText(new int[]{R.string.following_empty_text_1, R.string.following_empty_text_2, R.string.following_empty_buton_text});
        listView.setMinCount(0);
        // The empty-state action button is hidden, so only the info texts appear when there are no
        // recommendations.
        listView.getDoActionButtonVList().setVisibility(View.GONE);
        TalteViaREcommendedListAdapter adapter = new TalteViaREcommendedListAdapter(this, listView.getListViewCustom(), recommended);
        listView.setAdapter(adapter);
    }
}
