/*
 * Shares the loaded blog through Utils.shareDataBlog without naming a target app: the package is
 * null and the site address is empty.
 */
package app.health.detail;

import android.view.View;

import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogDetailView;
import com.privonex.health.hppatient.managers.utils.Utils;

/**
 * {@link View.OnClickListener} for the generic share.
 */
public final class GenericShareClickListener implements View.OnClickListener {
    public final BlogDetailView detailView;

    public GenericShareClickListener(BlogDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View view) {
        // The blog is read on each click, taking whatever detailView.blog holds at that moment.
        Utils.shareDataBlog(detailView.activity, null, "", detailView.blog);
    }
}
