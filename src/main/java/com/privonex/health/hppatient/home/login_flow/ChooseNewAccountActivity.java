/*
 * Lists the organizations a new patient can register with and opens ContinuousCareRegistration for
 * the chosen one. onCreate parses an initial list from the "resp" extra and goes straight to
 * registration when it holds exactly one organization. It then builds the list and asks for the
 * first live page. getVpList fetches pages of pageSize items from ApiConstant.ORGANIZATIONLIST by
 * offset, replacing the list for the first page and appending later ones. The loading,
 * refreshPending and lastPageReached fields keep one request in flight at a time, and a load-more
 * asked for during a request runs after that request succeeds.
 */
package com.privonex.health.hppatient.home.login_flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.customview.recyclerview.CustomRecyclerView;
import com.privonex.health.hppatient.customview.textview.SmallTextView;
import com.privonex.health.hppatient.home.adapter.ChooseNewRecycleAdapter;
import com.privonex.health.hppatient.home.kt.ContinuousCareRegistration;
import com.privonex.health.hppatient.home.login_flow.models.Organization;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import java.util.ArrayList;

import app.login.listeners.NewAccountActionBarListener;
import app.login.listeners.SwipeRefreshListener;

import app.messaging.EndOfListListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseNewAccountActivity extends BaseActivity {

    public CustomRecyclerView organizationsRecyclerView;
    public ChooseNewRecycleAdapter organizationAdapter;
    /**
     * Raw JSON from the "resp" extra, parsed once in onCreate.
     */
    public String initialResponse="";
    /**
     * Backing data for the adapter; onCreate and responseFromLive change it and then notify the
     * adapter.
     */
    public ArrayList<Organization> organizations;
    /**
     * Holds the most recently created instance, set at the start of onCreate.
     */
    public static Activity activity;
    /**
     * Start index of the last requested page. It advances by pageSize on each load-more (0, 10,
     * 20) and returns to 0 for a fresh load.
     */
    public int offset = 0;
    public int pageSize = 10;
    public boolean lastPageReached = false;
    /**
     * True while a request is in flight; getVpList refuses to start another until a response or
     * error clears it.
     */
    public boolean loading = false;
    /**
     * Records the loadMore flag of a call that arrived while loading; a successful response runs
     * one load-more if it is set.
     */
    public boolean refreshPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;



        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0, 0, 0);
        customActionBar.setActionBarTitle(R.string.choose_vp_title_bar_text);
        progressViewLayout = customActionBar.getProgressBar();
        customActionBar.setOnActionListener(new NewAccountActionBarListener(this));

        Intent i = getIntent();
        organizations = new ArrayList<>();
        if (i != null && i.getExtras() != null) {
            initialResponse = i.getExtras().getString("resp");

            try {
                JSONObject jsonObject = new JSONObject(initialResponse);
                organizations.clear();
                JSONArray orgs = jsonObject.optJSONArray("organizations");
                for(int j = 0; j < orgs.length(); j++){
                    JSONObject organizationsJSON = orgs.getJSONObject(j);
                    Organization organization = new Organization();
                    // Each field is copied only when Utils.checkHasOrNull passes for its key, so
                    // absent keys leave that Organization field unset.
                    if (Utils.checkHasOrNull(organizationsJSON, "logo"))
                    organization.setLogo(organizationsJSON.optString("logo"));
                    if (Utils.checkHasOrNull(organizationsJSON, "name"))
                    organization.setName(organizationsJSON.optString("name"));
                    if (Utils.checkHasOrNull(organizationsJSON, "id"))
                    organization.setId(organizationsJSON.optString("id"));
                    if (Utils.checkHasOrNull(organizationsJSON, "uuid"))
                    organization.setUuid(organizationsJSON.optString("uuid"));
                    organizations.add(organization);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty result shows an error toast. A single organization goes straight to
            // registration, which finishes this activity, though onCreate still continues to
            // init() and the first page request.
            if(organizations.isEmpty()){
                Utils.showToast(ChooseNewAccountActivity.this, getString(R.string.something_went_wrong));
            } else if(organizations.size()==1) {
                goToRegistration(0);
            }


        }
        init();
        // lastPageReached is cleared only here, before the first request with offset 0.
        lastPageReached = false;
        getVpList(false);
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.activty_choose_new_vp_account;
    }

    @Override
    public final String getActivityId() {
        return "ChooseNewAccountActivity";
    }

    public void getVpList(boolean loadMore) {
        // A call made during a request is not queued. Only its loadMore flag is kept in
        // refreshPending, so a later refresh call overwrites an earlier load-more request.
        if(loading) {
            refreshPending = loadMore;
            return;
        }
        else
            loading = true;

        if(loadMore) {
            // The offset is advanced before the request, so the error handler can roll it back by
            // the same pageSize.
            offset = offset + pageSize;
        } else {
            offset = 0;
        }
        // The offset and limit are appended with "&", so ORGANIZATIONLIST must already carry a
        // query string.
        FetchCachedResponse cachedResponse =
                new FetchCachedResponse(this, ApiConstant.ORGANIZATIONLIST+"&offset="+offset+"&limit="+pageSize,
                        false, progressViewLayout);
        cachedResponse.getCachedResponse(false, 0, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String responseCache) {

            }

            @Override
            public void responseFromLive(String successResponse) {
                organizationsRecyclerView.refresh(false);
                print.v("VALUE", "01Dec2017 successResponse " + successResponse);


                // Offset 0 means a fresh load, so the old items are dropped before the page is
                // added; later pages are appended.
                if(offset==0)
                    organizations.clear();
                try {
                    JSONObject jsonObject = new JSONObject(successResponse);
                    JSONArray orgs = jsonObject.optJSONArray("organizations");
                    for(int j = 0; j < orgs.length(); j++){
                        JSONObject organizationsJSON = orgs.getJSONObject(j);
                        Organization organization = new Organization();
                        if (Utils.checkHasOrNull(organizationsJSON, "logo"))
                        organization.setLogo(organizationsJSON.optString("logo"));
                        if (Utils.checkHasOrNull(organizationsJSON, "name"))
                        organization.setName(organizationsJSON.optString("name"));
                        if (Utils.checkHasOrNull(organizationsJSON, "id"))
                        organization.setId(organizationsJSON.optString("id"));
                        if (Utils.checkHasOrNull(organizationsJSON, "uuid"))
                        organization.setUuid(organizationsJSON.optString("uuid"));
                        organizations.add(organization);

                    }

                    // A page shorter than pageSize ends paging. For example, 7 items with pageSize
                    // 10 sets lastPageReached, while exactly 10 leaves it false and the next
                    // load-more may return an empty page.
                    if(orgs.length() < pageSize)
                        lastPageReached = true;



                    organizationAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // loading is cleared even when parsing failed, and only then can the pending
                // load-more start, since getVpList refuses calls while loading.
                loading = false;
                if(refreshPending) {
                    refreshPending = false;
                    if(!lastPageReached)
                        getVpList(true);
                }
            }

            @Override
            public void responseFromLiveError(String errorResponse) {
                organizationsRecyclerView.refresh(false);
                // A failed load-more gives its page back, so the next request asks for it again.
                if(loadMore)
                    offset = offset - pageSize;
                // On error, loading is cleared but refreshPending is left as it was, so it waits
                // for the next successful response.
                loading = false;
            }
        });
    }

    /**
     * position indexes organizations. Only the id and uuid are passed on, and finish() keeps back
     * from returning here.
     */
    public void goToRegistration(int position){
        Intent intent = new Intent(ChooseNewAccountActivity.this, ContinuousCareRegistration.class);
        intent.putExtra("id",organizations.get(position).getId());
        intent.putExtra("uuid",organizations.get(position).getUuid());
        startActivity(intent);
        finish();
    }

    // Initializes all the views
    public final void init() {
        ImageView infoImage = (ImageView) findViewById(R.id.imageViewInfo);
        RelativeLayout signOutButton = (RelativeLayout) findViewById(R.id.btnSignOut);
        organizationsRecyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        SmallTextView text=(SmallTextView)findViewById(R.id.view4);
        text.setText(getResources().getString(R.string.register_switch_between__accounts));
        organizationsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        organizationsRecyclerView.setEmptyCaseImage(R.drawable.empty_case_phr_avatar);
        organizationsRecyclerView.getDoActionButtonVList().setVisibility(View.GONE);
        try {


            organizationAdapter = new ChooseNewRecycleAdapter(ChooseNewAccountActivity.this, organizations);
        } catch (Exception e) {
            e.printStackTrace();
        }
        organizationsRecyclerView.setAdapter(organizationAdapter);
        organizationAdapter.notifyDataSetChanged();

        // Swipe refresh and end-of-list events go to SwipeRefreshListener and EndOfListListener,
        // each given this activity.
        organizationsRecyclerView.setRvState(CustomRecyclerView.RVState.NORMAL);
        SwipeRefreshLayout swipeRefreshLayout = organizationsRecyclerView.getSwipeRL();
        organizationsRecyclerView.refreshEnable(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this, 0));

        organizationsRecyclerView.setOnEndListner(new EndOfListListener(this));

    }


    @Override
    public void onBackPressed() {
        // Back simply closes this screen, with no redirect to another login page.
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
