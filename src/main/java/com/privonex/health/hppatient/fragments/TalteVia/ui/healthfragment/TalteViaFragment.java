/*
 * Fragment form of the paged timeline list, with the same offset, limit and refresh rules but
 * using the host activity's progress view and its own callbacks. newInstance attaches an arguments
 * bundle. onCreate reads that bundle, stores the instance in the static field and passes a
 * stream-list entry to the host's setMixPanelEntry, so the host must be a ContinuousCareHome.
 * onCreateView inflates the list and swipe layout and starts the first load. loadData fetches the
 * timeline through FetchCachedResponse with a CachedResponseCallback, and parseAlreNoResponse may
 * clear the list or stop early before passing the text to AlreNoRespParse with a
 * FragmentParseCallback.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.healthfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.fragments.TalteVia.healthjsonparser.AlreNoRespParse;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import callbacks.CachedResponseCallback;
import callbacks.FragmentParseCallback;

public class TalteViaFragment extends Fragment implements Serializable {

    public static TalteViaFragment talteViaFragment;

    public ArrayList<AlreNoModel> models;
    public ListView listView;
    public int offset = 0, limit = 24;
    public int pageSize = 25;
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

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here; newInstance always attaches a bundle holding this
        // key.
        String string = getArguments().getString("somedata");

        // The static field points at the most recently created instance and is overwritten on each
        // onCreate.
        talteViaFragment = this;
        print.v("VALUE", "12Mar2015  onCreate");
        print.v("VALUE", "12Mar2015  callAlreNoApi");
        ((ContinuousCareHome) getActivity()).setMixPanelEntry(new String[][]{{"type", getResources().getString(R.string.Displayed_stream_list)}});
    }

    /**
     * Use this rather than the bare constructor, so that onCreate finds an arguments bundle to
     * read.
     */
    public static TalteViaFragment newInstance(String string) {
        TalteViaFragment talteViaFragment = new TalteViaFragment();
        Bundle bundle = new Bundle();
        bundle.putString("somedata", "somedata");
        talteViaFragment.setArguments(bundle);
        return talteViaFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        print.v("VALUE", "12Mar2015  onCreateView");
        // A fragment's view can be created more than once, so the paging window and models list
        // are rebuilt on each onCreateView.
        offset = 0;
        limit = 24;
        View view_health_networks = inflater.inflate(R.layout.pager_item_health_networks, container, false);
        models = new ArrayList<AlreNoModel>();
        listView = (ListView) view_health_networks.findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) view_health_networks.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        // A pull resets the window to 0 and 24 and marks pullToRefresh so the next status-0 parse
        // empties models; it loads without the host's progress view.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                limit = 24;
                pullToRefresh = true;
                loadData(true, false, false);
            }
        });
        listView.setAdapter(null);

        // The first load passes forceCall true, shows the host's progress view and passes false to
        // setNeedResponseFromLive.
        loadData(false, true, true);

        return view_health_networks;
    }

    public static void parseAlreNoResponse(TalteViaFragment fragment, String response) {
        print.v("VALUE", "12Mar2015  parseHelathNetworkResponse STR length " + response.length());
        try {
            JSONObject obj = new JSONObject(response);
            // Only a status of "0" runs the clear and count checks; other statuses and unparsable
            // text go straight to the parser below.
            if (obj.has("status") && obj.optString("status").equalsIgnoreCase("0")) {
                JSONObject result = obj.getJSONObject("response");

                //need to clear if the swipe is dragged
                if (fragment.pullToRefresh) {
                    fragment.models.clear();
                    fragment.pullToRefresh = false;
                }

                //if the count is less than the offset then dont parse the data
                if (Utils.checkHasOrNull(result, "timeLineCount") && result.optInt("timeLineCount") < fragment.offset) {
                    // Example: after one loadNextIndex offset is 25, so a timeLineCount of 10
                    // returns here and AlreNoRespParse is not called.
                    return;
                }
            }
        } catch (Exception e) {
        }

        new AlreNoRespParse(response, new FragmentParseCallback(fragment));
    }

    public final void loadData(boolean refreshInitial, boolean forceCall, boolean needProgressView) {
        String url = ApiConstant.GETTIMELINE + AppPreference.getUserNodeId(getActivity()) + "/" + offset + "/" + limit + "?timezoneOffset=" + Utils.getTimeZoneMin();
        // The cast runs only when a progress view is requested, which the first load and
        // loadNextIndex do but a refresh does not.
        View progressView = needProgressView ? ((ContinuousCareHome) getActivity()).getProgressView() : null;
        FetchCachedResponse fetchCachedResponse = new FetchCachedResponse(getActivity(), url, false, progressView);
        print.v("VALUE", "21Aug2015 url " + url);
        fetchCachedResponse.setNeedResponseFromLive(refreshInitial);
        fetchCachedResponse.getCachedResponse(forceCall, 1, new CachedResponseCallback(TalteViaFragment.this));
    }

    /**
     * Both bounds move by pageSize, for example from 0/24 to 25/49, and the next window is fetched
     * with the host's progress view.
     */
    public void loadNextIndex(int nextIndex) {
        offset += pageSize;
        limit += pageSize;
        loadData(true, false, true);
    }

    /**
     * Replaces the entry at position in place; an out-of-range position throws before models
     * changes, and any exception in this block is printed and swallowed.
     */
    public void setListData(AlreNoModel data, int position){
        try {
            models.remove(position);
            models.add(position, data);
            // no adapter is attached to the list here
            throw new NullPointerException();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
