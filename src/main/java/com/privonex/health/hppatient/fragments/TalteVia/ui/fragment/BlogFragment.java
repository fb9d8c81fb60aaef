/*
 * Shows a paged list of posts and tips in a ListView with swipe-to-refresh and an empty-state
 * view. onCreateView resets paging, builds the list and adapter, and starts the first fetch.
 * fetchPostsAndTips builds the request from offset and pageSize and hands the reply to
 * BlogLiveResponseHandler, while parseAlreNoResponse reads the paging counters and passes the
 * reply to BlogResponseParser. offset, pageSize, pullToRefresh, totalCount and endIndex are shared
 * state between these calls. A static field keeps the current instance for newInstance.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.customview.textview.MediumTextViewSecondary;
import com.privonex.health.hppatient.fragments.TalteVia.healthadapter.ListAdapter;
import com.privonex.health.hppatient.fragments.TalteVia.healthjsonparser.BlogResponseParser;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.Utils;
import com.privonex.health.hppatient.managers.utils.print;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import blog.ui.BlogLiveResponseHandler;
import blog.ui.BlogParsingListener;

public class BlogFragment extends Fragment implements Serializable {
    public static final String TYPE_POST = "post";
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_HEALTH_TIP = "health tip";

    public static final String FROM_DASHBOARD = "dashboard";
    public static final String FROM_PUSH = "push";
    public static final String FROM_DETAIL = "detail";
    public static final String FROM_DRAWER = "drawer";
    public static final String FROM_TIMELINE = "timeline";
    public static final String FROM_READ_MORE = "read more";
    public static final String FROM_STREAM = "stream";

    public ListView listView;
    public ListAdapter listAdapter;
    public ArrayList<AlreNoModel> alreNoList;
    /**
     * offset and pageSize become the offset and max query parameters; both are reset to 0 and 24
     * whenever the view is created or the list is pulled to refresh.
     */
    public int offset = 0;
    public int pageSize = 24;
    public int totalCount;
    public int endIndex;
    /**
     * This is the instance newInstance hands out; onCreate stores itself here, and onDestroy
     * clears it only if it still points at the instance being destroyed.
     */
    public static BlogFragment talteViaFragment;
    public MediumTextViewSecondary emptyTitleText;
    public MediumTextViewSecondary emptySubText;
    public RelativeLayout emptyView;
    /**
     * Set by the refresh listener and cleared by parseAlreNoResponse after it empties alreNoList,
     * so only the first successful reply after a pull clears the list.
     */
    public boolean pullToRefresh = false;
    public SwipeRefreshLayout refreshLayout;
    public int pageStep = 25;

    /**
     * Reads the paging counters from the response, then hands the response to the blog parser.
     */
    public static void parseAlreNoResponse(BlogFragment fragment, String response) {
        print.v("VALUE", "12Mar2015  parseHelathNetworkResponse STR length " + response.length());
        try {
            JSONObject object = new JSONObject(response);
            // The counters are read, and a pending pull-to-refresh clears the list, only when
            // status is "0" (compared ignoring case). Any other status or a parse exception skips
            // this block, and the exception is swallowed so the parser below still runs.
            if (object.has("status") && object.optString("status").equalsIgnoreCase("0")) {
                JSONObject jsonObject = object.getJSONObject("response");
                if (fragment.pullToRefresh) {
                    fragment.alreNoList.clear();
                    fragment.pullToRefresh = false;
                }
                // totalCount and endIndex change only when timeLineCount passes
                // Utils.checkHasOrNull; otherwise the earlier values stay and keep steering
                // loadNextIndex.
                if (Utils.checkHasOrNull(jsonObject, "timeLineCount")) {
                    fragment.totalCount = jsonObject.optInt("timeLineCount");
                    fragment.endIndex = jsonObject.optInt("end");
                }
            }
        } catch (Exception e) {}
        new BlogResponseParser(response, new BlogParsingListener(fragment));
    }

    /**
     * @param index
     * @return FragmentInterface Return reference of FragmentInterface when
     *         called.
     *         <p>
     *         newInstance() is used to get instance of current fragment.
     *         </p>
     */
    public static BlogFragment newInstance(String index) {

        if (talteViaFragment != null) {

            return talteViaFragment;
        }

        talteViaFragment = new BlogFragment();

        return talteViaFragment;
    }

    public void loadNextIndex(final int nextIndex) {
        // Both values grow by pageStep. Starting from offset 0 and pageSize 24, one call gives
        // offset 25 and max 49, and a second gives offset 50 and max 74. They grow even when no
        // fetch follows.
        offset = offset + pageStep;
       pageSize = pageSize + pageStep;


        // Another page is fetched only while the last reported end index is below the total count;
        // that fetch shows the progress bar and passes false for the cache flag.
        if (endIndex < totalCount) {
            fetchPostsAndTips(true, false, true);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        String str1 = bundle.getString("somedata");
        talteViaFragment = this;
        print.v("VALUE", "12Mar2015  onCreate");
        print.v("VALUE", "12Mar2015  callAlreNoApi");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance registered when an older one is destroyed
        // later.
        if (talteViaFragment == this) {
            talteViaFragment = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /** Set the layout file to be inflated. **/
        print.v("VALUE", "12Mar2015  onCreateView");
        offset = 0;
        pageSize = 24;
        View rootView = inflater.inflate(
                R.layout.blog_fragment_health_networks, container, false);
        alreNoList = new ArrayList<AlreNoModel>();

        /** Get list view.**/
        listView = (ListView) rootView.findViewById(R.id.listView);
        emptyTitleText = (MediumTextViewSecondary) rootView.findViewById(R.id.vListVIewTextTitle);
        emptySubText = (MediumTextViewSecondary) rootView.findViewById(R.id.vListVIewTextSub);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.baseListViewEmpty);

        /** Declare swipeRefreshLayout **/
       refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                offset = 0;
                pageSize = 24;
                // Setting pullToRefresh makes parseAlreNoResponse empty the list before the first
                // page is parsed again; the refresh fetch passes false for the cache flag and
                // shows no progress bar.
                pullToRefresh = true;

                    fetchPostsAndTips(true, false, false);
            }
        });
        // The adapter is given alreNoList itself, so clearing or replacing items in that list and
        // then refreshing the adapter changes what is shown.
        listAdapter = new ListAdapter((ContinuousCareHome) getActivity(),
                this.alreNoList);

        listView.setAdapter(listAdapter);
        fetchPostsAndTips(true, true, true);


        return rootView;
    }

    /**
     * @param is_refresh_requesting - not used.
     * @param try_cache_if_possible - Indicates that if requested data is already they,
     *                              then get it.
     * @param show_progress_bar     - Indicates that show progressbar while fetching data.
     */
    public final void fetchPostsAndTips(boolean is_refresh_requesting,
                                   boolean try_cache_if_possible, boolean show_progress_bar) {
        String userUrlType = ApiConstant.GETTIMELINE;
        userUrlType = ApiConstant.GETCOMBINEDLISTOFPOSTSANDTIPS;
        String userUUID = AppPreference.getUserNodeId(getActivity());
        String timeZoneMin = Utils.getTimeZoneMin();
        // With offset 0 and pageSize 24, the query appended to GETCOMBINEDLISTOFPOSTSANDTIPS reads
        // organizationId=(org id)&offset=0&max=24&timezoneOffset=(minutes).
        String url = userUrlType + "organizationId="
                + AppPreference.getOrganizationId(AppController.getAppContext()) + "&offset="
                + offset + "&max=" + pageSize + "&timezoneOffset="
                + timeZoneMin;
        View progress = null;
        if (show_progress_bar) {
            progress = ((ContinuousCareHome) getActivity()).getProgressViewLayout();
        }
        FetchCachedResponse cachedResponse = new FetchCachedResponse(
                getActivity(), url, false, progress);
        print.v("VALUE", "21Aug2015 url " + url);
        cachedResponse.getCachedResponse(try_cache_if_possible, 1,
                new BlogLiveResponseHandler(this));

    }

    public void setListData(AlreNoModel model, int position) {
        try {
            // Replaces the item at position in place. An index outside the list makes remove throw
            // before anything changes, and the exception is only printed.
            alreNoList.remove(position);
            alreNoList.add(position, model);
            listAdapter.refreshList();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
