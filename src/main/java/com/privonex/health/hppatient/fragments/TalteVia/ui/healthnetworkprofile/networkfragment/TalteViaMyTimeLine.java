/*
 * Shows the signed-in user's timeline in a pull-to-refresh list. onCreateView builds an empty
 * model list, wraps it in a ListAdapter and starts a first load; a pull clears the list and loads
 * again. loadTimeLine builds the request URL from the user's node id, offset, limit and time-zone
 * offset, then asks FetchCachedResponse for it with TimeLineCacheListener as the receiver.
 * handleResponse takes a raw answer, passes it to responseListener, clears the list and lets
 * AlreNoTimeLineRespParse fill it through TimeLineParseListener. The adapter and handleResponse
 * both work on alreNoModels, so that list object must not be replaced while the view exists.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.networkfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.fragments.TalteVia.healthadapter.ListAdapter;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.healthnetworkprofile.timelineparser.AlreNoTimeLineRespParse;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;

import java.util.ArrayList;

import app.timeline.TimeLineCacheListener;
import app.timeline.TimeLineParseListener;

/**
 * The user's own timeline on the health network profile: what the user posted, liked, shared and
 * commented on. Each answer is also handed to the profile screen (onApiResponseCallBack) for its
 * counters.
 */
public class TalteViaMyTimeLine extends Fragment {
    public ListView listView;
    public ListAdapter listAdapter;
    public ArrayList<AlreNoModel> alreNoModels;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout emptyLayout;
    public TextView infoTextView;
    /**
     * offset and limit go straight into the URL path; with the defaults the path ends in "/0/24".
     */
    public int offset = 0, limit = 24;
    public ResponseListener responseListener;

    /** Receives each raw timeline answer. */
    public interface ResponseListener {
        void onResponse(String response);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_network_my_timeline, container, false);
        // A new list is made on each view creation. The adapter below is built on this same
        // object, so clear() and the parser's additions show in the list view.
        alreNoModels = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.listView);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.baseListViewEmpty);
        infoTextView = (TextView) view.findViewById(R.id.textViewInfo);
        listAdapter = new ListAdapter((BaseActivity) getActivity(), alreNoModels);
        listView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying first empties the screen before the new answer arrives.
                alreNoModels.clear();
                listAdapter.notifyDataSetChanged();
                // Passes true to setNeedResponseFromLive and asks for no progress view, since the
                // pull indicator is already showing.
                loadTimeLine(true, false, false);
            }
        });
        // The first load forces the call and shows the activity's progress view, with
        // refreshInitial false.
        loadTimeLine(false, true, true);
        return view;
    }

    public final void loadTimeLine(boolean refreshInitial, boolean forceCall, boolean needProgressView) {
        // Example: node id "N1", offset 0, limit 24 and a time-zone value of 330 give
        // GET_USER_TIME_LINE_WITH_COUNT + "N1/0/24?timezoneOffset=330".
        String url = ApiConstant.GET_USER_TIME_LINE_WITH_COUNT + AppPreference.getUserNodeId(getActivity()) + "/" + offset + "/" + limit
                + "?timezoneOffset=" + Utils.getTimeZoneMin();
        // Casting getActivity() to BaseActivity, here and in onCreateView, requires this fragment
        // to sit in a BaseActivity.
        View progressView = needProgressView ? ((BaseActivity) getActivity()).getProgressViewLayout() : null;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, false, progressView);
        fetchCachedResponse.setNeedResponseFromLive(refreshInitial);
        fetchCachedResponse.getCachedResponse(forceCall, 1, new TimeLineCacheListener(this));
    }

    public static void handleResponse(TalteViaMyTimeLine timeline, String response) {
        // The listener goes first, so the profile screen receives the raw answer even when parsing
        // adds no rows.
        if (timeline.responseListener != null) {
            timeline.responseListener.onResponse(response);
        }
        // Cleared before parsing, so a reload replaces the rows instead of appending to them.
        timeline.alreNoModels.clear();
        // The parser instance is not kept; its constructor does the work and delivers the results
        // to the listener.
        new AlreNoTimeLineRespParse(response, new TimeLineParseListener(timeline));
    }
}
