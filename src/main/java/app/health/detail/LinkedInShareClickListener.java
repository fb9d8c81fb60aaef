/*
 * Shares the loaded blog through Utils.shareDataBlog with the detail view's activity, this
 * target's app package name and its site address.
 */
package app.health.detail;

import android.view.View;

import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogDetailView;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * {@link View.OnClickListener} for the LinkedIn share.
 */
public final class LinkedInShareClickListener implements View.OnClickListener {
    public final BlogDetailView detailView;

    public LinkedInShareClickListener(BlogDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View view) {
        // detailView.blog is read on each click, so it reflects the blog bound most recently.
        Utils.shareDataBlog(detailView.activity, "com.linkedin.android", "https://www.linkedin.com/",
                detailView.blog);
    }
}
