/*
 * Receives the live network response for a BlogFragment. While that fragment is still attached, it
 * hands the text to BlogFragment.parseAlreNoResponse, stops the pull-to-refresh spinner and sets
 * the empty-state title and subtitle. Cached responses and live errors are ignored.
 */
package blog.ui;

import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.fragments.TalteVia.ui.fragment.BlogFragment;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.utils.print;

public final class BlogLiveResponseHandler implements FetchCachedResponse.FindCachedResponse {
    public final BlogFragment fragment;

    public BlogLiveResponseHandler(BlogFragment fragment) {
        this.fragment= fragment;

    }

    @Override
    public final void responseFromCache(String responseString) {

    }

    @Override
    public final void responseFromLive(String responseString) {

        print.v("VALUE", "20Aug2015 From LIVE " + responseString);
        try {
            // Both checks keep the views from being touched after the fragment has been detached;
            // if either fails, the response is dropped.
            if (fragment.getActivity() != null && fragment.isAdded()) {


                BlogFragment.parseAlreNoResponse(fragment, responseString);
                fragment.refreshLayout.setRefreshing(false);
                fragment.emptyTitleText.setText(R.string.No_blog_empty_text);
                fragment.emptySubText.setText(R.string.Stay_updated_with_latest);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public final void responseFromLiveError(String errorMsg) {

    }
}
