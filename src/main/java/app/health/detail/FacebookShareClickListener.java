/*
 * Shares the loaded blog through Utils.shareDataBlog, passing the detail view's activity, this
 * target's app package name and its site address.
 */
package app.health.detail;

import android.view.View;

import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogDetailView;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * {@link View.OnClickListener} for the facebook share.
 */
public final class FacebookShareClickListener implements View.OnClickListener {
    public final BlogDetailView detailView;

    public FacebookShareClickListener(BlogDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View view) {
        // detailView.blog is read at click time, so the blog set by BlogDetailLoadCallback is
        // used.
        Utils.shareDataBlog(detailView.activity, "com.facebook.katana", "https://www.facebook.com/",
                detailView.blog);
    }
}
