/*
 * Handles the live response for BlogPostDetailView. It clears the saved blog id, resets the view's
 * post list and current post, and hands the raw text to BlogResponseParser with a
 * BlogPostParseListener bound to the same view. Cache and live-error responses are ignored.
 */
package app.health.detail;

import com.privonex.health.hppatient.fragments.TalteVia.healthjsonparser.BlogResponseParser;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogPostDetailView;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.utils.print;

import logging.DebugLogger;

import java.util.ArrayList;

import org.json.JSONObject;

public final class BlogPostLoadCallback implements FetchCachedResponse.FindCachedResponse {

    public final BlogPostDetailView blogPostView;

    public BlogPostLoadCallback(BlogPostDetailView blogPostDetailView) {
        this.blogPostView = blogPostDetailView;
    }

    @Override
    public void responseFromCache(String string) {
    }

    @Override
    public void responseFromLiveError(String string) {
    }

    @Override
    public void responseFromLive(String str) {
        DebugLogger.log("20Aug2015 From LIVE ", str, "VALUE");
        // An empty id is stored, so the saved preference no longer names a blog once a live
        // response arrives.
        AppPreference.saveBLOGID(blogPostView, "");
        // Fresh objects replace the previous ones before parsing begins, so no earlier post
        // carries into this response.
        blogPostView.posts = new ArrayList<>();
        blogPostView.post = new AlreNoModel();
        print.v("VALUE",
                util.StringBuilders.startingWith("12Mar2015  parseHelathNetworkResponse STR length ").append(str.length())
                .toString());
        try {
            JSONObject object = new JSONObject(str);
            // Only a status of "0" leads to the clear, and a JSON error here is swallowed, so the
            // parser below runs regardless.
            if (object.has("status") && object.optString("status").equalsIgnoreCase("0")) {
                object.getJSONObject("response");
                blogPostView.posts.clear();
            }
        } catch (Exception e) {
        }
        BlogResponseParser blogResponseParser = new BlogResponseParser(str, new BlogPostParseListener(blogPostView));
    }
}
