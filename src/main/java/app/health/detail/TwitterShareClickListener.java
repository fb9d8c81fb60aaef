/*
 * Shares the loaded blog through Utils.shareDataBlog with the detail view's activity, this
 * target's app package name and its site address.
 */
package app.health.detail;

import android.view.View;

import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogDetailView;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * {@link View.OnClickListener} for the twitter share.
 */
public final class TwitterShareClickListener implements View.OnClickListener {
    public final BlogDetailView detailView;

    public TwitterShareClickListener(BlogDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        // Uses whatever detailView.blog holds when tapped.
        Utils.shareDataBlog(detailView.activity, "com.twitter.android", "https://twitter.com/", detailView.blog);
    }
}
