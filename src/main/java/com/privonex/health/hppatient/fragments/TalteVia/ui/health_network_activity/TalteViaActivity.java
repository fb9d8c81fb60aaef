/*
 * Shows a paged timeline list on its own screen, backed by the models list that the adapter draws.
 * onCreate sets up the action bar and its progress view, the list and swipe-to-refresh, then calls
 * loadData. loadData builds a URL from the user's node id, offset, limit and timezone offset and
 * fetches it through FetchCachedResponse with a TalteViaResponseListener. The static
 * parseAlreNoResponse takes the activity and the response text; it may clear the list or stop
 * early, and otherwise hands the text to AlreNoRespParse with a TalteViaParseListener. offset,
 * limit and pullToRefresh are public state shared by the load, refresh and parse steps.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.health_network_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.actionbar.CustomActionBar;
import com.privonex.health.hppatient.fragments.TalteVia.healthadapter.ListAdapter;
import com.privonex.health.hppatient.fragments.TalteVia.healthjsonparser.AlreNoRespParse;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import app.taltevia.listeners.TalteViaActionBarListener;
import app.taltevia.listeners.TalteViaParseListener;
import app.taltevia.listeners.TalteViaResponseListener;

public class TalteViaActivity extends BaseActivity implements Serializable {

    public static TalteViaActivity talteViaActivity;

    public ArrayList<AlreNoModel> models;
    public ListView listView;
    public ListAdapter adapter;
    /**
     * Both values go into the URL path and start at 0 and 24; create and refresh reset them to
     * those values, and loadNextIndex adds pageSize to each, so one call gives 25 and 49.
     */
    public int offset = 0, limit = 24;
    public int pageSize = 25;
    /**
     * The refresh listener sets this, and parseAlreNoResponse clears it after emptying models, so
     * only the first status-0 response after a pull replaces the list.
     */
    public boolean pullToRefresh = false;
    public SwipeRefreshLayout swipeRefreshLayout;

    public static final String TYPE_HEALTH_TIP = "health tip";
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_POST = "post";

    public static final String FROM_TIMELINE = "timeline";
    public static final String FROM_STREAM = "stream";
    public static final String FROM_PUSH = "push";
    public static final String FROM_DASHBOARD = "dashboard";
    public static final String FROM_DETAIL = "detail";
    public static final String FROM_READ_MORE = "read more";
    public static final String FROM_DRAWER = "drawer";

    public View progressBar;

    @Override
    public final String getActivityId() {
        return "TalteViaActivity";
    }

    @Override
    public final int getLayoutResourceId() {
        return R.layout.pager_item_health_networks;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CustomActionBar customActionBar = new CustomActionBar(this);
        customActionBar.setIcons(R.drawable.logo_back, 0,
                0, R.drawable.my_health_network_profile);

        progressBar = customActionBar.getProgressBar();

        customActionBar.setActionBarTitle(R.string.home_string_health_networks);
        // Registered before the first loadData so that getProgressViewLayout can return it there.
        setProgressViewLayout(progressBar);
        customActionBar.setOnActionListener(new TalteViaActionBarListener(this));
        print.v("VALUE", "12Mar2015  onCreateView");
        offset = 0;
        limit = 24;
        models = new ArrayList<AlreNoModel>();
        listView = (ListView) findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        // A pull resets the window to the first page and marks pullToRefresh, then loads with true
        // passed to setNeedResponseFromLive and no progress view, since the swipe layout shows its
        // own spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                limit = 24;
                pullToRefresh = true;
                loadData(true, false, false);
            }
        });
        // The adapter is built on the same models list, so changes made to that list appear once
        // the adapter refreshes.
        adapter = new ListAdapter(this, models);
        listView.setAdapter(adapter);

        // The first load passes forceCall true, shows the action bar progress view and passes
        // false to setNeedResponseFromLive.
        loadData(false, true, true);
    }

    public static void parseAlreNoResponse(TalteViaActivity activity, String response) {
        print.v("VALUE", "12Mar2015  parseHelathNetworkResponse STR length " + response.length());
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.has("status") && obj.optString("status").equalsIgnoreCase("0")) {
                JSONObject result = obj.getJSONObject("response");

                //need to clear if the swipe is dragged
                if (activity.pullToRefresh) {
                    // This clear runs before the count check below, so a pull empties the list
                    // even when that check then returns.
                    activity.models.clear();
                    activity.pullToRefresh = false;
                }

                //if the count is less than the offset then dont parse the data
                if (Utils.checkHasOrNull(result, "timeLineCount") && result.optInt("timeLineCount") < activity.offset) {
                    // Example: after two loadNextIndex calls offset is 50, and a timeLineCount of
                    // 40 returns here, so the parser never runs and the list stays as it was.
                    return;
                }
            }
        } catch (Exception e) {
        }

        // This line runs for a status other than 0, after any exception above (which is ignored),
        // or when neither early return fired; the whole response string goes to the parser.
        new AlreNoRespParse(response, new TalteViaParseListener(activity));
    }

    public final void loadData(boolean refreshInitial, boolean forceCall, boolean needProgressView) {
        // Example: with offset 0 and limit 24, the path ends in the node id followed by /0/24, and
        // then the timezone offset query.
        String url = ApiConstant.GETTIMELINE + AppPreference.getUserNodeId(this) + "/" + offset + "/" + limit + "?timezoneOffset=" + Utils.getTimeZoneMin();
        View progressView = needProgressView ? getProgressViewLayout() : null;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(this, url, false, progressView);
        print.v("VALUE", "21Aug2015 url " + url);
        fetchCachedResponse.setNeedResponseFromLive(refreshInitial);
        fetchCachedResponse.getCachedResponse(forceCall, 1, new TalteViaResponseListener(this));
    }

    /**
     * Each call moves both bounds forward by pageSize and fetches with a progress view, for
     * example from 0/24 to 25/49.
     */
    public void loadNextIndex(int nextIndex) {
        offset += pageSize;
        limit += pageSize;
        loadData(true, false, true);
    }

    /**
     * Replaces the row at position in place; an out-of-range position throws before models
     * changes, and the exception is only printed.
     */
    public void setListData(AlreNoModel data, int position){
        try {
            models.remove(position);
            models.add(position, data);
            adapter.refreshList();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
