/*
 * Shows the organization's blogs in a VerticalListView with swipe-to-refresh and an empty-state
 * text and image, loading them page by page from the blog API. onViewCreated resets paging,
 * creates the list and adapter, wires the refresh listener and loads the first page. loadBlogs
 * builds the request from pageNo and pageSize and passes the reply to BlogNewResponseHandler.
 * pageNo, pullToRefresh, totalCount and lastIndex are public fields that the refresh listener and
 * loadNextIndex change before loading.
 */
package com.privonex.health.hppatient.fragments.TalteVia.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.customview.listview.VerticalListView;
import com.privonex.health.hppatient.fragments.TalteVia.healthadapter.BlogAdapter;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.Blogs;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;

import java.io.Serializable;
import java.util.ArrayList;

import blog.ui.BlogNewResponseHandler;

public class BlogFragmentNew extends Fragment implements Serializable {
    public VerticalListView listView;
    public BlogAdapter blogAdapter;

    public ArrayList<Blogs> blogs;
    public int pageNo = 0;
    public int pageSize = 24;
    public SwipeRefreshLayout refreshLayout;
    public boolean pullToRefresh = false;
    public int totalCount;
    public int lastIndex;

    public static BlogFragmentNew blogFragmentNew;

    /**
     *
     * @param nextIndex index of the last row shown
     */
    public void loadNextIndex(final int nextIndex) {
        // pageNo grows by 1 while pageSize stays, so the next page starts where the loaded ones
        // end (pageNo * pageSize). pageNo changes even when no load follows.
        pageNo = pageNo + 1;

        // Both counters start at 0, so no further page loads until totalCount rises above
        // lastIndex.
        if (lastIndex < totalCount) {
            loadBlogs();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ContinuousCareHome.getContinuousCareHome();
        return inflater.inflate(R.layout.activity_blog_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts again from page 0 with a new, empty list.
        pageNo = 0;
        pageSize = 24;
        blogs = new ArrayList<Blogs>();
        listView = (VerticalListView) view.findViewById(R.id.listView);
        listView.setInfoText(new int[]{R.string.Blog, R.string.No_blog_empty_text, R.string.empty});
        listView.setEmptyCaseImage(R.drawable.blog_default);

        listView.doActionButtonVList.setVisibility(View.GONE);
        listView.setMinCount(0);
        // The adapter holds the blogs list object itself and a reference back to this fragment.
        blogAdapter = new BlogAdapter(ContinuousCareHome.continuousCareHome, blogs, BlogFragmentNew.this);
        listView.setAdapter(blogAdapter);
        refreshLayout = listView.refreshList();
        listView.refreshEnable(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    // A pull goes back to page 0 with the first page size and sets pullToRefresh
                    // before loading again.
                    pullToRefresh = true;
                    pageNo = 0;
                    pageSize = 24;
                    loadBlogs();

            }
        });
        loadBlogs();

    }

    /**
     *Load blogs.
     */
    public final void loadBlogs() {
        String userUrlType;
        userUrlType = ApiConstant.GET_BLOG_API;
        String orgz_uuId = AppPreference.getOrganizationUUId(AppController.getAppContext());
        // With pageNo 0 and pageSize 24, the address is GET_BLOG_API followed by the organization
        // UUID and ?pageNo=0&pageSize=24.
        String url = userUrlType + orgz_uuId + "?pageNo="
                + pageNo + "&pageSize=" + pageSize;
        FetchCachedResponse cachedResponse = new FetchCachedResponse(
                (ContinuousCareHome) getActivity(), url, false, ((ContinuousCareHome) getActivity()) == null ? null : ((ContinuousCareHome) getActivity()).getProgressViewLayout());
        // Every load here, pull-to-refresh included, passes true for the cache flag, unlike the
        // refresh in BlogFragment, which passes false.
        cachedResponse.getCachedResponse(true, 1,
                new BlogNewResponseHandler(this));
    }

}
